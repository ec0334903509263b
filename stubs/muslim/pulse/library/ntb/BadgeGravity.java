// Stand-in for the tab bar library: where a tab's badge sits.
package muslim.pulse.library.ntb;

/**
 * Badge gravity of a {@link NavigationTabBar}. The bar only stores it.
 */
public enum BadgeGravity {
    TOP,
    BOTTOM
}
