/*
 * Serves as both change listener and summary provider for ImportExportOptionsFragment preferences,
 * forwarding each callback to a fragment method chosen by kind.
 */
package com.norvovia.common.preference.fragment;

import androidx.preference.Preference;

public final class ImportExportDispatcher implements
        Preference.OnPreferenceChangeListener,
        Preference.SummaryProvider<Preference> {

    public final int kind;
    public final ImportExportOptionsFragment fragment;

    public ImportExportDispatcher(ImportExportOptionsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override public boolean onPreferenceChange(Preference p, Object o) {
        // Kind 0 goes to the import handler, and every other kind goes to the export handler,
        // including kinds used for summaries.
        return switch (kind) {
            case 0 -> fragment.onImportMethodChanged(p, o);
            default -> fragment.onExportMethodChanged(p, o);
        };
    }

    @Override public CharSequence provideSummary(Preference p) {
        // Only kind 2 gives the decimal separator summary, and any other kind gives the thousands
        // one.
        return switch (kind) {
            case 2 -> fragment.getDecimalSeparatorSummary(p);
            default -> fragment.getThousandsSeparatorSummary(p);
        };
    }
}
