package audio;

/**
 * The sounds of the Blox combos: one per combo level (1 to 5) and one for the top combo, with
 * their lengths in seconds.
 */
public final class ComboSounds {

    private static final float[] DURATIONS = {0f, 0.4f, 0.5f, 0.6f, 0.7f, 0.9f};

    private ComboSounds() {
    }

    public static String forCombo(int comboLevel) {
        return "soundFX/combo" + Math.max(1, Math.min(5, comboLevel)) + ".mp3";
    }

    public static String forMaxCombo() {
        return "soundFX/comboMax.mp3";
    }

    public static float durationOf(int comboLevel) {
        return DURATIONS[Math.max(0, Math.min(5, comboLevel))];
    }
}
