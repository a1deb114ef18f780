package com.lordenex.blox.android.model.event

/**
 * A Blox live event: its dates, week, names and art, and the games it holds, each with its levels.
 * completed is set once every level of the event is won.
 */
data class Event(
    val eventId: Int,
    val eventType: Int,
    val startDate: String,
    val endDate: String,
    val weekId: Int,
    val eventName: String,
    val eventShortName: String,
    val eventEmoji: String,
    val eventImageUrl: String,
    val games: List<EventGame>,
    var completed: Boolean = false,
)

/** A game of an event and its levels. */
data class EventGame(
    val gameId: Int,
    val gameName: String,
    val gameEventId: Int,
    val levels: List<Level>,
)
