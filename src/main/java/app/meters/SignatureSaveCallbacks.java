/*
 * Encodes a signature drawn on the dialog's pad off the main thread and hands it back to the
 * dialog. onCreateLoader captures the pad's transparent bitmap. The loader compresses that bitmap
 * to PNG, Base64-encodes it and keeps the string. onLoadFinished passes the string to sendResult,
 * then dismisses the dialog.
 */
package app.meters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.io.ByteArrayOutputStream;

/**
 * Loader 1 of the signature dialog: encodes the drawn signature as a Base64 PNG in the
 * background, then reports it to the caller and closes the dialog.
 */
public final class SignatureSaveCallbacks implements LoaderManager.LoaderCallbacks<String> {

    public final SignatureDialogFragment fragment;

    public SignatureSaveCallbacks(SignatureDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader<String> onCreateLoader(int id, Bundle args) {
        // The bitmap is taken once, when the loader is created, so strokes drawn later are not
        // part of the result.
        return new SignatureSaveLoader(fragment.requireContext(), fragment.signaturePad.getTransparentSignatureBitmap());
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String signature) {
        ((SignatureSaveLoader) loader).saving = false;
        fragment.sendResult(signature);
        fragment.dismiss();
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {
    }

    public static final class SignatureSaveLoader extends AsyncTaskLoader<String> {

        public final Bitmap bitmap;

        /**
         * True until the encoded signature has been delivered.
         */
        public boolean saving = true;

        public String result;

        public SignatureSaveLoader(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        @Override
        protected void onStartLoading() {
            // A result that was already encoded is delivered again without compressing the bitmap
            // a second time, for example when loading starts again.
            if (result != null) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public String loadInBackground() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // NO_WRAP keeps the Base64 text on one line, with no line breaks.
            result = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            return result;
        }
    }
}
