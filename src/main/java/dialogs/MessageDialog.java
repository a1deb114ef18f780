/*
 * The app's message popup, built through many factory names that all end in build. build stores
 * the title and message in the arguments Bundle, either as a resource id under key plus "Res" or
 * as text under the key itself. It also stores the two button labels, where a negative of 0 means
 * one button. onCreateView reads these back through setText, hiding any field that was not given.
 * The listeners are public fields the caller sets after creating the dialog; the lifecycle
 * callbacks then call them.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.databinding.AlertPopupViewBinding;

/**
 * The app's message popup: an optional title, a message and one or two buttons. The positive
 * button (and the only one of a one-button popup) is the second button of the layout.
 */
public class MessageDialog extends DialogFragment {

    /**
     * Called from onViewCreated with the inflated root, so a caller can reach the layout's views
     * once they exist.
     */
    public interface ContentViewListener {
        void onContentViewCreated(View contentView);
    }

    /**
     * Listener fields are set by the caller after a factory returns; they are not kept in the
     * arguments Bundle.
     */
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public View.OnClickListener dismissListener;
    /**
     * Runs only when the dialog is cancelled; dismissListener runs on every close, button presses
     * included.
     */
    public android.content.DialogInterface.OnCancelListener cancelListener;
    public ContentViewListener onContentViewCreated;
    // The same listeners under the names some screens set.
    public View.OnClickListener onConfirmClick;
    public ContentViewListener viewListener;

    /**
     * title and message are Object so one builder takes both resource ids and strings. Example:
     * newInstance(id) stores messageRes = id, negative 0 and positive android.R.string.ok.
     */
    private static MessageDialog build(Object title, Object message, int negative, int positive) {
        Bundle args = new Bundle();
        put(args, "title", title);
        put(args, "message", message);
        args.putInt("negative", negative);
        args.putInt("positive", positive);
        MessageDialog dialog = new MessageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    private static void put(Bundle args, String key, Object value) {
        // An Integer is taken as a string resource and kept under key plus "Res" (title becomes
        // titleRes); other non-null values are kept as text. null stores nothing, which later
        // hides the view. Example: build(7, "Hi", 0, ok) gives titleRes 7 and message "Hi".
        if (value instanceof Integer) args.putInt(key + "Res", (Integer) value);
        else if (value != null) args.putString(key, value.toString());
    }

    public static MessageDialog newInstance(int message) {
        return build(null, message, 0, android.R.string.ok);
    }

    public static MessageDialog newInstance(int message, int button) {
        return build(null, message, 0, button);
    }

    public static MessageDialog newInstance(String message, int button) {
        return build(null, message, 0, button);
    }

    /**
     * The title is a resource id here, so a title of 0 is stored as titleRes 0, and setText then
     * hides the title.
     */
    public static MessageDialog newInstance(int title, int message, int negative, int positive) {
        return build(title, message, negative, positive);
    }

    /**
     * The factories below only forward to newInstance or build under other names: int text
     * arguments become resource ids, String ones text.
     */
    public static MessageDialog create(int message) {
        return newInstance(message);
    }

    public static MessageDialog create(String message, int button) {
        return newInstance(message, button);
    }

    public static MessageDialog forMessage(int message) {
        return newInstance(message);
    }

    public static MessageDialog withMessage(int message) {
        return newInstance(message);
    }

    public static MessageDialog withMessage(String message, int button) {
        return newInstance(message, button);
    }

    public static MessageDialog withMessageRes(int message, int button) {
        return newInstance(message, button);
    }

    public static MessageDialog withButton(String message, int button) {
        return newInstance(message, button);
    }

    public static MessageDialog newAlert(int message, int button) {
        return newInstance(message, button);
    }

    public static MessageDialog newConfirm(int title, int message, int negative, int positive) {
        return newInstance(title, message, negative, positive);
    }

    public static MessageDialog withTitle(String title, String message, int negative, int positive) {
        return build(title, message, negative, positive);
    }

    public static MessageDialog withTitleRes(int title, String message, int negative, int positive) {
        return build(title, message, negative, positive);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        Bundle args = requireArguments();
        setText(binding.title, args, "title");
        setText(binding.message, args, "message");
        binding.customContainer.setVisibility(View.GONE);
        binding.secondButton.setText(args.getInt("positive"));
        // Both positive listeners run, positiveListener first, and then the dialog closes.
        binding.secondButton.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(v);
            if (onConfirmClick != null) onConfirmClick.onClick(v);
            dismiss();
        });
        // negative 0, set by every one-button factory, hides the first button, leaving the
        // positive one alone.
        if (args.getInt("negative") != 0) {
            binding.primaryButton.setText(args.getInt("negative"));
            binding.primaryButton.setOnClickListener(v -> {
                if (negativeListener != null) negativeListener.onClick(v);
                dismiss();
            });
        } else {
            binding.primaryButton.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    private void setText(android.widget.TextView view, Bundle args, String key) {
        // A resource id wins over text; a missing key reads as 0 from getInt, so the string is
        // tried next.
        if (args.getInt(key + "Res") != 0) view.setText(args.getInt(key + "Res"));
        else if (args.getString(key) != null) view.setText(args.getString(key));
        else view.setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When both content listeners are set, onContentViewCreated runs before viewListener.
        if (onContentViewCreated != null) onContentViewCreated.onContentViewCreated(view);
        if (viewListener != null) viewListener.onContentViewCreated(view);
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) cancelListener.onCancel(dialog);
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // dismissListener gets the dialog's root view, not the DialogInterface.
        if (dismissListener != null) dismissListener.onClick(getView());
    }
}
