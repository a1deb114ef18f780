package questions;

/**
 * Frees what a game screen loaded once the screen is disposed.
 */
public class ResourceManager {

    /** Everything: textures, fonts and label styles. */
    public static final int ALL = 0;

    private static ResourceManager instance;

    public static synchronized ResourceManager getInstance() {
        if (instance == null) {
            instance = new ResourceManager();
        }
        return instance;
    }

    public void init() {
        Assets.getInstance();
    }

    public void release(int what) {
        if (what == ALL) {
            Assets.getInstance().dispose();
        }
    }
}
