/*
 * Abstract render layer that keeps the config and options passed to its constructor, an 8-float
 * scratch array, a History, and a samples array that starts null. EMPTY_BUFFER and BUFFER_POOL are
 * static, so every Track shares them.
 */
package geometry;

import app.buffer.SampleBuffer;

import app.dispatch.SwitchComparator;

import app.history.History;

import app.map.cluster.MeterClusterManager;

import app.render.RenderLayer;

import com.google.android.gms.internal.measurement.C1_2;

public abstract class Track extends RenderLayer {

    public static final SampleBuffer EMPTY_BUFFER = new SampleBuffer();

    public static final SwitchComparator BUFFER_POOL = new SwitchComparator(10);

    public final MeterClusterManager config;

    public final C1_2 options;

    public final float[] buffer = new float[8];

    public final History history = new History();

    public boolean dirty;

    public Sample[] samples;

    public Track(MeterClusterManager config, C1_2 debug) {
        this.config = config;
        this.options = debug;
    }
}
