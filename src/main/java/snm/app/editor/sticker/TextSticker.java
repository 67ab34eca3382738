package snm.app.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker that writes its text over its drawable, sized to fit the drawable's width.
 */
public class TextSticker extends Sticker {
    public String text = "";
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    public float minTextSize;

    public TextSticker(Context context) {
        super(null);
        minTextSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Starts at the drawable's height and shrinks the text until one line of it fits the width
     * and the height, in the paint's current typeface.
     */
    public void resizeText() {
        float size = getHeight();
        textPaint.setTextSize(size);
        while (size > minTextSize
                && (textPaint.measureText(text) > getWidth() || textPaint.getFontSpacing() > getHeight())) {
            size -= 2;
            textPaint.setTextSize(size);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Fitted again here, so the text is measured in the typeface it is drawn with.
        resizeText();
        super.draw(canvas);
        StaticLayout layout = new StaticLayout(text, textPaint, getWidth(), alignment, 1f, 0f, false);
        canvas.save();
        canvas.concat(matrix);
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
