/*
 * Walks the onboarding screens under Robolectric by clicking views by id and checking where each
 * step leads. Each click is followed by three seconds of simulated main-looper time, so fragment
 * changes and delayed posts finish before the next check. assertShown reads whatever fragment sits
 * in the onboarding container. The first test runs the whole route and then starts StartupActivity
 * a second time to see it route elsewhere; the other two set up the goals and ADHD screens
 * directly.
 */
package com.alrilin.android.views.activities.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.R;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.StartupActivity;
import com.alrilin.android.views.activities.setup.adhd.ADHDActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.analytics.SpanUtils;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.onboard.OnBoardingFragment;
import app.onboard.ProfileFragment;
import app.onboard.PushPermissionFragment;
import dialogs.MessageDialog;
import onboard.ReminderPrefs;

@RunWith(RobolectricTestRunner.class)
public class OnboardingRouteTest {

    /**
     * A new player goes from the launcher through the intro, the goals, the push prompt, the registration and
     * the program intro; the gender picked is kept, and the next start opens the main screen.
     */
    @Test
    public void newPlayerGoesThroughOnboardingToTheMainScreen() {
        // The intent StartupActivity starts on a fresh install is handed to OnBoardActivity, so
        // onboarding starts as the launcher would start it.
        Intent next = shadowOf(Robolectric.setupActivity(StartupActivity.class)).getNextStartedActivity();
        OnBoardActivity onBoard = Robolectric.buildActivity(OnBoardActivity.class, next).setup().get();
        idle(3);
        assertShown(onBoard, OnBoardingFragment.class);

        // This first Continue raises an AlertDialog, which the test confirms with its positive
        // button before idling and going on.
        click(onBoard, R.id.scene_button_continue);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(3);
        // Continue, yes and skip, in this order, are the steps expected to lead to the push
        // permission prompt.
        click(onBoard, R.id.scene_button_continue);
        click(onBoard, R.id.scene_button_yes);
        click(onBoard, R.id.scene_button_skip);
        assertShown(onBoard, PushPermissionFragment.class);

        click(onBoard, R.id.prompt_btn_allow);
        assertShown(onBoard, ReminderPrefs.class);
        // Picking the female card is what makes the stored gender "f" checked further down.
        click(onBoard, R.id.femaleViewCard);
        click(onBoard, R.id.button_registration_continue);
        assertShown(onBoard, ProfileFragment.class);
        click(onBoard, R.id.button_profile_Next);

        assertEquals("f", AppSettings.getInstance().getGender());
        assertTrue(PlayerManager.getInstance().isFinishedSetup2());
        // A second StartupActivity in the same run sees the finished setup, so the intent it
        // starts now points at MainActivity.
        next = shadowOf(Robolectric.setupActivity(StartupActivity.class)).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The first goals page doesn't go on without a goal: it says to choose one. */
    @Test
    public void goalsPageWithNoGoalPickedShowsItsMessage() {
        GoalsListActivity1 goals = Robolectric.setupActivity(GoalsListActivity1.class);
        idle(1);
        // Continue is pressed with no checkbox ticked.
        click(goals, R.id.btn_continue);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        // Both the dialog and a MessageDialog fragment tagged with its class name must be present.
        assertTrue(goals.getSupportFragmentManager().findFragmentByTag(MessageDialog.class.getName()) != null);
        // A null next intent means the page started nothing.
        assertNull(shadowOf(goals).getNextStartedActivity());

        // Ticking the single checkbox2 is enough for Continue to open the second page.
        click(goals, R.id.checkbox2);
        click(goals, R.id.btn_continue);
        assertEquals(GoalsListActivity2.class.getName(), shadowOf(goals).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The second goals page shows each goal beside its own image, and the ADHD question's smaller
     * second line is in the app's English font.
     */
    @Test
    public void secondGoalsPageAndTheADHDQuestionShowTheirOwnImagesAndFont() {
        GoalsListActivity2 goals = Robolectric.setupActivity(GoalsListActivity2.class);
        // getCreatedFromResId compares the resource each ImageView's drawable was loaded from, not
        // its pixels.
        assertEquals(R.drawable.ic_goal6, shadowOf(((ImageView) goals.findViewById(R.id.goal2_image)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_goal7, shadowOf(((ImageView) goals.findViewById(R.id.goal3_image)).getDrawable()).getCreatedFromResId());

        ADHDActivity adhd = Robolectric.setupActivity(ADHDActivity.class);
        // The cast to Spanned fails the test if the label text carries no styling.
        Spanned question = (Spanned) ((TextView) adhd.findViewById(R.id.question_label)).getText();
        TextPaint paint = new TextPaint();
        // The first TypefaceSpan is applied to a blank TextPaint, which exposes the typeface that
        // span sets.
        question.getSpans(0, question.length(), SpanUtils.TypefaceSpan.class)[0].updateDrawState(paint);
        // assertSame checks identity, so the span must use the very Typeface instance the
        // application holds.
        assertSame(((AlrilinApplication) adhd.getApplication()).avenirMediumAltFont, paint.getTypeface());
    }

    /**
     * Takes AppCompatActivity so the same helper serves OnBoardActivity and the goals screens; an
     * id missing from the layout throws NullPointerException.
     */
    private static void click(androidx.appcompat.app.AppCompatActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle(3);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Fragment shown(OnBoardActivity onBoard) {
        // Returns the fragment last added to the onboarding container, or null if there is none.
        return onBoard.getSupportFragmentManager().findFragmentById(R.id.on_board_fragment_container);
    }

    private static void assertShown(OnBoardActivity onBoard, Class<? extends Fragment> step) {
        Fragment shown = shown(onBoard);
        // The failure message is the shown fragment's toString, or "null", so a failure names the
        // step actually on screen.
        assertTrue(String.valueOf(shown), step.isInstance(shown) && shown.isVisible());
    }
}
