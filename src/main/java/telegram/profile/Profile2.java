/*
 * Fixed catalogue of thirty profiles. Each pairs an index with width, height, margin and depth
 * values and a ChannelCoding, plus a bitCount derived once at construction from the coding's
 * parameter groups. Callers pick entries from the static profiles array. No field changes after
 * construction, and toString shows only the index.
 */
package telegram.profile;

import app.blocks.CodingParams;
import app.coding.ChannelCoding;
import app.format.FormatUtils;

public final class Profile2 {

    /**
     * Array position i holds index i + 1, so position 0 is index 1 and position 29 is index 30.
     * Entries 1 to 24 have width equal to height and margin equal to depth, while entries 25 to 30
     * use differing pairs. Entry 24 is the only one built from two CodingParams groups instead of
     * an int and one group.
     */
    public static final Profile2[] profiles = {
            new Profile2(1, 10, 10, 8, 8,
                    new ChannelCoding(5, new CodingParams(1, 3, 2))),
            new Profile2(2, 12, 12, 10, 10,
                    new ChannelCoding(7, new CodingParams(1, 5, 2))),
            new Profile2(3, 14, 14, 12, 12,
                    new ChannelCoding(10, new CodingParams(1, 8, 2))),
            new Profile2(4, 16, 16, 14, 14,
                    new ChannelCoding(12, new CodingParams(1, 12, 2))),
            new Profile2(5, 18, 18, 16, 16,
                    new ChannelCoding(14, new CodingParams(1, 18, 2))),
            new Profile2(6, 20, 20, 18, 18,
                    new ChannelCoding(18, new CodingParams(1, 22, 2))),
            new Profile2(7, 22, 22, 20, 20,
                    new ChannelCoding(20, new CodingParams(1, 30, 2))),
            new Profile2(8, 24, 24, 22, 22,
                    new ChannelCoding(24, new CodingParams(1, 36, 2))),
            new Profile2(9, 26, 26, 24, 24,
                    new ChannelCoding(28, new CodingParams(1, 44, 2))),
            new Profile2(10, 32, 32, 14, 14,
                    new ChannelCoding(36, new CodingParams(1, 62, 2))),
            new Profile2(11, 36, 36, 16, 16,
                    new ChannelCoding(42, new CodingParams(1, 86, 2))),
            new Profile2(12, 40, 40, 18, 18,
                    new ChannelCoding(48, new CodingParams(1, 114, 2))),
            new Profile2(13, 44, 44, 20, 20,
                    new ChannelCoding(56, new CodingParams(1, 144, 2))),
            new Profile2(14, 48, 48, 22, 22,
                    new ChannelCoding(68, new CodingParams(1, 174, 2))),
            new Profile2(15, 52, 52, 24, 24,
                    new ChannelCoding(42, new CodingParams(2, 102, 2))),
            new Profile2(16, 64, 64, 14, 14,
                    new ChannelCoding(56, new CodingParams(2, 140, 2))),
            new Profile2(17, 72, 72, 16, 16,
                    new ChannelCoding(36, new CodingParams(4, 92, 2))),
            new Profile2(18, 80, 80, 18, 18,
                    new ChannelCoding(48, new CodingParams(4, 114, 2))),
            new Profile2(19, 88, 88, 20, 20,
                    new ChannelCoding(56, new CodingParams(4, 144, 2))),
            new Profile2(20, 96, 96, 22, 22,
                    new ChannelCoding(68, new CodingParams(4, 174, 2))),
            new Profile2(21, 104, 104, 24, 24,
                    new ChannelCoding(56, new CodingParams(6, 136, 2))),
            new Profile2(22, 120, 120, 18, 18,
                    new ChannelCoding(68, new CodingParams(6, 175, 2))),
            new Profile2(23, 132, 132, 20, 20,
                    new ChannelCoding(62, new CodingParams(8, 163, 2))),
            new Profile2(24, 144, 144, 22, 22,
                    new ChannelCoding(new CodingParams(8, 156, 2), new CodingParams(2, 155, 2))),
            new Profile2(25, 8, 18, 6, 16,
                    new ChannelCoding(7, new CodingParams(1, 5, 2))),
            new Profile2(26, 8, 32, 6, 14,
                    new ChannelCoding(11, new CodingParams(1, 10, 2))),
            new Profile2(27, 12, 26, 10, 24,
                    new ChannelCoding(14, new CodingParams(1, 16, 2))),
            new Profile2(28, 12, 36, 10, 16,
                    new ChannelCoding(18, new CodingParams(1, 22, 2))),
            new Profile2(29, 16, 36, 14, 16,
                    new ChannelCoding(24, new CodingParams(1, 32, 2))),
            new Profile2(30, 16, 48, 14, 22,
                    new ChannelCoding(28, new CodingParams(1, 49, 2)))
    };

    public final int width;
    public final int height;
    public final int margin;
    public final int depth;
    public final int index;
    public final ChannelCoding coding;
    /**
     * Total produced by folding every CodingParams group of the coding through
     * FormatUtils.accumulate in the constructor.
     */
    public final int bitCount;

    public Profile2(int index, int width, int height, int margin, int depth, ChannelCoding coding) {
        this.index = index;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.depth = depth;
        this.coding = coding;
        int total = 0;
        // Each group's count and size, the coding's channel count and the running total go into
        // accumulate, so the result depends on every group in order. The cast requires
        // coding.params to be a CodingParams array, or construction throws ClassCastException.
        for (CodingParams p : (CodingParams[]) coding.params) {
            int symbolCount = p.count;
            int enc1 = p.size;
            total = FormatUtils.accumulate(enc1, coding.channels, symbolCount, total);
        }
        this.bitCount = total;
    }

    @Override
    public String toString() {
        // Only the index is printed, so profile 5 shows as "5".
        return String.valueOf(index);
    }
}
