package com.norvovia.read.meters;

import org.oscim.android.MapView;
import org.oscim.backend.GL;
import org.oscim.backend.GLAdapter;
import org.oscim.renderer.GLMatrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

import android.opengl.Matrix;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of the map tab: VTM's native GL library (vtm-jni) is missing here. With org.oscim
 * instrumented, its native methods do nothing; MapView skips loading the library and GLMatrix's
 * matrix arithmetic is done in Java, so the map's own Java code runs (no GL frame is drawn; noGl lets
 * a test compile one).
 */
public final class VtmHost {
    private VtmHost() {
    }

    /** A GL that answers every call with nothing (no GL context here), so a frame's buckets can be compiled. */
    public static void noGl() {
        GLAdapter.gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(), new Class<?>[]{GL.class}, (proxy, method, args) -> {
            Class<?> type = method.getReturnType();
            return type == boolean.class ? (Object) false : type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : null;
        });
    }

    @Implements(value = MapView.class, isInAndroidSdk = false)
    public static class MapViewShadow extends ShadowGLSurfaceView {
        @Implementation
        protected static void init() {
        }
    }

    /** VTM's native 4x4 matrices (column-major, as its JNI code keeps them) in Java, so the viewport's projections work. */
    @Implements(value = GLMatrix.class, isInAndroidSdk = false)
    public static class GLMatrixShadow {
        private static final List<float[]> MATRICES = new ArrayList<>();

        @Implementation
        protected static synchronized long alloc() {
            MATRICES.add(new float[16]);
            return MATRICES.size() - 1;
        }

        private static synchronized float[] m(long pointer) {
            return MATRICES.get((int) pointer);
        }

        @Implementation
        protected static ByteBuffer getBuffer(long pointer) {
            return ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder());
        }

        @Implementation
        protected static void set(long pointer, float[] values) {
            System.arraycopy(values, 0, m(pointer), 0, 16);
        }

        @Implementation
        protected static void get(long pointer, float[] out) {
            System.arraycopy(m(pointer), 0, out, 0, 16);
        }

        @Implementation
        protected static void copy(long dst, long src) {
            set(dst, m(src));
        }

        @Implementation
        protected static void smul(long result, long lhs, long rhs) {
            float[] product = new float[16];
            Matrix.multiplyMM(product, 0, m(lhs), 0, m(rhs), 0);
            set(result, product);
        }

        @Implementation
        protected static void smulrhs(long result, long rhs) {
            smul(result, result, rhs);
        }

        @Implementation
        protected static void smullhs(long result, long lhs) {
            smul(result, lhs, result);
        }

        @Implementation
        protected static void prj(long pointer, float[] vec) {
            float[] a = m(pointer);
            float w = 1f / (vec[0] * a[3] + vec[1] * a[7] + vec[2] * a[11] + a[15]);
            float x = (vec[0] * a[0] + vec[1] * a[4] + vec[2] * a[8] + a[12]) * w;
            float y = (vec[0] * a[1] + vec[1] * a[5] + vec[2] * a[9] + a[13]) * w;
            vec[2] = (vec[0] * a[2] + vec[1] * a[6] + vec[2] * a[10] + a[14]) * w;
            vec[0] = x;
            vec[1] = y;
        }

        @Implementation
        protected static void setRotation(long pointer, float angle, float x, float y, float z) {
            Matrix.setRotateM(m(pointer), 0, angle, x, y, z);
        }

        @Implementation
        protected static void setScale(long pointer, float x, float y, float z) {
            Matrix.setIdentityM(m(pointer), 0);
            Matrix.scaleM(m(pointer), 0, x, y, z);
        }

        @Implementation
        protected static void setTranslation(long pointer, float x, float y, float z) {
            Matrix.setIdentityM(m(pointer), 0);
            Matrix.translateM(m(pointer), 0, x, y, z);
        }

        @Implementation
        protected static void setTransScale(long pointer, float tx, float ty, float scale) {
            setScale(pointer, scale, scale, 1);
            m(pointer)[12] = tx;
            m(pointer)[13] = ty;
        }
    }
}
