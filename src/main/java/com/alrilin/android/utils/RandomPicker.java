package com.alrilin.android.utils;

/**
 * The legacy daily tab's name for the app's random index (com.alrilin.android.util.RandomPicker).
 */
public class RandomPicker extends com.alrilin.android.util.RandomPicker {

    public static int nextInt(int count) {
        return pick(count);
    }
}
