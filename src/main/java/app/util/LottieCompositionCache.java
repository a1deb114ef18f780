/*
 * Process-wide cache of Lottie compositions keyed by string, holding at most 20 entries and
 * evicting the least recently used. Null keys are ignored: get returns null and put does nothing.
 */
package app.util;

import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public class LottieCompositionCache {
    private static final LottieCompositionCache instance = new LottieCompositionCache();
    private final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    LottieCompositionCache() {
    }

    public static LottieCompositionCache getInstance() {
        return instance;
    }

    @Nullable
    public LottieComposition get(@Nullable String str) {
        if (str == null) {
            return null;
        }
        return cache.get(str);
    }

    public void put(@Nullable String s, LottieComposition value) {
        if (s == null) {
            return;
        }
        cache.put(s, value);
    }
}
