/*
 * Lists the ad channels with the keys that config strings use; NO stands for none.
 */
package com.elritia.ad.other;

public enum AdNameType {
    CSJ("csj"), KS("ks"), GDT("gdt"), BAIDU("baidu"), NO("no");

    private final String type;

    AdNameType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
