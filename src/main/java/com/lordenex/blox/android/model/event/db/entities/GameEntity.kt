/*
 * Room entity for a row of event_games, tied by entity_id to its event's id in events. Deleting
 * the event deletes its games through the cascade, and the entity_id index serves lookups by
 * parent.
 */
package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A game of a stored event; removed with its event. */
@Entity(
    tableName = "event_games",
    foreignKeys = [ForeignKey(entity = EventEntity::class, parentColumns = ["id"], childColumns = ["entity_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("entity_id")]
)
data class GameEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "entity_id") val eventEntityId: Long,
    @ColumnInfo(name = "game_id") val gameId: Int,
    @ColumnInfo(name = "game_name") val gameName: String,
    @ColumnInfo(name = "game_event_id") val gameEventId: Int,
)
