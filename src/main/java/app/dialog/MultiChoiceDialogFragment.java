/*
 * Multi-select list dialog that returns one boolean per item when the positive button is pressed.
 * Without a message, it uses AlertDialog's built-in checkbox list, kept in step by
 * CheckboxChangeListener. With a message, it inflates a layout that holds the text above its own
 * ListView, using CheckedListAdapter for the initial checks and ListItemClickListener for changes.
 * In both cases checkedItems mirrors the ticks so that they can be restored after recreation.
 */
package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.R;

import androidx.appcompat.app.AlertDialog;

import com.norvovia.common.ResourceIds;

public class MultiChoiceDialogFragment
        extends BaseItemsDialogFragment<MultiChoiceDialogFragment> {

    /**
     * Non-null only when the message layout is used; onPositiveClicked uses it to pick which
     * ListView to read.
     */
    public LinearLayout layout;

    @Override
    public final MultiChoiceDialogFragment self() {
        return this;
    }

    @Override
    public final void onPositiveClicked() {
        final var args = requireArguments();
        // The result comes from the ListView's own checked positions rather than from
        // checkedItems.
        final var list = layout != null ?
                ((ListView) layout.findViewById(R.id.select_dialog_listview)).getCheckedItemPositions() :
            ((AlertDialog) getDialog()).getListView().getCheckedItemPositions();
        // Items may have been loaded from a resource array instead of the arguments
        final var items = this.items != null ? this.items
                : args.getCharSequenceArray("norvovia:BaseItemsDialogFragment:items");
        final var length = items.length;
        final var result = new boolean[length];
        // get(i) yields false for rows never checked. Example: three items with only the second
        // ticked give {false, true, false}.
        for (var i = 0; i < length; ++i) {
            result[i] = list.get(i);
        }
        final var bundle = new Bundle();
        bundle.putBooleanArray("norvovia:BaseDialogFragment:result", result);
        bundle.putCharSequenceArray("norvovia:BaseItemsDialogFragment:items", items);
        deliverResult(bundle);
    }

    @Override
    public final void buildDialog(final Bundle savedInstanceState, final AlertDialog.Builder builder, final Bundle args) {
        loadItems(args);
        // Saved state takes precedence over the initial checks in the arguments, so ticks survive
        // recreation.
        if (savedInstanceState == null) {
            checkedItems = args.getBooleanArray("norvovia:BaseItemsDialogFragment:checkedItems");
        } else {
            checkedItems = savedInstanceState.getBooleanArray("norvovia:BaseItemsDialogFragment:checkedItems");
        }

        // No initial checks means all rows start unchecked; a length mismatch, such as 3 items
        // with a 2-entry array, fails at once.
        if (checkedItems == null) {
            checkedItems = new boolean[items.length];
        } else if (checkedItems.length != items.length) {
            throw new IllegalArgumentException("Arg 'checkedItems' length does not match 'items' length!");
        }

        final var messageId = args.getInt("norvovia:BaseDialogFragment:messageId");
        var message = args.getCharSequence("norvovia:BaseDialogFragment:message");
        if (message == null && messageId != 0) {
            message = requireContext().getText(messageId);
        }

        if (message != null) {
            // These are the same arrays as items and checkedItems, so the adapter reads the shared
            // checked array.
            final var ids = this.items;
            final var checked = checkedItems;

            final var container = (LinearLayout) View.inflate(requireContext(),
                    ResourceIds.layout.dialog_content_with_message_and_list, null);
            ((TextView) container.findViewById(android.R.id.message)).setText(message);

            final var listView = (ListView) container.findViewById(R.id.select_dialog_listview);
            final var adapter = new CheckedListAdapter(requireContext(),
                    R.layout.select_dialog_multichoice_material, ids, checked, listView);
            listView.setAdapter(adapter);
            // 2 is ListView's multiple-choice mode, which makes taps toggle rows and lets
            // getCheckedItemPositions report them.
            listView.setChoiceMode(2);
            listView.setOnItemClickListener(new ListItemClickListener(this));

            this.layout = container;
            builder.setView(container);
        } else {
            builder.setMultiChoiceItems(items, checkedItems,
                    new CheckboxChangeListener(this));
        }
    }

}
