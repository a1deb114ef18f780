/*
 * Shows a share sheet whose buttons each send the app through one channel via the hosting
 * BaseActivity and close the popup. Every shareApp call passes this class's name as the source and
 * true as the second argument. The copy-link button always goes to copyBranchLink, so no choice
 * here depends on remote config or progress level. The host activity is looked up on each click,
 * not stored.
 */
package com.alrilin.android.views.dialog.sharing;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.util.Dimens;
import app.databinding.OfferSharingPopupBinding;
import app.core.Analytics;
import com.alrilin.android.views.activities.base.BaseActivity;

public class OfferSharingPopup extends DialogFragment {

    /**
     * Set in onCreateView and used only there to reach the buttons.
     */
    OfferSharingPopupBinding binding;

    //region Init
    public static OfferSharingPopup newInstance() {

        // The bundle stays empty; the only setup is the frameless style, which must be applied
        // before onCreateDialog runs.
        Bundle args = new Bundle();
        OfferSharingPopup fragment = new OfferSharingPopup();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The cast is unchecked, so the popup has to be shown from a BaseActivity or a click throws
     * ClassCastException.
     */
    private BaseActivity getSharingActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        binding = DataBindingUtil.inflate(inflater, R.layout.offer_sharing_popup, container, false);

        // Cancel only closes. An IllegalStateException from dismiss is ignored, and any other
        // exception goes to Crashlytics.
        binding.cancelAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.viber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares first, then closes. Every channel here follows that order except
                // Facebook.
                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.VIBER);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Facebook calls dismiss before shareApp, the reverse of the other channels in
                // this class.
                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.FACEBOOK);
            }
        });

        binding.twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.TWITTER);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.WHATSAPP);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The google button uses the GOOGLEPLUS channel constant.
                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.GOOGLEPLUS);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.SMS);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.EMAIL);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getSharingActivity().shareApp(OfferSharingPopup.class.getName(), true, Dimens.ShareChannel.MORE);

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        binding.copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always copies through copyBranchLink, whereas SharingPopup may copy a plain app
                // URL itself.
                getSharingActivity().copyBranchLink(OfferSharingPopup.class.getName());

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }
            }
        });

        // Logged under the same name AlrilinPopup gives type 10.
        Analytics.getInstance().logEvent("OpenPopup", "ShareLinkApp");

        return binding.getRoot();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // This is a plain Dialog with no back override and no outside-touch setting, so the
        // defaults apply instead of the guarded dismiss used in AlrilinPopup.
        Dialog dialog = new Dialog(getActivity());
        // requestFeature has to come before any window content is set, so it is called on the
        // fresh dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_background));
        // The window wraps its content, so the inflated layout alone decides the popup's size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }
    //endregion
}
