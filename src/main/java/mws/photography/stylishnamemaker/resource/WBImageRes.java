/*
 * Adds image-file fields to WBRes and works out where a downloaded image lives. The folder is the
 * app-specific external Pictures directory plus a dot-prefixed baseDirPath. The file name is the
 * part of fileUrl after its last slash. isAvailableInStorage checks that this file exists and is
 * non-empty. getLocalImageBitmap loads from the assets when imageType is ASSERT and from that path
 * otherwise. Building any path needs the inherited context to be set.
 */
package mws.photography.stylishnamemaker.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.annotation.Keep;

import java.io.File;

import app.media.DeviceUtils;

/**
 * A WBRes with a full image: in the assets, or downloaded from fileUrl into the hidden folder
 * .<baseDirPath> under the app's Pictures folder (where CallbackWorker puts it).
 */
@Keep
public class WBImageRes extends WBRes {
    /**
     * Chooses between the asset loader and the downloaded file in getLocalImageBitmap().
     */
    protected LocationType imageType;
    protected String imageFileName;
    private String fileUrl;
    private String baseDirPath;
    private boolean selected;

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getBaseDirPath() {
        return baseDirPath;
    }

    public void setBaseDirPath(String baseDirPath) {
        this.baseDirPath = baseDirPath;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    // The download folder, ending with a separator.
    public String getLocalStorageFilePath() {
        // For example, a baseDirPath of "stickers" gives <Pictures dir>/.stickers/.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/." + baseDirPath + "/";
    }

    public String getIconLocalFilePath() {
        // Here "Icons" is appended directly to baseDirPath, so "stickers" gives <Pictures
        // dir>/.stickersIcons/.
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/." + baseDirPath + "Icons/";
    }

    // The downloaded file is named as the last part of fileUrl.
    private String getLocalFileName() {
        // "a/b/c.png" gives "c.png". With no slash, lastIndexOf returns -1 and the whole URL is
        // the name.
        return fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
    }

    public boolean isAvailableInStorage(Context context) {
        File file = new File(getLocalStorageFilePath() + getLocalFileName());
        // A zero-length file counts as not stored.
        return file.exists() && file.isFile() && file.length() > 0;
    }

    public Bitmap getLocalImageBitmap() {
        if (imageType == LocationType.ASSERT) {
            // Asset images are decoded at sample size 1, which is full size.
            return DeviceUtils.loadAssetBitmap(getResources(), imageFileName);
        }
        return DeviceUtils.loadLocalBitmap(context, getLocalStorageFilePath() + getLocalFileName());
    }

    public Bitmap getLocalImageBitmap(Context context) {
        // Reads the downloaded file whatever imageType is.
        return DeviceUtils.loadLocalBitmap(context, getLocalStorageFilePath() + getLocalFileName());
    }
}
