package cache;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * Values kept for the current round only (e.g. the pieces offered so far); cleared whenever a
 * round starts.
 */
public class SessionCache {

    public static final SessionCache INSTANCE = new SessionCache();

    private final ObjectMap<String, Object> values = new ObjectMap<>();

    private SessionCache() {
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void clear() {
        values.clear();
    }
}
