/*
 * Room entity for a level in event_levels, linked by entity_id to its game's id in event_games.
 * Deleting the game removes the level, and through their own cascades, the level's cells, target
 * score and target items.
 */
package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A level of a stored game; removed with its game. insert_item_in_blocks is 1 or 0. */
@Entity(
    tableName = "event_levels",
    foreignKeys = [ForeignKey(entity = GameEntity::class, parentColumns = ["id"], childColumns = ["entity_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("entity_id")]
)
/**
 * shouldInsertItemsInBlocks is stored as an Int here, while Level holds it as a Boolean.
 */
data class LevelEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "entity_id") val gameEntityId: Long,
    @ColumnInfo(name = "level_id") val levelId: Int,
    @ColumnInfo(name = "level_name") val levelName: String,
    @ColumnInfo(name = "level_body") val levelBody: String,
    @ColumnInfo(name = "level_mode") val levelMode: Int,
    @ColumnInfo(name = "insert_item_in_blocks") val shouldInsertItemsInBlocks: Int,
)
