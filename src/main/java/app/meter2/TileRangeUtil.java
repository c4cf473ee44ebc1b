package app.meter2;

import geometry.GeoPoint;
import geometry.Path;
import geometry.PathSegment;
import paths.PathSplitter;
import shapes.SegmentShape;
import tilecodes.SizedEntry;
import tiles.TileRange;
import tiling.TilingSystem;

import java.util.ArrayList;
import java.util.TreeMap;

public abstract class TileRangeUtil {
    /**
     * One SegmentShape per split segment, holding that segment's coordinates as its points.
     */
    public static ArrayList<SegmentShape> toSegments(Path path) {
        ArrayList<SegmentShape> result = new ArrayList<>();

        for (PathSegment seg : (ArrayList<PathSegment>) PathSplitter.segments(path)) {
            GeoPoint[] wayNodes = seg.line.coordinates();
            SegmentShape segment = new SegmentShape();
            new TreeMap<>();
            segment.points = wayNodes;
            result.add(segment);
        }
        return result;
    }

    /**
     * Maps a tile code onto the level of the tiling system: fills the covered tile range and,
     * when the tile code lies on a deeper level, the mask of the covered subtile.
     */
    public static void initTileRange(TileRange tileRange, SizedEntry mapTileCode, TilingSystem tilingSystem) {
        // The tile code is coarser, so it covers a square block of tiles at the target level.
        if (mapTileCode.zoomLevel < tilingSystem.level) {
            // Upscaling is performed by choosing the lower left tile code of
            // the 2^n x 2^n tiling that is covered by tilecode at level l

            int levelShift = tilingSystem.level - mapTileCode.zoomLevel;

            // For example, tile (3, 5) two levels up gives x 12..15 by y 20..23, a 4 x 4 block.
            tileRange.startX = mapTileCode.tileX << levelShift;
            tileRange.startY = mapTileCode.tileY << levelShift;
            tileRange.endX = tileRange.startX + (1 << levelShift) - 1;
            tileRange.endY = tileRange.startY + (1 << levelShift) - 1;
            tileRange.downscaled = false;

        } else if (mapTileCode.zoomLevel > tilingSystem.level) {
            // the map tile code level is greater than the current tiling level
            int levelShift = mapTileCode.zoomLevel - tilingSystem.level;
            // Downscaling is performed by choosing the lower left scaled tile
            // with specified subtile inhabited.
            int subtileBitSet;

            // The tile code is finer. Dropping levelShift low bits gives the one containing tile,
            // e.g. x 13 with a shift of 2 becomes 3.
            tileRange.startX = mapTileCode.tileX >>> levelShift;
            tileRange.startY = mapTileCode.tileY >>> levelShift;
            tileRange.endX = tileRange.startX;
            tileRange.endY = tileRange.startY;
            tileRange.downscaled = true;

            // subtileMask is a 4 x 4 grid with row 0 in the top four bits. Even y selects rows 0-1
            // and even x selects columns 0-1. One level down a tile fills a 2 x 2 quarter, e.g.
            // 0xcc00 for even x and y.
            if (levelShift == 1) {
                long quadX = mapTileCode.tileX % 2, quadY = mapTileCode.tileY % 2;
                if (quadX == 0 && quadY == 0) {
                    subtileBitSet = 0xcc00;    // we're in quad #0
                } else if ((mapTileCode.tileX & 1) == 1 && (mapTileCode.tileY % 2 == 0)) {
                    subtileBitSet = 0x3300;    // we're in quad #1
                } else if (quadX == 0 && (mapTileCode.tileY & 1) == 1) {
                    subtileBitSet = 0x00cc;    // we're in quad #2
                } else {
                    subtileBitSet = 0x0033;    // we're in quad #3
                }
            } else {
                // Only the two bits just below the target level count. Deeper bits are dropped, so
                // the mask marks the one of 16 cells that contains the tile.
                long quadX = (mapTileCode.tileX >>> (levelShift - 2));
                long quadY = (mapTileCode.tileY >>> (levelShift - 2));
                // Bit 1 of each value picks the quarter, and bit 0 of childX and childY picks the
                // cell inside it. For shift 3, x 13, y 6: quadX 6, quadY 3, quarter 3, column 2,
                // row 3, mask 0x0002.
                long upBit = quadY >>> 1, rightBit = (quadX >>> 1) % 2;

                if (rightBit == 0 && upBit % 2 == 0) {
                    // quad #0
                    long childX = mapTileCode.tileX >>> (levelShift - 2);
                    long childY = mapTileCode.tileY >>> (levelShift - 2);
                    if (childX % 2 == 0 && childY % 2 == 0) {
                        subtileBitSet = 0x8000;    // we're in quad #0
                    } else if (childX % 2 == 1 && childY % 2 == 0) {
                        subtileBitSet = 0x4000;    // we're in quad #1
                    } else if (childX % 2 == 0 && childY % 2 == 1) {
                        subtileBitSet = 0x0800;    // we're in quad #2
                    } else {
                        subtileBitSet = 0x0400;    // we're in quad #3
                    }
                } else if (rightBit == 1 && upBit % 2 == 0) {
                    // quad #1
                    long childX = mapTileCode.tileX >>> (levelShift - 2);
                    long childY = mapTileCode.tileY >>> (levelShift - 2);
                    if (childX % 2 == 0 && childY % 2 == 0) {
                        subtileBitSet = 0x2000;    // we're in quad #0
                    } else if (childX % 2 == 1 && childY % 2 == 0) {
                        subtileBitSet = 0x1000;    // we're in quad #1
                    } else if (childX % 2 == 0 && childY % 2 == 1) {
                        subtileBitSet = 0x0200;    // we're in quad #2
                    } else {
                        subtileBitSet = 0x0100;    // we're in quad #3
                    }
                } else if (rightBit == 0 && upBit % 2 == 1) {
                    // quad #2
                    long childX = mapTileCode.tileX >>> (levelShift - 2);
                    long childY = mapTileCode.tileY >>> (levelShift - 2);
                    if (childX % 2 == 0 && childY % 2 == 0) {
                        subtileBitSet = 0x0080;    // we're in quad #0
                    } else if (childX % 2 == 1 && childY % 2 == 0) {
                        subtileBitSet = 0x0040;    // we're in quad #1
                    } else if (childX % 2 == 0 && childY % 2 == 1) {
                        subtileBitSet = 0x0008;    // we're in quad #2
                    } else {
                        subtileBitSet = 0x0004;    // we're in quad #3
                    }
                } else {
                    // quad #3
                    long childX = mapTileCode.tileX >>> (levelShift - 2);
                    long childY = mapTileCode.tileY >>> (levelShift - 2);
                    if (childX % 2 == 0 && childY % 2 == 0) {
                        subtileBitSet = 0x0020;    // we're in quad #0
                    } else if (childX % 2 == 1 && childY % 2 == 0) {
                        subtileBitSet = 0x0010;    // we're in quad #1
                    } else if (childX % 2 == 0 && childY % 2 == 1) {
                        subtileBitSet = 0x0002;    // we're in quad #2
                    } else {
                        subtileBitSet = 0x0001;    // we're in quad #3
                    }
                }
            }

            // subtileMask is written only in this branch. The other branches leave its earlier
            // value.
            tileRange.subtileMask = subtileBitSet;

        } else {
            // The mapTileCode and the tiling system are on the same level

            tileRange.startX = mapTileCode.tileX;
            tileRange.startY = mapTileCode.tileY;
            tileRange.endX = mapTileCode.tileX;
            tileRange.endY = mapTileCode.tileY;
            tileRange.downscaled = false;
        }
    }

    /** Clips the tile range to the bounds of the tiling system. */
    public static void clipTileRange(TileRange tileRange, TilingSystem tilingSystem) {
        // Coordinates become relative to the tiling origin and are clamped to 0..columns-1 and
        // 0..rows-1. With origin 10 and 8 columns, the range 8..20 gives 0..7.
        tileRange.visibleStartX = Math.max(tileRange.startX - tilingSystem.originX, 0);
        tileRange.visibleStartY = Math.max(tileRange.startY - tilingSystem.originY, 0);
        // A range wholly beyond the edge yields a start greater than its end. With the same origin
        // and columns, 30..31 gives 20..7.
        tileRange.visibleEndX = Math.min(tileRange.endX - tilingSystem.originX,
                tilingSystem.columns - 1);
        tileRange.visibleEndY = Math.min(tileRange.endY - tilingSystem.originY,
                tilingSystem.rows - 1);
    }
}
