/*
 * Covers MainActivity's tab bar, the order in which the back button closes things, and the timing
 * of the rate prompt. Each test starts from FreshApp.reset. The helpers read the tab bar's model
 * list by reflection and map the current page index to its fragment through the pager adapter.
 * Tabs are tapped by sending synthetic touches at each tab's centre.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.MotionEvent;
import android.view.View;

import com.melsarix.toolkit.muslim.daily.truth.listeners.NamazFragment;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;
import com.melsarix.toolkit.muslim.daily.truth.listeners.SettingsFragment;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.melsarix.toolkit.muslim.daily.truth.FreshApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class MainScreenTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own Place.
     */
    private final Place london = new Place(51.5072, -0.1276, "London", "Europe/London");

    @Before
    public void reset() throws Exception {
        FreshApp.reset();
    }

    @Test
    public void opensOnNamazTimeAndTabsShowTheirPages() throws Exception {
        MainActivity activity = london.startApp();
        View bar = activity.findViewById(R.id.ntb_horizontal);
        assertEquals(Arrays.asList("Qibla", "Namaz Time", "Settings"), tabTitles(bar));
        // Page 1, Namaz Time, is where the app opens.
        assertEquals(1, MainActivity.getCurrentPage());
        assertTrue(shownPage() instanceof NamazFragment);

        // Tapping goes through touch events, so the bar's hit areas are checked and not just the
        // pager.
        tapTab(bar, 0);
        assertEquals(0, MainActivity.getCurrentPage());
        assertTrue(shownPage() instanceof QiblaFragment);
        tapTab(bar, 2);
        assertEquals(2, MainActivity.getCurrentPage());
        assertTrue(shownPage() instanceof SettingsFragment);
    }

    @Test
    public void backClosesWhatIsOpenThenReturnsToNamazTimeThenLeaves() {
        MainActivity activity = london.startApp();
        MainActivity.viewPager.setCurrentItem(0, false);
        QiblaFragment.fabMenu.open(false);
        idle(Duration.ofSeconds(1));
        assertTrue(QiblaFragment.fabMenu.isOpened());
        // The first back press only closes the FAB menu and leaves the page on Qibla.
        activity.onBackPressed();
        idle(Duration.ofSeconds(1));
        assertFalse(QiblaFragment.fabMenu.isOpened());
        assertEquals(0, MainActivity.getCurrentPage());

        MainActivity.viewPager.setCurrentItem(2, false);
        // Clicking child 0 of each accordion opens its first section.
        SettingsFragment.namazAccordion.getChildAt(0).performClick();
        SettingsFragment.notifAccordion.getChildAt(0).performClick();
        // A single back press closes both open accordions and stays on Settings.
        activity.onBackPressed();
        assertFalse(SettingsFragment.namazAccordion.isOpen(0));
        assertFalse(SettingsFragment.notifAccordion.isOpen(0));
        assertEquals(2, MainActivity.getCurrentPage());

        // From any other page, back returns to Namaz Time. Only back pressed on Namaz Time
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(1, MainActivity.getCurrentPage());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptComesOnTheThirdLaunchNotBefore() throws Exception {
        // Each of the first two launches idles 8 s, past the 7 s posting delay, and must show no
        // dialog.
        for (int launch = 1; launch <= 2; launch++) {
            ActivityController<MainActivity> earlier = Robolectric.buildActivity(MainActivity.class).setup();
            idle(Duration.ofSeconds(8));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Full teardown makes each pass count as a separate launch.
            earlier.pause().stop().destroy();
        }
        // The prompt also waits until 2 s of real time have passed since the first launch.
        Thread.sleep(2100);

        // The uptime is taken before setup, so the idle reaches exactly 5 s after onCreate. If
        // setup used 300 ms, the idle lasts 4700 ms.
        long created = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt is posted 7 s after onCreate (the compass frames make the clock step past
        // an exact time, so this checks well before and after).
        idle(Duration.ofMillis(created + 5000 - SystemClock.uptimeMillis()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Three more seconds reach about 8 s after onCreate, past the 7 s post.
        idle(Duration.ofSeconds(3));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(activity.getString(R.string.rate_muslim_daily), shadowOf(prompt).getTitle().toString());
    }

    /** The titles the app gave the tab bar (the stand-in keeps them to itself). */
    private static List<Object> tabTitles(View bar) throws Exception {
        // Each entry in the bar's "models" list contributes its own "title" field, in tab order.
        List<Object> titles = new ArrayList<>();
        for (Object tab : (List<?>) field(bar, "models")) {
            titles.add(field(tab, "title"));
        }
        return titles;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Fragment shownPage() {
        // The pager adapter's item for the current position is compared by type only.
        return ((FragmentPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(MainActivity.getCurrentPage());
    }

    private static void tapTab(View bar, int index) {
        // The bar is split into three equal widths. On a 400-pixel bar, index 1 gives x = 400 ×
        // 1.5 / 3 = 200, at half the bar's height.
        float x = bar.getWidth() * (index + 0.5f) / 3, y = bar.getHeight() / 2f;
        // A DOWN at time 0 and an UP at 10 ms in the same spot make a tap, and one second of
        // idling lets the tab switch settle.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofSeconds(1));
    }
}
