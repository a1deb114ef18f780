package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** An item to collect in a stored level, and how many; removed with its level. */
@Entity(
    tableName = "level_target_items",
    foreignKeys = [ForeignKey(entity = LevelEntity::class, parentColumns = ["id"], childColumns = ["entity_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("entity_id")]
)
data class TargetItemEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "entity_id") val levelEntityId: Long,
    val type: Int,
    val texture: Int,
    val color: Int,
    val target: Int,
)
