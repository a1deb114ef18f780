/*
 * Shows a dialog in which the user edits a tweet that is posted to Twitter with a fixed mention
 * and a link appended. The text and link come in through the fragment arguments set by
 * newInstance, and onCreateView wires the views in a set order: it sizes the container, then the
 * cancel button, the share button and the tweet field. Editing the field updates a
 * remaining-character counter that enables or disables sharing. Pressing share posts at once if a
 * Twitter session is active, or authorizes first and then posts. Results are reported back through
 * the hosting BaseActivity.
 */
package com.alrilin.android.views.dialog.sharing;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.util.Dimens;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.custom.AlrilinButton;
import com.alrilin.android.views.custom.AlrilinEditText;
import com.alrilin.android.views.custom.AlrilinTextView;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

public class TweetPopup extends DialogFragment {

    View rootView;
    AlrilinEditText tweetField;
    private AlrilinTextView counterLabel;
    /**
     * Pixel height built up for the popup container: two button heights are added in
     * setupShareButton, and one more dimension is added on the tweet field's first layout pass.
     */
    public int contentHeight = 0;
    AlrilinButton shareButton;
    private ProgressBar progressBar;
    private AlrilinTextView validationLabel;
    public FrameLayout.LayoutParams containerParams;
    public RelativeLayout.LayoutParams cancelParams;
    public View popupContainer;
    ImageButton cancelButton;

    /**
     * Sets STYLE_NO_FRAME and stores both strings as arguments. Later code reads "tweet" and
     * "link" back from these arguments instead of keeping them in fields.
     */
    public static TweetPopup newInstance(String text, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("tweet", text);
        bundle.putString("link", link);
        TweetPopup fragment = new TweetPopup();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.setArguments(bundle);
        return fragment;
    }

    private BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Tags crash reports with this class's simple name while the popup is open.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        rootView = inflater.inflate(R.layout.tweet_popup_view, container, false);

        tweetField = (AlrilinEditText) rootView.findViewById(R.id.tweet_field);
        counterLabel = (AlrilinTextView) rootView.findViewById(R.id.btn2);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.tweet_blue), PorterDuff.Mode.MULTIPLY);
        validationLabel = (AlrilinTextView) rootView.findViewById(R.id.validation_label);
        popupContainer = rootView.findViewById(R.id.popupContainer);
        containerParams = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
        // Phones get 8/10 of the screen width and tablets 6/10, so a 1080 px wide phone gives 864
        // px. The cancel button size is derived from this width, so it must be set before
        // setupCancelButton runs.
        containerParams.width = getContext().getResources().getBoolean(R.bool.not_tablet) ? Dimens.screenWidth * 8 / 10 : Dimens.screenWidth * 6 / 10;
        popupContainer.setLayoutParams(containerParams);

        setupCancelButton();

        // Must run before setupTweetField, because setting the field's text there fires the
        // watcher, which enables or disables shareButton.
        setupShareButton();

        shareButton.invalidate();

        rootView.invalidate();

        setupTweetField();

        ((AlrilinTextView) rootView.findViewById(R.id.link_label)).setText(getArguments().getString("link"));

        return rootView;
    }


    private void setupTweetField() {
        tweetField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String link = getArguments().getString("link");
                // Characters left in a 140-character tweet once the mention and link are appended
                int counter = 140 - editable.length() - link.length() - "\n@QuizGameHQ\n".length();
                counterLabel.setText(String.valueOf(counter));

                // Zero still counts as fitting, so sharing stays enabled until the counter goes
                // negative.
                if (counter >= 0) {
                    shareButton.setEnabled(true);
                    counterLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.colorGrayButtonText));
                } else {
                    shareButton.setEnabled(false);
                    counterLabel.setTextColor(Color.RED);
                }
            }
        });

        String text = getArguments().getString("tweet");
        // This fires afterTextChanged, so the counter and button state are set before the user
        // types. The cursor is then placed at the end of the text.
        tweetField.setText(text);
        tweetField.setSelection(text.length());
        tweetField.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Adds to the height already summed in setupShareButton. The listener
                        // removes itself after the first layout, so this addition happens once.
                        contentHeight += getResources().getDimensionPixelSize(R.dimen.daily_task_circle_dimen);
                        containerParams.height = contentHeight;
                        popupContainer.setLayoutParams(containerParams);
                        // API 16 and newer use removeOnGlobalLayoutListener. Older versions only
                        // have the earlier spelling, removeGlobalOnLayoutListener.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                            tweetField.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        else
                            tweetField.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    private void setupCancelButton() {
        cancelButton = (ImageButton) rootView.findViewById(R.id.cancel_action);
        cancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        // The button is a square one ninth of the container width, for example 864 / 9 = 96 px.
        cancelParams.width = containerParams.width / 9;
        cancelParams.height = containerParams.width / 9;
        cancelButton.setLayoutParams(cancelParams);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // IllegalStateException from dismissing is ignored. Any other exception is
                // recorded to Crashlytics instead of crashing.
                try {
                    dismiss();
                } catch (IllegalStateException ignored) {
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        });
        cancelButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorSecond));
    }

    private void setupShareButton() {
        shareButton = (AlrilinButton) rootView.findViewById(R.id.btn1);
        // Reserves room for two button heights in the popup's total height.
        contentHeight += getResources().getDimensionPixelSize(R.dimen.app_button_height) +
                getResources().getDimensionPixelSize(R.dimen.app_button_height);
        // Stores a new auth client on the activity, so the activity holds the client used by
        // authorize below.
        getBaseActivity().twitterAuthClient = new TwitterAuthClient();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an active session the tweet is posted directly. Otherwise the button is
                // disabled during login so it cannot be pressed again.
                if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                    postTweet();
                } else {
                    shareButton.setEnabled(false);
                    validationLabel.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Marks on the activity that a Twitter login is in progress before
                    // authorization starts.
                    getBaseActivity().twitterLoginStarted = true;
                    getBaseActivity().twitterAuthClient.authorize(getActivity(), new Callback<TwitterSession>() {
                        @Override
                        public void success(Result<TwitterSession> sessionResult) {
                            TwitterSession session = sessionResult.data;
                            // postTweet reads the active session from the session manager, not the
                            // session passed to this callback.
                            postTweet();
                        }

                        @Override
                        public void failure(TwitterException e) {
                            // On login failure the activity is told sharing failed and the button
                            // is enabled again, so the user can retry.
                            getBaseActivity().onSharingFailed();
                            shareButton.setEnabled(true);
                            validationLabel.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            validationLabel.setText(R.string.failed_to_login_twitter);
                        }
                    });
                }
            }
        });
    }

    /**
     * Shows the progress bar and disables the button while the request runs. Both callbacks undo
     * this or close the dialog.
     */
    private void postTweet() {
        validationLabel.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(TwitterCore.getInstance().getSessionManager().getActiveSession());
        StatusesService statusesService = twitterApiClient.getStatusesService();
        // The status is built as field text, mention line, then link, which matches the lengths
        // the counter subtracts.
        statusesService.update(tweetField.getText().toString() + "\n@QuizGameHQ\n" + getArguments().getString("link"), -1L, false, 0.0, 0.0, null, false, false, new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                try {
                    // Closes the popup before reporting success. The activity is checked for null
                    // because the callback can arrive after the fragment has lost it.
                    dismiss();
                } catch (IllegalStateException ignored) {
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
                if (getBaseActivity() != null) {
                    getBaseActivity().onShared("Twitter");
                    Toast.makeText(getBaseActivity(), R.string.tweeted, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(TwitterException e) {
                // Without an activity nothing is updated. Otherwise the error message is shown and
                // the button is enabled again.
                if (getBaseActivity() != null) {
                    getBaseActivity().onSharingFailed();
                    shareButton.setEnabled(true);
                    validationLabel.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    validationLabel.setText(R.string.failed_to_share_twitter);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses dismiss the fragment through the same guarded path as the cancel button.
        // The default cancel behaviour is not used.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                try {
                    TweetPopup.this.dismiss();
                } catch (IllegalStateException ignored) {
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        };
        // The title feature is requested here, before the fragment sets the dialog's content view.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_background));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With outside touches ignored, the cancel button, back press and a successful post are
        // the only ways the popup closes.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Delegates to DialogFragment.dismiss. The cancel button, the back press and the success
     * callback all reach it.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }
}
