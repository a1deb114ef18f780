package com.alrilin.android.views.activities.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alrilin.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.adapters.SettingsAdapter;
import app.core.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class PopupsAndSharingTest {

    /** The main screen opens with the lost-streak popup; its Continue button closes it. */
    @Test
    public void lostStreakPopupClosesOnContinue() {
        MainActivity main = startMain();
        Dialog popup = ShadowDialog.getLatestDialog();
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

    private static MainActivity startMain() {
        PlayerManager.getInstance().setFinishedSetup2(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
