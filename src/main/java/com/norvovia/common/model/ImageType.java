package com.norvovia.common.model;

/**
 * This enumeration represents the two different image types that can be
 * collected with a readout. They are a photo and signature.
 *
 */
public enum ImageType {
    /**
     * Image compares these with == and maps a null type to 0 in its hashCode.
     */
    PHOTO, SIGNATURE
}
