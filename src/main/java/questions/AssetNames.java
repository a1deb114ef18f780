package questions;

/**
 * The shared image paths (Assets.AssetNames) under the package and grouping the word search
 * (app.colormatch.WordSearchScreen) names them by.
 */
public class AssetNames extends Assets.AssetNames {

    /** The panels a game lays its bars on. */
    public static class Panel {
        public static final String TOP_BAR = Assets.AssetNames.TOP_BAR;
    }
}
