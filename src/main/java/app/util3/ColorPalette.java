package app.util3;

import com.norvovia.common.view.ColorProvider;

/**
 * Default colours of the tab strip: the indicator and divider colours cycle through their arrays
 * by tab index.
 */
public final class ColorPalette implements ColorProvider {
	public int[] indicatorColors;
	public int[] dividerColors;

	@Override
	public int colorForIndex(int i) {
		return indicatorColors[i % indicatorColors.length];
	}

	@Override
	public int dividerColorForIndex(int i) {
		return dividerColors[i % dividerColors.length];
	}
}
