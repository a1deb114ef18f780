package questions;

import android.content.Context;

/**
 * The context of the game that runs now, for the parts of a game that have none of their own (the
 * word pairs cards play their sounds for it). The game's scene sets it when it is made.
 */
public class AppGlobals {

    public static Context context;
}
