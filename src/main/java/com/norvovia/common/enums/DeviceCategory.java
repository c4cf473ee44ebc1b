/*
 * Maps a device address to a category by its first character: "1" gives METER, "2" gives REPEATER,
 * and anything else, including an empty string, gives SIRT.
 */
package com.norvovia.common.enums;

/**
 * enum to hold the different Device Categories
 */
public enum DeviceCategory {
    METER('1'), REPEATER('2'), SIRT('4');

    private char prefix;

    DeviceCategory(char c) {
        this.prefix = c;
    }

    public static DeviceCategory getDeviceCategoryFromAddress(String address) {
        if (address.startsWith("1")) {
            return METER;
        }
        if (address.startsWith("2")) {
            return REPEATER;
        }
        return SIRT;
    }

    public char getPrefix() {
        return prefix;
    }
}
