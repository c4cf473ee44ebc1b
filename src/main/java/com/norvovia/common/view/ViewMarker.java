/*
 * Empty interface that declares no methods.
 */
package com.norvovia.common.view;

public interface ViewMarker {
}
