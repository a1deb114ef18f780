package ui.popup;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.android.R;

import app.databinding.AlertPopupViewBinding;

/**
 * A popup that tells the player something about a game, shown over the game (framework fragment
 * manager). Type 4 is the four-letters game's hint that letters can be dragged in one stroke. Its
 * Continue button calls onConfirm, cancelling it (back, a tap outside) onCancel, and a dismissal
 * by other means (the activity closing it) onResult with RESULT_DISMISSED; each popup calls one.
 */
public class InfoPopup extends DialogFragment {

    public static final int TYPE_DRAG_LETTERS = 4;
    public static final int RESULT_DISMISSED = 0;

    /** Told how the popup closed. */
    public interface ResultListener {
        void onResult(InfoPopup source, int result);
    }

    public View.OnClickListener onConfirm;
    public View.OnClickListener onCancel;
    public ResultListener onResult;

    private boolean answered;

    public static InfoPopup newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        InfoPopup popup = new InfoPopup();
        popup.setArguments(args);
        return popup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        binding.customContainer.setVisibility(View.GONE);
        if (getArguments().getInt("type") == TYPE_DRAG_LETTERS) {
            binding.title.setText(R.string.four_letters_drag_title);
            binding.message.setText(R.string.four_letters_drag_message);
        }
        binding.primaryButton.setVisibility(View.GONE);
        binding.secondButton.setText(R.string.continue_w);
        binding.secondButton.setOnClickListener(v -> {
            answered = true;
            dismiss();
            if (onConfirm != null) {
                onConfirm.onClick(v);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (!answered) {
            answered = true;
            if (onCancel != null) {
                onCancel.onClick(getView());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!answered) {
            answered = true;
            if (onResult != null) {
                onResult.onResult(this, RESULT_DISMISSED);
            }
        }
    }
}
