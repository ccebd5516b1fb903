// Stand-in for ShuMei's SmAntiFraud device-id service: one random id for this install, made on first use.
package com.ishumei.smantifraud;

import java.util.UUID;

public class SmAntiFraud {
    private static String deviceId;

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = "SM" + UUID.randomUUID().toString().replace("-", "");
        }
        return deviceId;
    }
}
