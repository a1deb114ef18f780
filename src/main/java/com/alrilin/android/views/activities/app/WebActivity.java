/*
 * Shows the page named in the "url" extra inside a WebView, in one of three modes from the
 * "webViewType" extra. Mode 0 behaves like a normal screen, 1 is a popup that returns to the main
 * screen on back, and 2 is a forced popup with no toolbar and no back. Store links are handed to
 * an external activity, and coming back from one closes this screen and reopens main. When
 * "isDeleteAccountView" is set, an action button leads through a typed-confirmation dialog to a
 * delete request; success stores a flag in preferences and then logs the user out.
 */
package com.alrilin.android.views.activities.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.AuthApplication;
import com.alrilin.android.R;
import com.alrilin.android.models.StatusWithMessage;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AppEditText;

import app.analytics.ActivityHelper;
import app.core.Analytics;
import app.core.AppConfig;

import dialogs.MessageDialog;

import share.ShareDialog;

import app.databinding.AlertPopupViewBinding;
import app.databinding.WebScreenBinding;

import callbacks.AccountCallback;

public class WebActivity extends BaseActivity {
    private WebScreenBinding binding;
    /**
     * 0, 1 or 2 as read in onCreate; with any other value, back does nothing.
     */
    private int webViewType = 0;
    /**
     * Set when openUrl launched a store activity; onResume uses it to close this screen once the
     * user comes back, then clears it.
     */
    boolean openedExternally = false;
    /**
     * Read from the intent in onCreate; turns on the action button and the delete flow.
     */
    boolean deleteAccountView = false;


    private void openUrl(WebView webView, String url) {
        Uri url_uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, url_uri);
        // These flags open the store screen as its own new document task and keep it out of
        // history once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            if (url.contains("play.google.com/store/apps/details?id=") ||
                    url.startsWith("market://details?id=")) {
                startActivity(intent);
                openedExternally = true;
            } else {
                throw new ActivityNotFoundException();
            }
        } catch (ActivityNotFoundException e) {
            binding.pageLoader.setVisibility(View.VISIBLE);
            webView.loadUrl(url);
        }
    }

    private void hideLoader() {
        binding.loadingLayer.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        // Must be non-null, since equals is called on it below and it is passed to openUrl.
        String url = getIntent().getStringExtra("url");

        // For the forced popup (type 2), the toolbar is not installed as the action bar and gets
        // no up navigation.
        if (webViewType != 2) {
            setSupportActionBar(binding.toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            binding.toolbar.setNavigationOnClickListener(
                    v -> onBackPressed());

            if (binding.toolbar.getNavigationIcon() != null) {
                binding.toolbar.getNavigationIcon()
                        .setColorFilter(
                                new PorterDuffColorFilter(
                                        ContextCompat.getColor(this,
                                                R.color.colorGrayText),
                                        PorterDuff.Mode.SRC_ATOP));
            }
        }

        // The share button appears only on the page that equals getWordzUrl, and only when that
        // page's share flag is 1.
        if (url.equals(AppConfig.getInstance().getConfig().getWordzUrl()) &&
                AppConfig.getInstance().getConfig().getWordzShare() == 1) {
            binding.shareAction.setVisibility(View.VISIBLE);
            binding.shareAction.setOnClickListener(v -> shareApp());
        } else {
            binding.shareAction.setVisibility(View.GONE);
        }

        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the about-app string.
        if (title == null || title.isEmpty()) {
            title = getString(R.string.about_app);
        }
        binding.headerTitle.setText(title);

        binding.pageLoader.getIndeterminateDrawable()
                .setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(this,
                                        R.color.colorGrayButtonBorder),
                                PorterDuff.Mode.MULTIPLY));
        ProgressBar progressBar =
                binding.loadingLayer.findViewById(R.id.loader);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(this, R.color.colorGrayButtonBorder),
                                PorterDuff.Mode.MULTIPLY));

        binding.webView.setWebChromeClient(new WebChromeClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().supportZoom();
        binding.webView.getSettings().supportMultipleWindows();
        binding.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        binding.webView.getSettings().setLoadWithOverviewMode(true);
        binding.webView.getSettings().setUseWideViewPort(true);
        binding.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        binding.webView.getSettings().setDisplayZoomControls(false);
        binding.webView.getSettings().setBuiltInZoomControls(false);
        binding.webView.getSettings().setSaveFormData(true);
        binding.webView.getSettings().setSavePassword(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // The page loader tracks navigation: it is shown whenever a navigation starts and hidden
        // when a page finishes or fails.
        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.pageLoader.setVisibility(View.GONE);
                // In the delete view, the action button is enabled and turned red each time a page
                // finishes loading.
                if (deleteAccountView) {
                    binding.actionButton.setEnabled(true);
                    binding.actionButton.setTextColor(getResources().getColor(
                            R.color.colorRed));
                }
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description,
                                        String failingUrl) {
                binding.pageLoader.setVisibility(View.GONE);
            }

            @TargetApi(android.os.Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                binding.pageLoader.setVisibility(View.VISIBLE);
                // The base implementation forwards to the String overload below, so these
                // navigations also pass through openUrl.
                return super.shouldOverrideUrlLoading(view,
                        request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Returning true stops the WebView's own navigation; openUrl decides between an
                // external store activity and loading the URL itself.
                openUrl(view, url);

                return true;
            }
        });

        openUrl(binding.webView, url);
    }

    /**
     * Runs after a successful delete and asks the application to log out. On status "1" it calls
     * logout with the profile menu id. Any other status counts as failure: it hides the loading
     * layer and shows the no-internet alert.
     */
    private void handleLoginCheck() {
        ((AuthApplication) getApplication()).requestLogout(status -> {
            if (status.equals("1")) {
                logout(R.id.menu_profile);
            } else {
                Analytics.getInstance().logEvent("FailedLoggedOut");
                hideLoader();
                showNoInternetError();
            }
        });
    }

    private void showDeleteAccountError() {
        // Showing a dialog can throw, for example after the activity's state was saved, so the
        // exception goes to Crashlytics instead of crashing the screen.
        try {
            MessageDialog.newAlert(R.string.errorwhiledeletingaccount,
                    R.string.continue_w).show(
                    getSupportFragmentManager(), "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void showNoInternetError() {
        try {
            MessageDialog.newAlert(R.string.please_connect_to_internet,
                    R.string.continue_w).show(
                    getSupportFragmentManager(), "");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void shareApp() {
        // A config value of 1 uses the system share chooser, with the long message followed by the
        // app link on a new line; any other value shows the app's own ShareDialog.
        if (AppConfig.getInstance().getConfig().getUseShareIntent() == 1) {
            String title = getResources().getString(R.string.share_app);

            String msg = getShareLongMessage();
            String msgWithLink =
                    String.format("%s\n%s", msg, getAppLinkOrDefault(null));

            shareTextChooser(title, msgWithLink);
        } else {
            try {
                ShareDialog shareDialog =
                        ShareDialog.newInstance();
                shareDialog.show(getSupportFragmentManager(),
                        ShareDialog.class.getName());
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    private void confirmDeleteAccount() {
        Analytics.getInstance().logEvent("ConfirmDeleteAccount");

        deleteAccount();
    }

    /**
     * Sends the delete request and reacts to its status. "0" hides the loading layer and shows the
     * delete error. "1" logs an event, records the deletion and its message in preferences, then
     * logs out through handleLoginCheck. Any other status changes nothing, so the loading layer
     * stays visible.
     */
    private void deleteAccount() {
        AccountCallback accountCallback = new AccountCallback() {
            @Override
            public void onFailure() {
                hideLoader();
                showNoInternetError();
            }

            @Override
            public void onResponse(StatusWithMessage deleteAccountMessage) {
                if (deleteAccountMessage.getStatus().equals("0")) {
                    hideLoader();
                    showDeleteAccountError();

                }
                if (deleteAccountMessage.getStatus().equals("1")) {
                    Analytics.getInstance().logEvent("FinishDeleteAccountRequest");

                    SharedPreferences.Editor editor = getApp().getPrefs().edit();
                    editor.putBoolean("hasAccountDeleted", true);
                    editor.putString("accountDeletedMsg", deleteAccountMessage.getMessage());
                    // commit writes synchronously, so the flag and message are stored before the
                    // logout request starts.
                    editor.commit();


                    handleLoginCheck();
                }
            }
        };
        ((AuthApplication) getApplication()).requestDeleteAccount(
                accountCallback);
    }

    @Override
    public void onBackPressed() {
        // For type 1, the intent gets REORDER_TO_FRONT and the exit transition is suppressed
        // before finishing, after which the main screen is reopened with a refresh.
        if (webViewType == 2) {
            // Forced popup: back is ignored
        } else if (webViewType == 0) {
            super.onBackPressed();
        } else if (webViewType == 1) {
            if (getIntent() != null) {
                getIntent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            overridePendingTransition(0, 0);
            finish();
            getApp().openMainWithRefresh(true, true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate and before setupWebView, which depends on
        // webViewType.
        webViewType = getIntent().getIntExtra("webViewType", 0);
        deleteAccountView = getIntent().getBooleanExtra("isDeleteAccountView", false);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_web);

        ActivityHelper.setup(this);

        setupWebView();

        if (webViewType == 2) {
            Analytics.getInstance().logEvent("openedForcedPopupController");
            Analytics.getInstance().logScreen("ForcedPopup");
        }
        if (webViewType == 1) {
            Analytics.getInstance().logEvent("openedPopupController");
            Analytics.getInstance().logScreen("Popup");
        }

        if (deleteAccountView) {
            binding.actionButton.setVisibility(View.VISIBLE);
            binding.actionButton.setOnClickListener(v -> {
                // Confirmation dialog whose second button stays disabled until the user types the
                // delete word.
                MessageDialog dialog = MessageDialog.newConfirm(
                        R.string.deleteaccount,
                        R.string.pleasetypedelete,
                        R.string.back,
                        R.string.delete);
                dialog.show(getSupportFragmentManager(), "");
                dialog.onContentViewCreated = contentView -> {
                    // This local binding is the dialog's view binding and hides the activity's
                    // field inside this callback; if the view has no binding, no text field is
                    // added.
                    final AlertPopupViewBinding binding =
                            ((AlertPopupViewBinding) DataBindingUtil.getBinding(contentView));
                    if(binding == null) {
                        return;
                    }

                    binding.customContainer.setVisibility(View.VISIBLE);
                    binding.secondButton.setTextColor(
                            getResources().getColor(R.color.colorLightGrayText));
                    binding.secondButton.setEnabled(false);
                    String deleteWord = getString(R.string.delete);

                    // The text field is created in code, watched by DeleteAccountTextWatcher, and
                    // added to the dialog's custom container, which was made visible above.
                    AppEditText edittext = new AppEditText(this);
                    edittext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    edittext.setPaintFlags(
                            edittext.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                    edittext.addTextChangedListener(
                            new DeleteAccountTextWatcher(WebActivity.this, deleteWord, binding));
                    edittext.requestFocus();

                    binding.customContainer.addView(edittext);
                };
                // Here binding is the activity's screen binding again. The loading layer covers
                // the screen until deleteAccount's callback hides it or logout takes over.
                dialog.onConfirmClick = confirmView -> {
                    binding.loadingLayer.setVisibility(View.VISIBLE);

                    confirmDeleteAccount();
                };

            });
        } else {
            binding.actionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the page for the new intent.
     *
     * @param newIntent Intent of the calling activity.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Re-runs the full setup, which reads the url and title extras from getIntent() again and
        // reloads the page.
        setupWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only when coming back from a store activity opened by openUrl; the screen then
        // closes and the main screen is reopened with a refresh.
        if (openedExternally) {

            if (getIntent() != null) {
                getIntent().addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            }
            overridePendingTransition(0, 0);
            finish();
            getApp().openMainWithRefresh(true, true);
        }
        // Reset on every resume so a later resume does not close the screen again.
        openedExternally = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the page loader so it is not left spinning when the screen comes back without a
        // new page load.
        binding.pageLoader.setVisibility(View.GONE);
    }
}
