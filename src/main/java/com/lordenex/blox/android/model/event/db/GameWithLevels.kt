package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity

/** A stored game with its levels. */
data class GameWithLevels(
    @Embedded val game: GameEntity,
    @Relation(entity = LevelEntity::class, parentColumn = "id", entityColumn = "entity_id")
    val levels: List<LevelWithTargets>,
)
