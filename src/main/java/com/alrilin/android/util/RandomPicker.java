package com.alrilin.android.util;

import app.analytics.RandomUtil;

/**
 * The legacy screens' name for the app's random index (RandomUtil).
 */
public class RandomPicker {
    public static int pick(int count) {
        return RandomUtil.nextInt(count);
    }
}
