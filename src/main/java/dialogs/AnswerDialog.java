package dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.databinding.AlertPopupViewBinding;

/**
 * Explains a wrong answer during a game (color match): the right answer's text and one button.
 * onConfirm runs on the button, onClose when the dialog is cancelled (back key, a tap outside) and
 * onDismiss whenever it goes.
 */
public class AnswerDialog extends BaseDialog {

    public View.OnClickListener onConfirm;
    public View.OnClickListener onClose;
    public DialogInterface.OnClickListener onDismiss;

    public static AnswerDialog newInstance(int message, int button) {
        Bundle args = new Bundle();
        args.putInt("message", message);
        args.putInt("button", button);
        AnswerDialog dialog = new AnswerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        binding.title.setVisibility(View.GONE);
        binding.customContainer.setVisibility(View.GONE);
        binding.primaryButton.setVisibility(View.GONE);
        binding.message.setText(getArguments().getInt("message"));
        binding.secondButton.setText(getArguments().getInt("button"));
        binding.secondButton.setOnClickListener(v -> {
            if (onConfirm != null) onConfirm.onClick(v);
            dismiss();
        });
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onClose != null) onClose.onClick(getView());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismiss != null) onDismiss.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }
}
