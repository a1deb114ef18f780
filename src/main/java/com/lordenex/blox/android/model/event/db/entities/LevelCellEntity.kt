/*
 * Room entity for a level's starting cell in level_cells, linked by entity_id to its level's id in
 * event_levels and deleted along with that level.
 */
package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A starting cell of a stored level; removed with its level. frozen is 1 or 0. */
@Entity(
    tableName = "level_cells",
    foreignKeys = [ForeignKey(entity = LevelEntity::class, parentColumns = ["id"], childColumns = ["entity_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("entity_id")]
)
/**
 * The property col maps to the SQL column named column. The frozen flag is kept as an Int, not as
 * the Boolean that BloxLevelCell uses.
 */
data class LevelCellEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "entity_id") val levelEntityId: Long,
    val row: Int,
    @ColumnInfo(name = "column") val col: Int,
    val count: Int,
    val type: Int,
    val texture: Int,
    val color: Int,
    @ColumnInfo(name = "frozen") val isFrozen: Int,
)
