package config;

/**
 * Settings of the app's build that the games read. layoutMode 1 is the phone layout, in which the
 * word search (app.colormatch.WordSearchScreen) leaves a margin beside its grid unless the config
 * turns it off (disableWordSearchMargin).
 */
public class BuildFlags {

    public static final int layoutMode = 1;
}
