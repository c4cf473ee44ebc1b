/*
 * Exposes a chip to accessibility services as virtual views, where id 0 is the chip body and id 1
 * its close icon. getVisibleVirtualViews always lists 0. It adds 1 only when the chip passes c(),
 * its drawable exists and shows a close icon, and h is set. onPopulateNodeForVirtualView then
 * fills each node's description, bounds and actions by id.
 */
package app.chip;

import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.R;
import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.accessibility.ActionCompat;
import app.accessibility.NodeInfoCompat;

import app.touchhelper.BaseHelper;

public final class ChipAccessibilityHelper extends BaseHelper
{
    public final Chip chip;
    
    /**
     * The BaseHelper is built around chip2, while every state query in this class reads chip.
     */
    public ChipAccessibilityHelper(final Chip chip, final Chip chip2) {
        super(chip2);
        this.chip = chip;
    }
    
    @Override
    public final void getVisibleVirtualViews(final ArrayList list) {
        list.add(0);
        final int z = Chip.z;
        final Chip chip = this.chip;
        if (chip.c()) {
            final ChipDrawable e = chip.e;
            if (e != null && e.closeIconVisible && chip.h != null) {
                list.add(1);
            }
        }
    }
    
    @Override
    public final void onPopulateNodeForVirtualView(final int n, final NodeInfoCompat nodeInfoCompat) {
        final AccessibilityNodeInfo nodeInfo = nodeInfoCompat.info;
        if (n == 1) {
            final Chip chip = this.chip;
            final CharSequence contentDescription = chip.getCloseIconContentDescription();
            if (contentDescription != null) {
                nodeInfo.setContentDescription(contentDescription);
            }
            else {
                final CharSequence text = chip.getText();
                final Context context = chip.getContext();
                Object o = text;
                // A null or empty chip text is replaced by "" so the formatted description never
                // embeds null; trim then strips surrounding whitespace.
                if (TextUtils.isEmpty(text)) {
                    o = "";
                }
                nodeInfo.setContentDescription(context.getString(R.string.mtrl_chip_close_icon_content_description, o).trim());
            }
            nodeInfo.setBoundsInParent(Chip.a(chip));
            nodeInfoCompat.addAction(ActionCompat.ACTION_CLICK);
            nodeInfo.setEnabled(chip.isEnabled());
        }
        else {
            // Any id other than 1 gets an empty description and the bounds held in Chip.A.
            nodeInfo.setContentDescription("");
            nodeInfo.setBoundsInParent(Chip.A);
        }
    }
}
