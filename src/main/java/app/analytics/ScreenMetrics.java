package app.analytics;

/**
 * Screen sizes measured at start and shared constants of the screens and games.
 */
public class ScreenMetrics {

    public enum ShareTarget {
        FACEBOOK("Facebook"), INSTAGRAM("Instagram"), TWITTER("Twitter"), WHATSAPP("WhatsApp"), TELEGRAM("Telegram"),
        VIBER("Viber"), SMS("SMS"), EMAIL("Email"), GOOGLEPLUS("GooglePlus"), MORE("More");

        public final String analyticsName;

        ShareTarget(String analyticsName) {
            this.analyticsName = analyticsName;
        }
    }

    /** Window size in pixels, set by ActivityHelper.setup and the screens. */
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;
    public static float density = 1f;

    /** Size of the game's render target. */
    public static int WIDTH = 720;
    public static int HEIGHT = 1280;

    /** Design size the game scenes are laid out in. */
    public static float designWidth = 720f;
    public static float designHeight = 1280f;
    public static float widthPx;
    public static float heightPx;
    public static float imageWidth;
    public static float imageHeight;
    public static int imageSize = 2;
    public static int topOffset;

    public static final int SHARE_IMAGE_TYPE = 1;
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 1001;
    public static final int TWO_STEPS = 2;
    public static final int THREE_STEPS = 3;
    public static int popupTwoSteps = TWO_STEPS;
    public static int popupThreeSteps = THREE_STEPS;
    public static final int defaultLevelDecrement = 1;
    /** The config's value for "no override" of a plan's product. */
    public static final int defaultValue = -1;
    public static long lastNetworkSyncTime;
    public static final String[] lifetimeSkus = {"com.alrilin.android.lifetime"};
}
