package app.popups;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.android.R;

import app.databinding.AlertPopupViewBinding;

/**
 * The reading-speed game's popups, shown over the game (framework fragment manager): type 7 tells
 * how the game is played (its intro and "learn more"), type 5 follows a missed question. The
 * callback, if any, runs when the popup closes, by its Continue button or by cancelling it.
 */
public class PopupDialog extends DialogFragment {

    /** Told when the popup has closed. */
    public interface Callback {
        void onClosed();
    }

    private Callback callback;

    public static PopupDialog create(int type, Callback callback, long gameHash) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putLong("gameHash", gameHash);
        PopupDialog dialog = new PopupDialog();
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean missed = getArguments().getInt("type") == 5;
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        binding.customContainer.setVisibility(View.GONE);
        binding.title.setText(missed ? R.string.processing_missed_title : R.string.processing_intro_title);
        binding.message.setText(missed ? R.string.processing_missed_message : R.string.processing_intro_message);
        binding.primaryButton.setVisibility(View.GONE);
        binding.secondButton.setText(R.string.continue_w);
        binding.secondButton.setOnClickListener(v -> {
            dismiss();
            closed();
        });
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        closed();
    }

    private void closed() {
        if (callback != null) {
            Callback once = callback;
            callback = null;
            once.onClosed();
        }
    }
}
