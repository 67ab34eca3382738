/*
 * Background image resource that loads its icon and full image either from app assets or from
 * local storage files, and defers other location types to WBImageRes. The icon path tests
 * getIconType, while the image paths test the imageType field, so the two can resolve to different
 * sources. Asset loads pass an extra argument chosen from the app's memory flags. Local files are
 * located by joining a storage directory string with the resource name.
 */
package mws.photography.stylishnamemaker.resource.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;
import java.util.Objects;

import app.media.DeviceUtils;

import mws.photography.stylishnamemaker.MyApp;
import mws.photography.stylishnamemaker.resource.WBImageRes;
import mws.photography.stylishnamemaker.resource.WBRes;

@Keep
public class BgImageRes extends WBImageRes {
    @Override
    public Bitmap getIconBitmap() {
        if (getIconType() != WBRes.LocationType.ASSERT) {
            return super.getIconBitmap();
        }
        Objects.requireNonNull(MyApp.appContext);

        // High memory passes 1, low memory passes 2, and neither flag uses the two-argument
        // overload; high memory is tested first, so it wins if both flags are set.
        if(MyApp.isHighMemory) {
            return DeviceUtils.loadAssetBitmap(getResources(), getIconFileName(), 1);
        } else {
            if (MyApp.isLowMemory) {
                return DeviceUtils.loadAssetBitmap(getResources(), getIconFileName(), 2);
            }
            return DeviceUtils.loadAssetBitmap(getResources(), getIconFileName());
        }
    }

    public Bitmap getLocalIconImageBitmap(Context context) {
        if (this.imageType == null) {
            return null;
        }
        if (this.imageType == WBRes.LocationType.LOCAL) {
            return DeviceUtils.loadLocalBitmap(context, getIconLocalFilePath() + getIconFileName());
        }
        return null;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        if (this.imageType == null) {
            return null;
        }

        // A null imageType already returned null above, so only non-null, non-asset types reach
        // the superclass.
        if (this.imageType != WBRes.LocationType.ASSERT) {
            return super.getLocalImageBitmap();
        }
        Objects.requireNonNull(MyApp.appContext);

        // Unlike the icon path, isHighMemory is ignored here: only the low-memory flag changes the
        // call.
        if(MyApp.isLowMemory) {
            return DeviceUtils.loadAssetBitmap(getResources(), this.imageFileName, 2);
        }
        return DeviceUtils.loadAssetBitmap(getResources(), this.imageFileName);
    }

    @Override
    public boolean isAvailableInStorage(Context context) {
        Log.d("", "isAvailableInStorage-----" + getLocalStorageFilePath());
        // The directory string is concatenated straight onto the name, so it needs its own
        // trailing separator; a directory with that name counts as absent.
        File targetFile = new File(getLocalStorageFilePath() + getName());
        return targetFile.exists() && targetFile.isFile();
    }

    @Override
    public Bitmap getLocalImageBitmap(Context context) {
        if (this.imageType == null) {
            return null;
        }
        // Only LOCAL loads here; ASSERT and any other type give null from this overload.
        if (this.imageType == WBRes.LocationType.LOCAL) {
            return DeviceUtils.loadLocalBitmap(context, getLocalStorageFilePath() + getName());
        }
        return null;
    }
}
