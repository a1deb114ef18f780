/*
 * Converts a volume and its maximum into a ratio clamped to the range 0 to 1.
 */
package app.volume;

public class VolumeRatioCalculator {

    public float ratio(int volume, int max) {
        if (max <= 0 || volume <= 0) return 0f;
        float ratio = (float) volume / (float) max;
        return ratio > 1f ? 1f : ratio;
    }

}
