/*
 * Holds one sticker list in a static field shared process-wide.
 */
package mws.photography.stylishnamemaker.sticker.manager;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StickerSwap {


    public static List<StickerImageRes> StickerList;


}
