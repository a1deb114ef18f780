package tips;

import dialogs.ConfirmDialog;

/**
 * The typos game's tip (type 3), shown once: a found mistake can be tapped to learn its fix. Its
 * button, or cancelling, goes on with the game (onPositive / onDismiss).
 */
public class ChoicePopup extends ConfirmDialog {

    public static ChoicePopup create(int type) {
        ChoicePopup popup = new ChoicePopup();
        popup.setArguments(withButtons(-1, com.alrilin.android.R.string.tap_mistakes_to_learn, com.alrilin.android.R.string.continue_w, -1).getArguments());
        return popup;
    }
}
