package app.meter;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.R;
import com.google.android.material.R.layout;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.norvovia.common.R.color;
import com.norvovia.common.util.SnackbarHelper;
import com.norvovia.common.view.ToolbarActivity2;

import java.util.WeakHashMap;

public abstract class ProgressSnackbar {
	/**
	 * Inserts a 30 dp indeterminate indicator, with a 6 dp start margin, before the snackbar text.
	 * Swiping is replaced by NoSwipeBehavior.
	 */
	public static void addProgressIndicator(c3.k snackbar) {
		Resources res = snackbar.i.getResources();
		ViewGroup snackbarContainer = (ViewGroup) snackbar.i.findViewById(R.id.snackbar_text).getParent();

		// dp is converted to pixels at the device density, so at density 2.0, 30 dp is 60 px.
		int indicatorSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30F, res.getDisplayMetrics());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
		params.gravity = Gravity.CENTER;
		params.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6F, res.getDisplayMetrics()));

		Context context = snackbarContainer.getContext();
		V2.j progressBar = new V2.j(context, R.attr.circularProgressIndicatorStyle);

		// Set up the indicator's indeterminate and determinate drawables
		V2.k spec = progressBar.a;
		V2.f_2 drawingDelegate = new V2.f_2();
		drawingDelegate.a = spec;
		Context indicatorContext = progressBar.getContext();
		V2.i_2 animatorDelegate = new V2.i_2(spec);
		V2.r_2 indeterminateDrawable = new V2.r_2(indicatorContext, spec);
		indeterminateDrawable.m = drawingDelegate;
		indeterminateDrawable.n = animatorDelegate;
		animatorDelegate.a = indeterminateDrawable;
		Resources indicatorResources = indicatorContext.getResources();
		Y0.o_2 staticDrawable = new Y0.o_2();
		ThreadLocal<?> sharedThreadLocal = H.m_2.a;
		staticDrawable.a = indicatorResources.getDrawable(R.drawable.indeterminate_static, null);
		Drawable.ConstantState constantState = staticDrawable.a.getConstantState();
		new Y0.n_2(constantState);
		indeterminateDrawable.p = staticDrawable;
		progressBar.setIndeterminateDrawable(indeterminateDrawable);
		progressBar.setProgressDrawable(new V2.m_2(progressBar.getContext(), spec, drawingDelegate));

		progressBar.setIndicatorSize(indicatorSize);
		progressBar.setLayoutParams(params);
		progressBar.setIndicatorColor(context.getColor(color.norvovia_primary_green));
		progressBar.setTrackColor(context.getColor(color.norvovia_primary_green_transparent));
		// getProgressBar finds the indicator by this id, so both places must change together.
		progressBar.setId(android.R.id.progress);
		progressBar.setIndeterminate(true);

		// Index 0 puts the indicator before the message text.
		snackbarContainer.addView(progressBar, 0);
		snackbar.u = new SnackbarHelper.NoSwipeBehavior();
	}

	public static c3.k makeSnackbarFromResource(FragmentActivity activity, int messageResource, int duration) {
		return makeSnackbar(activity, activity.getString(messageResource), duration);
	}

	/**
	 * The root and anchor come from a ToolbarActivity2. For other activities the content view is
	 * the root and there is no anchor.
	 */
	public static c3.k makeSnackbar(FragmentActivity activity, CharSequence message, int duration) {
		View root;
		View anchor = null;
		if (activity instanceof ToolbarActivity2) {
			ToolbarActivity2 toolbarActivity = (ToolbarActivity2) activity;
			root = toolbarActivity.getSnackbarContainer();
			anchor = toolbarActivity.getSnackbarAnchorView();
		} else {
			root = activity.findViewById(android.R.id.content);
		}
		int[] snackbarStyleAttrs = c3.k.F;

		// Walk up from the container to a CoordinatorLayout or the content FrameLayout
		ViewGroup parent = null;
		// Stops at the first CoordinatorLayout or android content FrameLayout. Otherwise the
		// topmost FrameLayout passed is kept. If no FrameLayout is found at all, the code below
		// throws.
		do {
			if (root instanceof CoordinatorLayout) {
				parent = (ViewGroup) root;
				break;
			}
			if (root instanceof FrameLayout) {
				if (root.getId() == android.R.id.content) {
					parent = (ViewGroup) root;
					break;
				}
				parent = (ViewGroup) root;
			}
			if (root != null) {
				ViewParent viewParent = root.getParent();
				if (viewParent instanceof View) {
					root = (View) viewParent;
				} else {
					root = null;
				}
			}
		} while (root != null);
		if (parent == null) {
			throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
		}

		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);

		TypedArray a = context.obtainStyledAttributes(c3.k.F);
		int snackbarBaseLayoutResId = a.getResourceId(0, -1);
		int snackbarButtonStyleResId = a.getResourceId(1, -1);
		a.recycle();

		SnackbarContentLayout baseView;
		// If either styled attribute is missing, the design layout is used instead of the material
		// one.
		if (snackbarBaseLayoutResId == -1 || snackbarButtonStyleResId == -1) {
			baseView = (SnackbarContentLayout) inflater.inflate(layout.design_layout_snackbar_include, parent, false);
		} else {
			baseView = (SnackbarContentLayout) inflater.inflate(layout.mtrl_layout_snackbar_include, parent, false);
		}

		c3.k snackbar = new c3.k(context, parent, baseView, baseView);
		// The first child is cast to SnackbarContentLayout.
		SnackbarContentLayout snackbarLayout = (SnackbarContentLayout) snackbar.i.getChildAt(0);

		TextView snackbarText = snackbarLayout.getMessageView();
		snackbarText.setText(message);
		snackbar.k = duration;

		if (snackbar.l != null) {
			snackbar.l.a();
		}
		
		c3.f_2 anchorListener = null;
		if (anchor != null) {
			anchorListener = new c3.f_2(snackbar, anchor);
			WeakHashMap<?, ?> viewMap = S.S_2.a;
			// The global layout listener is added now only if the anchor is already attached. The
			// same object is always registered for attach-state changes.
			if (anchor.isAttachedToWindow()) {
				anchor.getViewTreeObserver().addOnGlobalLayoutListener(anchorListener);
			}
			anchor.addOnAttachStateChangeListener(anchorListener);
		}
		snackbar.l = anchorListener;

		return snackbar;
	}

	/**
	 * Works only on snackbars passed through addProgressIndicator. Otherwise it throws
	 * IllegalStateException.
	 */
	public static ProgressBar getProgressBar(c3.k snackbar) {
		ViewGroup snackbarContainer = (ViewGroup) snackbar.i.findViewById(R.id.snackbar_text).getParent();
		ProgressBar progressBar = (ProgressBar) snackbarContainer.findViewById(android.R.id.progress);

		if (progressBar == null) {
			throw new IllegalStateException("Passed snackbar " + snackbar + " does not contain ProgressBar.");
		}

		return progressBar;
	}
}
