package com.lordenex.blox.android.model.event.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored event. id 0 makes a new row. */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    @ColumnInfo(name = "event_id") val eventId: Int,
    @ColumnInfo(name = "event_type") val eventType: Int,
    @ColumnInfo(name = "start_date") val startDate: String,
    @ColumnInfo(name = "end_date") val endDate: String,
    @ColumnInfo(name = "week_id") val weekId: Int,
    @ColumnInfo(name = "event_name") val eventName: String,
    @ColumnInfo(name = "event_short_name") val eventShortName: String,
    @ColumnInfo(name = "emoji") val eventEmoji: String,
    @ColumnInfo(name = "image_url") val eventImageUrl: String,
)
