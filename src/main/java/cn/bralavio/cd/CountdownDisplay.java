package cn.bralavio.cd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * The default display: the time as one line of text, e.g. "02:05:09", "1d 02:05:09" when there
 * are days, and "02:05:09.250" with milliseconds shown.
 */
class CountdownDisplay {
    static final float DEFAULT_TEXT_SIZE_SP = 24;
    static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    int day;
    int hour;
    int minute;
    int second;
    int millisecond;
    boolean daysAsHours;
    boolean showMillis;

    float textSize;
    int textColor = DEFAULT_TEXT_COLOR;
    Paint textPaint;

    int contentWidth;
    int contentHeight;
    // Top-left corner of the content, set by onMeasured
    float contentLeft;
    float contentTop;

    // The text with every digit as '0', as measured at the last layout
    private String measuredTemplate = "";
    private boolean dayShownAtLayout;
    /**
     * Set by setTimes when the zero-digit template differs from the measured one; only remeasure
     * clears it.
     */
    private boolean widthChanged;

    /**
     * Must run before prepare, which copies textSize and textColor into the paint. The default is
     * 24 sp in pixels, e.g. 48 px at a scaled density of 2.
     */
    void readAttributes(Context context, TypedArray attrs) {
        float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
                context.getResources().getDisplayMetrics());
        this.textSize = attrs.getDimension(muslim.pulse.R.styleable.CountdownView_cd_textSize, defaultSize);
        this.textColor = attrs.getColor(muslim.pulse.R.styleable.CountdownView_cd_textColor, DEFAULT_TEXT_COLOR);
        this.showMillis = attrs.getBoolean(muslim.pulse.R.styleable.CountdownView_cd_showMillis, false);
        this.daysAsHours = attrs.getBoolean(muslim.pulse.R.styleable.CountdownView_cd_daysAsHours, false);
    }

    /**
     * The paint takes the size and colour at this point, so later changes to textSize or textColor
     * show only after prepare runs again.
     */
    void prepare() {
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        remeasure();
    }

    // Measures the content for the current values and clears the relayout/resize flags.
    void remeasure() {
        // measuredTemplate has to be set before measureContent, which measures it.
        this.measuredTemplate = template();
        this.dayShownAtLayout = this.day > 0;
        this.widthChanged = false;
        measureContent();
    }

    void measureContent() {
        // Measuring the zero-digit template rather than the live text keeps the width steady while
        // digits of different widths tick by.
        this.contentWidth = (int) Math.ceil(this.textPaint.measureText(this.measuredTemplate));
        this.contentHeight = textHeight();
    }

    void setTimes(int day, int hour, int minute, int second, int millisecond) {
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.millisecond = millisecond;
        // A digit more or less (or the day part coming or going) changes the width.
        this.widthChanged = !template().equals(this.measuredTemplate);
    }

    int getContentWidth() {
        return this.contentWidth;
    }

    int getContentHeight() {
        return this.contentHeight;
    }

    void onMeasured(View v, int width, int height, int contentWidth, int contentHeight) {
        this.contentLeft = centre(width, v.getPaddingLeft(), v.getPaddingRight(), contentWidth);
        this.contentTop = centre(height, v.getPaddingTop(), v.getPaddingBottom(), contentHeight);
    }

    void draw(Canvas canvas) {
        canvas.drawText(formatTime(), this.contentLeft, baseline(this.contentTop, this.contentHeight), this.textPaint);
    }

    // True when the day part appeared or disappeared since the last layout.
    boolean needsRelayout() {
        return (this.day > 0) != this.dayShownAtLayout;
    }

    // True when the text width changed since the last layout.
    boolean needsResize() {
        return this.widthChanged;
    }

    String formatTime() {
        StringBuilder text = new StringBuilder();
        if (this.day > 0) {
            // Days are not padded, so 123 days gives "123d " and a wider template than 5 days.
            text.append(this.day).append("d ");
        }
        text.append(pad(this.hour, 2)).append(':').append(pad(this.minute, 2)).append(':').append(pad(this.second, 2));
        if (this.showMillis) {
            // Milliseconds are padded to three digits: 5 gives ".005".
            text.append('.').append(pad(this.millisecond, 3));
        }
        return text.toString();
    }

    String template() {
        return zeroDigits(formatTime());
    }

    static String zeroDigits(String text) {
        // "1d 02:05:09" becomes "0d 00:00:00"; only the characters 0 to 9 are replaced.
        return text.replaceAll("[0-9]", "0");
    }

    static String pad(int value, int digits) {
        StringBuilder text = new StringBuilder(String.valueOf(value));
        // Longer values stay whole, e.g. pad(125, 2) is "125"; zeros go in front of any minus
        // sign.
        while (text.length() < digits) {
            text.insert(0, '0');
        }
        return text.toString();
    }

    // Height of one line of text; never less than the text size.
    int textHeight() {
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        return (int) Math.max(Math.ceil(fm.descent - fm.ascent), Math.ceil(this.textSize));
    }

    // Baseline that centres one line of text vertically in [top, top + height].
    float baseline(float top, float height) {
        Paint.FontMetrics fm = this.textPaint.getFontMetrics();
        // ascent is negative. Example: height 40, descent - ascent 30, ascent -24 gives top + 5 +
        // 24, a baseline at top + 29.
        return top + (height - (fm.descent - fm.ascent)) / 2f - fm.ascent;
    }

    // Start of the content centred inside the padding; if it does not fit, centred in the view.
    static float centre(int size, int paddingStart, int paddingEnd, int content) {
        int available = size - paddingStart - paddingEnd;
        if (available >= content) {
            // Example: size 100, padding 10 and 10, content 60 gives a start of 30.
            return paddingStart + (available - content) / 2f;
        }
        // Padding is ignored once the content overflows it, and the start is clamped so it never
        // falls left of 0.
        return Math.max(0, (size - content) / 2f);
    }
}
