/*
 * Declares the Room database over the six event entity tables and keeps one process-wide instance,
 * built on first request from the application context. Besides the DAO, it reads and writes a
 * player's reached level per event with raw SQL on event_progress, a table that no entity
 * declares, so those two methods go straight to the underlying SQLite helper.
 */
package com.lordenex.blox.android.utils.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity
import dao.EventsDao

/** The Blox events database, one per process. */
@Database(
    entities = [EventEntity::class, GameEntity::class, LevelEntity::class, LevelCellEntity::class,
        TargetScoreEntity::class, TargetItemEntity::class],
    version = 1,
    exportSchema = false
)
abstract class BloxDatabase : RoomDatabase() {

    abstract fun eventsDao(): EventsDao

    /** The level the player has reached in an event (0 before any is won), kept in event_progress. */
    fun getReachedLevel(eventId: Int): Int =
        openHelper.readableDatabase.query("SELECT level_index FROM event_progress WHERE event_id = ?", arrayOf<Any>(eventId))
            .use { if (it.moveToFirst()) it.getInt(0) else 0 }

    fun setReachedLevel(eventId: Int, levelIndex: Int) {
        // event_id is the primary key of event_progress, so INSERT OR REPLACE overwrites an
        // event's single row instead of adding another.
        openHelper.writableDatabase.execSQL("INSERT OR REPLACE INTO event_progress (event_id, level_index) VALUES (?, ?)",
            arrayOf<Any>(eventId, levelIndex))
    }

    companion object {
        @Volatile
        private var instance: BloxDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): BloxDatabase = instance ?: synchronized(this) {
            // The second check inside the lock means two threads that both passed the first null
            // check still build only one database. @Volatile makes the stored instance visible to
            // other threads.
            instance ?: Room.databaseBuilder(context.applicationContext, BloxDatabase::class.java, "blox_events.db")
                .build().also { instance = it }
        }
    }
}
