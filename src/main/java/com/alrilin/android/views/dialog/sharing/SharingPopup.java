/*
 * Shows the app's share sheet: an invite button, several share channels and a copy-link button.
 * Each one closes the popup first and then acts through the hosting BaseActivity. Whether branch
 * links are used is decided once when the view is built, from remote config and ad progress, and
 * each listener captures that value. Copy link either hands off to the activity or writes the app
 * URL to the clipboard itself and shows a toast.
 */
package com.alrilin.android.views.dialog.sharing;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.alrilin.android.R;
import com.alrilin.android.util.Dimens;
import app.databinding.SharingPopupBinding;
import com.alrilin.android.managers.AdProgressManager;
import app.core.Analytics;
import com.alrilin.android.managers.ConfigManager;
import com.alrilin.android.views.activities.base.BaseActivity;
import com.alrilin.android.views.dialog.popup.AlrilinPopup;

public class SharingPopup extends DialogFragment {

    /**
     * Binding for popup_sharing, set and used only in onCreateView.
     */
    SharingPopupBinding binding;

    //region Init
    public static SharingPopup newInstance() {

        Bundle args = new Bundle();
        SharingPopup fragment = new SharingPopup();
        fragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FirebaseCrashlytics.getInstance().setCustomKey("Screen", getClass().getSimpleName());
        binding = DataBindingUtil.inflate(inflater, R.layout.popup_sharing, container, false);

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

        // True only when config getUseBranch() is 1 and the progress level is at least 1; config 1
        // with level 0 gives false. It is read once here, so changes while the popup is open are
        // not seen.
        boolean useBranch = ConfigManager.getInstance().getConfig().getUseBranch() == 1 && AdProgressManager.getInstance().getProgressLevel() >= 1;

        binding.invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                // Opens the invite screen with arguments -1 and 0 after closing.
                getSharingActivity().openInvite(-1, 0);
            }
        });

        binding.facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every listener here calls dismiss before acting, so each share runs after
                // dismissal has been requested.
                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                // The source name passed is AlrilinPopup's class name, not SharingPopup's.
                // OfferSharingPopup passes its own name.
                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.FACEBOOK);
            }
        });

        binding.twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.TWITTER);
            }
        });

        binding.whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.WHATSAPP);
            }
        });

        binding.google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.GOOGLEPLUS);
            }
        });

        binding.sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.SMS);
            }
        });

        binding.email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.EMAIL);
            }
        });

        binding.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                getSharingActivity().shareApp(AlrilinPopup.class.getName(), useBranch, Dimens.ShareChannel.MORE);
            }
        });

        binding.copyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (IllegalStateException e1) {
                } catch (Exception e1) {
                    FirebaseCrashlytics.getInstance().recordException(e1);
                }

                // With branch links the activity copies the link. Otherwise the URL from
                // getAppUrl(null) is copied here and a toast confirms it.
                if (useBranch) {
                    getSharingActivity().copyBranchLink(AlrilinPopup.class.getName());
                } else {

                    try {
                        // Logged only on the non-branch path. Any exception from logging,
                        // clipboard or toast is recorded to Crashlytics, and no toast appears
                        // after it.
                        Analytics.getInstance().logShareEvent("ShareApp", "Copy Link");

                        int sdk = Build.VERSION.SDK_INT;
                        // Below HONEYCOMB the framework text ClipboardManager is used with
                        // setText. Newer versions use the content ClipboardManager with a ClipData
                        // labelled App URL.
                        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                            ClipboardManager clipboard = (ClipboardManager) getContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(getSharingActivity().getAppUrl(null));
                        } else {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData
                                    .newPlainText("App URL", getSharingActivity().getAppUrl(null));
                            clipboard.setPrimaryClip(clip);
                        }
                        Toast.makeText(getContext(), getString(R.string.copied_link), Toast.LENGTH_SHORT).show();
                    } catch (Exception e1) {
                        FirebaseCrashlytics.getInstance().recordException(e1);
                    }
                }
            }
        });

        // Logged as ShareApp, the same name AlrilinPopup gives type 6.
        Analytics.getInstance().logEvent("OpenPopup", "ShareApp");

        return binding.getRoot();
    }

    /**
     * The cast is unchecked, so the host must be a BaseActivity.
     */
    private BaseActivity getSharingActivity() {
        return (BaseActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Same window setup as OfferSharingPopup: no title, popup_background, wrap-content size,
        // and no back or outside-touch override.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.popup_background));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        return dialog;
    }
    //endregion
}
