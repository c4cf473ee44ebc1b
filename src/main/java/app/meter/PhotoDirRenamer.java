package app.meter;

import java.io.File;
import java.util.function.Consumer;

/**
 * Moves a photo folder from one route id to another: the route id at the end of the folder name
 * (kind 0), or before the -SYNCED suffix (kind 1), is replaced.
 */
public final class PhotoDirRenamer implements Consumer<File> {
    public final int oldRouteId;
    public final int newRouteId;
    public final int kind;

    public PhotoDirRenamer(int oldRouteId, int newRouteId, int kind) {
        this.oldRouteId = oldRouteId;
        this.newRouteId = newRouteId;
        this.kind = kind;
    }

    @Override
    public void accept(File dir) {
        String suffix = (kind == 1 ? PhotoHelper.SYNCED_SUFFIX : "");
        String oldEnd = "." + oldRouteId + suffix;
        String name = dir.getName();
        if (name.endsWith(oldEnd)) {
            String newName = name.substring(0, name.length() - oldEnd.length()) + "." + newRouteId + suffix;
            NorvoviaUtil.renamePhotoDir(dir.getParent(), name, newName);
        }
    }
}
