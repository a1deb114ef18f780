package dialogs;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.AlertPopupViewBinding;

/**
 * The message popup shown over screens that hold the framework's fragment manager (the game
 * screens): a message and one confirm button.
 */
public class ConfirmDialog extends DialogFragment {

    public View.OnClickListener positiveListener;
    /** The word games' form: one or two buttons (first, second) and a listener for cancelling. */
    public View.OnClickListener firstListener;
    public View.OnClickListener secondListener;
    public DialogInterface.OnClickListener dismissListener;
    /** Set by the partial-match game for a close button; this popup has none, so it is not called. */
    public View.OnClickListener closeListener;

    public static ConfirmDialog newInstance(String message, int button) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("button", button);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /** A titled message (title -1: none) with a first button and an optional second one (-1: none). */
    public static ConfirmDialog withMessage(int title, String message, int first, int second) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message", message);
        args.putInt("first", first);
        args.putInt("second", second);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public static ConfirmDialog withButtons(int title, int message, int first, int second) {
        ConfirmDialog dialog = withMessage(title, null, first, second);
        dialog.getArguments().putInt("messageRes", message);
        return dialog;
    }

    public static ConfirmDialog withText(int message, int button) {
        return withButtons(-1, message, button, -1);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) dismissListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        if (getArguments().containsKey("first")) {
            return buildButtons(binding);
        }
        binding.title.setVisibility(View.GONE);
        binding.customContainer.setVisibility(View.GONE);
        binding.primaryButton.setVisibility(View.GONE);
        binding.message.setText(getArguments().getString("message"));
        binding.secondButton.setText(getArguments().getInt("button"));
        binding.secondButton.setOnClickListener(v -> {
            if (positiveListener != null) positiveListener.onClick(v);
            dismiss();
        });
        return binding.getRoot();
    }

    /** The only button, or the second of two, is the layout's second button. */
    private View buildButtons(AlertPopupViewBinding binding) {
        Bundle args = getArguments();
        if (onNegative != null) firstListener = onNegative;
        if (onPositive != null) secondListener = onPositive;
        if (onDismiss != null) dismissListener = onDismiss;
        binding.customContainer.setVisibility(View.GONE);
        if (args.getInt("title") > 0) binding.title.setText(args.getInt("title"));
        else binding.title.setVisibility(View.GONE);
        if (args.getInt("messageRes") != 0) binding.message.setText(args.getInt("messageRes"));
        else binding.message.setText(args.getString("message"));
        boolean two = args.getInt("second") > 0;
        if (two) {
            binding.primaryButton.setText(args.getInt("first"));
            binding.primaryButton.setOnClickListener(v -> {
                if (firstListener != null) firstListener.onClick(v);
                dismiss();
            });
        } else {
            binding.primaryButton.setVisibility(View.GONE);
        }
        binding.secondButton.setText(args.getInt(two ? "second" : "first"));
        binding.secondButton.setOnClickListener(v -> {
            View.OnClickListener current = two ? secondListener : firstListener;
            if (current != null) current.onClick(v);
            dismiss();
        });
        return binding.getRoot();
    }

    // (typos: the hint's confirmation, first button no (onNegative), second yes (onPositive))

    public View.OnClickListener onPositive, onNegative;
    public DialogInterface.OnClickListener onDismiss;

    /**
     * The board game's (app.colormatch.GameBoardScreen) form: a titled message with a negative
     * (first) and a positive (second) button, answered through negativeListener and positiveListener.
     */
    public View.OnClickListener negativeListener;

    public static ConfirmDialog create(int title, int message, int negative, int positive) {
        final ConfirmDialog dialog = withButtons(title, message, negative, positive);
        dialog.firstListener = v -> {
            if (dialog.negativeListener != null) dialog.negativeListener.onClick(v);
        };
        dialog.secondListener = v -> {
            if (dialog.positiveListener != null) dialog.positiveListener.onClick(v);
        };
        return dialog;
    }

    /** The rain-drops game's continue popup (app.colormatch.ContinueTask): its one button calls continueListener. */
    public View.OnClickListener continueListener;

    public static ConfirmDialog newInstance(String message, String title, int first, int second) {
        ConfirmDialog dialog = withMessage(-1, message, first, second);
        dialog.firstListener = v -> {
            if (dialog.continueListener != null) dialog.continueListener.onClick(v);
        };
        return dialog;
    }

    /**
     * The word search's (app.colormatch.WordSearchScreen) hint confirmation: a titled message (title
     * -1: none) with a first (no) and a second (yes) button, answered through onNoClick and onYesClick;
     * onDismiss is told when it is cancelled.
     */
    public View.OnClickListener onYesClick, onNoClick;

    public static ConfirmDialog newInstance(int title, int message, int first, int second) {
        final ConfirmDialog dialog = withButtons(title, message, first, second);
        dialog.firstListener = v -> {
            if (dialog.onNoClick != null) dialog.onNoClick.onClick(v);
        };
        dialog.secondListener = v -> {
            if (dialog.onYesClick != null) dialog.onYesClick.onClick(v);
        };
        return dialog;
    }

    /**
     * The slicer's strategy popup (app.colormatch.SlicerScreen): a message and one button, which
     * calls onConfirm; onDismiss when it is cancelled. It has no second button, so onCancel is not
     * called.
     */
    public View.OnClickListener onConfirm, onCancel;

    public static ConfirmDialog newInstance(int message, int button) {
        final ConfirmDialog dialog = withText(message, button);
        dialog.firstListener = v -> {
            if (dialog.onConfirm != null) dialog.onConfirm.onClick(v);
        };
        return dialog;
    }

    /**
     * The word memory game's (app.colormatch.WordMemoryScreen) notice: a message and one button,
     * which calls onPositive; onDismiss when it is cancelled.
     */
    public static ConfirmDialog create(int message, int button) {
        final ConfirmDialog dialog = withText(message, button);
        dialog.firstListener = v -> {
            if (dialog.onPositive != null) dialog.onPositive.onClick(v);
        };
        return dialog;
    }
}
