package app.game5;

import android.content.Context;

import com.alrilin.android.R;

import config.GameConfig;

import host.GameHost;

public class ResponsiveScene<T extends GameHost> extends BaseScene {
    /**
     * Static, so each construction resets it for every scene and for StageScreen's image sizing.
     */
    public static int screenSizeClass = 0;
    public String layoutFile;
    /** layoutFile under the name the word-connect screen reads. */
    public String assetFolder;
    /** layoutFile under the name the partial-match game reads. */
    public String atlasName;
    /** layoutFile under the name the pattern game reads. */
    public String layoutName;
    /** layoutFile under the name the missing-shape game reads. */
    public String folderName;
    /** layoutFile under the name the memory grid game reads. */
    public String fileName;
    /** layoutFile under the name the number-sort games read. */
    public String name;
    /** layoutFile under the name the match-pairs and brevity games read. */
    public String folder;
    /** layoutFile under the name the type-26 match pairs reads. */
    public String theme;
    /** layoutFile under the name the slicer reads. */
    public String assetVariant;
    public T viewModel;

    public ResponsiveScene(Context context, GameConfig navigator) {
        super(context, navigator);
        // Low-density phones use the small layout, everything else the large one
        if (context.getResources().getDisplayMetrics().density < 1.5f && context.getResources().getBoolean(R.bool.not_tablet)) {
            screenSizeClass = 0;
        } else {
            screenSizeClass = 1;
        }
        // Class 0 reads small.txt and class 1 reads large.txt.
        this.layoutFile = screenSizeClass == 0 ? "small.txt" : "large.txt";
        this.assetFolder = this.layoutFile;
        this.atlasName = this.layoutFile;
        this.layoutName = this.layoutFile;
        this.folderName = this.layoutFile;
        this.fileName = this.layoutFile;
        this.name = this.layoutFile;
        this.folder = this.layoutFile;
        this.theme = this.layoutFile;
        this.assetVariant = this.layoutFile;
    }
}
