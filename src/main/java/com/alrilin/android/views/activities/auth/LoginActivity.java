/*
 * Shows the login or signup screen and drives the Facebook and Google credential sign-ins.
 * onCreate builds the views, where an intent extra can switch on signup mode, then may start a
 * Google one-tap prompt. The Facebook route runs the SDK login, whose result returns through
 * onActivityResult to the registered callback, then a Graph profile request, then the
 * application's Facebook login. Google and saved-password credentials pass through
 * handleCredential to the application's Google or email login. A successful login is saved and
 * followed by fetchAccountRemoteProfile, and the shared signupMode flag selects texts, analytics
 * event names and the email screen.
 */
package com.alrilin.android.views.activities.auth;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.models.User;
import com.alrilin.android.views.activities.app.WebActivity;

import fonts.FontManager;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ScreenToolbarBinding;

import app.core.AppConfig;
import app.core.ApiManager;
import app.core.AppSettings;
import app.core.Analytics;
import app.core.SubscriptionManager;

import org.json.JSONException;

import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPasswordOption;
import androidx.credentials.CredentialManager;
import androidx.credentials.PasswordCredential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.Credential;
import androidx.credentials.exceptions.GetCredentialException;
import com.google.android.libraries.identity.googleid.GetGoogleIdOption;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import app.analytics.ActivityHelper;
import app.analytics.Logger;
import app.analytics.SpanUtils;

import app.network.UrlHelper;

import dialogs.MessageDialog;

import callbacks.AuthCallback;

public class LoginActivity extends AuthActivity {

    private ScreenToolbarBinding binding;

    /**
     * Set from the SHOW_SIGNUP_VIEW extra inside setupViews, so it is only meaningful after that
     * call; it selects button texts, Signup versus Login analytics event names and which email
     * screen opens.
     */
    private boolean signupMode = false;

    /**
     * Created in onCreate before any click can start a Facebook login; onActivityResult forwards
     * results to it so the SDK can hand them to the callback registered in startFacebookLogin.
     */
    private CallbackManager facebookCallbackManager;


    /**
     * Also hides this screen's own loading overlay, so a hide requested through the base class
     * clears both loaders.
     */
    @Override
    void hideLoader() {
        super.hideLoader();
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwarding first lets the Facebook SDK recognise its own request codes and invoke the
        // registered FacebookCallback; every result still reaches the base class afterwards.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        ActivityHelper.setup(this);
        facebookCallbackManager = CallbackManager.Factory.create();

        setupViews();

        // setupViews must run before this check because it is what sets signupMode from the
        // intent; one-tap is offered only in login mode and only when no user is logged in yet.
        if (!signupMode && !AppSettings.getInstance().isLoggedIn()) {
            startGoogleOneTapSignIn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log(SubscriptionManager.TAG, "<========= -_- ==========> Login Activity Destroyed <========= -_- ==========>");
    }


    // Setup views //

    private void setupViews() {
        setupToolbar();
        // The loader lives inside the overlay view; its spinner is tinted gray by multiplying with
        // the button border color.
        ProgressBar loader = binding.dividerView.findViewById(R.id.loader);
        loader.getIndeterminateDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayButtonBorder), PorterDuff.Mode.MULTIPLY));
        if (!FontManager.useDefaultTextSize) {
            float oldFontSize = getResources().getDimension(R.dimen.app_button_text_size);
            // getDimension returns pixels, so dividing by scaledDensity converts back to an
            // sp-sized number before enlarging it by 1.5; a 14sp dimension at scaledDensity 3
            // gives 42 px / 3 = 14, plus 1.5 = 15.5, applied to all four buttons as dip.
            float fontSize = (oldFontSize / getResources().getDisplayMetrics().scaledDensity) + 1.5f;
            binding.bottomButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            binding.topButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            binding.leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            binding.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        }
        if (getIntent() != null) {
            // Signup mode swaps every visible text, including the consent line, which has to
            // happen before setupConsentText searches that line for its link phrases.
            if (getIntent().getBooleanExtra("SHOW_SIGNUP_VIEW", false)) {
                signupMode = true;
                binding.bodyText.setText(getResources().getString(R.string.signup_view_title));
                binding.subtitleText.setText(getResources().getString(R.string.signup_view_sub_title));
                binding.bottomButton.setText(getResources().getString(R.string.signup_via_google));
                binding.topButton.setText(getResources().getString(R.string.signup_via_facebook));
                binding.leftButton.setText(getResources().getString(R.string.signup_via_apple));
                binding.rightButton.setText(getResources().getString(R.string.signup_via_email));
                binding.titleText.setText(getResources().getString(R.string.by_continue_with_signup));
            }
            // Written on every creation with a default of false when the extra is absent, so a
            // value left from an earlier launch is replaced.
            preferences.edit().putBoolean("OPENED_FROM_PROFILE", getIntent().getBooleanExtra("OPENED_FROM_PROFILE", false)).apply();
        }
        setupConsentText();
        binding.topButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(signupMode ? "PressSignupViaFacebook" : "PressLoginViaFacebook");
            startFacebookLogin();
        });

        binding.bottomButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(signupMode ? "PressSignupViaGoogle" : "PressLoginViaGoogle");
            startGoogleLogin();
        });

        // The Apple button only records the analytics event; it starts no login.
        binding.leftButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(signupMode ? "PressSignupViaApple" : "PressLoginViaApple");
        });

        binding.rightButton.setOnClickListener(view -> {
            Analytics.getInstance().logEvent(signupMode ? "PressSignupViaEmail" : "PressLoginViaEmail");
            openEmailLogin();
        });

        // The action button closes the screen without logging in.
        binding.actionButton.setOnClickListener(view -> finish());
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (binding.toolbar.getNavigationIcon() != null) {
            binding.toolbar.getNavigationIcon().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorGrayText), PorterDuff.Mode.SRC_ATOP));
        }
        binding.toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    /**
     * Clears the overlay before showing the failure dialog; if showing the dialog throws, the
     * exception is recorded instead of crashing the screen.
     */
    private void showFacebookError() {
        hideLoading();
        try {
            MessageDialog.newInstance(R.string.error_login_via_facebook).show(getSupportFragmentManager(), MessageDialog.class.getName());
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Google counterpart of showFacebookError, with the same overlay handling and recorded
     * exceptions.
     */
    private void showGoogleError() {
        hideLoading();
        try {
            MessageDialog.newInstance(R.string.error_login_via_google).show(getSupportFragmentManager(), MessageDialog.class.getName());
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Resets the overlay alpha to 0 on each call so the fade restarts: after a 100 ms delay it
     * reaches full opacity over 300 ms, accelerating.
     */
    private void showLoading() {
        startLoading();
        binding.dividerView.setVisibility(View.VISIBLE);
        binding.dividerView.findViewById(R.id.loading_layer).setAlpha(0f);
        binding.dividerView.findViewById(R.id.loading_layer).animate().setStartDelay(100).alpha(1f).setDuration(300).setInterpolator(new AccelerateInterpolator()).start();
    }

    /**
     * Removes the overlay at once, without a fade, and stops the base loading state.
     */
    private void hideLoading() {
        stopLoading();
        binding.dividerView.setVisibility(View.GONE);
    }

    private void openEmailLogin() {
        // CLEAR_TOP makes an existing instance of the chosen screen in the back stack come forward
        // by clearing the activities above it.
        startActivity(new Intent(this, signupMode ? LoginSignupActivity.class : LoginEmailActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    // Login via Facebook //

    private void startFacebookLogin() {
        // Requests the basic profile and the email permission; without email the Graph request
        // below returns no email field.
        final List<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");
        LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, permissions);
        showLoading();
        // Registered after launching the SDK login but before its result can arrive, since the
        // result comes back later through onActivityResult.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Analytics.getInstance().logEvent(signupMode ? "DoneSignupViaFacebook" : "DoneLoginViaFacebook");
                requestFacebookProfile(loginResult);
            }

            @Override
            public void onCancel() {
                // A canceled login only removes the overlay; no error dialog is shown.
                hideLoading();
                Logger.log(SubscriptionManager.TAG, "Facebook Login Request Canceled ");
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                Logger.log(SubscriptionManager.TAG, "Facebook Login Request Error: " + exception);
                Analytics.getInstance().logEvent(signupMode ? "FailedSignupViaFacebook" : "FailedLoginViaFacebook");
                FirebaseCrashlytics.getInstance().recordException(exception);
                showFacebookError();
            }
        });
    }

    private void requestFacebookProfile(LoginResult loginResult) {
        // The callback receives the Graph response for the signed-in user; a missing object, a
        // missing response or a response error all end in the Facebook error dialog.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
            if (response == null || object == null || response.getError() != null) {
                Logger.log(SubscriptionManager.TAG, "Error Executing Me Request");
                showFacebookError();
                return;
            }

            Logger.log(SubscriptionManager.TAG, "Completed me request and result: " + object);
            String gPlusId, fullName, userName, imageUrl;
            try {
                // Fields absent from the response default to empty strings, so a user who withheld
                // the email is still passed on with an empty user name.
                gPlusId = "";
                fullName = "";
                userName = "";
                if (object.has("id")) {
                    gPlusId = object.getString("id");
                }
                if (object.has("name")) {
                    fullName = object.getString("name");
                }
                if (object.has("email")) {
                    userName = object.getString("email");
                }
                // The picture URL is built from the id and passed through appendAccessToken; for
                // id 123 the path is 123/picture?type=large on the Graph host, and an access token
                // is appended only when the configured token type allows it.
                imageUrl = appendAccessToken("https://graph.facebook.com/" + gPlusId + "/picture?type=large");
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                showFacebookError();
                return;
            }
            // The same name, email and image go into FacebookLoginCallback so they overwrite what
            // the backend returns on success; an exception while starting the backend login shows
            // the Facebook error.
            try {
                ((AuthApplication) getApplication()).loginWithFacebook(gPlusId, fullName, userName, imageUrl, new FacebookLoginCallback(LoginActivity.this, fullName, userName, imageUrl));
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                showFacebookError();
            }
        });
        // Request parameters
        Bundle parameters = new Bundle();
        // Limits the me request to these fields; executeAsync delivers the response to the
        // callback above without blocking the calling thread.
        parameters.putString("fields", "id,name,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    // Strips two characters from each end of the stored token and reverses the rest
    public static String decodeFbToken(String token) {
        // Null and empty tokens are returned unchanged; for example 12abc34 keeps abc and reverses
        // it to cba.
        return token != null && !token.isEmpty() ? reverse(token.substring(2, token.length() - 2)) : token;
    }

    /**
     * Builds the result by inserting each character at the front: for abc the builder holds a,
     * then ba, then cba.
     */
    private static String reverse(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.insert(0, text.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Unforced variant of addAccessToken, so the configured token type alone decides whether a
     * token is added.
     */
    public static String appendAccessToken(String url) {
        return addAccessToken(url, false);
    }

    // Adds an access token to Graph API urls, using the user's token if allowed and valid, otherwise the configured one
    public static String addAccessToken(String url, boolean force) {
        String fbTokenType = AppConfig.getInstance().getConfig().getFbTokenType();
        // A token is considered only when the type is set and not none, or when forced, and only
        // for Graph URLs that carry no access_token yet; any other URL is returned as given.
        if ((fbTokenType != null && !fbTokenType.equals("none") || force) && url != null
                && url.contains("graph.facebook.com") && !url.contains("access_token=")) {
            AccessToken currentToken = AccessToken.getCurrentAccessToken();
            String token;
            // && binds tighter than ||, so the configured token is used when not forced and the
            // type is anything but user, or when there is no usable current token (null, empty or
            // expired); with type user and a valid current token, the user's own token is used.
            if (!force && !fbTokenType.equals("user") || currentToken == null || currentToken.getToken().isEmpty() || currentToken.isExpired()) {
                // Forced with type none and no usable current token yields no token, leaving the
                // URL unchanged; forced with a null type falls through to the configured token.
                if (force && fbTokenType != null && fbTokenType.equals("none")) {
                    token = "";
                } else {
                    token = decodeFbToken(AppConfig.getInstance().getConfig().getFbToken());
                }
            } else {
                token = currentToken.getToken();
            }
            // An empty token adds nothing; a URL ending in ? gets the bare parameter, and any
            // other URL gets &access_token=, so ...?type=large becomes
            // ...?type=large&access_token=T.
            if (!token.isEmpty()) {
                if (url.endsWith("?")) {
                    return url + "access_token=" + token;
                }
                url = url + "&access_token=" + token;
            }
        }
        return url;
    }


    // Login via google backend //

    private void startGoogleLogin() {
        // The web client id is passed as the server client id for the ID token that Sign in with
        // Google returns.
        GetSignInWithGoogleOption signInWithGoogleOption = new GetSignInWithGoogleOption.Builder(getString(R.string.default_web_client_id)).build();
        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(signInWithGoogleOption).build();
        CredentialManager sender = ApiManager.getInstance().getCredentialManager();
        // Without a credential manager the button does nothing visible: no overlay and no dialog.
        if (sender != null) {
            try {
                // Callbacks run on the main executor, so they can update views directly; the null
                // argument supplies no cancellation signal.
                sender.getCredentialAsync(
                        this,
                        request,
                        null,
                        ContextCompat.getMainExecutor(this),
                        new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                            @Override
                            public void onError(@NonNull GetCredentialException e) {
                                Analytics.getInstance().logEvent(signupMode ? "FailedSignupViaGoogle" : "FailedLoginViaGoogle");
                                FirebaseCrashlytics.getInstance().recordException(e);
                                showGoogleError();
                            }

                            @Override
                            public void onResult(@NonNull GetCredentialResponse result) {
                                Analytics.getInstance().logEvent(signupMode ? "DoneSignupViaGoogle" : "DoneLoginViaGoogle");
                                handleCredential(result.getCredential());
                            }
                        }
                );
            } catch (Exception e) {
                // An exception thrown while starting the request is handled like a failed Google
                // login.
                FirebaseCrashlytics.getInstance().recordException(e);
                showGoogleError();
            }
        }
    }

    /**
     * Shows the overlay before branching: a PasswordCredential goes to the email login and a
     * Google ID token custom credential to the Google login, while any other custom type is only
     * recorded. The two credential classes are distinct, so at most one branch runs.
     */
    private void handleCredential(Credential credential) {
        showLoading();
        if (credential instanceof PasswordCredential) {
            handlePasswordCredential((PasswordCredential) credential);
        }
        if (credential instanceof CustomCredential) {
            if (credential.getType().equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                // createFrom parses the credential's data bundle into an ID token credential
                // exposing id, display name and picture.
                handleGoogleIdTokenCredential(GoogleIdTokenCredential.createFrom(credential.getData()));
            } else {
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Unexpected type of credential"));
            }
        }
    }

    /**
     * The saved credential's id is sent as the email; status "1" means success, after which the
     * user is saved under provider email and the remote profile is fetched, otherwise the server
     * message is shown.
     */
    private void handlePasswordCredential(PasswordCredential passwordCredential) {
        ((AuthApplication) getApplication()).loginWithEmail(passwordCredential.getId(), passwordCredential.getPassword(), new AuthCallback() {
            @Override
            public void onNoInternet() {
                showNoInternetError();
            }

            @Override
            public void onResult(User user) {
                if (user.getStatus().equals("1")) {
                    ((AuthApplication) getApplication()).saveLoggedInUser(user, "email");
                    fetchAccountRemoteProfile();
                } else {
                    showLoginError(user.getMessage());
                }
            }
        });
    }

    private void handleGoogleIdTokenCredential(GoogleIdTokenCredential googleIdTokenCredential) {
        if (googleIdTokenCredential != null) {
            String gPlusId, fullName, userName;
            // The credential id serves both as the account id and as the user name that is later
            // stored as the email.
            gPlusId = googleIdTokenCredential.getId();
            // A missing display name or picture falls back to an empty value, so the backend call
            // receives strings rather than null.
            fullName = googleIdTokenCredential.getDisplayName() == null ? "" : googleIdTokenCredential.getDisplayName();
            userName = googleIdTokenCredential.getId();
            Uri imageUri = googleIdTokenCredential.getProfilePictureUri() == null ? Uri.parse("") : googleIdTokenCredential.getProfilePictureUri();
            String imageUrl = imageUri != null ? imageUri.toString() : "";

            try {
                String finalFullName = fullName;
                ((AuthApplication) getApplication()).loginWithGoogle(gPlusId, fullName, userName, imageUrl, new AuthCallback() {
                    @Override
                    public void onNoInternet() {
                        showNoInternetError();
                    }

                    @Override
                    public void onResult(User user) {
                        // On success the backend's user is overwritten with the credential's name,
                        // id as email and picture before being saved under provider google.
                        if (user.getStatus().equals("1")) {
                            user.setFullName(finalFullName);
                            user.setEmail(userName);
                            user.setImageUrl(imageUrl);
                            ((AuthApplication) getApplication()).saveLoggedInUser(user, "google");
                            fetchAccountRemoteProfile();
                        } else {
                            showLoginError(user.getMessage());
                        }
                    }
                });
            } catch (Exception exception) {
                // A failure to start the backend login shows the Google error dialog.
                FirebaseCrashlytics.getInstance().recordException(exception);
                showGoogleError();
            }
        } else {
            showGoogleError();
        }
    }

    // Terms of Service //
    private void setupConsentText() {
        // Runs after setupViews may have swapped in the signup wording, and links the first
        // occurrence of the terms and privacy phrases; in By continuing you agree to Terms and
        // Privacy, Terms spans 27 to 32.
        String text = binding.titleText.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        String termsOfService = getString(R.string.consent_title1);
        String privacyPolicy = getString(R.string.consent_title2);
        int startTermsOfService = text.indexOf(termsOfService);
        int endTermsOfService = startTermsOfService + termsOfService.length();
        int startPrivacyPolicy = text.indexOf(privacyPolicy);
        int endPrivacyPolicy = startPrivacyPolicy + privacyPolicy.length();
        // LinkMovementMethod is what makes the clickable spans respond to taps.
        binding.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                // Each span opens the in-app web screen with the terms or privacy URL built by
                // UrlHelper.
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildTermsUrl()));
            }
        }, startTermsOfService, endTermsOfService, 0);
        spannableStringBuilder.setSpan(new SpanUtils.ColorClickableSpan(getResources().getColor(R.color.colorBlueText)) {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(LoginActivity.this, WebActivity.class).putExtra("url", UrlHelper.buildPrivacyUrl()));
            }
        }, startPrivacyPolicy, endPrivacyPolicy, 0);
        binding.titleText.setText(spannableStringBuilder);
    }

    // Google one tap sign in //

    public void startGoogleOneTapSignIn() {
        // Filtering by authorized accounts offers only Google accounts already used with this app,
        // and auto-select is off so the user still confirms; the password option also offers saved
        // passwords, and both kinds reach handleCredential.
        GetGoogleIdOption googleIdOption = new GetGoogleIdOption.Builder().setFilterByAuthorizedAccounts(true).setServerClientId(getString(R.string.default_web_client_id)).setAutoSelectEnabled(false).build();
        GetPasswordOption googleNoPasswordOption = new GetPasswordOption();
        GetCredentialRequest request = new GetCredentialRequest.Builder()
                .addCredentialOption(googleIdOption)
                .addCredentialOption(googleNoPasswordOption)
                .build();
        CredentialManager sender = ApiManager.getInstance().getCredentialManager();
        if (sender != null) {
            sender.getCredentialAsync(
                    this,
                    request,
                    null,
                    ContextCompat.getMainExecutor(this),
                    new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                        @Override
                        public void onError(@NonNull GetCredentialException e) {
                            // Failures, including having no matching credential, are only
                            // recorded: the screen stays as it is, with no dialog or overlay.
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        @Override
                        public void onResult(@NonNull GetCredentialResponse result) {
                            handleCredential(result.getCredential());
                        }
                    }
            );
        }
    }

}
