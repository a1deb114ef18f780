/*
 * Room data access for Blox events. insertEvent walks an Event's games, levels, cells and targets
 * depth first, inside one transaction. It writes each parent before its children so that the
 * returned row id can serve as their parent key. The two queries read every event with its related
 * rows, one as a live stream and one once. updateGameEvent removes the stored event by its row id
 * and then writes the new one.
 */
package dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.lordenex.blox.android.model.event.Event
import com.lordenex.blox.android.model.event.db.EventWithGames
import com.lordenex.blox.android.model.event.db.entities.EventEntity
import com.lordenex.blox.android.model.event.db.entities.GameEntity
import com.lordenex.blox.android.model.event.db.entities.LevelCellEntity
import com.lordenex.blox.android.model.event.db.entities.LevelEntity
import com.lordenex.blox.android.model.event.db.entities.TargetItemEntity
import com.lordenex.blox.android.model.event.db.entities.TargetScoreEntity

/** The stored Blox events: an event is written as rows of six tables and read back as a tree. */
@Dao
interface EventsDao {

    /**
     * The returned Long is the row id of the written row; insertEvent hands it on to that event's
     * games.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEventEntity(event: EventEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGameEntity(game: GameEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLevelEntity(level: LevelEntity): Long

    /**
     * The three child inserts return nothing, since no rows are written that point at cells,
     * scores or target items.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLevelCells(levelCells: MutableList<LevelCellEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTargetScore(targetScore: TargetScoreEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTargetItems(targetItems: List<TargetItemEntity>)

    /**
     * Transaction makes Room read the events and their relation rows together; the LiveData emits
     * again when the observed tables change.
     */
    @Transaction
    @Query("SELECT * FROM events")
    fun getEventsLiveData(): LiveData<List<EventWithGames>>

    @Transaction
    @Query("SELECT * FROM events")
    suspend fun getAllEvents(): List<EventWithGames>

    /**
     * Takes the table's id column, the row id Room gave, not the event's own eventId.
     */
    @Query("DELETE FROM events WHERE id = :eventId")
    suspend fun deleteEvent(eventId: Long)

    /** Each row gets a new id; children point at the ids their parents were given. */
    @Transaction
    suspend fun insertEvent(event: Event) {
        val eventEntityId = insertEventEntity(
            EventEntity(0, event.eventId, event.eventType, event.startDate, event.endDate, event.weekId,
                event.eventName, event.eventShortName, event.eventEmoji, event.eventImageUrl)
        )
        for (game in event.games) {
            val gameEntityId = insertGameEntity(GameEntity(0, eventEntityId, game.gameId, game.gameName, game.gameEventId))
            for (level in game.levels) {
                // Booleans are stored as integers, 1 for true and 0 for false, here and for
                // isFrozen.
                val levelEntityId = insertLevelEntity(
                    LevelEntity(0, gameEntityId, level.levelId, level.levelName, level.levelBody, level.levelMode,
                        if (level.shouldInsertItemsInBlocks) 1 else 0)
                )
                insertLevelCells(level.levelCells.map {
                    LevelCellEntity(0, levelEntityId, it.row, it.col, it.count, it.type, it.texture, it.color, if (it.isFrozen) 1 else 0)
                }.toMutableList())
                insertTargetScore(TargetScoreEntity(0, levelEntityId, level.targetScore))
                insertTargetItems(level.targetItems.map {
                    TargetItemEntity(0, levelEntityId, it.type, it.texture, it.color, it.target)
                })
            }
        }
    }

    @Transaction
    suspend fun insertEvents(events: List<Event>) {
        // One transaction for the whole list: if any insert throws, none of the events stay.
        for (event in events) insertEvent(event)
    }

    /** The stored event is replaced by the new one; its games, levels and targets go with it. */
    @Transaction
    suspend fun updateGameEvent(event: Event, games: EventWithGames) {
        // The event is written again with a new row id, so after this call games.event.id no
        // longer names a stored row.
        deleteEvent(games.event.id)
        insertEvent(event)
    }
}
