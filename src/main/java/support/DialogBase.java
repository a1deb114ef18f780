package support;

import android.content.DialogInterface;

/**
 * The game dialogs' base (dialogs.BaseDialog) under the package and names the word search's hint
 * dialog (dialogs.ConfirmDialog, from app.colormatch.WordSearchScreen) uses: an EventListener is
 * the dialog's dismiss listener, told of the event as DISMISS.
 */
public class DialogBase extends dialogs.BaseDialog {

    public enum EventType {
        DISMISS
    }

    public interface EventListener extends DialogInterface.OnClickListener {

        void onEvent(EventType type, Object data);

        @Override
        default void onClick(DialogInterface dialog, int which) {
            onEvent(EventType.DISMISS, dialog);
        }
    }
}
