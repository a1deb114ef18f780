/*
 * Drives MainActivity under Robolectric to check two tabs against the player state held by
 * PlayerManager. Each test sets that state, starts the screen with startMain, clicks a tab and
 * idles the main looper so the tab's work runs. It then reads the view tree: texts gathers the
 * shown texts, and shown finds a label by its text. Every started screen is kept so closeScreens
 * can take it down after each test.
 */
package app.stats;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.core.PlayerManager;
import app.core.SoundManager;

@RunWith(RobolectricTestRunner.class)
public class StatsAndSettingsTest {

    /**
     * Holds every controller that startMain builds; closeScreens runs each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens close, so their tabs leave the app's event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    private MainActivity startMain() {
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views can be found and clicked at once.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Offline, the stats tab shows the scores the player has saved: the brain scores by area (as a fetch of
     * them stores them) and, in the history list, each played game with its last score.
     */
    @Test
    public void statsTabShowsSavedScores() {
        PlayerManager player = PlayerManager.getInstance();
        player.setFinishedSetup2(true);
        player.setIq(1234);
        player.setMemory(1750);
        player.addLocalScore(310, 8);
        player.addLocalScore(420, 8);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the tab run offline, so it can show only what was
        // saved locally.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity main = startMain();
        main.findViewById(R.id.menu_comparison).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("1,234"));
        assertTrue(shown.toString(), shown.contains("1,750"));
        assertTrue(shown.toString(), shown.contains(main.getString(R.string.genius)));
        assertTrue(shown.toString(), shown.contains(SoundManager.getInstance().getGameName(8)));
        // 420 is the second and last score added for game 8, so it is the one the history should
        // show instead of 310.
        assertTrue(shown.toString(), shown.contains("420"));
    }

    /** The sound row's switch turns the game sounds off, and the player the app saved keeps them off. */
    @Test
    public void soundRowIsSaved() {
        PlayerManager player = PlayerManager.getInstance();
        player.setFinishedSetup2(true);
        player.setSoundEffectsON2(true);
        MainActivity main = startMain();
        main.findViewById(R.id.menu_profile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The label may not take clicks itself, so the search climbs to the nearest ancestor that
        // has a click listener, which is the row.
        View row = shown(main.getWindow().getDecorView(), main.getString(R.string.more_settings_sound));
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reloading the player shows the change was stored, not only held in memory.
        player.loadPlayer();
        assertFalse(player.isSoundEffectsON2());
    }

    /**
     * A hidden view ends the search of its whole subtree. The first match in depth-first order
     * wins, and null means no shown text equals the given one.
     */
    private static View shown(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Appends the texts of all shown TextViews under the view to out, depth first, skipping hidden
     * subtrees, and returns out.
     */
    private static List<String> texts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
