/*
 * Lets a sender keep an object in memory, put the returned random key into an intent, and lets the
 * receiving activity look the object up again; ProxyActivity finds its delegate this way. Keys
 * come from random UUIDs, so registering the same object twice gives two keys.
 */
package app.core.cache;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands objects across an intent: register gives the key that get answers with the object.
 */
public class ObjectRegistry {
    private static volatile ObjectRegistry instance;
    private final Map<String, Object> objects = new HashMap<>();

    public static ObjectRegistry getInstance() {
        if (instance == null) {
            synchronized (ObjectRegistry.class) {
                if (instance == null) {
                    instance = new ObjectRegistry();
                }
            }
        }
        return instance;
    }

    public synchronized String register(Object object) {
        String key = UUID.randomUUID().toString();
        objects.put(key, object);
        return key;
    }

    /**
     * An unknown key, or null, answers null, because HashMap accepts a null lookup.
     */
    public synchronized Object get(String key) {
        return objects.get(key);
    }
}
