package questions;

/**
 * Asset paths by their use, under the names the type-26 match pairs (app.colormatch.MatchPairsScreen)
 * reads: Ui holds the game screen's controls (Assets.AssetNames).
 */
public class AssetPaths {

    public static class Ui {
        public static final String headerBar = Assets.AssetNames.topBar;
    }
}
