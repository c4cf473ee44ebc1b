/*
 * Reuses the shared log settings screen and has it run CmLogExportWorker when logs are exported.
 */
package com.norvovia.read.preference.fragment;

import com.norvovia.common.preference.fragment.LogExportWorker;

public class LogSettingsFragment extends com.norvovia.common.preference.fragment.LogSettingsFragment {

    private static final String TAG = "LogSettingsFragment";

    @Override
    public Class<? extends LogExportWorker> getExportWorkerClass() {
        return CmLogExportWorker.class;
    }
}
