/*
 * Checks that DeviceUtils.getUUID returns a new canonical UUID string on every call.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import java.util.UUID;

public class DeviceUtilsTest {
    @Test
    public void getUUIDGivesAFreshValidUuidEachCall() {
        String first = DeviceUtils.getUUID();
        String second = DeviceUtils.getUUID();

        // Parsing and printing again gives back the same text only for the lowercase, hyphenated
        // 36-character form.
        assertEquals(first, UUID.fromString(first).toString());
        assertEquals(second, UUID.fromString(second).toString());
        assertNotEquals(first, second);
    }
}
