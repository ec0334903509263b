/*
 * Checks NamazFragment, the main page, against adhan's times with the app's defaults. It covers
 * the place's name and dates, the six times, the next prayer with its running countdown, arrows
 * that browse two days either way, empty times at a pole, the Hijri adjustment, the three-state
 * alert icons and the share flow. Each test starts from Prayers.reset. Most go through open, which
 * picks a zone where today is not a Hijri month's last day, stands the device on that zone's
 * meridian, saves a Hijri adjustment and only then starts the app. The page is read through
 * NamazFragment's static rootView, and idle moves the main looper's clock.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bralavio.cd.CountdownView;

import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.Place;
import com.melsarix.toolkit.muslim.daily.truth.PlaceGeocoder;
import com.melsarix.toolkit.muslim.daily.truth.activity.FullMonthNamazActivity;
import com.melsarix.toolkit.muslim.daily.truth.Prayers;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.*;
import java.time.chrono.HijrahDate;
import java.util.*;

import static com.melsarix.toolkit.muslim.daily.truth.Prayers.LAT;
import static com.melsarix.toolkit.muslim.daily.truth.Prayers.hhmm;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class NamazPageTest {
    /**
     * Indexed by day offset plus two, for offsets -2 to 2.
     */
    static final String[] DAYS = {"Day before yesterday", "Yesterday", "Today", "Tomorrow", "Day after tomorrow"};
    /**
     * In the order of Prayers.shown, Fajr to Isha, so texts(0) lines up with it index by index.
     */
    static final int[] TIMES = {R.id.fajr_time, R.id.sunrise_time, R.id.duhr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time};
    /**
     * The alert icons, in the same order as TIMES.
     */
    static final int[] ICONS = {R.id.fajr_time_notif, R.id.sunrise_time_notif, R.id.duhr_time_notif, R.id.asr_fajr_time_notif, R.id.maghrib_time_notif, R.id.isha_time_notif};
    int offset;
    double lon;
    LocalDate today;
    MainActivity activity;

    @Before
    public void reset() throws Exception {
        Prayers.reset();
    }

    void open(String hijriAdjustment) {
        offset = Prayers.offset();
        lon = Prayers.lon(offset);
        Place place = Prayers.place(offset); // forgets the last test's settings
        // Building the Place cleared the settings' statics, so settings are made again and the
        // adjustment is saved after that but before startApp, so that the page is first built with
        // it.
        new PrayerSettings(RuntimeEnvironment.getApplication());
        PrayerSettings.saveHijriAdjustment(hijriAdjustment);
        activity = place.startApp();
        today = Prayers.today(offset);
    }

    @Test
    public void pageShowsTodayForThePlaceWithItsNextPrayerAndARunningCountdown() {
        open("One day after");
        assertEquals("Qalat", text(R.id.toolbar_title_location));
        assertEquals(Prayers.greg(today), text(R.id.today_greg_date));
        // One day after moves the Hijri label to tomorrow's Hijri date while the Gregorian label
        // stays on today.
        assertEquals(Prayers.hijri(today.plusDays(1)), text(R.id.today_hijri_date));
        Date now = new Date();
        PrayerTimes t = Prayers.times(LAT, lon, today);
        Prayer next = t.nextPrayer(now);
        String[] shown = Prayers.shown(t, offset);
        // NONE means Isha has passed, and the next prayer is then tomorrow's Fajr.
        Date at = next == Prayer.NONE ? Prayers.times(LAT, lon, today.plusDays(1)).fajr : t.timeForPrayer(next);
        if (next == Prayer.NONE) {
            shown[0] = hhmm(at, offset); // after Isha the page shows tomorrow's Fajr
        }
        assertArrayEquals(shown, texts(0));
        assertEquals(next == Prayer.NONE ? "FAJR" : next.name(), text(R.id.next_namaz));
        assertEquals(hhmm(at, offset), text(R.id.namaz_time));
        CountdownView countdown = page().findViewById(R.id.countdown);
        long left = countdown.getRemainTime();
        // The countdown starts within 5 s of the real time left. After the looper idles 5 s it has
        // fallen by 5000 ms, give or take 1 s, so it runs on the looper's clock.
        assertEquals(at.getTime() - now.getTime(), left, 5000);
        idle(5000);
        assertEquals(left - 5000, countdown.getRemainTime(), 1000);
    }

    @Test
    public void nextPrayerIsTheFirstStillToComeAndAfterIshaTomorrowsFajr() {
        open("No change");
        Set<Prayer> met = EnumSet.noneOf(Prayer.class);
        // Each 5 degrees of longitude moves local solar time by 20 minutes (360 degrees per 24
        // hours), so the 71 places spread the moment of the test over the whole day.
        for (int lon = -175; lon <= 175; lon += 5) { // local solar times 20 minutes apart
            // The nearest whole-hour zone: lon -175 gives -11.67, rounded to -12, and lon 175
            // gives 12.
            int offset = Math.round(lon / 15f);
            // The JVM's default zone, the app's saved zone and its saved location are all set
            // before refreshNamazTimes rebuilds the page for this place.
            TimeZone.setDefault(TimeZone.getTimeZone(Prayers.zone(offset)));
            PrayerSettings.saveTimeZone(Prayers.zone(offset));
            Location place = new Location("");
            place.setLatitude(LAT);
            place.setLongitude(lon);
            PrayerSettings.saveLocation(place);
            Date before = new Date();
            NamazFragment.refreshNamazTimes();
            Date now = new Date();
            LocalDate day = Prayers.today(offset);
            PrayerTimes t = Prayers.times(LAT, lon, day);
            Prayer next = t.nextPrayer(now);
            if (next != t.nextPrayer(before)) {
                continue; // a prayer came while the page was refreshed
            }
            Date at = next == Prayer.NONE ? Prayers.times(LAT, lon, day.plusDays(1)).fajr : t.timeForPrayer(next);
            assertEquals("at " + lon, next == Prayer.NONE ? "FAJR" : next.name(), text(R.id.next_namaz));
            assertEquals(hhmm(at, offset), text(R.id.namaz_time));
            // The Fajr slot holds today's Fajr, or tomorrow's once Isha has passed.
            assertEquals(hhmm(next == Prayer.NONE ? at : t.fajr, offset), text(R.id.fajr_time));
            met.add(next); // NONE: after Isha
        }
        // met must reach seven distinct values, NONE and SUNRISE among them, so every next-prayer
        // case was seen at some longitude.
        assertEquals("each branch met", 7, met.size());
    }

    @Test
    public void whenTheCountdownEndsTheNextPrayerFollows() {
        // Scans whole-degree longitudes, each on its nearest hour zone's today, for the place
        // where Asr is next and comes soonest but more than a minute away.
        int best = 0; // the place whose Asr is the soonest to come
        long wait = Long.MAX_VALUE;
        Date now = new Date();
        for (int lon = -175; lon <= 175; lon++) {
            PrayerTimes t = Prayers.times(LAT, lon, Prayers.today(Math.round(lon / 15f)));
            long w = t.asr.getTime() - now.getTime();
            if (t.nextPrayer(now) == Prayer.ASR && w > 60_000 && w < wait) {
                best = lon;
                wait = w;
            }
        }
        offset = Math.round(best / 15f);
        // No open here: the app starts straight at the chosen place, on its whole-hour zone.
        activity = new Place(LAT, best, "Qalat", Prayers.zone(offset)).startApp();
        assertEquals("ASR", text(R.id.next_namaz));
        CountdownView countdown = page().findViewById(R.id.countdown);
        // Asr comes: moved to before now, as the clock will have it at the countdown's end
        PrayerSettings.saveAsrAdjustment(50, -(int) (wait / 60_000) - 2);
        // Idles 1.5 s past the countdown's end so that what the page does when it ends has run.
        idle(countdown.getRemainTime() + 1500);
        // Maghrib has no adjustment, so adhan's own time is expected.
        Date maghrib = Prayers.times(LAT, best, Prayers.today(offset)).maghrib;
        assertEquals("MAGHRIB", text(R.id.next_namaz));
        assertEquals(hhmm(maghrib, offset), text(R.id.namaz_time));
        assertEquals(maghrib.getTime() - new Date().getTime(), countdown.getRemainTime(), 5000);
    }

    @Test
    public void arrowsBrowseTwoDaysEitherWayAndTodayReturns() {
        open("No change");
        View right = page().findViewById(R.id.calendar_right_arrow);
        View left = page().findViewById(R.id.calendar_left_arrow);
        // Two right clicks reach the day after tomorrow, where the right arrow hides.
        for (int day = 1; day <= 2; day++) {
            click(right);
            assertDay(day);
        }
        assertEquals(View.INVISIBLE, right.getVisibility());
        // From +2 the left arrow walks back through +1, 0 and -1 to -2, and the right arrow is
        // shown again at once; at -2 the left arrow hides.
        for (int day = 1; day >= -2; day--) {
            click(left);
            assertDay(day);
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        assertEquals(View.INVISIBLE, left.getVisibility());
        // share_refresh takes the page back to today and then hides itself.
        click(page().findViewById(R.id.share_refresh));
        assertDay(0);
        assertEquals(View.GONE, page().findViewById(R.id.share_refresh).getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
    }

    @Test
    public void whereNoTimeCanBeComputedNoneIsShownAndThePlaceStays() {
        LocalDate day = LocalDate.now(ZoneOffset.UTC);
        // Polar day or night leaves adhan without a sunrise; if latitude 89.5 north still has one
        // today, the south pole is used instead.
        double lat = Prayers.times(89.5, 0, day).sunrise == null ? 89.9 : -89.9; // a pole in polar day or night
        activity = new Place(lat, 0, "Pole", "GMT").startApp();
        String[] none = new String[6];
        // Every slot is expected to hold the empty_time string.
        Arrays.fill(none, activity.getString(R.string.empty_time));
        assertArrayEquals(none, texts(0));
        assertEquals(lat, PrayerSettings.getLocation().getLatitude(), 0.4); // shifted by 40 km at most
        activity.recreate(); // the page is built again with the fix known
        idle(500);
        assertArrayEquals(none, texts(0));
        page().findViewById(R.id.cal).performClick();
        // The month opened from this page must show the same empty text in today's Fajr cell; the
        // zone is GMT, so the UTC date picks today's row.
        Activity month = Robolectric.buildActivity(FullMonthNamazActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle(500);
        View today = ((ViewGroup) month.findViewById(R.id.tableLayout2)).getChildAt(day.getDayOfMonth() - 1);
        assertEquals(none[0], ((TextView) today.findViewById(R.id.fajr)).getText().toString());
    }

    @Test
    public void hijriAdjustmentMovesTheWholeDate() {
        open("One day after");
        // The last Gregorian day of Hijri year 1448: one day before 1 Muharram 1449.
        LocalDate lastOf1448 = LocalDate.from(HijrahDate.of(1449, 1, 1)).minusDays(1);
        // Calendar months count from 0, hence the minus one.
        NamazFragment.setDateLabels(new GregorianCalendar(lastOf1448.getYear(), lastOf1448.getMonthValue() - 1, lastOf1448.getDayOfMonth()));
        // With One day after, that day reads as the new year's first day, so the day, month and
        // year all roll over together.
        assertEquals("1 Muharram 1449", text(R.id.today_hijri_date));
    }

    @Test
    public void alertIconsCycleActiveVibrateMuteAndKeepTheirStateAcrossRestarts() {
        open("No change");
        int[] active = {R.string.fajr_alarm_active, R.string.sunrise_alarm_active, R.string.duhr_alarm_active, R.string.asr_alarm_active, R.string.maghrib_alarm_active, R.string.isha_alarm_active};
        // Three clicks per icon run the whole cycle, active, vibrate, mute, and back to the
        // starting tag. Each click brings its toast: only_vibrate, silent, or the prayer's own
        // active text.
        for (int i = 0; i < ICONS.length; i++) {
            View icon = page().findViewById(ICONS[i]);
            for (int k = 0; k < 3; k++) {
                String tag = (String) icon.getTag();
                icon.performClick();
                String expected = tag.equals("active") ? "vibrate" : tag.equals("vibrate") ? "mute" : "active";
                assertEquals(expected, icon.getTag());
                int toast = expected.equals("vibrate") ? R.string.only_vibrate : expected.equals("mute") ? R.string.silent : active[i];
                assertEquals(activity.getString(toast), ShadowToast.getTextOfLatestToast());
            }
        }
        // The expected tags below show that Fajr and Dhuhr start active and Sunrise starts muted,
        // so one, two and one clicks give vibrate, mute and active.
        page().findViewById(R.id.fajr_time_notif).performClick(); // vibrate
        page().findViewById(R.id.duhr_time_notif).performClick();
        page().findViewById(R.id.duhr_time_notif).performClick(); // mute
        page().findViewById(R.id.sunrise_time_notif).performClick(); // active
        View before = page();
        // Recreating builds a new page view, so the tags can only come back from saved state.
        activity.recreate();
        idle(500);
        assertNotSame(before, page());
        assertArrayEquals(new Object[]{"vibrate", "active", "mute", "active", "active", "active"},
                Arrays.stream(ICONS).mapToObj(id -> page().findViewById(id).getTag()).toArray());
    }

    @Test
    public void shareAsksForStorageThenSendsThePageAsPngAndTheResultRemovesIt() throws Exception {
        open("No change");
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        page().findViewById(R.id.share).performClick();
        // Share first asks for storage, and nothing else is started until the answer comes.
        assertArrayEquals(write, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(105, shadowOf(activity).getNextStartedActivityForResult().requestCode); // the request itself
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // Granting the request sends the page on to the chooser, with request code 2002.
        activity.onRequestPermissionsResult(105, write, new int[]{PackageManager.PERMISSION_GRANTED});
        File image = Prayers.chooserReturned(activity, 2002, NamazFragment.sharedImagePath);
        assertFalse(image.exists());
    }

    /** The shown day's label, dates and times (not Fajr: after Isha every day shows tomorrow's). */
    void assertDay(int day) {
        LocalDate shown = today.plusDays(day);
        assertEquals(DAYS[day + 2], text(R.id.today_counter));
        assertEquals(day, NamazFragment.selectedDayOffset);
        assertEquals(Prayers.greg(shown), text(R.id.today_greg_date));
        assertEquals(Prayers.hijri(shown), text(R.id.today_hijri_date));
        String[] times = Prayers.shown(Prayers.times(LAT, lon, shown), offset);
        // texts(1) and times 1 to 5 both run Sunrise to Isha, leaving Fajr out.
        assertArrayEquals(Arrays.copyOfRange(times, 1, 6), texts(1));
        assertEquals(View.VISIBLE, page().findViewById(R.id.namaz_frame).getVisibility());
        // The share button shows only on today.
        assertEquals(day == 0 ? View.VISIBLE : View.INVISIBLE, page().findViewById(R.id.share).getVisibility());
    }

    View page() {
        // NamazFragment keeps its root view in a static field, which a recreate replaces.
        return NamazFragment.rootView;
    }

    String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    String[] texts(int from) {
        // From 0 this gives all six times; from 1 it drops Fajr.
        return Arrays.stream(TIMES, from, TIMES.length).mapToObj(this::text).toArray(String[]::new);
    }

    static void click(View view) {
        // Idles a second after the click so the page's redraw has run before anything is read.
        view.performClick();
        idle(1000);
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis, running each task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
