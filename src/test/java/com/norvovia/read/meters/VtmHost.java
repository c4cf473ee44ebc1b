package com.norvovia.read.meters;

import org.oscim.android.MapView;
import org.oscim.renderer.GLMatrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's part of the map tab: VTM's native GL library (vtm-jni) is missing here. With org.oscim
 * instrumented, its native methods do nothing; MapView skips loading the library and each GLMatrix
 * gets a plain buffer, so the map's own Java code runs (no frame is ever drawn).
 */
public final class VtmHost {
    private VtmHost() {
    }

    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class MapViewShadow extends ShadowGLSurfaceView {
        @Implementation
        protected static void init() {
        }
    }

    @Implements(value = GLMatrix.class, isInAndroidSdk = false)
    public static class GLMatrixShadow {
        @Implementation
        protected static ByteBuffer getBuffer(long pointer) {
            return ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder());
        }
    }
}
