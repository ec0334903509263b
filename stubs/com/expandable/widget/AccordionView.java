// Stand-in for the expandable accordion library: a vertical list of header/section pairs.
package com.expandable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout whose XML children come in pairs: child 2i is the header of section i and child
 * 2i+1 is the section. Once inflated every section is hidden and a click on a header opens or
 * closes its section.
 */
public class AccordionView extends LinearLayout {

    public AccordionView(Context context) {
        this(context, null);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; 2 * i + 1 < getChildCount(); i++) {
            final int index = i;
            getChildAt(2 * i + 1).setVisibility(View.GONE);
            getChildAt(2 * i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
        }
    }

    /** The view of section i, or null if there is none. */
    private View section(int i) {
        return i >= 0 ? getChildAt(2 * i + 1) : null;
    }

    private void toggle(int i) {
        View section = section(i);
        if (section != null)
            section.setVisibility(section.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Whether section i is open. */
    public boolean isOpen(int i) {
        View section = section(i);
        return section != null && section.getVisibility() == View.VISIBLE;
    }

    /** Closes section i. */
    public void close(int i) {
        View section = section(i);
        if (section != null)
            section.setVisibility(View.GONE);
    }
}
