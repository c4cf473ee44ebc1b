/*
 * Links each MeterSizeType to an integer reference flow for the consumption histogram.
 * getReferenceFlowByType scans the constants and returns the value of the first one whose size
 * type matches. Despite its name, getName returns this reference value.
 */
package com.norvovia.common.enums;

/**
 * Enumeration class Holding all sizes possible in consumption histogram
 * Enabling the transition between the MeterSizeType and the reference value for said size
 *
 */
public enum HistogramReferenceFlow {
    UNKNOWN(MeterSizeType.UNKNOWN, 0),
    US_1_5(MeterSizeType.US_1_5, 36),
    US_2(MeterSizeType.US_2, 45),
    US_3(MeterSizeType.US_3, 114),
    US_4(MeterSizeType.US_4, 227),
    US_6(MeterSizeType.US_6, 454),
    US_8(MeterSizeType.US_8, 795),
    US_10(MeterSizeType.US_10, 1249),
    US_12(MeterSizeType.US_12, 1800),
    /**
     * Values can repeat across sizes: DN_40 and DN_50 both use 40, and DN_200 and DN_250 both use
     * 630.
     */
    DN_40(MeterSizeType.DN_40, 40),
    DN_50(MeterSizeType.DN_50, 40),
    DN_65(MeterSizeType.DN_65, 63),
    DN_80(MeterSizeType.DN_80, 100),
    DN_100(MeterSizeType.DN_100, 160),
    DN_125(MeterSizeType.DN_125, 250),
    DN_150(MeterSizeType.DN_150, 400),
    DN_200(MeterSizeType.DN_200, 630),
    DN_250(MeterSizeType.DN_250, 630),
    DN_300(MeterSizeType.DN_300, 1000);

    private final MeterSizeType sizeType;
    private final int referenceValue;

    HistogramReferenceFlow(MeterSizeType sizeType, int referenceValue) {
        this.sizeType = sizeType;
        this.referenceValue = referenceValue;
    }

    /**
     * A null or unlisted size type leaves the default from UNKNOWN, which is 0. For example, DN_80
     * returns 100.
     */
    public static int getReferenceFlowByType(MeterSizeType sizeType) {
        int toReturn = UNKNOWN.getName();
        if (sizeType != null) {
            for (HistogramReferenceFlow reference : values()) {
                if (reference.getSizeType() == sizeType) {
                    toReturn = reference.getName();
                    break;
                }
            }
        }
        return toReturn;
    }

    /**
     * Returns the integer reference flow, not a text name.
     */
    public int getName() {
        return referenceValue;
    }

    public MeterSizeType getSizeType() {
        return sizeType;
    }
}
