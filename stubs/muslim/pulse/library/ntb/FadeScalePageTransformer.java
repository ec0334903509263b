// Stand-in for the tab bar library: the pager's page animation.
package muslim.pulse.library.ntb;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that fades pages and shrinks them slightly as they move away from the centre.
 */
public class FadeScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.5f;

    /** Returns a new transformer. */
    public static ViewPager.PageTransformer create() {
        return new FadeScalePageTransformer();
    }

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            // Off screen: leave it in a neutral state.
            page.setAlpha(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
            return;
        }
        float distance = Math.abs(position);
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
