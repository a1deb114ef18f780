package feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shown when a post can't go to the social app: the message and link, with a button that hands
 * them to any app that can send text.
 */
public class FeedbackDialog extends DialogFragment {

    public static FeedbackDialog newInstance(String message, String link) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("link", link);
        FeedbackDialog dialog = new FeedbackDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String text = requireArguments().getString("message") + " " + requireArguments().getString("link");
        return new AlertDialog.Builder(requireContext())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND)
                                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
