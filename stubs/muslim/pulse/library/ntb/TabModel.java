// Stand-in for the tab bar library: one tab's model.
package muslim.pulse.library.ntb;

import android.graphics.drawable.Drawable;

/**
 * One tab of a {@link NavigationTabBar}: its icon, its colour and its title. Built with {@link TabModelBuilder}.
 */
public class TabModel {
    final Drawable icon;
    final int color;
    final String title;

    TabModel(Drawable icon, int color, String title) {
        this.icon = icon;
        this.color = color;
        this.title = title;
    }
}
