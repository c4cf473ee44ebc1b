/*
 * Acts as a Consumer whose behavior is fixed by the mode given at construction. Mode 0 records a
 * Map's file name against its map name in the worker's mapNames. Any other mode treats the input
 * as a File and removes it through NorvoviaUtil, using the worker's application context.
 */
package app.network;

import app.meter.NorvoviaUtil;

import com.norvovia.common.model.Map;
import com.norvovia.read.server.MapDownloadWorker;

import java.io.File;
import java.util.function.Consumer;

public final class DownloadResultHandler implements Consumer {
    public final int mode;
    public final MapDownloadWorker worker;

    public DownloadResultHandler(MapDownloadWorker mapDownloadWorker, int mode) {
        this.mode = mode;
        this.worker = mapDownloadWorker;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The argument type must match the mode, a Map for 0 and a File for anything else;
        // otherwise the cast throws ClassCastException.
        switch (this.mode) {
            case 0:
                Map map = (Map) obj;
                this.worker.mapNames.put(map.getFileName(), map.getMapName());
                return;
            default:
                File file = (File) obj;
                MapDownloadWorker mapDownloadWorker = this.worker;
                mapDownloadWorker.getClass();
                // Directories go through recursive deletion; plain files go through clearFileCache
                // instead.
                if (file.isDirectory()) {
                    NorvoviaUtil.deleteRecursively(mapDownloadWorker.getApplicationContext(), file);
                    return;
                }
                NorvoviaUtil.clearFileCache(mapDownloadWorker.getApplicationContext(), file);
                return;
        }
    }
}
