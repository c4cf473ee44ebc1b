/*
 * View-model state kept across configuration changes: the readout saved at the start of a read,
 * plus flags for whether a read has started and whether one is reading.
 */
package app.evrevan;

import androidx.lifecycle.ViewModel;

import com.norvovia.common.model.Readout;

public class ReadState extends ViewModel {
    // Read task view state
    public Readout readout;
    public boolean reading;
    public boolean started;

    public ReadState() {
        reading = false;
        started = false;
    }

}
