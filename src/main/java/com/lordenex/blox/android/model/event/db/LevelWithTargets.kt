package com.lordenex.blox.android.model.event.db

import androidx.room.Embedded
import androidx.room.Relation
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity

/** A stored level with its target score (none if it has no row), items to collect and cells. */
data class LevelWithTargets(
    @Embedded val level: LevelEntity,
    @Relation(parentColumn = "id", entityColumn = "entity_id")
    val targetScore: TargetScoreEntity?,
    @Relation(parentColumn = "id", entityColumn = "entity_id")
    val targetItems: List<TargetItemEntity>,
    @Relation(parentColumn = "id", entityColumn = "entity_id")
    val levelCells: List<LevelCellEntity>,
)
