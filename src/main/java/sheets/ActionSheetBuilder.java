package sheets;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Builds an action sheet: a dialog with a title, a message and up to three choices, shown at the
 * bottom of the screen.
 */
public class ActionSheetBuilder extends AlertDialog.Builder {

    public ActionSheetBuilder(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
