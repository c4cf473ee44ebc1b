/*
 * Supplies the indicator and divider colours for the tab at a given index.
 */
package com.norvovia.common.view;

public interface ColorProvider {
    int colorForIndex(int i);

    int dividerColorForIndex(int i);
}
