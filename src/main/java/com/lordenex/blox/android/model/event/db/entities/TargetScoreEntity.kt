/*
 * Room entity for a level's score to reach in level_target_scores, linked by entity_id to
 * event_levels and deleted with its level. LevelWithTargets loads it into a single nullable field.
 */
package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** The score to reach in a stored level; removed with its level. */
@Entity(
    tableName = "level_target_scores",
    foreignKeys = [ForeignKey(entity = LevelEntity::class, parentColumns = ["id"], childColumns = ["entity_id"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("entity_id")]
)
data class TargetScoreEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "entity_id") val levelEntityId: Long,
    @ColumnInfo(name = "target_score") val targetScore: Int,
)
