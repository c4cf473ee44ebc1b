package app.compare;

import com.norvovia.common.model.CustomComment;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders custom comments by their text with the given collator (EvreVanFragment sorts the custom
 * comment choices with it). The kind is the one the caller passes (1: custom comments by text).
 */
public final class CollatorComparator implements Comparator<CustomComment> {
    public final Collator collator;
    public final int kind;

    public CollatorComparator(Collator collator, int kind) {
        this.collator = collator;
        this.kind = kind;
    }

    @Override
    public int compare(CustomComment first, CustomComment second) {
        return collator.compare(first.getComment(), second.getComment());
    }
}
