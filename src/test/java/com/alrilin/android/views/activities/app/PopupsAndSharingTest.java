package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.alrilin.android.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.SettingsAdapter;
import app.core.AppSettings;
import app.core.PlayerManager;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class PopupsAndSharingTest {

    private BackendServer backend;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The app is installed signed, as on a device (it sends its signing hash with its backend requests), and its backend answers. */
    @Before
    public void startBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("0123456789abcdef")};
        backend = new BackendServer(BackendServer.DEFAULT_PORT,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8));
        backend.start();
    }

    /** The screens close (their tabs leave the app's event bus), then the backend stops. */
    @After
    public void stopBackend() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        backend.stop();
    }

    /** The main screen opens with the lost-streak popup; its Continue button closes it. */
    @Test
    public void lostStreakPopupClosesOnContinue() throws InterruptedException {
        // A player who has not seen it yet (the app's settings outlive a test's application).
        AppSettings.getInstance().setWelcomePopupState(0);
        MainActivity main = startMain();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The workout tab shows its start popups once the app's data has come from the backend.
        for (int i = 0; i < 100 && popup == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            popup = ShadowDialog.getLatestDialog();
        }
        assertTrue(popup.isShowing());
        TextView button = popup.findViewById(R.id.popup_btn);
        assertEquals(main.getString(R.string.continue_w), button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
    }

    /** The settings share row opens the sharing popup; its "more" button starts the share sheet with the app's message and link. */
    @Test
    public void sharingPopupsMoreStartsTheShareSheet() {
        MainActivity main = startMain();
        main.onRowClicked(SettingsAdapter.SettingsRow.APP_SHARE);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sharing = ShadowDialog.getLatestDialog();
        assertTrue(sharing.isShowing());

        // The popup's More button: the view its binding (SharePopupBinding2) takes as "more".
        sharing.findViewById(R.id.copy_sharing_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_app), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(main.getShareLongMessage() + "\n" + main.getAppLinkOrDefault(null), send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(sharing.isShowing());
    }

    /** The app's start for a player who finished setup: StartupActivity routes to the main screen. */
    private MainActivity startMain() {
        PlayerManager.getInstance().setFinishedSetup2(true);
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Intent route = shadowOf(startup).getNextStartedActivity();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, route).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
