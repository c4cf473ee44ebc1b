/*
 * Draws a row of PIN markers: filledCount filled bitmaps, then empty ones up to digitLength,
 * centred in the view. The count, size, spacing and both drawables come from the PinCodeDigitsView
 * styled attributes. Each drawable is rendered once into a bitmap of the digit size, and onMeasure
 * computes the start point that onDraw uses.
 */
package com.norvovia.common.components.pincode;

import app.logs.AppLogger;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvovia.common.ResourceIds;

public class PinCodeDigitsView extends View {
   public int digitSpacing;
   public int digitWidth;
   public int digitHeight;
   public int digitLength;
   public int startX;
   public int startY;
   public int filledCount;
   public Bitmap filledBitmap;
   public Bitmap emptyBitmap;
   public final Paint paint;

   public PinCodeDigitsView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.filledCount = 0;
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs, com.norvovia.common.R.styleable.PinCodeDigitsView, 0, 0);

      try {
         // Missing attributes fall back to 4 digits and to the dimen resources for size and
         // spacing.
         this.digitLength = array.getInteger(com.norvovia.common.R.styleable.PinCodeDigitsView_digits, 4);
         float digitSize = array.getDimension(com.norvovia.common.R.styleable.PinCodeDigitsView_digit_size, this.getResources().getDimension(ResourceIds.dimen.pin_code_digit_size));
         this.digitSpacing = (int)array.getDimension(com.norvovia.common.R.styleable.PinCodeDigitsView_digit_spacing, this.getResources().getDimension(ResourceIds.dimen.pin_code_digit_spacing));
         this.digitWidth = (int)digitSize;
         // Digits are square, with height equal to width, and the size must be set before the
         // drawables are turned into bitmaps.
         this.digitHeight = this.digitWidth;
         this.setFilledDrawable(array.getResourceId(com.norvovia.common.R.styleable.PinCodeDigitsView_filled_drawable, -1));
         this.setEmptyDrawable(array.getResourceId(com.norvovia.common.R.styleable.PinCodeDigitsView_empty_drawable, -1));
      } catch (Exception e) {
         // An exception while reading attributes is reported instead of thrown, leaving any fields
         // not yet set at zero or null.
         AppLogger.instance.reportExceptionToCloudReporter(new RuntimeException(e), "PinCodeDigitsView");
      }

      array.recycle();
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.paint = new Paint(1);
      this.paint.setStyle(Paint.Style.FILL);
   }

   /**
    * Rendering once into a digitWidth by digitHeight bitmap lets onDraw simply copy the pixels for
    * each marker.
    */
   public final Bitmap createDrawableBitmap(int drawableId) {
      Drawable drawable = this.getResources().getDrawable(drawableId);
      Canvas canvas = new Canvas();
      Bitmap bitmap = Bitmap.createBitmap(this.digitWidth, this.digitHeight, Bitmap.Config.ARGB_8888);
      canvas.setBitmap(bitmap);
      drawable.setBounds(0, 0, this.digitWidth, this.digitHeight);
      drawable.draw(canvas);
      return bitmap;
   }

   public int getDigitLength() {
      return this.digitLength;
   }

   @Override
   public int getSuggestedMinimumHeight() {
      return this.getPaddingBottom() + (this.getPaddingTop() + this.digitHeight);
   }

   @Override
   public int getSuggestedMinimumWidth() {
      // For example, 4 digits 40 px wide with 10 px spacing and no padding need 4*40 + 3*10 = 190
      // px.
      return this.getPaddingRight() + (this.getPaddingLeft() + (this.digitWidth * this.digitLength + this.digitSpacing * (this.digitLength - 1)));
   }

   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setAlpha(255);
      int x = this.startX;
      int y = this.startY;
      int step = this.digitSpacing + this.digitWidth;

      // The x position advances by width plus spacing. For example, with step 50 from startX 0 and
      // a count of 2 of 4, filled markers land at 0 and 50 and empty ones at 100 and 150.
      for(int i = 1; i <= this.filledCount; ++i) {
         canvas.drawBitmap(this.filledBitmap, x, y, this.paint);
         x += step;
      }

      // setFilledCount caps the count at digitLength, so the markers drawn never exceed
      // digitLength.
      for(int i = 1; i <= this.digitLength - this.filledCount; ++i) {
         canvas.drawBitmap(this.emptyBitmap, x, y, this.paint);
         x += step;
      }

   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
      int width;
      // -2 is LayoutParams.WRAP_CONTENT, which gets exactly the content size; otherwise
      // getDefaultSize follows the parent's spec.
      if (layoutParams.width == -2) {
         width = this.getSuggestedMinimumWidth();
      } else {
         width = getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
      }

      int height;
      if (layoutParams.height == -2) {
         height = this.getSuggestedMinimumHeight();
      } else {
         height = getDefaultSize(this.getSuggestedMinimumHeight(), heightMeasureSpec);
      }

      this.setMeasuredDimension(width, height);
      // For example, a measured width of 300 px, a minimum width of 190 px and no padding give
      // startX = 150 - 95 = 55.
      this.startX = this.getPaddingLeft() + this.getMeasuredWidth() / 2 - this.getSuggestedMinimumWidth() / 2;
      // Vertical centring uses the full measured height and ignores padding.
      this.startY = this.getMeasuredHeight() / 2 - this.digitHeight / 2;
   }

   public void setDigitLength(int digitLength) {
      this.digitLength = digitLength;
      this.invalidate();
   }

   public void setEmptyDrawable(int drawableId) {
      this.emptyBitmap = this.createDrawableBitmap(drawableId);
   }

   public void setFilledCount(int count) {
      // For example, a count of 6 with 4 digits draws 4 filled markers.
      this.filledCount = Math.min(count, this.digitLength);
      this.invalidate();
   }

   public void setFilledDrawable(int drawableId) {
      this.filledBitmap = this.createDrawableBitmap(drawableId);
   }
}
