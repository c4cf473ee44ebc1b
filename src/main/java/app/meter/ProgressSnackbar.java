/*
 * Builds snackbars inside the activity's own snackbar container and adds an indeterminate circular
 * progress indicator to them. addProgressIndicator must run on a snackbar before getProgressBar is
 * used, because getProgressBar finds the indicator by the android.R.id.progress id that
 * addProgressIndicator assigns.
 */
package app.meter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.norvovia.common.R.color;
import com.norvovia.common.util.SnackbarHelper$NoSwipeBehavior;
import com.norvovia.common.view.ToolbarActivity2;

public abstract class ProgressSnackbar {
	/**
	 * The indicator goes in at index 0 of the layout that holds the message text, so it sits
	 * before the text. The no-swipe behavior stops the snackbar from being dismissed by a swipe.
	 */
	public static void addProgressIndicator(Snackbar snackbar) {
		Resources res = snackbar.getView().getResources();
		ViewGroup snackbarContainer = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();

		// Sizes are converted from dp to pixels and truncated. At a density of 2.0, 30 dp gives 60
		// px and the 6 dp margin gives 12 px.
		int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, res.getDisplayMetrics());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
		params.gravity = Gravity.CENTER;
		params.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, res.getDisplayMetrics()));

		Context context = snackbarContainer.getContext();
		CircularProgressIndicator progressBar = new CircularProgressIndicator(context);

		progressBar.setIndicatorSize(indicatorSize);
		progressBar.setLayoutParams(params);
		progressBar.setIndicatorColor(context.getColor(color.norvovia_primary_green));
		progressBar.setTrackColor(context.getColor(color.norvovia_primary_green_transparent));
		// getProgressBar looks the indicator up by this id and casts it to ProgressBar, which
		// CircularProgressIndicator extends.
		progressBar.setId(android.R.id.progress);
		progressBar.setIndeterminate(true);

		snackbarContainer.addView(progressBar, 0);
		snackbar.setBehavior(new SnackbarHelper$NoSwipeBehavior());
	}

	public static Snackbar makeSnackbarFromResource(FragmentActivity activity, int messageResource, int duration) {
		return makeSnackbar(activity, activity.getString(messageResource), duration);
	}

	public static Snackbar makeSnackbar(FragmentActivity activity, CharSequence message, int duration) {
		View root;
		View anchor = null;
		// A ToolbarActivity2 supplies its own container and anchor view. Any other activity uses
		// its content view with a null anchor, so the snackbar is not anchored.
		if (activity instanceof ToolbarActivity2) {
			ToolbarActivity2 toolbarActivity = (ToolbarActivity2) activity;
			root = toolbarActivity.getSnackbarContainer();
			anchor = toolbarActivity.getSnackbarAnchorView();
		} else {
			root = activity.findViewById(android.R.id.content);
		}
		// Snackbar.make walks up from root to the first CoordinatorLayout or the content
		// FrameLayout and inflates the Material layout.
		Snackbar snackbar = Snackbar.make(root, message, duration);
		snackbar.setAnchorView(anchor);
		return snackbar;
	}

	public static ProgressBar getProgressBar(Snackbar snackbar) {
		ViewGroup snackbarContainer = (ViewGroup) snackbar.getView().findViewById(R.id.snackbar_text).getParent();
		ProgressBar progressBar = (ProgressBar) snackbarContainer.findViewById(android.R.id.progress);

		// A null result means addProgressIndicator was never applied to this snackbar.
		if (progressBar == null) {
			throw new IllegalStateException("Passed snackbar " + snackbar + " does not contain ProgressBar.");
		}

		return progressBar;
	}
}
