/*
 * Supplies sticker bitmaps from one of three sources chosen by location type. Online entries defer
 * to the parent class, cached entries decode a file path, and the rest decode a bundled asset
 * through getImageFromAssetsFile. Icons decode at a coarser sample size than full images, and
 * asset decodes step coarser again when MyApp.isHighMemory is false. Instances also pass between
 * components as a Parcelable, and writeToParcel and the Parcel constructor share one fixed field
 * order.
 */
package mws.photography.stylishnamemaker.sticker.manager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.IOException;
import java.io.InputStream;

import mws.photography.stylishnamemaker.MyApp;
import mws.photography.stylishnamemaker.resource.WBImageRes;

@Keep
public class StickerImageRes extends WBImageRes implements Parcelable {

    /**
     * Android uses this to rebuild instances through the Parcel constructor; newArray returns an
     * array filled with nulls.
     */
    public static final Creator<StickerImageRes> CREATOR = new Creator<StickerImageRes>() {
        @Override
        public StickerImageRes createFromParcel(Parcel in) {
            return new StickerImageRes(in);
        }

        @Override
        public StickerImageRes[] newArray(int size) {
            return new StickerImageRes[size];
        }
    };

    public StickerImageRes() {
    }


    /**
     * The branch follows the image type, not the icon type, and the asset branch reads the image
     * file name at sample size 2 or 4, so for example 4 turns a 1024-pixel edge into about 256.
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap bmp = null;
        if (getImageType() == LocationType.ONLINE) {
            bmp = super.getIconBitmap();
        } else if (getImageType() == LocationType.CACHE) {
            BitmapFactory.Options bop = new BitmapFactory.Options();
            bop.inJustDecodeBounds = true;
            bop.inSampleSize = 3;
            bop.inPurgeable = true;
            bop.inInputShareable = true;
            bop.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(getIconFileName(), bop);
        } else {
            if(MyApp.isHighMemory) {
                bmp = getImageFromAssetsFile(getResources(), getImageFileName(), 2);
            }else{
                bmp = getImageFromAssetsFile(getResources(), getImageFileName(), 4);
            }
        }
        return bmp;
    }

    /**
     * Assets load at full resolution, or at half size when memory is low, and cached files always
     * load at full size.
     */
    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap bmp = null;
        if (imageType == LocationType.ASSERT) {
            if(MyApp.isHighMemory) {
                bmp = getImageFromAssetsFile(getResources(), imageFileName, 1);
            }else{
                bmp = getImageFromAssetsFile(getResources(), imageFileName, 2);
            }
        } else if (imageType == LocationType.CACHE) {
            BitmapFactory.Options bop = new BitmapFactory.Options();
            bop.inJustDecodeBounds = true;
            bop.inSampleSize = 1;
            bop.inPurgeable = true;
            bop.inInputShareable = true;
            bop.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(getImageFileName(), bop);
        } else {
            bmp = super.getLocalImageBitmap();
        }
        return bmp;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, icon file and type, image file and type, file URL, folder) must
        // match the read order in the parcel constructor.
        dest.writeString(getName());
        dest.writeString(getIconFileName());
        // Location types are written by enum name, so they must be non-null here and must match a
        // LocationType constant on read, or valueOf throws.
        dest.writeString(getIconType().name());
        dest.writeString(getImageFileName());
        dest.writeString(getImageType().name());
        dest.writeString(getFileUrl());
        dest.writeString(getBaseDirPath());
    }

    public StickerImageRes(Parcel in) {
        // The context is not in the parcel, so it is taken from MyApp.appContext before any field
        // is restored.
        setContext(MyApp.appContext);
        setName(in.readString());
        setIconFileName(in.readString());
        setIconType(LocationType.valueOf(in.readString()));
        setImageFileName(in.readString());
        setImageType(LocationType.valueOf(in.readString()));
        setFileUrl(in.readString());
        setBaseDirPath(in.readString());
    }

    /**
     * An IOException from opening the asset is printed and null is returned, so callers must
     * handle a null bitmap rather than an exception.
     */
    public static Bitmap getImageFromAssetsFile(Resources resource, String fileName, int sampleSize) {
        Bitmap image = null;
        try {
            InputStream is = resource.getAssets().open(fileName);
            BitmapFactory.Options bop = new BitmapFactory.Options();
            bop.inSampleSize = sampleSize;
            bop.inPurgeable = true;
            bop.inInputShareable = true;
            image = BitmapFactory.decodeStream(is, null, bop);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
