/*
 * Immutable once built, since every field is final; only the ad object and the cached flag have
 * getters, while the unit id is kept alongside them.
 */
package app.core;

/**
 * A loaded ad object, the unit it was loaded for, and whether it came from the cache.
 */
public class AdWrapper {
    private final Object data;
    private final String unitId;
    private final boolean cached;

    public AdWrapper(Object data, String unitId, boolean cached) {
        this.data = data;
        this.unitId = unitId;
        this.cached = cached;
    }

    public Object getData() {
        return data;
    }

    public boolean isCached() {
        return cached;
    }
}
