package meterlist;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.norvovia.common.ResourceIds;
import com.norvovia.common.view.ColorProvider;

/**
 * Tab colours of the meters screen: a white indicator under each tab and no divider colour.
 */
public final class MetersTabColorizer implements ColorProvider {
	public final Context context;

	public MetersTabColorizer(Context context) {
		this.context = context;
	}

	@Override
	public int colorForIndex(int i) {
		return ContextCompat.getColor(context, ResourceIds.color.white);
	}

	@Override
	public int dividerColorForIndex(int i) {
		return 0;
	}
}
