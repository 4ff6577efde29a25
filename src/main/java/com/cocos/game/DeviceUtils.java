/*
 * Returns a new random (version 4) UUID string, such as "123e4567-e89b-42d3-a456-426614174000", on
 * each call without storing it.
 */
package com.cocos.game;

import java.util.UUID;

public class DeviceUtils {
    public static String getUUID(){
        return UUID.randomUUID().toString();
    }
}
