package app.meter;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversion of density-independent pixels to pixels of the screen.
 */
public final class DensityUtils {

	private DensityUtils() {
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
