/*
 * Shows a frameless popup whose content, action button and analytics name all depend on an integer
 * popup type stored in the fragment arguments. onCreateView sizes the container from the screen
 * width and lays out the cancel and action buttons. It then commits an Alert child into
 * popup_content. The child reads the public containerParams, cancelParams, popupContainer and
 * accumulatedHeight fields, so they must be set before it is created. The cancel button, every
 * action button and the back key all close through the overridden dismiss, which also updates a
 * deal status for type 11.
 */
package com.alrilin.android.views.dialog.popup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.AlrilinApplication;
import com.alrilin.android.util.Dimens;
import com.alrilin.android.managers.AdProgressManager;
import app.core.Analytics;
import com.alrilin.android.views.activities.subscription.OfferIntroActivity;
import com.alrilin.android.views.custom.AlrilinButton;
import com.alrilin.android.views.dialog.popup.sub.Alert;

/**
 * Must be created through newInstance, because every switch reads popupType from the arguments
 * bundle that only newInstance sets.
 */
public class AlrilinPopup extends DialogFragment {

    /**
     * Running pixel height of the popup's fixed parts. setupActionButton adds to it, and Alert
     * reads it as the starting value of its own content height.
     */
    public int accumulatedHeight = 0;
    /**
     * Params of popupContainer. The width set in onCreateView is the base for every size and
     * margin here and in Alert, and Alert also writes the height.
     */
    public FrameLayout.LayoutParams containerParams;
    /**
     * Public so Alert can take its image top margin from the cancel button's height.
     */
    public RelativeLayout.LayoutParams cancelParams;
    public View popupContainer;
    ImageButton cancelButton;
    AlrilinButton actionButton;
    View rootView;

    //region Init
    public AlrilinPopup() {
    }

    /**
     * The frameless style is set here, before any dialog exists. The type goes into the arguments
     * so it survives fragment recreation.
     */
    public static AlrilinPopup newInstance(int popupType) {

        Bundle args = new Bundle();
        AlrilinPopup fragment = new AlrilinPopup();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        args.putInt("popupType", popupType);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Tags crash reports with the class name plus the readable type name, e.g.
        // AlrilinPopup_Deal for type 11.
        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName() + "_" + getPopupTypeName());

        rootView = inflater.inflate(R.layout.alrilin_popup_view, container, false);
        popupContainer = rootView.findViewById(R.id.popupContainer);

        containerParams = (FrameLayout.LayoutParams) popupContainer.getLayoutParams();
        // When the not_tablet resource is true the popup is 80% of the screen width, otherwise
        // 50%. With Dimens.screenWidth 1080 the first case gives 1080*8/10 = 864 pixels.
        containerParams.width = getContext().getResources().getBoolean(R.bool.not_tablet) ? Dimens.screenWidth * 8 / 10 : Dimens.screenWidth * 5 / 10;
        popupContainer.setLayoutParams(containerParams);

        // Both setups read containerParams.width, so they must follow the width assignment.
        // setupActionButton also adds to accumulatedHeight before the child reads it.
        setupCancelButton();
        setupActionButton();

        actionButton.invalidate();
        rootView.invalidate();

        Analytics.getInstance().logEvent("OpenPopup", getPopupTypeName());

        Alert child = null;

        // Only types 1, 4, 5 and 11 get specific alerts, and only type 11 has a title. Any other
        // type leaves child null.
        switch (getArguments().getInt("popupType")) {
            case 1:
                child = Alert.createDefault();
                break;
            case 11:
                child = Alert.create(R.string.new_deal, R.string.new_deal_desc, R.drawable.deal_icon, R.color.colorSecond);
                break;
            case 4:
                child = Alert.createWithoutTitle(R.string.about_iq_long, R.drawable.iq_popup, R.color.colorMain);
                break;
            case 5:
                child = Alert.createWithoutTitle(R.string.about_compare_long, R.drawable.compare, R.color.colorMain);
                break;

        }

        // Fallback so the content slot is never empty: types 2, 3 and 6 to 10 show the same
        // locked-game alert as type 1.
        if(child == null) {
            child = Alert.createDefault();
        }

        // The commit is asynchronous, so Alert's onCreateView runs after this method has set every
        // field it reads.
        getChildFragmentManager().beginTransaction().replace(R.id.popup_content, child).commit();

        return rootView;
    }

    /**
     * Makes the close button a square one seventh of the popup width, 864/7 = 123 pixels in the
     * example, tinted with colorSecond.
     */
    private void setupCancelButton() {

        cancelButton = (ImageButton) rootView.findViewById(R.id.cancel_action);

        cancelParams = (RelativeLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelParams.width = containerParams.width/7;
        cancelParams.height = containerParams.width/7;

        cancelButton.setLayoutParams(cancelParams);
        // An IllegalStateException from dismiss is ignored, and any other exception is recorded to
        // Crashlytics. The same guard wraps each dismiss call in these popups.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
        cancelButton.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorSecond));
    }

    /**
     * All four margins are one eleventh of the popup width, 864/11 = 78 pixels in the example.
     */
    private void setupActionButton() {
        actionButton = (AlrilinButton) rootView.findViewById(R.id.popup_btn);

        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
        buttonParams.bottomMargin = containerParams.width / 11;
        buttonParams.rightMargin = containerParams.width / 11;
        buttonParams.topMargin = containerParams.width / 11;
        buttonParams.leftMargin = containerParams.width / 11;


        // Uses the height declared in the button's layout params, not a measured one, plus the two
        // vertical margins.
        accumulatedHeight += buttonParams.height + buttonParams.bottomMargin + buttonParams.topMargin;

        actionButton.setLayoutParams(buttonParams);

        // Only types 1, 4, 5 and 11 get text and a click listener. For other types the button
        // keeps what the layout defines.
        switch (getArguments().getInt("popupType")) {
            case 1:
                actionButton.setText(R.string.game_list_header_button_text);
                // Opens the subscription flow through the application object with source
                // PopupGame, then closes the popup.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ((AlrilinApplication) getContext().getApplicationContext()).openSubscription("PopupGame");

                        try {
                            dismiss();
                        } catch (IllegalStateException e) {
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
                break;
            case 4:
            case 5:
                actionButton.setText(R.string.resume_button);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dismiss();
                        } catch (IllegalStateException e) {
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
                break;
            case 11:

                // The deal type swaps the button background and reuses the new_deal string that
                // its alert shows as the title.
                actionButton.setBackgroundResource(R.drawable.curved_green_color_selector);
                actionButton.setText(R.string.new_deal);
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the action, closes the popup, then starts OfferIntroActivity from
                        // the hosting activity.
                        Analytics.getInstance().logAction("OpenDeal", "Popup");

                        try {
                            dismiss();
                        } catch (IllegalStateException e) {
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        Intent offerIntroIntent = new Intent(getActivity(), OfferIntroActivity.class);
                        startActivity(offerIntroIntent);
                    }
                });
                break;
        }
    }

    /**
     * Only forwards to DialogFragment.show.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Gives the name used for Crashlytics and the OpenPopup event. Types outside 1 to 11 give
     * Popup.
     */
    private String getPopupTypeName() {
        switch (getArguments().getInt("popupType")) {
            case 1:
                return "LockedGame";
            case 2:
                return "Pause";
            case 3:
                return "LockedCompare";
            case 4:
                return "AboutIQ";
            case 5:
                return "AboutCompare";
            case 6:
                return "ShareApp";
            case 7:
                return "FlowGreen";
            case 8:
                return "FlowOrange";
            case 9:
                return "NewGame";
            case 10:
                return "ShareLinkApp";
            case 11:
                return "Deal";
        }
        return "Popup";
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Routes the back key through this fragment's dismiss, so the type 11 deal status update
        // also happens on back.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                try {
                    AlrilinPopup.this.dismiss();
                } catch (IllegalStateException e) {
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        };
        // requestFeature must run before the window gets content, so it is called on the fresh
        // dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_background));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the popup; only the buttons or back do.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
    //endregion

    @Override
    public void dismiss() {
        // The base dismissal runs first. Then type 11 sets the deal status to 2 in
        // AdProgressManager, whichever path closed the popup.
        super.dismiss();

        switch (getArguments().getInt("popupType")) {
            case 11:
                AdProgressManager.getInstance().setDealStatus(2);
                break;
        }
    }
}
