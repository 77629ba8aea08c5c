/*
 * Checks that GsonUtil's map helpers build DataBean values rather than raw maps, by reading a
 * field off each one. Also checks that getJsonArray returns the data array, or null when the
 * response has no data key.
 */
package com.obnezo.hshealth.obnezo_health.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obnezo.hshealth.obnezo_health.DataBean;

import org.junit.Test;

public class GsonUtilTest {
    private static final String BAND = "{\"a\":{\"name\":\"Band A\",\"address\":\"AA:BB:CC:DD:EE:01\",\"ri\":-60}}";

    @Test
    public void mapsHoldTheBeanClassAndAResponseWithoutDataGivesNoEarlierArray() {
        assertEquals(-60, GsonUtil.GsonToMaps(BAND, DataBean.class).get("a").getRi());
        assertEquals("Band A", GsonUtil.GsonToListMaps("[" + BAND + "]", DataBean.class).get(0).get("a").getName());
        assertEquals(2, GsonUtil.getJsonArray("{\"data\":[1,2]}").length());
        assertNull(GsonUtil.getJsonArray("{\"status_code\":500}"));
    }
}
