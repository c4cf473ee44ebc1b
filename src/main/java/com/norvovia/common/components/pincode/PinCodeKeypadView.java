/*
 * Draws a PIN keypad as a 3 by 4 grid of circled keys, turns taps into entered digits and reports
 * the code to a listener. onMeasure rebuilds the key list on each pass, splitting the padded area
 * into equal cells labelled 1 to 9, ×, 0 and ✓, and onDraw paints from that list. onTouchEvent
 * stores each pointer's down point by pointer id and, on release, passes the down and up points to
 * handleKeyPress, which acts only when both fall in the same key. The entered text is mirrored to
 * a digits view that is looked up by id on attach, and that view also caps the length. Until the
 * first measure the list is empty, so taps do nothing.
 */
package com.norvovia.common.components.pincode;



import app.pincode.KeypadAnimator;
import app.pincode.PinCodeFragment;
import pincode.PreferenceCallback;
import app.pincode.TypedAnimatorUpdateListener;

import app.logs.AppLogger;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;

import com.norvovia.common.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;


public class PinCodeKeypadView extends View
{
	///////////////////////////////////////////////////////////////////////////
	// Constants
	///////////////////////////////////////////////////////////////////////////

	private static final int COLOR_STROKE = Color.argb(255, 220, 220, 220);

	private static final int COLOR_BLACK = 0xFF000000;

	///////////////////////////////////////////////////////////////////////////
	// Fields
	///////////////////////////////////////////////////////////////////////////

	public final ArrayList keys = new ArrayList(); // < KeypadAnimator >
	/**
	 * Set in onAttachedToWindow and cleared on detach; while it is null, digit keys add nothing
	 * and no filled count is pushed.
	 */
	public PinCodeDigitsView digitsView;
	public PreferenceCallback listener;
	/**
	 * Changed only through setPinCodeText; digit keys never grow it past the digits view's
	 * getDigitLength.
	 */
	public String				 pinCodeText		  = "";
	public Typeface			 typeface;
	/**
	 * Down positions keyed by pointer id, written on ACTION_DOWN and ACTION_POINTER_DOWN and read
	 * on the matching up; entries are overwritten, never removed.
	 */
	public final HashMap<Integer, Integer> pointerXs			  = new HashMap();
	public final HashMap<Integer, Integer> pointerYs = new HashMap();
	/**
	 * Stays 0 when the layout gives no digits_view attribute.
	 */
	public int	   digitsViewId;
	public final Paint		 keyStrokePaint;
	public final Paint		 highlightPaint;
	public final TextPaint	 textPaint;
	public float		keyTextSize;
	public float		keyRadius;
	public float		keyMinSpacing;
	public int				  keyWidth;
	public int				  keyHeight;
	/**
	 * Padding captured in onMeasure; the top-left key cell starts at this point.
	 */
	public int				  paddingLeftOrigin;
	public int				  paddingTopOrigin;

	///////////////////////////////////////////////////////////////////////////
	// Constructors
	///////////////////////////////////////////////////////////////////////////

	public PinCodeKeypadView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, com.norvovia.common.R.styleable.PinCodeKeypadView, 0, 0);
		try
		{

			// Each dimension falls back to a library dimen resource when the layout does not set
			// the attribute.
			keyTextSize = typedArray.getDimension(com.norvovia.common.R.styleable.PinCodeKeypadView_key_text_size, getResources().getDimension(ResourceIds.dimen.pin_code_key_text_size));
			keyRadius = typedArray.getDimension(com.norvovia.common.R.styleable.PinCodeKeypadView_key_radius, getResources().getDimension(ResourceIds.dimen.pin_code_key_radius));
			keyMinSpacing = typedArray.getDimension(com.norvovia.common.R.styleable.PinCodeKeypadView_key_min_spacing, getResources().getDimension(ResourceIds.dimen.pin_code_key_min_spacing));
			digitsViewId = typedArray.getResourceId(com.norvovia.common.R.styleable.PinCodeKeypadView_digits_view, 0);

		}
		catch(Exception ex)
		{
			// If reading fails, fields not yet read keep 0 and the error is only logged.
			AppLogger.INSTANCE.error(new RuntimeException(ex), "PinCodeKeypadView");
		}
		// Placed after the try so the array is recycled on both the normal and the failure path.
		typedArray.recycle();

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);

		keyStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		keyStrokePaint.setColor(COLOR_STROKE);
		keyStrokePaint.setStrokeWidth(5f);
		keyStrokePaint.setStyle(Paint.Style.STROKE);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.FILL);

		// Centre alignment lets onDraw pass the key's centre x directly as the text x.
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(COLOR_BLACK);
		textPaint.density = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(keyTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

	}

	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////

	public final void handleKeyPress(final int downX, final int downY, final int upX, final int upY)
	{
		// Rect.contains is half-open, so adjacent cells never overlap and at most one key matches
		// a press.
		for(KeypadAnimator key : (ArrayList<KeypadAnimator>) keys)
		{
			if(key.bounds.contains(downX, downY) && key.bounds.contains(upX, upY))
			{
				final int length = pinCodeText.length();
				// ✓ reports the current text and leaves it in place.
				if(key.text.equals("✓"))
				{
					if(listener != null)
					{
						listener.onPinCode(pinCodeText);
					}
				}
				else if(key.text.equals("×"))
				{
					// × with nothing typed reports null; with text typed it reports nothing, and
					// both cases then clear the text.
					if(listener != null && pinCodeText.isEmpty())
					{
						listener.onPinCode(null);
					}
					setPinCodeText("");
				}
				else if(!key.text.isEmpty() && digitsView != null && length < digitsView.getDigitLength())
				{
					// For example, with a limit of 4 and "123" entered, one more digit is accepted
					// and a fifth is ignored.
					setPinCodeText(pinCodeText + key.text);
				}

				// Runs for every matched key, even when the press changed nothing.
				key.animator.start();
			}
		}
	}

	public String getPinCodeText() { return pinCodeText; }

	@Override public int getSuggestedMinimumHeight()
	{
		// Four rows of diameter 2r give 8r plus three gaps; r = 30 and spacing 10 give 240 + 30 =
		// 270 before padding. Width below uses three columns: 6r plus two gaps.
		return (int) Math.ceil(keyRadius * 8 + keyMinSpacing * 3 + getPaddingTop() + getPaddingBottom());
	}

	@Override public int getSuggestedMinimumWidth()
	{
		return (int) Math.ceil(keyRadius * 6 + keyMinSpacing * 2 + getPaddingLeft() + getPaddingRight());
	}

	@Override public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Searches from the root so the digits view can sit anywhere in the hierarchy, then syncs
		// it with text entered before attach.
		digitsView = getRootView().findViewById(digitsViewId);
		if(digitsView != null)
		{
			digitsView.setFilledCount(pinCodeText.length());
		}
	}

	@Override public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		digitsView = null;
	}

	@Override public final void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);

		final float ascent = textPaint.ascent();
		final float descent = textPaint.descent();

		// ascent is negative, so for ascent -30 and descent 8 this is -11 and the baseline lands
		// 11 px below centre, centring the glyphs vertically.
		final float characterOffset = (descent + ascent) / 2;

		for(KeypadAnimator key : (ArrayList<KeypadAnimator>) keys)
		{
			canvas.drawCircle(key.bounds.exactCenterX(), key.bounds.exactCenterY(), keyRadius, keyStrokePaint);
			canvas.drawText(key.text, key.bounds.exactCenterX(), key.bounds.exactCenterY() - characterOffset, textPaint);
			if(key.animating)
			{
				// Only while animating: a filled circle with alpha from key.angle and radius from
				// key.offset.
				highlightPaint.setAlpha(key.angle);
				canvas.drawCircle(key.bounds.exactCenterX(), key.bounds.exactCenterY(), key.offset, highlightPaint);
			}
		}
	}

	@Override public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec)
	{
		final ViewGroup.LayoutParams layoutParams = getLayoutParams();

		// WRAP_CONTENT takes the suggested minimum exactly; other sizes go through getDefaultSize
		// with the measure spec.
		setMeasuredDimension(
			(layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ? getSuggestedMinimumWidth() : getDefaultSize(
				getSuggestedMinimumWidth(),
				widthMeasureSpec)),
			(layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT ? getSuggestedMinimumHeight() : getDefaultSize(
				getSuggestedMinimumHeight(),
				heightMeasureSpec))

		);

		paddingLeftOrigin = getPaddingLeft();
		paddingTopOrigin = getPaddingTop();

		// Integer division; a content width of 301 gives 100 px keys and 1 px left unused at the
		// right.
		keyWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 3;
		keyHeight = (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) / 4;

		// Rebuilt on every measure, so any per-key animation state from earlier keys is dropped.
		keys.clear();
		// Row-major fill: left advances per key and, after every third key, wraps back while top
		// moves down one row.
		for(int i = 1, left = paddingLeftOrigin, top = paddingTopOrigin; i <= 12; i++)
		{
			keys.add(new KeypadAnimator(this, new Rect(left, top, left + keyWidth, top + keyHeight), String.valueOf(i)));
			left += keyWidth;
			if(i % 3 == 0)
			{
				top += keyHeight;
				left = paddingLeftOrigin;
			}
		}

		((KeypadAnimator) keys.get(9)).text = "×";
		((KeypadAnimator) keys.get(10)).text = "0";
		((KeypadAnimator) keys.get(11)).text = "✓";
	}

	@Override public final boolean onTouchEvent(final MotionEvent event)
	{
		final int pointerIndex;
		final int pointerId;

		switch(event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// ACTION_DOWN always concerns the first pointer, so the plain getX and getY are
				// its position.
				pointerId = event.getPointerId(event.getActionIndex());
				pointerXs.put(pointerId, (int) event.getX());
				pointerYs.put(pointerId, (int) event.getY());
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerIndex = event.getActionIndex();
				pointerId = event.getPointerId(pointerIndex);
				// Pairs the lifted pointer's stored down point with its position at the same index
				// in this event.
				handleKeyPress(pointerXs.get(pointerId), pointerYs.get(pointerId), (int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerId = event.getPointerId(event.getActionIndex());
				pointerXs.put(pointerId, (int) event.getX(event.getActionIndex()));
				pointerYs.put(pointerId, (int) event.getY(event.getActionIndex()));
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_CANCEL:
				// Reported as unhandled; stored down points are left as they are.
				return false;
			case MotionEvent.ACTION_UP:
				pointerId = event.getPointerId(event.getActionIndex());
				// The index is found again from the id before reading the up position.
				pointerIndex = event.findPointerIndex(pointerId);
				handleKeyPress(pointerXs.get(pointerId), pointerYs.get(pointerId), (int) event.getX(pointerIndex), (int) event.getY(pointerIndex));
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY_RELEASE);
				break;
		}

		// Every other action, including the down actions, is consumed so later events keep
		// arriving.
		return true;
	}

	public void setError(final boolean clearFilled)
	{
		if(clearFilled)
		{
			setPinCodeText("");
		}
		for(KeypadAnimator key : (ArrayList<KeypadAnimator>) keys)
		{
			// Shakes the key back and forth
			final ValueAnimator animator = ValueAnimator.ofInt(0, 5);
			// CycleInterpolator(2f) follows a sine over two full cycles, so the 0 to 5 range
			// swings between -5 and 5 and ends at 0.
			animator.setInterpolator(new CycleInterpolator(2f));
			animator.addUpdateListener(new TypedAnimatorUpdateListener(key, 0));
			animator.start();
		}
	}

	public void setKeyTextColor(final int textColor)
	{
		final ColorStateList textColorStateList = ColorStateList.valueOf(textColor);
		// A single-colour list returns textColor for any drawable state.
		textPaint.setColor(textColorStateList.getColorForState(getDrawableState(), 0));

		invalidate();
	}

	public void setKeyTextSize(final float textSize)
	{
		// Only the paint changes; keyTextSize and the measured size stay as they were.
		textPaint.setTextSize(textSize);

		requestLayout();

		invalidate();
	}

	public void setListener(final PreferenceCallback listener)
	{
		this.listener = listener;
	}

	public void setPinCodeText(final String pinCodeText)
	{
		this.pinCodeText = pinCodeText;
		if(digitsView != null)
		{
			digitsView.setFilledCount(pinCodeText.length());
		}
		invalidate();
	}

	public void setTypeFace(final Typeface typeface)
	{
		// Reference comparison, so passing the current instance again neither relayouts nor
		// redraws.
		if(this.typeface != typeface)
		{
			this.typeface = typeface;
			textPaint.setTypeface(typeface);

			requestLayout();

			invalidate();
		}
	}
}
