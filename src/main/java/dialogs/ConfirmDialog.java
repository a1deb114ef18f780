package dialogs;

import android.app.DialogFragment;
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

    public static ConfirmDialog newInstance(String message, int button) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("button", button);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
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
}
