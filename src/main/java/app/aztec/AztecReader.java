/*
 * Decodes an Aztec symbol from a bitmap's black matrix by running a Detector and then a Decoder,
 * and packs the outcome into a Result tagged AZTEC. Detection and decoding are tried once with the
 * detector flag false and, if that gives no decoder result, once more with it true. The result
 * points come from whichever attempt produced the decoder result. An optional hint map can supply
 * a callback that is told about each located point. Byte segments and error correction level are
 * attached as metadata when present.
 */
package app.aztec;

import F4.DecoderResult;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.EnumMap;

import B4.Decoder;
import C4.Detector;
import z4.BarcodeFormat;
import z4.BinaryBitmap;
import z4.DecodeHintType;
import z4.Reader;
import z4.Result;
import z4.ResultMetadataType;
import z4.ResultPoint;
import z4.ResultPointCallback;

/**
 * This implementation can detect and decode Aztec codes in an image.
 *
 */
public final class AztecReader implements Reader {
    @Override
    public final Result a(BinaryBitmap image, EnumMap map) throws NotFoundException, FormatException {
        Detector detector = new Detector(image.getBlackMatrix());
        DecoderResult decoderResult = null;
        ResultPoint[] points = null;

        // At most one of these is set, recording which kind of failure the first attempt hit; both
        // stay null when it succeeds.
        NotFoundException notFoundException;
        FormatException formatException;
        try {
            DetectorResult detectorResult = detector.detect(false);
            points = detectorResult.points;
            decoderResult = new Decoder().decode(detectorResult);
            notFoundException = null;
            formatException = null;
        } catch (NotFoundException nfe) {
            notFoundException = nfe;
            formatException = null;
        } catch (FormatException fe) {
            formatException = fe;
            notFoundException = null;
        }
        if (decoderResult == null) {
            // Second attempt; if it fails too, the first attempt's error is reported
            try {
                DetectorResult detectorResult = detector.detect(true);
                points = detectorResult.points;
                decoderResult = new Decoder().decode(detectorResult);
            } catch (NotFoundException | FormatException e) {
                // The first attempt's failure is reported in preference to the second's, so e
                // surfaces only when neither local was set.
                if (notFoundException != null) {
                    throw notFoundException;
                }
                if (formatException != null) {
                    throw formatException;
                }
                throw e;
            }
        }
        // A null hint map or a missing callback just skips point reporting; otherwise each point
        // is passed to the callback in array order.
        if (map != null) {
            ResultPointCallback resultPointCallback = (ResultPointCallback) map.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
            if (resultPointCallback != null) {
                for (ResultPoint point : points) {
                    resultPointCallback.foundPossibleResultPoint(point);
                }
            }
        }
        long timestamp = System.currentTimeMillis();
        Result result = new Result(decoderResult.text, (byte[]) decoderResult.rawBytes, points, BarcodeFormat.AZTEC, timestamp);
        // Metadata keys are added only for non-null values, so a consumer sees an absent key
        // rather than a null entry.
        ArrayList list = (ArrayList) decoderResult.byteSegments;
        if (list != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, list);
        }
        String str = (String) decoderResult.ecLevel;
        if (str != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, str);
        }
        return result;
    }

    @Override
    public final void reset() {
    }
}
