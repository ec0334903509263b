// Stand-in for the tab bar library: a bar of equal tabs that follows a ViewPager.
package muslim.pulse.library.ntb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one equal-width cell per tab model, the icon above the title, and fills the selected
 * cell with that tab's colour. Bound to a pager, a tap selects the tapped page and page changes
 * move the selection.
 */
public class NavigationTabBar extends View {
    private final List<TabModel> models = new ArrayList<TabModel>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private final float defaultHeight;
    private final float gap;

    private ViewPager pager;
    private int selected;
    private BadgeGravity badgeGravity = BadgeGravity.TOP;

    public NavigationTabBar(Context context) {
        this(context, null);
    }

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultHeight = dp(56);
        gap = dp(2);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /** Sets where badges sit. Only stored. */
    public void setBadgeGravity(BadgeGravity gravity) {
        badgeGravity = gravity;
    }

    /** Replaces the tabs, in pager order. */
    public void setModels(List<TabModel> newModels) {
        models.clear();
        if (newModels != null)
            models.addAll(newModels);
        if (selected >= models.size())
            selected = 0;
        invalidate();
    }

    /** Binds the bar to the pager, selects the given page, and follows the pager from then on. */
    public void setViewPager(ViewPager viewPager, int index) {
        if (pager != null)
            pager.removeOnPageChangeListener(pageListener);
        pager = viewPager;
        select(index);
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pager.setCurrentItem(index);
        }
    }

    private void select(int index) {
        if (index < 0)
            return;
        selected = index;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(Math.max((int) defaultHeight, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = models.size();
        if (count == 0 || getWidth() == 0 || getHeight() == 0)
            return;
        float cellWidth = (float) getWidth() / count;
        float height = getHeight();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        for (int i = 0; i < count; i++) {
            TabModel model = models.get(i);
            float left = i * cellWidth;
            if (i == selected) {
                fillPaint.setColor(model.color);
                canvas.drawRect(left, 0, left + cellWidth, height, fillPaint);
            }

            boolean hasTitle = model.title != null && !model.title.isEmpty();
            float titleSpace = hasTitle ? gap + textHeight : 0;
            int iconSize = (int) Math.max(0, Math.min(cellWidth, height - titleSpace) * 0.5f);
            float top = (height - iconSize - titleSpace) / 2f;
            float centerX = left + cellWidth / 2f;

            if (model.icon != null && iconSize > 0) {
                int iconLeft = (int) (centerX - iconSize / 2f);
                model.icon.setBounds(iconLeft, (int) top, iconLeft + iconSize, (int) top + iconSize);
                model.icon.draw(canvas);
            }
            if (hasTitle) {
                float baseline = top + iconSize + gap - metrics.ascent;
                // White on the filled cell, the tab's colour on a plain one.
                textPaint.setColor(i == selected ? Color.WHITE : model.color);
                canvas.drawText(model.title, centerX, baseline, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (models.isEmpty())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                int cell = (int) (event.getX() / ((float) getWidth() / models.size()));
                cell = Math.max(0, Math.min(models.size() - 1, cell));
                performClick();
                if (pager != null)
                    pager.setCurrentItem(cell);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
