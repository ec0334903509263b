// Stand-in for the tab bar library: builder of a tab model.
package muslim.pulse.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * Builds an {@link o} from an icon and a colour, with an optional title.
 */
public class q {
    private final Drawable icon;
    private final int color;
    private String title;

    public q(Drawable icon, int color) {
        this.icon = icon;
        this.color = color;
    }

    /** Sets the tab's title. */
    public q a(String title) {
        this.title = title;
        return this;
    }

    /** Builds the tab model. */
    public o a() {
        return new o(icon, color, title);
    }
}
