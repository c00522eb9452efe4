package com.kwai.chat.kwailink.os.network;

/**
 * Kinds of network access point, by name.
 */
public enum AccessPoint {
    NONE("none"),
    WIFI("wifi"),
    MOBILE("mobile");

    private final String name;

    AccessPoint(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
