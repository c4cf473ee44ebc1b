/*
 * Immutable holder for one Aztec detection: sampled bit matrix, result points, compact flag, and
 * data-block and layer counts, handed whole to the decoder.
 */
package app.aztec;

import F4.BitMatrix;
import z4.ResultPoint;

/**
 * Encapsulates the result of detecting an Aztec Code in an image.
 *
 */
public final class DetectorResult {

  public final BitMatrix bits;
  public final ResultPoint[] points;
  public final boolean compact;
  public final int nbDatablocks;
  public final int nbLayers;

  public DetectorResult(BitMatrix bits, ResultPoint[] points,
                 boolean compact, int nbDatablocks, int nbLayers) {
    this.bits = bits;
    this.points = points;
    this.compact = compact;
    this.nbDatablocks = nbDatablocks;
    this.nbLayers = nbLayers;
  }
}
