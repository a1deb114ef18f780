package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity

/** A stored event with its games, each with its levels. */
data class EventWithGames(
    @Embedded val event: EventEntity,
    @Relation(entity = GameEntity::class, parentColumn = "id", entityColumn = "entity_id")
    val games: List<GameWithLevels>,
)
