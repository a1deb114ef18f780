/*
 * A dialog fragment that inflates popup_share and wires its buttons. Each share button dismisses
 * the popup, then asks the host activity to share the share_app text to that button's target. The
 * copy button puts the activity's app link on the clipboard as plain text labelled "link", then
 * dismisses. The cancel button only dismisses. Every click casts the host to BaseActivity, so any
 * other host activity throws ClassCastException.
 */
package share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrilin.android.R;
import com.alrilin.android.views.activities.base.BaseActivity;

import app.analytics.ScreenMetrics.ShareTarget;

/**
 * The "share the app" popup: one button per share target, which the hosting screen shares to,
 * and a button that copies the app link.
 */
public class ShareDialog extends DialogFragment {

    public static ShareDialog newInstance() {
        return new ShareDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_share, container, false);
        // The two arrays are paired by index. A new button needs its target at the same position,
        // and targets must be at least as long as buttons, or the loop throws.
        int[] buttons = {R.id.share_facebook, R.id.share_twitter, R.id.share_whatsapp, R.id.share_telegram,
                R.id.share_mail, R.id.share_sms, R.id.share_viber, R.id.share_more};
        ShareTarget[] targets = {ShareTarget.FACEBOOK, ShareTarget.TWITTER, ShareTarget.WHATSAPP, ShareTarget.TELEGRAM,
                ShareTarget.EMAIL, ShareTarget.SMS, ShareTarget.VIBER, ShareTarget.MORE};
        for (int i = 0; i < buttons.length; i++) {
            // The lambda needs a fresh final copy for each button; the loop index itself cannot be
            // captured.
            final ShareTarget target = targets[i];
            view.findViewById(buttons[i]).setOnClickListener(v -> {
                dismiss();
                ((BaseActivity) requireActivity()).shareWithTarget(getString(R.string.share_app), false, target);
            });
        }
        view.findViewById(R.id.cancel_action).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.copy_sharing_link).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("link", ((BaseActivity) requireActivity()).getAppLinkOrDefault(null)));
            dismiss();
        });
        return view;
    }
}
