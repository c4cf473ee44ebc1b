package app.preview;

import android.graphics.Rect;
import android.util.Log;

import com.journeyapps.barcodescanner.Size;

/**
 * A strategy for scaling a preview into a framing rectangle. The mode selects
 * how the preview is placed:
 * <ul>
 * <li>0 - scale the preview so that it covers the framing rectangle, cropping parts outside
 * <li>1 - scale the preview so that it fits inside the framing rectangle
 * <li>any other value - stretch the preview to the framing rectangle
 * </ul>
 */
public final class ModeScaleStrategy extends PreviewScaleStrategy {
    // One of the modes described above
    public final int mMode;

    public ModeScaleStrategy(int mode) {
        this.mMode = mode;
    }

    @Override
    public float score(Size preview, Size target) {
        switch (this.mMode) {
            case 0:
                if (preview.width <= 0 || preview.height <= 0) {
                    return 0f;
                }

                // Scale preview so that it covers the framing rectangle completely
                Size scaled = preview.scaleCrop(target);

                // Check how much the preview is scaled
                final float rawScale = 1f * scaled.width / preview.width;
                final float rawScaleWeight = rawScale > 1f ? (float) Math.pow(1f / rawScale, 1.1) : rawScale;

                final float highScaleRatio = 1f * scaled.width / target.width;
                final float lowScaleRatio = 1f * scaled.height / target.height;

                float scaleError = 1f / (highScaleRatio + lowScaleRatio);
                scaleError = scaleError / (highScaleRatio + lowScaleRatio) * rawScaleWeight;
                return scaleError;
            case 1:
                if (preview.width <= 0 || preview.height <= 0) {
                    return 0f;
                }

                // Scale preview so that it is completely inside framing rectangle and fills
                // it as much as possible.
                final Size fitted = preview.scaleFit(target);

                // Check how much the preview is scaled
                final float rawScaleB = 1f * fitted.width / preview.width;
                final float rawScaleWeightB = rawScaleB > 1f ? (float) Math.pow(1f / rawScaleB, 1.1) : rawScaleB;

                final float highScaleRatioB = 1f * target.width / fitted.width;
                final float lowScaleRatioB = 1f * target.height / fitted.height;

                float scaleErrorB = lowScaleRatioB * highScaleRatioB;
                scaleErrorB = 1f / scaleErrorB / scaleErrorB / scaleErrorB * rawScaleWeightB;
                return scaleErrorB;
            default:
                final int originalWidth = preview.width;
                final int originalHeight = preview.height;
                if (originalWidth <= 0 || originalHeight <= 0) {
                    return 0f;
                }

                final int desiredWidth = target.width;
                final int desiredHeight = target.height;

                final float scaleX = 1f * originalWidth / desiredWidth;
                final float scaleXError = scaleX < 1f ? 1f / scaleX : scaleX;
                final float scaleY = 1f * originalHeight / desiredHeight;
                final float scaleYError = scaleY < 1f ? 1f / scaleY : scaleY;

                float error = 1f / scaleXError / scaleYError;

                final float origAspectRatio = 1f * originalWidth / originalHeight;
                final float desiredAspectRatio = 1f * desiredWidth / desiredHeight;
                float aspectRatioError = origAspectRatio / desiredAspectRatio;
                if (aspectRatioError < 1f) {
                    aspectRatioError = 1f / aspectRatioError;
                }

                error = 1f / aspectRatioError / aspectRatioError / aspectRatioError * error;
                return error;
        }
    }

    @Override
    public Rect framingRect(Size preview, Size target) {
        Rect cropRect;
        switch (this.mMode) {
            case 1:
                Size fitted = preview.scaleFit(target);
                Log.i("l", "Preview: " + preview + "; Scaled: " + fitted + "; Want: " + target);

                final int dx = (fitted.width - target.width) / 2;
                final int dy = (fitted.height - target.height) / 2;

                cropRect = new Rect(/* left= */-dx, /* top= */-dy,
                        /* right= */fitted.width - dx, /* bottom= */fitted.height - dy);
                break;
            case 0:
                Size cropped = preview.scaleCrop(target);
                Log.i("l", "Preview: " + preview + "; Scaled: " + cropped + "; Want: " + target);

                final int dxO = (cropped.width - target.width) / 2;
                final int dyO = (cropped.height - target.height) / 2;
                cropRect = new Rect(/* left= */-dxO, /* top= */-dyO,
                        /* right= */cropped.width - dxO, /* bottom= */cropped.height - dyO);
                break;
            default:
                cropRect = new Rect(/* left= */0, /* top= */0,
                        /* right= */target.width, /* bottom= */target.height);
        }

        return cropRect;
    }
}
