package app.meter;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

/**
 * Accepts the photo folders of the given sites on a route for a user: kind 0 the folders of photos
 * waiting for upload, kind 1 the folders of uploaded (-SYNCED) photos.
 */
public final class PhotoFileFilter implements Predicate<File> {
    public final PhotoHelper helper;
    public final List<String> siteIds;
    public final int routeId;
    public final int userId;
    public final int kind;

    public PhotoFileFilter(PhotoHelper helper, List<String> siteIds, int routeId, int userId, int kind) {
        this.helper = helper;
        this.siteIds = siteIds;
        this.routeId = routeId;
        this.userId = userId;
        this.kind = kind;
    }

    @Override
    public boolean test(File file) {
        if (!file.isDirectory()) {
            return false;
        }
        String suffix = kind == 1 ? PhotoHelper.SYNCED_SUFFIX : "";
        for (String siteId : siteIds) {
            if (file.getName().equals(PhotoHelper.photoPrefixWithCount(routeId, siteId, userId) + suffix)) {
                return true;
            }
        }
        return false;
    }
}
