package popups;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrilin.android.R;

import app.databinding.AlertPopupViewBinding;

/**
 * The word-connect game's tip popups, shown over the game (framework fragment manager): type 1
 * the tips after a few words, type 2 how to drag across the letters. firstListener and
 * secondListener run on the two buttons, dismissListener when the popup is cancelled.
 */
public class PopupDialog extends DialogFragment {

    public View.OnClickListener firstListener;
    public View.OnClickListener secondListener;
    public DialogInterface.OnClickListener dismissListener;

    public static PopupDialog newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        PopupDialog dialog = new PopupDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean drag = getArguments().getInt("type") == 2;
        AlertPopupViewBinding binding = AlertPopupViewBinding.inflate(inflater, container, false);
        binding.customContainer.setVisibility(View.GONE);
        binding.title.setText(drag ? R.string.evtelor_drag_title : R.string.evtelor_tips_title);
        binding.message.setText(drag ? R.string.evtelor_drag_message : R.string.evtelor_tips_message);
        if (getArguments().getInt("type") == 6) {
            binding.title.setVisibility(View.GONE);
            binding.message.setText(app.core.ContentReportCache.getInstance().getText());
        }
        binding.primaryButton.setVisibility(View.GONE);
        binding.secondButton.setText(R.string.continue_w);
        binding.secondButton.setOnClickListener(v -> {
            if (secondListener != null) secondListener.onClick(v);
            dismiss();
        });
        return binding.getRoot();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (dismissListener != null) dismissListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * The typos game's popup of a fix (type 6): the text ContentReportCache holds and Continue,
     * which (or cancelling) runs onClose.
     */
    public static PopupDialog create(int type, Runnable onClose, int gameType) {
        PopupDialog dialog = newInstance(type);
        dialog.getArguments().putInt("gameType", gameType);
        dialog.secondListener = v -> onClose.run();
        dialog.dismissListener = (d, which) -> onClose.run();
        return dialog;
    }
}
