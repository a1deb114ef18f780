/*
 * Provides the shared base for the app's screens. It shares the app or a game score to social and
 * messaging apps, opens store, web and social pages, runs the rating prompt and logout, and
 * registers each screen for analytics. Share calls build an intent per target, set
 * launchedExternalApp when another app starts, and report results through onShareCompleted and
 * onShareCancelled, which subclasses override; Facebook and tweet results come back through
 * onActivityResult. The score-image share may first ask for storage permission, keeping the game
 * position and score in the intent extras until onRequestPermissionsResult resumes it. onStart
 * works out whether the app came back from the background and posts that over the EventBus, while
 * two AsyncTasks fetch and parse stats XML into PlayerManager off the main thread.
 */
package com.alrilin.android.views.activities.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.datasource.DataSource;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.models.GameResult;
import com.alrilin.android.models.BrainXML;
import com.alrilin.android.models.ScoreCompare;
import com.alrilin.android.views.activities.app.MainActivity;
import com.alrilin.android.views.activities.app.WebActivity;
import com.alrilin.android.views.activities.setup.OnBoardActivity;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.databinding.ScoreSharingBinding;

import app.core.AdManager;
import app.core.ApiManager;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSettings;
import app.core.PlayerManager;
import app.core.SoundManager;
import app.core.SubscriptionManager;

import org.xmlpull.v1.XmlPullParserFactory;

import app.analytics.DateUtils;
import app.analytics.EventBus;
import app.analytics.Logger;
import app.analytics.MediaStorageHelper;
import app.analytics.ScreenMetrics;

import http.HttpFetcher;
import dialogs.MessageDialog;
import dialogs.RatingDialog;
import feedback.FeedbackDialog;

/**
 * Screens extend this class to get the share, page-opening, rating and session steps; it holds the
 * per-share Facebook callback state and the cached rating dialog.
 */
public class BaseActivity extends AdBaseActivity {

    /**
     * Created anew by each shareFacebookLink call and given Facebook's activity results in
     * onActivityResult; null until the first Facebook share.
     */
    CallbackManager callbackManager;
    com.facebook.share.widget.ShareDialog shareDialog;
    /**
     * Built once by showRatingDialog and kept, so later calls skip building it; reset to null if
     * building or showing it throws.
     */
    protected RatingDialog rateDialog;
    /**
     * When set and its request code matches, onActivityResult hands the result to this client
     * before any other check.
     */
    public TwitterAuthClient twitterCallback;
    private LoginManager facebookLoginManager;
    /**
     * When non-null at onCreate, these strings are registered with the tracker, so a subclass must
     * set them before this onCreate runs.
     */
    public String[] pendingStrings;
    /**
     * Request code for the tweet composer started in shareTwitterText; onActivityResult maps
     * RESULT_OK with it to onShareCompleted and anything else to onShareCancelled.
     */
    final int twitterRequestCode = 11211;

    /**
     * Routes one share target to its sender. With a link given, each target sends the
     * remote-config branch message with that link; with uri null it calls the plain share method,
     * which builds its own message and app link. The Instagram target ignores uri and passes
     * position -1, so it shares the static app image.
     */
    private void shareToTarget(String subject, ScreenMetrics.ShareTarget target, String uri) {
        switch (target) {
            case FACEBOOK:
                if (uri != null) {
                    shareFacebookWithText(getBranchShareMessage(), uri);
                } else {
                    shareOnFacebook();
                }
                break;
            case INSTAGRAM:
                shareInstagram(-1, 0);
                break;
            case TWITTER:
                if (uri != null) {
                    shareTwitterText(getBranchShareMessage(), uri);
                } else {
                    shareTwitter();
                }
                break;
            case WHATSAPP:
                // shareWhatsappText throws when the package lookup fails or no activity handles
                // the intent; either way the user sees the unavailable message.
                try {
                    if (uri != null) {
                        shareWhatsappText(getBranchShareMessage(), uri);
                    } else {
                        shareWhatsapp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Showing a dialog fragment after the activity has saved its state throws
                        // IllegalStateException, which is dropped here; other failures are only
                        // recorded.
                        MessageDialog.newInstance(R.string.whatsapp_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
                    } catch (IllegalStateException ex) {
                        // ignored
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                }
                break;
            case VIBER:
                if (uri != null) {
                    shareViberText(getBranchShareMessage(), uri);
                } else {
                    shareViber();
                }
                break;
            case GOOGLEPLUS:
                if (uri != null) {
                    shareGooglePlusText(getBranchShareMessage(), uri);
                } else {
                    shareGooglePlus();
                }
                break;
            case TELEGRAM:
                if (uri != null) {
                    shareTelegramText(getBranchShareMessage(), uri);
                } else {
                    shareTelegram();
                }
                break;
            case SMS:
                if (uri != null) {
                    shareSmsText(getBranchShareMessage(), uri);
                } else {
                    shareSms();
                }
                break;
            case EMAIL:
                if (uri != null) {
                    // Empty recipient, so the email app opens with only the subject, body and link
                    // filled in.
                    sendEmail("", getString(R.string.long_app_name), getBranchShareMessage(), uri);
                } else {
                    shareAppByEmail();
                }
                break;
            case MORE:
                if (uri != null) {
                    // The chooser text is the short branch message, a space, then the link, e.g.
                    // message "Play" and link L give "Play L".
                    shareTextChooser(getString(R.string.share_app), getBranchShortMessage() + " " + uri);
                } else {
                    // Without a link, the long message and the app link go on two separate lines.
                    shareTextChooser(getResources().getString(R.string.share_app),
                            String.format(Locale.ENGLISH, "%s\n%s", getShareLongMessage(), getAppLinkOrDefault(null)));
                }
                break;
        }
    }

    /**
     * Opens the Facebook link share dialog for uri. A success with a non-null result reports
     * onShareCompleted with "Facebook", a cancel reports nothing, and an error or a device that
     * cannot show link shares reports onShareCancelled.
     */
    private void shareFacebook(final String uri) {
        shareDialog = new com.facebook.share.widget.ShareDialog(BaseActivity.this);
        // The dialog's result arrives through onActivityResult, which forwards it to
        // callbackManager, so this registration must use the manager made by the current
        // shareFacebookLink call.
        shareDialog.registerCallback(this.callbackManager, new FacebookCallback<com.facebook.share.Sharer.Result>() {

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(com.facebook.share.Sharer.Result arg0) {
                if (arg0 != null) {
                    onShareCompleted("Facebook");
                }
            }

            @Override
            public void onError(FacebookException arg0) {
                onShareCancelled();

            }
        });

        // If link content cannot be shown by the dialog on this device, the caller hears of it as
        // a cancel.
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent lin = new ShareLinkContent.Builder().setContentUrl(Uri.parse(uri))
                    .build();
            shareDialog.show(lin);
        } else {
            onShareCancelled();
        }
    }

    /**
     * Builds and sends the Instagram share image on the UI thread. A position above -1 renders the
     * score card with the fetched bitmap, saves it as a JPEG and shares its content URI; -1 shares
     * the bundled drawable instead. The progress dialog is dismissed in finally on every path,
     * failures included.
     */
    private void shareInstagramImage(final int gameScore, final int gamePosition, final Bitmap bitmap,
                                     final ProgressDialog dialog) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        try {
            if (gamePosition > -1) {
                ScoreSharingBinding binding = ScoreSharingBinding.inflate(inflater, null, false);

                binding.shareButtonIcon.setImageBitmap(bitmap);
                // Only position 300 gets FIT_CENTER on the icon; every other position keeps the
                // layout's scale type.
                if (gamePosition == 300) {
                    binding.shareButtonIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }

                // When the not_tablet flag is false, the value text takes the game-area text size
                // in pixels.
                if (!getResources().getBoolean(R.bool.not_tablet)) {
                    binding.scoreValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().
                            getDimensionPixelSize(R.dimen.game_area_name_text_size));
                }
                // The value view gets the localized title formatted with the game's name; the
                // title view gets the score with English digit grouping, e.g. 12345 becomes
                // 12,345.
                binding.scoreValue.setText(String.format(Locale.ENGLISH, getString
                                (R.string.instagram_sharing_title),
                        SoundManager.getInstance().getGameName(gamePosition)));
                binding.scoreTitle.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(gameScore));

                View v = binding.scoreLayout;

                // The card is never attached to a window, so it must be measured and laid out by
                // hand before it can draw; EXACTLY specs force it to 640 by 640 pixels whatever
                // the layout asks for.
                int measureWidth = View.MeasureSpec.makeMeasureSpec(640,
                        View.MeasureSpec.EXACTLY);
                int measuredHeight = View.MeasureSpec.makeMeasureSpec(640,
                        View.MeasureSpec.EXACTLY);

                v.measure(measureWidth, measuredHeight);
                int w = v.getMeasuredWidth();
                int h = v.getMeasuredHeight();
                v.layout(0, 0, w, h);
                // The drawing cache is built from the laid-out card and then read to get its
                // bitmap.
                v.buildDrawingCache(true);
                v.setDrawingCacheEnabled(true);

                // Get the bitmap from the view cache...
                Bitmap returnedBitmap = Bitmap.createBitmap(v.getDrawingCache());
                v.setDrawingCacheEnabled(false); // clear drawing cache

                Uri data;
                // With scoped storage the image goes through the media-store helper, which returns
                // its URI; otherwise it is written as a file under external storage.
                if (MediaStorageHelper.isScopedStorage()) {
                    data = MediaStorageHelper.saveBitmap(this, returnedBitmap);
                } else {
                    String extStorageDirectory =
                            Environment.getExternalStorageDirectory().toString();

                    File myDir =
                            new File(extStorageDirectory,
                                    File.separator + "appname" + "/media/Sho3lah"
                                            + File.separator);
                    // If the folder cannot be made, opening the stream below throws and the
                    // general catch records it.
                    if (!myDir.isDirectory()) {
                        myDir.mkdirs();
                    }

                    // The name is the current time in milliseconds, e.g. a time of 1234567 ms
                    // gives 1234567.jpg, so each share writes a new file.
                    File outFile =
                            new File(myDir, new Date().getTime() + ".jpg");
                    OutputStream out = new FileOutputStream(outFile);
                    // Quality 100 is the highest JPEG quality setting.
                    returnedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                    // Tells the media scanner about the new file so galleries and the receiving
                    // app can find it; the client disconnects itself once the scan ends.
                    new MediaScanClient(getApplicationContext(), outFile);
                    // The authority must match a FileProvider declared in the manifest, or
                    // getUriForFile throws IllegalArgumentException, which the general catch
                    // records.
                    data = FileProvider.getUriForFile(this, "com.alrilin.android.provider", outFile);
                }

                // ACTION_SEND with the package set goes straight to that app; if it is not
                // installed, startActivity throws ActivityNotFoundException, handled below.
                Intent viberIntent = new Intent(Intent.ACTION_SEND);
                viberIntent.setType("image/*");
                viberIntent.putExtra(Intent.EXTRA_STREAM, data);
                viberIntent.setPackage("com.instagram.android");
                startActivity(viberIntent);
                launchedExternalApp = true;
            } else {
                // Fallback image: an android.resource URI naming the insta_app drawable in this
                // package.
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/insta_app");
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("image/*");
                intentShare.putExtra(Intent.EXTRA_STREAM, uri);
                intentShare.setPackage("com.instagram.android");
                startActivity(intentShare);
                launchedExternalApp = true;
            }
        } catch (ActivityNotFoundException e) {
            try {
                // Instagram missing at launch time shows the unavailable message, which is dropped
                // silently if the activity state is already saved.
                MessageDialog.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
            } catch (IllegalStateException ex) {
                // ignored
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } catch (Exception e) {
            // Any other failure, such as file I/O, is only recorded; the user gets no message.
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            try {
                // Dismissing can throw once the activity is gone, so it is guarded the same way as
                // the dialog shows.
                dialog.dismiss();
            } catch (IllegalStateException ex) {
                // ignored
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    /**
     * Shows a cancelable progress dialog, then either shares the static image at once for position
     * -1 or loads the game's share image first; both paths end in shareInstagramImage, which
     * dismisses the dialog.
     */
    private void shareInstagramGame(int gamePosition, int gameScore) {
        final ProgressDialog dialog = ProgressDialog.show(BaseActivity.this, "", "Fetching image...");
        dialog.setCancelable(true);
        dialog.show();

        if (gamePosition == -1) {
            shareInstagramImage(0, -1, null, dialog);
            return;
        }

        loadImageForShare(gameScore, gamePosition, dialog);
    }

    /**
     * Returns the remote-config branch share message, or the long share string when that message
     * is null or empty.
     */
    private String getBranchShareMessage() {
        String message = AppConfig.getInstance().getConfig().getBranchShareMsg();
        String defaultMessage = getString(R.string.share_app_long);
        if (message == null || message.isEmpty()) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Same fallback rule for the short branch message, using the short share string.
     */
    private String getBranchShortMessage() {
        String message = AppConfig.getInstance().getConfig().getBranchMsg();
        String defaultMessage = getString(R.string.share_app_short);
        if (message == null || message.isEmpty()) {
            return defaultMessage;
        }
        return message;
    }

    /**
     * Short non-branch message used for tweets; a null or empty config value falls back to the
     * short share string.
     */
    private String getShareShortMessage() {
        String message = AppConfig.getInstance().getConfig().getShareMsg();
        if (message == null || message.isEmpty()) {
            return getString(R.string.share_app_short);
        }
        return message;
    }

    /**
     * Any non-null current access token counts as logged in.
     */
    private boolean isFacebookLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Fetches the game's share image through the Fresco pipeline at high priority and passes it on
     * to shareInstagramImage. A null bitmap or a failed fetch falls back to position -1, so the
     * user still gets the static image and the progress dialog is still dismissed.
     */
    private void loadImageForShare(final int gameScore, final int gamePosition, final ProgressDialog dialog) {
        String urlScreenShot = SoundManager.getInstance().getGameImageUrl(gamePosition, ScreenMetrics.SHARE_IMAGE_TYPE);
        com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(urlScreenShot))
                .setRequestPriority(com.facebook.imagepipeline.common.Priority.HIGH).build();

        // Callbacks run on the UI thread through the immediate UI executor, which the view
        // inflation and startActivity in shareInstagramImage need.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, this).subscribe(
                new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        if (bitmap != null) {
                            shareInstagramImage(gameScore, gamePosition, bitmap, dialog);
                        } else {
                            shareInstagramImage(gameScore, -1, null, dialog);
                        }
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        if (dataSource != null) {
                            // The failed data source is closed before falling back, releasing its
                            // request.
                            dataSource.close();
                        }
                        shareInstagramImage(gameScore, -1, null, dialog);
                    }
                }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Scans one file into the media store: it connects in the constructor, scans once connected,
     * and disconnects once the scan completes. The caller keeps no reference; the connection holds
     * it as its client until the scan ends.
     */
    private static class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection;
        private File file;

        public MediaScanClient(Context context, File file) {
            this.file = file;
            connection = new MediaScannerConnection(context, this);
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer the type from the file extension.
            connection.scanFile(file.getAbsolutePath(), null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Returns false for any exception from the lookup, NameNotFoundException included; flags 0
     * asks for no extra package details.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only NameNotFoundException means not installed; any other exception from the lookup reaches
     * the caller.
     */
    public boolean isAppInstalled(String packageName) {
        try {
            this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Registers this screen with the ad manager's tracker, keyed by this object's hashCode;
     * releaseTracker removes it with the same key in onDestroy.
     */
    public void registerWithTracker(String... messages) {
        AdManager.getInstance().register(hashCode(), messages);
    }

    /**
     * Opens url in a Custom Tab with a white toolbar and the close icon. If launching fails for
     * any reason, WebActivity opens instead with the url and title extras.
     */
    public void openUrlInChromeTab(String url, String title) {
        Logger.log(IabBaseActivity.TAG, "openUrlViaChromeTab: ");
        // A customTabsIntent builder helps configure how the Custom Tab will appear.
        Uri uri = Uri.parse(url);
        CustomTabsIntent.Builder customTabIntentBuilder = new CustomTabsIntent.Builder();
        customTabIntentBuilder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(this, R.color.colorWhite)).build());
        customTabIntentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.close_pro_btn));
        CustomTabsIntent customTabsIntent = customTabIntentBuilder.build();
        // This extra turns off hiding the URL bar while the page scrolls.
        customTabsIntent.intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", false);
        // Fall back to the in-app web view if the custom tab cannot be launched.
        try {
            customTabsIntent.launchUrl(this, uri);
        } catch (Exception e) {
            startActivity(new Intent(this, WebActivity.class).putExtra("url", url).putExtra("title", title));
        }
    }

    /**
     * Screen tracking is skipped entirely while tracking is disabled in SoundManager.
     */
    public void trackScreen(final String screenName) {
        if (SoundManager.getInstance().isTrackingEnabled())
            AdManager.getInstance().trackScreen(hashCode(), screenName);
    }

    // Google Play Link Settings
    public void openPlayStoreListing() {
        String packageName = getApplicationContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent googlePlay = new Intent(Intent.ACTION_VIEW, uri);
        // These flags open the listing in its own document task and keep it out of the back stack
        // once the user leaves it.
        googlePlay.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(googlePlay);
        } catch (ActivityNotFoundException e) {
            // When no app handles the market scheme, the web listing opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                            packageName)));
        }
        // Set whichever listing opened, so the next onStart skips posting PLAYER_CHANGES.
        launchedExternalApp = true;
    }

    public void releaseTracker() {
        AdManager.getInstance().unregister(hashCode());
    }

    /**
     * Logs the share under the target's analytics name, then shares without a link, so the
     * target's plain method builds the message and app link.
     */
    public void shareWithTarget(String subject, boolean showChooser, ScreenMetrics.ShareTarget target) {
        Analytics.getInstance().trackEvent("ShareApp", target.analyticsName);

        shareToTarget(subject, target, null);
    }

    /**
     * Emails the long share message with the config app link, or the built-in link when config has
     * none.
     */
    public void shareAppByEmail() {
        sendEmail("", getString(R.string.long_app_name),
                getShareLongMessage(),
                getAppLinkOrDefault(null));
    }

    public void sendEmail(String email, String subject, String message, String link) {
        try {
            // The body joins message and link with an HTML line break, e.g. "Hi" and L give
            // "Hi<br>L".
            String body = String.format("%s<br>%s", message, link);
            // The message/rfc822 type narrows the chooser to apps that handle email.
            ShareCompat.IntentBuilder.from(this).setType("message/rfc822").addEmailTo(email).setSubject(subject).setText(body)
                    .setChooserTitle("Sending e-mail ...").startChooser();
            launchedExternalApp = true;
        } catch (Exception e) {
            // A failure to start the chooser is recorded, and launchedExternalApp keeps its old
            // value.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Shares the app link to Facebook without the login step, since pictureOnly is false.
     */
    public void shareOnFacebook() {
        shareAppLinkFacebook(false);
    }

    public void shareFacebookWithText(final String msg, String uri) {
        // Passes pictureOnly false, so the share dialog opens at once.
        shareFacebookLink(msg, uri, false);
    }

    /**
     * Starts a Facebook link share. Only when pictureOnly is true, no access token exists and the
     * config's force flag is not 1 does it first log in with publish permission, sharing on
     * success; a login cancel or error shares nothing. Every other case opens the share dialog
     * straight away.
     */
    public void shareFacebookLink(final String msg, final String uri, boolean pictureOnly) {

        // A fresh manager per call; onActivityResult forwards to whichever manager was made last,
        // so only the newest share's callbacks run.
        callbackManager = CallbackManager.Factory.create();
        if (pictureOnly && !isFacebookLoggedIn() && AppConfig.getInstance().getConfig().getForceFbLogin() != 1) {

            List<String> permissionNeeds = Arrays.asList("publish_actions");

            facebookLoginManager = LoginManager.getInstance();
            facebookLoginManager
                    .logInWithPublishPermissions(this, permissionNeeds);
            // The login result comes back later through onActivityResult and callbackManager, so
            // registering the callback after starting the login still receives it.
            facebookLoginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException exception) {
                    // An authorization error with a token present logs out, so the next attempt
                    // starts without a token.
                    if ((exception instanceof com.facebook.FacebookAuthorizationException)) {
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut();
                        }
                    }
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    Analytics.getInstance().logEvent("AuthenticatedFacebook");
                    shareFacebook(uri);
                }
            });
        } else {
            shareFacebook(uri);
        }
    }

    /**
     * Shares a share-page URL that carries the URL-encoded long message as its msg query, e.g.
     * spaces become +. If encoding fails, it shares the config's Facebook app link, or the default
     * link, instead.
     */
    public void shareAppLinkFacebook(boolean pictureOnly) {

        try {
            String branchUrl = "https://games.example/app/share5.php" +
                    "?msg=" + URLEncoder.encode(getShareLongMessage(), "UTF-8");
            shareFacebookLink(getShareLongMessage(), branchUrl, pictureOnly);
        } catch (UnsupportedEncodingException e) {
            shareFacebookLink(getShareLongMessage(), getAppLinkOrDefault(AppConfig.getInstance().getConfig().getAppLinkFb()), pictureOnly);
            e.printStackTrace();
        }
    }

    /**
     * msg is only the chooser's title; msg2 is the plain text sent to the chosen app.
     */
    public void shareTextChooser(final String msg, final String msg2) {
        launchedExternalApp = true;
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, msg2);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, msg));
    }

    public void shareGooglePlus() {
        shareGooglePlusText(getShareLongMessage(), getAppLinkOrDefault(null));
    }

    /**
     * Sends message and link on two lines to the package set on the intent; if that app is missing
     * the unavailable message shows, and other failures are recorded.
     */
    public void shareGooglePlusText(String msg, String uri) {
        try {
            String link = String.format("%s\n%s", msg, uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.google.android.apps.plus");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(shareIntent);
            launchedExternalApp = true;
        } catch (ActivityNotFoundException e) {
            try {
                MessageDialog.newInstance(R.string.google_plus_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
            } catch (IllegalStateException ex) {
                // ignored
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Entry point for Instagram sharing. It stops with a message when Instagram is not installed
     * and shares at once when storage access is already granted. Otherwise it saves position and
     * score in this activity's intent and asks for permission; onRequestPermissionsResult reads
     * them back and continues.
     */
    public void shareInstagram(int gamePosition, int gameScore) {
        if (!isPackageInstalled("com.instagram.android", BaseActivity.this)) {
            try {
                MessageDialog.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
            } catch (IllegalStateException ex) {
                // ignored
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return;
        }

        // Proceeds without asking when write access is granted, or when storage is scoped and
        // media-location access is granted; any other mix requests permission.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                (!MediaStorageHelper.isScopedStorage() || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_MEDIA_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Kept in the intent because the permission result arrives in a separate callback that
            // carries no share arguments.
            this.getIntent().putExtra("instagramGameType", gamePosition);
            this.getIntent().putExtra("instagramGameScore", gameScore);
            if (MediaStorageHelper.isScopedStorage()) {
                // On scoped storage, write access is requested as well only when the helper says
                // this release still needs it.
                if (MediaStorageHelper.needsLegacyWritePermission()) {
                    ActivityCompat.requestPermissions(
                            this, new String[]{
                                    Manifest.permission.ACCESS_MEDIA_LOCATION,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            ScreenMetrics.STORAGE_PERMISSION_REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(
                            this, new String[]{
                                    Manifest.permission.ACCESS_MEDIA_LOCATION},
                            ScreenMetrics.STORAGE_PERMISSION_REQUEST_CODE);
                }
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        ScreenMetrics.STORAGE_PERMISSION_REQUEST_CODE);
            }
        } else {
            shareInstagramGame(gamePosition, gameScore);
        }
    }

    public void shareTelegram() {
        shareTelegramText(getShareLongMessage(), getAppLinkOrDefault(null));
    }

    /**
     * After the base session check, a required logout sends the user through logout to the daily
     * menu.
     */
    @Override
    protected void checkSession() {
        super.checkSession();
        if (AppSettings.getInstance().isLogoutRequired()) {
            showDailyMenu();
        }
    }

    /**
     * Same two-line text as the other targets, with empty title and subject extras so only the
     * text carries content.
     */
    public void shareTelegramText(String msg, String uri) {
        try {
            String link = String.format("%s\n%s", msg, uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("org.telegram.messenger");
            shareIntent.putExtra(Intent.EXTRA_TITLE, "");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(shareIntent);
            launchedExternalApp = true;
        } catch (ActivityNotFoundException e) {
            try {
                MessageDialog.newInstance(R.string.telegram_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
            } catch (IllegalStateException ex) {
                // ignored
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void shareViber() {
        shareViberText(getShareLongMessage(), getAppLinkOrDefault(null));
    }

    /**
     * Here any failure while showing the unavailable message is recorded, IllegalStateException
     * included.
     */
    public void shareViberText(String msg, String uri) {
        try {
            String link = String.format("%s\n%s", msg, uri);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.viber.voip");
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
            startActivity(shareIntent);
            launchedExternalApp = true;
        } catch (ActivityNotFoundException e) {
            try {
                MessageDialog.newInstance(R.string.viber_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void shareSms() {
        shareSmsText(getShareLongMessage(), getAppLinkOrDefault(null));
    }

    /**
     * Opens the SMS app with no recipient through the sms: scheme and prefills the two-line body
     * through the sms_body extra; any failure is recorded without a message.
     */
    public void shareSmsText(String msg, String link) {
        try {
            String strMessage = String.format("%s\n%s", msg, link);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("sms:"));
            sendIntent.putExtra("sms_body", strMessage);
            startActivity(sendIntent);
            launchedExternalApp = true;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Tweets the short message with the Twitter link from config, falling back to the default app
     * link.
     */
    public void shareTwitter() {
        shareTwitterText(getShareShortMessage(), getAppLinkOrDefault(AppConfig.getInstance().getConfig().getAppLinkTwitter()));
    }

    /**
     * With the Twitter app installed, opens the tweet composer with the message, a line with the
     * app's handle and the link, and waits for the result under twitterRequestCode. If the app is
     * missing or uri is not a valid URL, the fallback dialog shows the message and link instead.
     */
    public void shareTwitterText(String msg, String uri) {
        if (isAppInstalled("com.twitter.android")) {
            try {
                com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder builder = new com.twitter.sdk.android.tweetcomposer.TweetComposer.Builder(this);
                startActivityForResult(builder.text(msg + "\n@ExampleBrainApp\n")
                        .url(new URL(uri)).createIntent(), twitterRequestCode);

                launchedExternalApp = true;
            } catch (MalformedURLException e) {
                showTwitterFallbackDialog(msg, uri);
                e.printStackTrace();
            }
        } else {
            showTwitterFallbackDialog(msg, uri);
        }
    }

    /**
     * Declared to throw so that shareToTarget can turn any failure into the unavailable message.
     */
    public void shareWhatsapp() throws Exception {
        shareWhatsappText(getShareLongMessage(), getAppLinkOrDefault(AppConfig.getInstance().getConfig().getAppLinkWhatsapp()));
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which stops the
     * share before any intent is built; the caller must handle that and ActivityNotFoundException.
     */
    public void shareWhatsappText(String msg, String uri) throws Exception {
        PackageManager pm = getPackageManager();
        pm.getPackageInfo("com.whatsapp", 0);
        Intent waIntent = new Intent();
        waIntent.setAction(Intent.ACTION_SEND);
        String link = String.format("%s\n%s", msg, uri);
        waIntent.putExtra(Intent.EXTRA_TEXT, link);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");

        startActivity(waIntent);
        launchedExternalApp = true;
    }

    /**
     * Called by the Facebook dialog on success and by onActivityResult for a finished tweet, with
     * the source name.
     */
    public void onShareCompleted(String mediaSource) {
        //Implementation of ths method should be overridden
    }

    /**
     * Builds the rating dialog once, set to prompt after 3 days and 3 uses with no remind delay,
     * then decides how to show it. Debuggable builds show it at once; otherwise an automatic call
     * lets the dialog decide, and a user request shows it only when shouldPrompt agrees. Nothing
     * happens when rating is disabled or the dialog already exists.
     */
    public void showRatingDialog(boolean userRequest) {
        try {
            if (rateDialogEnabled && rateDialog == null) {
                rateDialog = new RatingDialog(this);
                rateDialog.setAppName(getResources().getString(R.string.app_name));
                rateDialog.setAppVersion(getString(R.string.versionName));

                rateDialog.setPackageName(
                        getApplication().getPackageName());
                rateDialog.setMarketId(
                        getApplication().getPackageName());
                rateDialog.setDaysUntilPrompt(3F);
                rateDialog.setUsesUntilPrompt(3);
                rateDialog.setRemindPeriod(0F);
                rateDialog.setPromptAtLaunch(true);
                rateDialog.setMessageTitle(getResources().getString(R.string.irate_popup_title));
                rateDialog.setMessage(getResources().getString(
                        R.string.irate_popup_message));
                rateDialog.setRateButtonLabel(
                        getResources().getString(R.string.irate_popup_rate_now));
                rateDialog.setRemindButtonLabel(
                        getResources().getString(R.string.popup_remind_me_later));
                rateDialog.setCancelButtonLabel(getResources().getString(R.string.popup_no_thanks));
                rateDialog.setPreviewMode(false);

                if (AlrilinApplication.isDebuggable()) {
                    rateDialog.showPrompt(true);
                } else {
                    if (!userRequest) {
                        rateDialog.promptIfNeeded(); //Auto popup
                    } else {
                        if (rateDialog.shouldPrompt()) {
                            rateDialog.showPrompt(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // On any failure the dialog is marked as not showing and dropped, so a later call
            // builds it again.
            if (rateDialog != null) {
                rateDialog.setShowing(false);
            }
            rateDialog = null;
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Skips the app check and goes straight to the fallback dialog with the short message and the
     * Twitter link.
     */
    public void shareTwitterWeb() {
        showTwitterFallbackDialog(getShareShortMessage(), getAppLinkOrDefault(AppConfig.getInstance().getConfig().getAppLinkTwitter()));
    }


    /**
     * Shows the feedback dialog with the message and link; a state-saved activity drops it
     * silently, and other errors are recorded.
     */
    public void showTwitterFallbackDialog(String msg, String uri) {
        try {
            FeedbackDialog.newInstance(msg, uri).show(getSupportFragmentManager(),
                    FeedbackDialog.class.getName());
        } catch (IllegalStateException ex) {
            // ignored
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Tries the Facebook app's page scheme only when the app is installed, then the web page, then
     * the unavailable message. Each fallback runs only when the step before it throws.
     */
    public void openFacebookPage() {
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.ENGLISH,
                    "fb://page/%s", "YOUR_FACEBOOK_PAGE_ID"))));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.facebook.com/examplebrainapp")));
            } catch (Exception ex) {
                try {
                    MessageDialog.newInstance(R.string.facebook_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
                } catch (IllegalStateException exc) {
                    // ignored
                } catch (Exception exc) {
                    FirebaseCrashlytics.getInstance().recordException(exc);
                }
            }
        }
        launchedExternalApp = true;
    }

    /**
     * Asks the Instagram app to open the profile URL, and on failure opens the same URL without a
     * package so any browser can take it.
     */
    public void openInstagramPage() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/examplebrainapp"));
            intent.setPackage("com.instagram.android");
            startActivity(intent);
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/_u/examplebrainapp")));
            } catch (Exception ex) {
                try {
                    MessageDialog.newInstance(R.string.instagram_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
                } catch (IllegalStateException exc) {
                    // ignored
                } catch (Exception exc) {
                    FirebaseCrashlytics.getInstance().recordException(exc);
                }
            }
        }
        launchedExternalApp = true;
    }

    /**
     * The package lookup throws when the app is absent, which skips straight to the web profile
     * with the handle lowercased.
     */
    public void openTwitterPage() {
        try {
            this.getPackageManager().getPackageInfo("com.twitter.android", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleBrainApp")));
        } catch (Exception e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.twitter.com/" + "ExampleBrainApp".toLowerCase())));
            } catch (Exception ex) {
                try {
                    MessageDialog.newInstance(R.string.twitter_unavailable).show(getSupportFragmentManager(), MessageDialog.class.getName());
                } catch (IllegalStateException exc) {
                    // ignored
                } catch (Exception exc) {
                    FirebaseCrashlytics.getInstance().recordException(exc);
                }
            }
        }
        launchedExternalApp = true;
    }

    /**
     * Like isAppInstalled, but also returns false for any RuntimeException from the lookup.
     */
    public boolean hasPackage(String packageName) {
        try {
            PackageManager e = this.getPackageManager();
            e.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            return false;
        }
    }

    /**
     * Called when a Facebook share errors or cannot show, and when a tweet returns any result
     * other than RESULT_OK.
     */
    public void onShareCancelled() {
        //Implementation of ths method should be overridden
    }

    public void showDailyMenu() {
        // Logs out with the daily menu item as the menu to open afterwards.
        logout(R.id.menu_daily);
    }

    /**
     * Routes activity results in order: the Twitter sign-in client when its code matches, then the
     * tweet composer code, then the storage permission code, which is skipped; everything else
     * goes to the current Facebook callback manager if one was made.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (twitterCallback != null && twitterCallback.getRequestCode() == requestCode) {
            twitterCallback.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == twitterRequestCode) {
            if (resultCode == RESULT_OK) {
                onShareCompleted("Twitter");
            } else {
                onShareCancelled();
            }
        } else if (requestCode != ScreenMetrics.STORAGE_PERMISSION_REQUEST_CODE) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Sets a white window background before the base class creates the screen.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.WHITE));
        super.onCreate(savedInstanceState);
        // Pending tracker strings are registered only after super.onCreate.
        if (pendingStrings != null) {
            registerWithTracker(pendingStrings);
        }

        // backgroundListener now receives APP_WAS_BACKGROUND posts, including the one each onStart
        // makes.
        EventBus.getInstance().subscribe(EventBus.EventType.APP_WAS_BACKGROUND, backgroundListener);

        // Only the main screen clears the from-background flag when it is created.
        if (this instanceof MainActivity) {
            getAppState().setFromBackground(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears the screen down, using the same hashCode key
        // used to register.
        releaseTracker();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Resumes the Instagram share with the extras saved by shareInstagram; a missing type
        // extra defaults to -1, which shares the static image. Only the first grant result is
        // checked, and a denial shows a toast.
        if (requestCode == ScreenMetrics.STORAGE_PERMISSION_REQUEST_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareInstagramGame(
                        this.getIntent().getIntExtra("instagramGameType", -1),
                        this.getIntent().getIntExtra("instagramGameScore", -1));

            } else {
                Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // A missing extra counts as true and refreshes the stats layer.
        boolean wasInBackground = this.getIntent().getBooleanExtra("wasInBackground", true);
        if (wasInBackground) {
            EventBus.getInstance().post(EventBus.EventType.UPDATE_STATS_LAYER, true);
        }

    }

    @Override
    protected void onStart() {
        // Captured before super.onStart, so it holds the value at entry to this method; when it is
        // true, PLAYER_CHANGES is not posted below.
        final boolean appInit = launchedExternalApp;
        super.onStart();
        // Tags crash reports with the user id and subscription type on every start.
        FirebaseCrashlytics.getInstance().setUserId(AppSettings.getInstance().getUserId());
        FirebaseCrashlytics.getInstance().setCustomKey("Subscription Type", PlayerManager.getInstance().getSubscriptionType());

        PlayerManager playerManager = PlayerManager.getInstance();

        // A return from the background, or the main screen asked to start the current game, counts
        // as a return: the player manager handles it and the app state is marked as from
        // background.
        if (appInBackground || (this instanceof MainActivity && this.getIntent().getBooleanExtra("startCurrentGame", false))) {
            this.getIntent().putExtra("wasInBackground", true);

            playerManager.onReturnFromBackground();
            getAppState().setFromBackground(true);
        } else {
            this.getIntent().putExtra("wasInBackground", false);
        }

        // Also posts when the app state still carries the from-background flag from an earlier
        // start.
        if (appInBackground || getAppState().isFromBackground()) {
            EventBus.getInstance().post(EventBus.EventType.APP_ALIVE_FROM_BACKGROUND, null);
        }

        // Session, last open date and streak are updated on every start, in this order; the date
        // is the current time formatted by DateUtils.
        playerManager.updateSession();
        playerManager.setLastOpenDate(DateUtils.formatDate(new Date(System.currentTimeMillis())));
        playerManager.updateStreak();

        if (!appInit) {
            EventBus.getInstance().post(EventBus.EventType.PLAYER_CHANGES, playerManager.getPlayer());
        }
        // The flag is cleared and the cleared value posted, while the extra is overwritten with
        // the value the flag had on entry, replacing the one written above; e.g. with the flag
        // false and startCurrentGame true, the extra goes true and then false. onResumeFragments
        // reads this final value.
        boolean wasInBackground = appInBackground;
        appInBackground = false;
        //** flag to indicate the activity is in Foreground **//
        EventBus.getInstance().post(EventBus.EventType.APP_WAS_BACKGROUND, appInBackground);
        this.getIntent().putExtra("wasInBackground", wasInBackground);

        // Runs last, after the flags and events above are set.
        onStartCompleted();
    }

    /**
     * Clears the player, API state, Facebook session, stored user and subscription, reloads a
     * player, then sets user state 2. Users who finished onboarding go to the given menu; others
     * start onboarding in a new task with CLEAR_TOP, and this screen closes.
     */
    public void logout(final int primaryMenu) {
        Logger.log(SubscriptionManager.TAG, "onAuthSuccess: Logout");
        Analytics.getInstance().logEvent("LoggedOut");
        PlayerManager.getInstance().clearPlayer();
        ApiManager.getInstance().reset();
        LoginManager.getInstance().logOut();
        AppSettings.getInstance().clearUser();
        SubscriptionManager.getInstance().clear();
        // Reloaded after clearing, so hasCompletedOnboarding below reads the reloaded player.
        PlayerManager.getInstance().loadPlayer(BaseActivity.this, false);
        AppSettings.getInstance().setUserState(2);

        if (PlayerManager.getInstance().hasCompletedOnboarding()) {
            getAppState().openMenu(this, primaryMenu);
        } else {
            startActivity(new Intent(this, OnBoardActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            closeScreen();
        }
    }

    /**
     * Picks the first usable link: a non-null argument wins over the config app link, and an empty
     * result falls back to the app_link string. An empty-string argument is non-null, so it skips
     * config and yields app_link.
     */
    public String getAppLinkOrDefault(String linkFromFirebase) {
        String defaultLink = linkFromFirebase != null ? linkFromFirebase : AppConfig.getInstance().getConfig().getAppLink();
        String appDefaultLink = getString(R.string.app_link);
        if (defaultLink == null || defaultLink.isEmpty()) {
            return appDefaultLink;
        }
        return defaultLink;
    }

    /**
     * Adds unacknowledged notifications to pending pushes, subtracts the read ones and clamps at
     * zero: pending 3, unacked 2 and read 7 give 5 - 7 = -2, so 0, while read 4 gives 1. If
     * reading the unacked count throws, only the pending pushes are used.
     */
    public int getPendingNotificationCount() {
        int pendingPush = AppSettings.getInstance().getPendingPushCount();
        int readPushesCount = AppSettings.getInstance().getReadPushCount();
        try {
            int unAckNotificationSize = AppSettings.getInstance().getUnackedNotificationCount();
            pendingPush += unAckNotificationSize;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        if (pendingPush - readPushesCount < 0) {
            return 0;
        } else {
            return pendingPush - readPushesCount;
        }
    }

    /**
     * Builds an HTML snippet with <br> between lines: the version, the device maker, model and OS
     * release, then an identifier made of a fixed prefix, the device's ANDROID_ID, a dash and the
     * user id.
     */
    public String buildDeviceInfo() {
        StringBuilder deviceBuilder = new StringBuilder();
        deviceBuilder.append(getString(R.string.versionnumber)).
                append(" : ").
                append(getString(R.string.versionName));

        deviceBuilder.append("<br>").append(getString(R.string.operatingsystem)).
                append(" : ").
                append(Build.MANUFACTURER + " " + Build.MODEL)
                .append(" - ").append(Build.VERSION.RELEASE).append("<br>").
                append(getString(R.string.serialnumber)).
                append(" : ").append("a0f0").append(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                .append("-").append(AppSettings.getInstance().getUserId());
        return deviceBuilder.toString();
    }

    /**
     * The long share message from config, or the long share string when it is null or empty.
     */
    public String getShareLongMessage() {
        String message = AppConfig.getInstance().getConfig().getShareMsgLong();
        if (message == null || message.isEmpty()) {
            return getString(R.string.share_app_long);
        }
        return message;
    }

    /**
     * Fetches stats XML from the URL in params[0] off the main thread, parses it into BrainXML and
     * stores it in PlayerManager, then hands the result, which may be null, to the callback on the
     * main thread.
     */
    public static class BrainXmlTask extends AsyncTask<String, Void, BrainXML> {

        private EventBus.EventListener<BrainXML> callback;

        public BrainXmlTask(EventBus.EventListener<BrainXML> callback) {
            this.callback = callback;
        }

        @Override
        protected BrainXML doInBackground(String... params) {
            String param = params[0];
            // First-stats requests are told apart by URL prefix; for them the loading flag is set
            // before the fetch and cleared on every path below.
            boolean firstScore = param != null && param.startsWith("https://games.example/brain0_00/get_firststatsscores.php?");
            if (firstScore) {
                PlayerManager.getInstance().setLoadingFirstStats(true);
            }
            String xmlSource = new HttpFetcher(param).fetch();
            BrainXML brainXML = null;
            try {
                // A null, empty or "0" response skips parsing and leaves brainXML null.
                if (xmlSource != null && !xmlSource.equals("")
                        && !xmlSource.equals("0")) {
                    // The factory wraps the checked exception so it fits the lambda; a
                    // RuntimeException from it reaches the outer catch.
                    com.stanfy.gsonxml.XmlParserCreator parserFactory = () -> {
                        try {
                            return XmlPullParserFactory.newInstance().newPullParser();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    };
                    brainXML = new com.stanfy.gsonxml.GsonXmlBuilder().setXmlParserCreator(parserFactory).create().fromXml(xmlSource, BrainXML.class);
                }
                if (brainXML != null) {
                    PlayerManager playerManager = PlayerManager.getInstance();
                    if (firstScore) {
                        playerManager.setFirstStats(brainXML);
                        PlayerManager.getInstance().setLoadingFirstStats(false);
                    } else {
                        // The current player is kept as the previous one before any stat is
                        // overwritten.
                        playerManager.setPreviousPlayer(playerManager.getPlayer());
                        // Stat values are truncated to int, e.g. 104.9 becomes 104.
                        playerManager.setIq((int) brainXML.getIq());
                        playerManager.setMemory((int) brainXML.getMemory());
                        playerManager.setAttention((int) brainXML.getAttention());
                        playerManager.setSpeed((int) brainXML.getSpeed());
                        playerManager.setFlexibility((int) brainXML.getFlexibility());
                        playerManager.setProblemSolving((int) brainXML.getProblemsolving());
                        playerManager.setMath((int) brainXML.getMath());
                        playerManager.setLanguage((int) brainXML.getLanguage());

                        playerManager.setIqCompare(brainXML.getIqCompare());
                        playerManager.setMemoryCompare(brainXML.getMemoryCompare());
                        playerManager.setAttentionCompare(brainXML.getAttentionCompare());
                        playerManager.setSpeedCompare(brainXML.getSpeedCompare());
                        playerManager.setFlexibilityCompare(brainXML.getFlexibilityCompare());
                        playerManager.setProblemSolvingCompare(brainXML.getProblemsolvingCompare());
                        playerManager.setMathCompare(brainXML.getMathCompare());
                        playerManager.setLanguageCompare(brainXML.getLanguageCompare());

                        // Diffs are truncated the same way, toward zero, e.g. -3.7 becomes -3.
                        playerManager.setIqDiff((int) brainXML.getIqDiff());
                        playerManager.setMemoryDiff((int) brainXML.getMemoryDiff());
                        playerManager.setAttentionDiff((int) brainXML.getAttentionDiff());
                        playerManager.setFlexibilityDiff((int) brainXML.getFlexibilityDiff());
                        playerManager.setSpeedDiff((int) brainXML.getSpeedDiff());
                        playerManager.setProblemSolvingDiff((int) brainXML.getProblemsolvingDiff());
                        playerManager.setMathDiff((int) brainXML.getMathDiff());
                        playerManager.setLanguageDiff((int) brainXML.getLanguageDiff());
                    }
                } else {
                    // No data on a regular request logs an offline stats event; on a first-stats
                    // request it only clears the loading flag.
                    if (!firstScore) {
                        Analytics.getInstance().logEvent("OfflineStatsTab");
                    } else {
                        PlayerManager.getInstance().setLoadingFirstStats(false);
                    }
                }
                return brainXML;
            } catch (Exception e) {
                // A parse or store failure is recorded, and the method returns whatever brainXML
                // held, which is the parsed value if storing failed partway.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (firstScore) {
                    PlayerManager.getInstance().setLoadingFirstStats(false);
                }
            }
            return brainXML;
        }

        @Override
        protected void onPostExecute(BrainXML brainXML) {
            super.onPostExecute(brainXML);
            if (callback != null) {
                // The event type is passed as null; listeners get only the parsed value.
                callback.onEvent(null, brainXML);
            }
        }
    }

    /**
     * Fetches score-compare XML from the URL in params[0] off the main thread and stores its
     * percent in PlayerManager; a null, empty or "0" response sets the percent to -1.
     */
    public static class ScoreCompareTask extends AsyncTask<String, Void, ScoreCompare> {

        private EventBus.EventListener<ScoreCompare> callback;

        public ScoreCompareTask(EventBus.EventListener<ScoreCompare> callback) {
            this.callback = callback;
        }

        @Override
        protected ScoreCompare doInBackground(String... params) {
            String param = params[0];

            String xmlSource = new HttpFetcher(param).fetch();
            ScoreCompare scoreCompare = null;
            try {
                if (xmlSource != null && !xmlSource.equals("")
                        && !xmlSource.equals("0")) {
                    com.stanfy.gsonxml.XmlParserCreator parserFactory = () -> {
                        try {
                            return XmlPullParserFactory.newInstance().newPullParser();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    };
                    scoreCompare = new com.stanfy.gsonxml.GsonXmlBuilder().setXmlParserCreator(parserFactory).create().fromXml(xmlSource, ScoreCompare.class);
                } else {
                    PlayerManager.getInstance().setScorePercent(-1f);
                }

                if (scoreCompare != null) {
                    PlayerManager.getInstance().setScorePercent(scoreCompare.getPercent());
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }


            // Null when the response was empty or parsing failed.
            return scoreCompare;
        }

        @Override
        protected void onPostExecute(ScoreCompare scoreCompare) {
            super.onPostExecute(scoreCompare);
            if (callback != null) {
                callback.onEvent(null, scoreCompare);
            }
        }
    }

    public AlrilinApplication getAlrilinApplication() {
        return getApp();
    }

    /** The last finished game, which the score screens show. */
    public GameResult getGameResult() {
        return getApp().getGameResult();
    }

    /**
     * Same result as getGameResult.
     */
    public GameResult getCurrentGame() {
        return getGameResult();
    }

    public void openUrl(String url, String title) {
        openUrlInChromeTab(url, title);
    }

    public void showRatePopup(boolean userRequest) {
        showRatingDialog(userRequest);
    }

    public void openSubscription(String source) {
        getApp().openProScreen(source);
    }

    /** The names the legacy screens (AlarmActivity) call: the status bar's colour and the dialog buttons' face. */
    public void setStatusBarColor(int colorRes) {
        // colorRes is a color resource id resolved through ContextCompat, not a color value.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /** The share popups' names: a share to one target, the invite (the share sheet), the app link and its copy. */
    public void shareApp(String source, boolean useBranch, ScreenMetrics.ShareTarget target) {
        // useBranch is passed on as shareWithTarget's showChooser argument.
        shareWithTarget(source, useBranch, target);
    }

    /**
     * The game position and score are not passed on; this logs the MORE target and opens the
     * general share sheet with the long message and app link.
     */
    public void openInvite(int gamePosition, int gameScore) {
        shareWithTarget(null, true, ScreenMetrics.ShareTarget.MORE);
    }

    public String getAppUrl(String linkFromFirebase) {
        return getAppLinkOrDefault(linkFromFirebase);
    }

    /**
     * Logs the copy, puts the app link on the clipboard under the label App URL and confirms with
     * a toast.
     */
    public void copyBranchLink(String source) {
        Analytics.getInstance().logShareEvent("ShareApp", "Copy Link");
        ((android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("App URL", getAppUrl(null)));
        Toast.makeText(this, getString(R.string.copied_link), Toast.LENGTH_SHORT).show();
    }

    /** The legacy stats tab's brain scores request: BrainXmlTask, answered to a legacy listener. */
    public static class BrainScoresTask extends BrainXmlTask {
        public BrainScoresTask(com.alrilin.android.utils.EventBus.EventListener<BrainXML> callback) {
            // Adapts the listener: whatever type the base task passes, the legacy listener gets
            // UPDATE_STATS_LAYER with the parsed value.
            super((type, brainXML) -> callback.onEvent(com.alrilin.android.utils.EventBus.Event.UPDATE_STATS_LAYER, brainXML));
        }
    }

    /** The legacy tabs' names: the app in front, rating, the share sheet and message, and the social pages. */
    public boolean isAppInForeground() {
        return getApp().isAppInForeground();
    }

    public void rateApp() {
        openPlayStoreListing();
    }

    public void shareText(String title, String text) {
        shareTextChooser(title, text);
    }

    public String getShareMessage() {
        return getShareLongMessage();
    }

    public String getShareLink(String linkFromFirebase) {
        return getAppLinkOrDefault(linkFromFirebase);
    }

    public void openFacebook() {
        openFacebookPage();
    }

    public void openTwitter() {
        openTwitterPage();
    }

    public void openInstagram() {
        openInstagramPage();
    }

    /** The tweet popup's names: its sign-in client, whether a sign-in started, and how a share ended. */
    public TwitterAuthClient twitterAuthClient;
    public boolean twitterLoginStarted;

    /**
     * Forwards to onShareCompleted, so subclass overrides of that method also run for these calls.
     */
    public void onShared(String mediaSource) {
        onShareCompleted(mediaSource);
    }

    public void onSharingFailed() {
        onShareCancelled();
    }

    /**
     * Carries the chosen medium typeface and the app state, and forwards game-launch calls to that
     * state.
     */
    public static class Fonts {
        public android.graphics.Typeface medium;
        /**
         * Set by getFonts; the methods below depend on it.
         */
        AppState state;

        // The older game screens (GameDetailsActivity) reach the app state's game launch through getFonts().
        public void setCurrentGame(int gameType) {
            state.setCurrentGameType(gameType);
        }

        public boolean isLaunchPending() {
            return state.isLaunchInProgress();
        }

        public void setTutorialRequested(boolean requested) {
            state.setOpenTutorial(requested);
        }
    }

    /**
     * Returns a new Fonts on each call; its medium face is the app's avenirMediumFont when
     * FontManager reports English, and its arabicBoldFont otherwise.
     */
    public Fonts getFonts() {
        Fonts faces = new Fonts();
        faces.medium = fonts.FontManager.isEnglish ? getApp().avenirMediumFont : getApp().arabicBoldFont;
        faces.state = getAppState();
        return faces;
    }

    /** The older game screens' name for prepareGameLaunch: the point of the flow a game launch starts from. */
    public void setPendingTransition(int trigger) {
        // Same as registerAdLevel and resetAdCounter below: each calls prepareGameLaunch with the
        // trigger.
        prepareGameLaunch(trigger);
    }

    /** A screen opened to start the current game: the game of its intent becomes the current one. */
    public void prepareCurrentGameStart() {
        // With no gameType extra, the current game becomes type 0.
        getAppState().setCurrentGameType(getIntent().getIntExtra("gameType", 0));
    }

    // The older score screens' names (GameScoreActivity, GameScoreShadowActivity): the game just finished as
    // their session, the score ad (AdsManager, by the config's code), the ad's point of the flow, the status
    // bar, and the share steps under their older names.
    public com.alrilin.android.managers.GameSession getGameSession() {
        // Each call builds a new GameSession over the application; the two aliases below do the
        // same.
        return new com.alrilin.android.managers.GameSession(getApp());
    }

    public com.alrilin.android.managers.GameSession hackyAccess() {
        return getGameSession();
    }

    public com.alrilin.android.managers.GameSession getAppContext() {
        return getGameSession();
    }

    public boolean canShowAd(int trigger) {
        return shouldShowAd(trigger);
    }

    /**
     * Asks AdsManager for the ad with this config code; show is passed through unchanged.
     */
    public void showAlertAd(String code, boolean show) {
        app.core.AdsManager.getInstance().requestByCode(code, show);
    }

    public void showAd(String code, boolean show) {
        showAlertAd(code, show);
    }

    public void registerAdLevel(int trigger) {
        prepareGameLaunch(trigger);
    }

    public void resetAdCounter(int trigger) {
        prepareGameLaunch(trigger);
    }

    public void applyStatusBarColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /**
     * Leads through shareText to shareTextChooser: title becomes the chooser title, and text is
     * what is sent.
     */
    public void shareWithChooser(String title, String text) {
        shareText(title, text);
    }

    public void shareToInstagram(int gamePosition, int gameScore) {
        shareInstagram(gamePosition, gameScore);
    }

    public void shareOnTwitter() {
        shareTwitter();
    }

    /**
     * Throws whatever shareWhatsapp throws, such as the package lookup failure; callers must
     * handle it.
     */
    public void shareOnWhatsapp() throws Exception {
        shareWhatsapp();
    }

    public void shareToFacebook(String msg, String uri) {
        shareFacebookWithText(msg, uri);
    }

    public void shareToTwitter(String msg, String uri) {
        shareTwitterText(msg, uri);
    }

    public void shareToWhatsapp(String msg, String uri) throws Exception {
        shareWhatsappText(msg, uri);
    }

    /**
     * Chain: shareToFacebook, then shareFacebookWithText, then shareFacebookLink with pictureOnly
     * false, so there is no login step.
     */
    public void postToFacebook(String msg, String uri) {
        shareToFacebook(msg, uri);
    }

    /**
     * Reaches shareTwitterText, which needs the app installed and a valid URL, or else shows the
     * fallback dialog.
     */
    public void postToTwitter(String msg, String uri) {
        shareToTwitter(msg, uri);
    }

    /**
     * Like shareToWhatsapp, lets the package lookup and launch failures reach the caller.
     */
    public void postToWhatsapp(String msg, String uri) throws Exception {
        shareToWhatsapp(msg, uri);
    }
}
