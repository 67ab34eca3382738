/*
 * Sticker subclass that only adds two caller-set flags, a selection state and a number marker,
 * with plain getters and setters and no other behavior.
 */
package mws.photography.stylishnamemaker.resource.res;

import androidx.annotation.Keep;

import mws.photography.stylishnamemaker.sticker.core.Sticker;

@Keep
public class ImageSticker extends Sticker {
    /**
     * Neither flag is read by this class; both only carry state for callers.
     */
    private boolean isNumber;
    private boolean isSelect;

    /**
     * The screen width goes unchanged to Sticker; both flags start false until set.
     */
    public ImageSticker(int screenWidth) {
        super(screenWidth);
    }

    public boolean isSelect() {
        return this.isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setNumber(boolean isNumber) {
        this.isNumber = isNumber;
    }
    public boolean isNumber() {
        return this.isNumber;
    }
}
