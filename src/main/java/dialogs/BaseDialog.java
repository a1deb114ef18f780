package dialogs;

/**
 * The base of the dialogs a game shows over its play: the game's activity (a libGDX
 * AndroidApplication) is a plain Activity, so they are android.app fragments.
 */
public class BaseDialog extends android.app.DialogFragment {
}
