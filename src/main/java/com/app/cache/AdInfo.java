/*
 * Mutable set of request settings filled by AdFetcher, with getters that derive the reported
 * values. The slot type is kept as text and read back as an int code, the first slot id serves
 * both as the slot id and as the reported level, and the size doubles as the render style.
 */
package com.app.cache;

/**
 * The settings a request is made with: its slot, source and the ad type that asks for it.
 */
public class AdInfo {
    private String adType;
    private String adUnitId;
    private String rank;
    private String weight;
    private String slotType;
    private int[] slotIds;
    private int size;
    private String tag;

    /**
     * A copy, so that one request's settings can change without touching another's.
     */
    public AdInfo getSettings() {
        AdInfo copy = new AdInfo();
        copy.adType = adType;
        copy.adUnitId = adUnitId;
        copy.rank = rank;
        copy.weight = weight;
        copy.slotType = slotType;
        // The array is shared, not copied, so changing its elements through one copy changes them
        // in the other; replacing it with setSlotIds does not.
        copy.slotIds = slotIds;
        copy.size = size;
        copy.tag = tag;
        return copy;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * The source the requests are made for: the slot's name.
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setSlotIds(int[] slotIds) {
        this.slotIds = slotIds;
    }

    /**
     * The slot the requests are made for, and 0 when none is set.
     */
    public int getSlotId() {
        // Only the first id counts; for {7, 9} this gives 7.
        return slotIds == null || slotIds.length == 0 ? 0 : slotIds[0];
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The slot type's code, which names the request class.
     */
    public int getCode() {
        try {
            // A null or non-numeric slot type gives 0, because parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(slotType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The view type an ad host renders with: the requested size.
     */
    public int getStyle() {
        return size;
    }

    /**
     * How long a shown banner stays before it is refreshed: the configured refresh interval.
     */
    public int getDelaySeconds() {
        // Milliseconds to whole seconds, truncated: an interval of 30500 gives 30.
        return (int) (CacheConfig.getRefreshInterval(AppEnvironment.getInstance().getApplication()) / 1000);
    }

    /**
     * The reported level of a request: its slot id, as the priority of a shown request is.
     */
    public String getLevel() {
        // Empty text rather than 0 when no slot is set, unlike getSlotId; for {7} this gives "7".
        return slotIds == null || slotIds.length == 0 ? "" : String.valueOf(slotIds[0]);
    }

    /**
     * The reported source is the ad type, the platform is the slot type text and the unit id is
     * the source name, as AdEventRequest fields take them.
     */
    public String getSource() {
        return adType;
    }

    public String getPlatform() {
        return slotType;
    }

    public String getUnitId() {
        return adUnitId;
    }
}
