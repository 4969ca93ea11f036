/*
 * Maps the band's service and characteristic UUID strings to readable names, using a static table
 * filled once when the class loads. lookup returns the stored name, or the caller's fallback when
 * the UUID is not in the table.
 */
package com.welvanex.handband.bluetooth;

import java.util.HashMap;
import java.util.UUID;

/**
 * GATT UUIDs of the HandBand service with their display names.
 */
public class SampleGattAttributes {
    private static HashMap<String, String> attributes = new HashMap<>();

    public static String HANDBAND_SERVER="6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    public static String HANDBAND_WRITE="6e400002-b5a3-f393-e0a9-e50e24dcca9e";
    public static String HANDBAND_READ="6e400003-b5a3-f393-e0a9-e50e24dcca9e";
    private final static UUID CLIENT_CHARACTERISTIC_CONFIG =
            new UUID(0x0000290200001000L, 0x800000805f9b34fbL);

    static {
        // Services.
        attributes.put(HANDBAND_SERVER, "HandBand Service");

        // Characteristics.
        attributes.put(HANDBAND_WRITE, "HandBand write");
        attributes.put(HANDBAND_READ, "HandBand read");
    }

    /**
     * Matching is by exact string, so the UUID must be in the same lowercase, hyphenated form as
     * the stored keys; any other form returns defaultName.
     */
    public static String lookup(String uuid, String defaultName) {
        String name = attributes.get(uuid);
        return name == null ? defaultName : name;
    }
}
