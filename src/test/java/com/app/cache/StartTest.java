package com.app.cache;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class StartTest extends SdkTestBase {

    @Test
    public void applyConfigRegistersEachSlot() throws Exception {
        AdSdkManager.getInstance().applyConfig(config(slot(101, RequestFactory.TYPE_BANNER, 1), slot(102, RequestFactory.TYPE_NATIVE, "01")));

        AdSlot slot = SlotRegistry.getInstance().getSlot(101);
        assertNotNull(slot);
        assertEquals(2, slot.getRank());
        assertEquals(3, slot.getWeight());
        assertEquals(RequestFactory.TYPE_BANNER, slot.getSlotType().getCode());
        AdConfigParser.ConfigData data = (AdConfigParser.ConfigData) slot.getSlotType();
        assertEquals("1", data.getName());
        assertEquals("01", ((AdConfigParser.ConfigData) SlotRegistry.getInstance().getSlot(102).getSlotType()).getName());
        assertNull(SlotRegistry.getInstance().getSlot(103));
    }
}
