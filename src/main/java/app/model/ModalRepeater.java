package app.model;

import com.norvovia.common.model.Repeater;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Repeater with a mode; mode 2 is the second mode.
 * 
 * Equality extends the base repeater's equality with the address.
 */
public class ModalRepeater extends Repeater implements Serializable {
    public final int mode;

    public ModalRepeater() {
        // Every instance made by this constructor starts in mode 1, so isSecondMode() is false for
        // them.
        mode = 1;
        List list = Collections.EMPTY_LIST;
    }

    public final boolean isSecondMode() {
        return mode == 2;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a ModalRepeater.
        if (o != null && getClass() == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            }
            Repeater repeater = (ModalRepeater) o;
            // Addresses must match as well, and two null addresses count as equal.
            if (super.getAddress() != null ? super.getAddress().equals(((ModalRepeater) repeater).repeaterAddress())
                    : ((ModalRepeater) repeater).repeaterAddress() == null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: base hash 7 and address hash 3 give 7*31+3 = 220. This stays consistent with
        // equals.
        return super.hashCode() * 31 + (super.getAddress() != null ? super.getAddress().hashCode() : 0);
    }

    // Address as stored by the base repeater, ignoring overrides.
    private Long repeaterAddress() {
        return super.getAddress();
    }
}
