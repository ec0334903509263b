// Stand-in for the tab bar library: builder of a tab model.
package muslim.pulse.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * Builds a {@link TabModel} from an icon and a colour, with an optional title.
 */
public class TabModelBuilder {
    private final Drawable icon;
    private final int color;
    private String title;

    public TabModelBuilder(Drawable icon, int color) {
        this.icon = icon;
        this.color = color;
    }

    /** Sets the tab's title. */
    public TabModelBuilder title(String title) {
        this.title = title;
        return this;
    }

    /** Builds the tab model. */
    public TabModel build() {
        return new TabModel(icon, color, title);
    }
}
