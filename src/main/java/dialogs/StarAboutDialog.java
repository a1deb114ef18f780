package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The popup about a name a game shows (the baggage game's cities, in right-to-left layouts): the
 * name as its title and the game it comes from; onClose runs when it closes.
 */
public class StarAboutDialog extends DialogFragment {

    private Runnable onClose;

    public static StarAboutDialog newInstance(int type, String name, Runnable onClose, int gameType) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("name", name);
        args.putInt("gameType", gameType);
        StarAboutDialog dialog = new StarAboutDialog();
        dialog.setArguments(args);
        dialog.onClose = onClose;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int game = getResources().getIdentifier("game_name_" + args.getInt("gameType"), "string", getActivity().getPackageName());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("name"))
                .setPositiveButton(android.R.string.ok, null);
        if (game != 0) {
            builder.setMessage(game);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onClose != null) {
            onClose.run();
        }
    }
}
