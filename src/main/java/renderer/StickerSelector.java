package renderer;

/**
 * Which sticker is selected, and whether its frame is shown.
 */
public class StickerSelector {
    public PlacedSticker selectedSticker;
    public boolean showSelection;

    public void selectSticker(PlacedSticker sticker) {
        selectedSticker = sticker;
        showSelection = sticker != null;
    }
}
