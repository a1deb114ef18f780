/*
 * Checks that a won Blox level survives reopening the database. All stored events are cleared and
 * event 1's reached level is set to 0. The event is then loaded, one level is won, and a second
 * Room instance built on the same file must read level 1. A reload must then put the game at level
 * index 1 with target 40.
 */
package app.blox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import androidx.room.Room;

import com.lordenex.blox.android.model.event.db.EventWithGames;
import com.lordenex.blox.android.utils.db.BloxDatabase;

import java.util.List;

import app.core.StartupManager;
import dao.EventsDao;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The running Blox event comes from the app's event data through Room; a won level moves the player on, and
 * after a restart (the database opened anew) the event is read back at the level reached.
 */
@RunWith(RobolectricTestRunner.class)
public class EventProgressTest {

    @Test
    public void wonLevelIsReadBackFromRoomAfterRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventsDao dao = BloxDatabase.getInstance(context).eventsDao();
        // Suspend DAO calls are run from Java through runBlocking, with the lambda passing on the
        // continuation.
        List<EventWithGames> stored = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAllEvents(cont));
        // Every stored event is deleted first, so what loadEvent finds does not depend on rows
        // left by an earlier run.
        for (EventWithGames event : stored) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.deleteEvent(event.getEvent().getId(), cont));
        }
        // Event 1 starts at level 0, which the first load is checked against: level index 0 with
        // target 10.
        BloxDatabase.getInstance(context).setReachedLevel(1, 0);

        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> StartupManager.loadEvent(context, cont));
        assertNotNull(GameData.getInstance().getCurrentEvent());
        assertEquals(0, GameData.getInstance().getCurrentLevelIndex());
        assertEquals(10, GameData.getInstance().getTargetScore());

        GameData.getInstance().completeLevel(context);

        // The open database's file path lets a separate Room instance read that same file, as the
        // app would after a restart.
        String file = BloxDatabase.getInstance(context).getOpenHelper().getReadableDatabase().getPath();
        BloxDatabase reopened = Room.databaseBuilder(context, BloxDatabase.class, file).build();
        // Reading 1 through the new instance shows that completeLevel wrote the level to the file.
        assertEquals(1, reopened.getReachedLevel(1));
        reopened.close();
        // The current event is cleared, so the second load starts with no event and its level 1
        // and target 40 must come from stored state.
        GameData.getInstance().setCurrentEvent(null, 0);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> StartupManager.loadEvent(context, cont));
        assertEquals(1, GameData.getInstance().getCurrentLevelIndex());
        assertEquals(40, GameData.getInstance().getTargetScore());
    }
}
