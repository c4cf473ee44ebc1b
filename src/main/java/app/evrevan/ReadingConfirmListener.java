/*
 * Starts a meter reading once the user confirms a dialog. readingType chooses a semi reading or a
 * full meter reading, and the task and its progress message are handed to
 * EvreVanFragment.startReadingTask.
 */
package app.evrevan;

import android.os.Bundle;

import app.dialog.DialogResultListener;
import app.meters.ReadTask;
import app.meters.SirtReadTask;

import com.norvovia.read.R;

public final class ReadingConfirmListener extends DialogResultListener
{
    public final int readingType;
    public final EvreVanFragment owner;

    public ReadingConfirmListener(EvreVanFragment owner, int readingType)
    {
        super();
        this.readingType = readingType;
        this.owner = owner;
    }

    @Override
    public final void onConfirmed(Bundle args)
    {
        String readingInProgress;
        switch(this.readingType) {
            // Type 0 creates the task with false and, for a SirtReadTask, turns fast mode off and
            // marks the task started.
            case 0:
                readingInProgress = owner.getString(R.string.semi_reading_in_progress);

                ReadTask readTask = ReadTask.create(owner.requireContext(), owner.meter, false);
                if (readTask instanceof SirtReadTask) {
                    SirtReadTask sirtReadTask = (SirtReadTask) readTask;
                    sirtReadTask.fastMode = false;
                    readTask.started = true;
                }

                owner.startReadingTask(readingInProgress, readTask);
                break;
            // Any other type creates the task with true; a SirtReadTask is only marked started and
            // keeps its fastMode as created.
            default:
                readingInProgress = owner.getString(R.string.meter_reading_in_progress);

                ReadTask task = ReadTask.create(owner.requireContext(), owner.meter, true);

                if (task instanceof SirtReadTask) {
                    task.started = true;
                }

                owner.startReadingTask(readingInProgress, task);
                break;
        }
    }
}
