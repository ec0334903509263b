package cn.bralavio.cd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The other display: each unit (days, hours, minutes, seconds, milliseconds) on its own filled
 * rounded rectangle, with ":" between hours, minutes and seconds.
 */
class CountdownDisplayAlt extends CountdownDisplay {
    static final int DEFAULT_BACKGROUND_COLOR = 0xFFDDDDDD;

    int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    Paint backgroundPaint;
    // Sizes relative to the text size, set in prepare
    float boxPaddingX;
    float boxPaddingY;
    float cornerRadius;
    float separatorGap;
    /**
     * Reused for every box, so draw allocates no RectF.
     */
    private final RectF box = new RectF();
    private final List<String> units = new ArrayList<String>();
    // separators.get(i) comes before units.get(i); the first is null
    private final List<String> separators = new ArrayList<String>();

    @Override
    void readAttributes(Context context, TypedArray attrs) {
        super.readAttributes(context, attrs);
        this.backgroundColor = attrs.getColor(muslim.pulse.R.styleable.CountdownView_cd_backgroundColor,
                DEFAULT_BACKGROUND_COLOR);
    }

    @Override
    void prepare() {
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(this.backgroundColor);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        // With textSize 40: box padding 10 by 6, corner radius 8, and a gap of 6 on each side of a
        // separator.
        this.boxPaddingX = this.textSize * 0.25f;
        this.boxPaddingY = this.textSize * 0.15f;
        this.cornerRadius = this.textSize * 0.2f;
        this.separatorGap = this.textSize * 0.15f;
        // Sets up textPaint and measures, so the sizes above must be ready.
        super.prepare();
        // Set after super.prepare so that CENTER replaces LEFT; draw passes the centre of each box
        // and separator as x.
        this.textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    void measureContent() {
        // Rebuilt from the current values; units and separators always stay index-aligned.
        collectUnits();
        float width = 0;
        for (int i = 0; i < this.units.size(); i++) {
            width += boxWidth(this.units.get(i)) + separatorWidth(this.separators.get(i));
        }
        this.contentWidth = (int) Math.ceil(width);
        // One text line plus boxPaddingY above and below.
        this.contentHeight = (int) Math.ceil(textHeight() + 2 * this.boxPaddingY);
    }

    @Override
    void draw(Canvas canvas) {
        // Rebuilt on every frame so the text follows the latest setTimes; the boxes keep the
        // measured width as long as the digit count is unchanged.
        collectUnits();
        float top = this.contentTop;
        float bottom = top + this.contentHeight;
        float baseline = baseline(top, this.contentHeight);
        float x = this.contentLeft;
        for (int i = 0; i < this.units.size(); i++) {
            String separator = this.separators.get(i);
            float separatorWidth = separatorWidth(separator);
            // An empty separator draws nothing but still takes 2 × separatorGap; a null one takes
            // no space at all.
            if (separator != null && separator.length() > 0) {
                canvas.drawText(separator, x + separatorWidth / 2f, baseline, this.textPaint);
            }
            x += separatorWidth;
            String unit = this.units.get(i);
            float boxWidth = boxWidth(unit);
            this.box.set(x, top, x + boxWidth, bottom);
            canvas.drawRoundRect(this.box, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
            canvas.drawText(unit, x + boxWidth / 2f, baseline, this.textPaint);
            x += boxWidth;
        }
    }

    // Fills units and separators from the current values.
    private void collectUnits() {
        this.units.clear();
        this.separators.clear();
        if (this.day > 0) {
            add(null, this.day + "d");
        }
        // After the day box there is only a gap.
        add(this.units.isEmpty() ? null : "", pad(this.hour, 2));
        add(":", pad(this.minute, 2));
        add(":", pad(this.second, 2));
        if (this.showMillis) {
            add(".", pad(this.millisecond, 3));
        }
    }

    private void add(String separator, String unit) {
        this.separators.add(separator);
        this.units.add(unit);
    }

    // Boxes are sized by the unit with every digit as '0', so they do not jitter between ticks.
    private float boxWidth(String unit) {
        return this.textPaint.measureText(zeroDigits(unit)) + 2 * this.boxPaddingX;
    }

    private float separatorWidth(String separator) {
        if (separator == null) {
            return 0;
        }
        // "" gives exactly 2 × separatorGap, which is the space after the day box.
        return this.textPaint.measureText(separator) + 2 * this.separatorGap;
    }
}
