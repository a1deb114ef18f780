package com.lordenex.blox.android.model.event

/** A cell that stands on the board when an event level starts, possibly frozen. */
data class BloxLevelCell(
    val row: Int,
    val col: Int,
    val count: Int,
    val type: Int,
    val texture: Int,
    val color: Int,
    val isFrozen: Boolean,
)
