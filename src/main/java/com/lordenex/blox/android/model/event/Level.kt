package com.lordenex.blox.android.model.event

/**
 * An event level: its mode and text, the score to reach, the items to collect, and the cells that
 * stand on the board when it starts. With shouldInsertItemsInBlocks the target items also come in
 * the blocks of the tray.
 */
data class Level(
    val levelId: Int,
    val levelName: String,
    val levelBody: String,
    val levelMode: Int,
    val shouldInsertItemsInBlocks: Boolean,
    val targetScore: Int,
    val targetItems: List<BloxTargetItem>,
    val levelCells: List<BloxLevelCell>,
) {
    /** Letters (type 2) are collected into the mailbox. */
    fun hasBox(): Boolean = targetItems.any { it.type == 2 }

    fun hasFrozen(): Boolean = levelCells.any { it.isFrozen }
}
