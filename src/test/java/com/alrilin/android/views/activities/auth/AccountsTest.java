/*
 * Exercises the sign-up, e-mail login and password-reset screens against a local BackendServer
 * that is started before each test and stopped after it. Each test fills the form's EditText
 * fields and clicks the submit button. It then pumps the main looper until a next activity is
 * recorded or a dialog shows, and asserts on AppSettings, the started intent or the dialog's
 * texts. Network answers arrive on other threads, so every wait is a bounded loop of sleeps and
 * looper idles that fails with a message if nothing happens.
 */
package com.alrilin.android.views.activities.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.AppSettings;
import backend.BackendServer;

/**
 * The account screens against the backend stand-in: their requests go to it on 127.0.0.1 and the
 * screens act on its answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * Started fresh for each test on the fixed default port and stopped in stopBackend.
     */
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Serves the bundled config.xml unchanged.
        backend = new BackendServer(BackendServer.DEFAULT_PORT,
                new String(Files.readAllBytes(Paths.get("src/main/assets/config.xml")), StandardCharsets.UTF_8));
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** A new account signs up, and on a fresh install logs in with it: the profile comes from the backend's answer. */
    @Test
    public void signupThenLogin() throws Exception {
        Activity signup = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        type(signup, R.id.nameEditTextField, "Ann");
        type(signup, R.id.emailEditTextField, "ann@example.com");
        type(signup, R.id.passwordEditTextField, "secret1");
        signup.findViewById(R.id.btn_create_account).performClick();
        // After sign-up the screen routes to onboarding, and the account id it stored must differ
        // from "0".
        Intent routed = waitForStart(signup);
        assertEquals(OnBoardActivity.class.getName(), routed.getComponent().getClassName());
        String accountId = AppSettings.getInstance().getAccountId();
        assertNotEquals("0", accountId);

        // Clears the stored user to act as a fresh install, so the login has to restore the id,
        // name and e-mail from the backend's answer.
        AppSettings.getInstance().clearUser();
        Activity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(login, R.id.emailEditTextField, "ann@example.com");
        type(login, R.id.passwordEditTextField, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        routed = waitForStart(login);
        assertEquals(OnBoardActivity.class.getName(), routed.getComponent().getClassName());
        assertTrue(AppSettings.getInstance().isLoggedIn());
        assertEquals(accountId, AppSettings.getInstance().getAccountId());
        assertEquals("Ann", AppSettings.getInstance().getUsername());
        assertEquals("ann@example.com", AppSettings.getInstance().getRegEmail());
    }

    /**
     * An e-mail typed with a trailing space (as a keyboard's autocomplete leaves it) signs up and then asks
     * for a password reset: both send it trimmed, so the account has the plain address and the reset finds it.
     */
    @Test
    public void emailWithTrailingSpaceSignsUpAndResets() throws Exception {
        Activity signup = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        type(signup, R.id.nameEditTextField, "Ann");
        // The stored registration e-mail must come back without the trailing space.
        type(signup, R.id.emailEditTextField, "ann@example.com ");
        type(signup, R.id.passwordEditTextField, "secret1");
        signup.findViewById(R.id.btn_create_account).performClick();
        waitForStart(signup);
        assertEquals("ann@example.com", AppSettings.getInstance().getRegEmail());

        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.emailEditTextField, "ann@example.com ");
        forgot.findViewById(R.id.btn_submit).performClick();
        // A successful reset is reported in a dialog, not by starting an activity, so the wait is
        // for a showing dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        List<String> shown = texts(ShadowDialog.getLatestDialog());
        assertTrue(shown.toString(), shown.contains("We sent you an e-mail to reset your password"));
    }

    /** A wrong password: the backend's message shows, the user stays signed out on the form. */
    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        // Creates the account by calling signup.php directly instead of through the form. Reading
        // the whole body makes the request finish before the login starts.
        try (InputStream in = new URL("http://127.0.0.1:" + BackendServer.DEFAULT_PORT
                + "/signup.php?name=Bo&email=bo@example.com&password=secret1").openStream()) {
            in.readAllBytes();
        }
        Activity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        type(login, R.id.emailEditTextField, "bo@example.com");
        type(login, R.id.passwordEditTextField, "wrong12");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Wrong password"));
        assertFalse(AppSettings.getInstance().isLoggedIn());
        // The loading layer must be hidden again after the failed request.
        assertEquals(View.GONE, login.findViewById(R.id.loading_layer).getVisibility());
        // No activity was started, so the user stays on the login form.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** An empty e-mail is caught on the form: its message shows and nothing is sent. */
    @Test
    public void emptyEmailIsRefusedOnTheForm() {
        Activity login = Robolectric.buildActivity(LoginEmailActivity.class).setup().get();
        // Only the password is typed, so the e-mail field stays empty.
        type(login, R.id.passwordEditTextField, "secret1");
        login.findViewById(R.id.btn_login).performClick();
        // There is no backend wait, because the error is expected after a single idle.
        shadowOf(Looper.getMainLooper()).idle();

        TextInputLayout email = login.findViewById(R.id.emailTextField);
        // The error is set on the TextInputLayout that wraps the field, not on the EditText
        // itself.
        assertEquals(login.getString(R.string.please_enter_your_email), email.getError().toString());
        assertEquals(View.GONE, login.findViewById(R.id.loading_layer).getVisibility());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The activity the screen starts once the backend has answered. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // peek leaves the recorded start in place, so the get below can return it and consume it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Lets the backend's answers in on the main thread until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 100 rounds, each sleeping 50 ms and advancing the main looper's clock by 500
        // ms, so delayed posts on the main thread run as well.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // Fails with a plain message when the condition never held within the rounds.
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    private static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /**
     * Unlike the walker in MainTabsTest, this one includes hidden views, so a dialog's text counts
     * even if its view is not shown.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
