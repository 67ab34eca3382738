/*
 * Holds a resource's name, its icon location and a Context. getIconBitmap returns null when there
 * is no icon file name; otherwise it picks the loader by iconType. getResources returns null while
 * no context is set, and the asset loader then receives that null.
 */
package mws.photography.stylishnamemaker.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import app.media.DeviceUtils;

/**
 * A named resource (pattern, sticker) whose icon lives in the assets, on disk or online.
 */
@Keep
public class WBRes {
    /**
     * Only ASSERT reads from the assets. LOCAL, ONLINE, CACHE and a null iconType all take the
     * file-path branch of getIconBitmap.
     */
    public enum LocationType {
        ASSERT,
        LOCAL,
        ONLINE,
        CACHE
    }

    /**
     * Protected so that WBImageRes can build its storage paths from it.
     */
    protected Context context;
    private String name;
    private String iconFileName;
    private LocationType iconType;
    /**
     * getIconBitmap never reads iconUrl.
     */
    private String iconUrl;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Resources getResources() {
        return context == null ? null : context.getResources();
    }

    // Asset icons come from the assets, the others from the icon file on disk.
    public Bitmap getIconBitmap() {
        if (iconFileName == null) {
            return null;
        }
        if (iconType == LocationType.ASSERT) {
            return DeviceUtils.loadAssetBitmap(getResources(), iconFileName);
        }
        // iconFileName is read as a file path here, and a path that cannot be read gives null.
        return DeviceUtils.loadLocalBitmap(context, iconFileName);
    }
}
