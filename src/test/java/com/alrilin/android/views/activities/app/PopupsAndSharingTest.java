/*
 * Checks two popups on MainActivity. The first is the share popup opened from the settings share
 * row, whose button starts a chooser around a plain-text send intent. The second is the type-4
 * AlrilinPopup, whose button dismisses it. Each test keeps its ActivityController in screens so
 * the @After method can pause, stop and destroy it. Dialogs are found through
 * ShadowDialog.getLatestDialog, so each check reads the most recently shown dialog.
 */
package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alrilin.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.SettingsAdapter;
import app.core.PlayerManager;
import com.alrilin.android.views.dialog.popup.AlrilinPopup;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
public class PopupsAndSharingTest {

    /**
     * Each test adds its controller here after building its activity. An activity that is not
     * added is never torn down.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens close, so their tabs leave the app's event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /**
     * The settings share row opens the sharing popup; its More button closes the popup and starts the share
     * sheet with the app's message and link.
     */
    @Test
    public void sharingPopupsMoreStartsTheShareSheet() {
        PlayerManager.getInstance().setFinishedSetup2(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Calls the row handler directly instead of clicking a list row.
        main.onRowClicked(SettingsAdapter.SettingsRow.APP_SHARE);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog has to be the share popup; any dialog shown after it would be picked
        // instead.
        Dialog sharing = ShadowDialog.getLatestDialog();
        assertTrue(sharing.isShowing());

        // The popup's More button: the view its binding (SharePopupBinding2) takes as "more".
        sharing.findViewById(R.id.copy_sharing_link).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sharing.isShowing());
        // getNextStartedActivity consumes the recorded start. The chooser carries the actual send
        // intent in EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(main.getString(R.string.share_app), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the long message and the app link joined by a newline, with null
        // passed to getAppLinkOrDefault.
        assertEquals(main.getShareLongMessage() + "\n" + main.getAppLinkOrDefault(null), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The legacy popup (AlrilinPopup, type 4) shows its Alert's text under its image; its button closes it. */
    @Test
    public void legacyPopupsButtonClosesIt() {
        PlayerManager.getInstance().setFinishedSetup2(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(controller);
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The popup is shown through the fragment manager, and idle lets the fragment transaction
        // commit and the dialog appear.
        AlrilinPopup.newInstance(4).show(main.getSupportFragmentManager(), "legacy");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        TextView label = popup.findViewById(R.id.popup_label);
        // The type-4 popup's label is expected to carry the about_iq_long string.
        assertEquals(main.getString(R.string.about_iq_long), label.getText().toString());
        popup.findViewById(R.id.popup_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }
}
