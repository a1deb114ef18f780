package app.util;

import androidx.annotation.Nullable;
import androidx.collection.o_2;

import com.airbnb.lottie.j_2;

/**
 * A process-wide cache reached through getInstance. Null keys are never stored, and a null lookup
 * returns null without touching the cache.
 */
public class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();
    private final o_2<String, j_2> cache = new o_2<>(20);

    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    @Nullable
    public j_2 get(@Nullable String str) {
        if (str == null) {
            return null;
        }
        return cache.get(str);
    }

    public void put(@Nullable String s, j_2 value) {
        if (s == null) {
            return;
        }
        cache.put(s, value);
    }
}
