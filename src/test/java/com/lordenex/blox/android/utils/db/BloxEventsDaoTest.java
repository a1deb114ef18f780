/*
 * Stores one event holding a game, a level, a target item and a cell through the events DAO, then
 * reads every stored event back and checks that the nested values survive. The DAO's calls are
 * Kotlin suspend functions: from Java each takes a continuation as its last argument, and
 * runBlocking runs the call to its end on the test thread, so the insert is done before the read
 * starts.
 */
package com.lordenex.blox.android.utils.db;

import static org.junit.Assert.assertEquals;

import com.lordenex.blox.android.model.event.BloxLevelCell;
import com.lordenex.blox.android.model.event.BloxTargetItem;
import com.lordenex.blox.android.model.event.Event;
import com.lordenex.blox.android.model.event.EventGame;
import com.lordenex.blox.android.model.event.Level;
import com.lordenex.blox.android.model.event.db.EventWithGames;
import com.lordenex.blox.android.model.event.db.LevelWithTargets;

import java.util.List;

import dao.EventsDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An event stored through the DAO reads back as one tree: the event, its game, its level and targets. */
@RunWith(RobolectricTestRunner.class)
public class BloxEventsDaoTest {

    @Test
    public void storedEventReadsBackWithGameAndLevel() throws Exception {
        EventsDao dao = BloxDatabase.getInstance(RuntimeEnvironment.getApplication()).eventsDao();
        BloxTargetItem letters = new BloxTargetItem();
        letters.setType(2);
        letters.setTarget(3);
        Level level = new Level(7, "First", "Collect the letters", 1, true, 500,
                List.of(letters), List.of(new BloxLevelCell(1, 2, 1, 4, 0, 3, true)));
        Event event = new Event(12, 400, "2026-12-01", "2026-12-08", 49, "Winter", "W", "*", "",
                List.of(new EventGame(5, "Blox", 12, List.of(level))), false);

        // The insert has to complete before getAllEvents runs, which blocking on each call in turn
        // guarantees.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.insertEvent(event, cont));
        List<EventWithGames> events = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAllEvents(cont));

        // The app's own events may be stored beside it
        EventWithGames event12 = events.stream().filter(e -> e.getEvent().getEventId() == 12).findFirst().get();
        // The event was given exactly one EventGame, so more or fewer here means the games were
        // not stored or read back under this event.
        assertEquals(1, event12.getGames().size());
        LevelWithTargets stored = event12.getGames().get(0).getLevels().get(0);
        // The checks below reach into separate related records of the stored level: its id, its
        // target score, its target items and its cells.
        assertEquals(7, stored.getLevel().getLevelId());
        assertEquals(1, stored.getLevel().getShouldInsertItemsInBlocks());
        assertEquals(500, stored.getTargetScore().getTargetScore());
        assertEquals(3, stored.getTargetItems().get(0).getTarget());
        // isFrozen returns a number rather than a boolean, so the check compares it with 1.
        assertEquals(1, stored.getLevelCells().get(0).isFrozen());
    }
}
