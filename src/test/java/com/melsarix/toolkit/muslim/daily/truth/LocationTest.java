/*
 * Checks the ways MainActivity gets a location: the first fix at start, the refresh button,
 * pull-to-refresh, a denied permission, and location services being off. Each test starts from
 * FreshApp.reset and runs AsyncTasks inline, so work triggered by Place.feed finishes before the
 * assertions that follow it. Expected Dhuhr strings are computed independently with adhan and
 * Muslim World League parameters, then formatted the way the page formats them.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.data.DateComponents;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import static com.melsarix.toolkit.muslim.daily.truth.FreshApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class LocationTest {
    /**
     * These two permissions line up index by index with GRANTED and DENIED when passed to
     * onRequestPermissionsResult.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Before
    public void reset() throws Exception {
        FreshApp.reset();
        // An executor that calls run directly makes each paused AsyncTask finish on the calling
        // thread during execute.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void startAndRefreshShowTheCityAndTimesOfWhereTheDeviceIs() {
        Place london = new Place(51.5072, -0.1276, "London", "Europe/London");
        MainActivity activity = london.startApp();
        assertEquals("London", text(activity, R.id.toolbar_title_location));
        String londonDhuhr = text(activity, R.id.duhr_time);
        assertEquals(dhuhr(london, "Europe/London"), londonDhuhr);
        // Once the first fix has been shown, the blocking progress dialog must be gone.
        assertFalse(MainActivity.progressDialog.isShowing());

        Place tokyo = new Place(35.6762, 139.6503, "Tokyo", "Asia/Tokyo");
        // The toolbar refresh shows the progress dialog, which stays up until a fix is fed.
        activity.findViewById(R.id.refresh).performClick();
        assertTrue(MainActivity.progressDialog.isShowing());
        tokyo.feed();
        assertEquals("Tokyo", text(activity, R.id.toolbar_title_location));
        assertEquals(dhuhr(tokyo, "Asia/Tokyo"), text(activity, R.id.duhr_time));
        // This guards against the page keeping London's time when the two places happen to compute
        // equal strings.
        assertNotEquals(londonDhuhr, text(activity, R.id.duhr_time));
        assertFalse(MainActivity.progressDialog.isShowing());
    }

    @Test
    public void pullToRefreshTakesANewFixUnderItsOwnSpinner() throws Exception {
        MainActivity activity = new Place(21.4225, 39.8262, "Mecca", "Asia/Riyadh").startApp();
        // What the pull gesture does: the spinner turns and the layout calls the app's listener.
        MainActivity.swipeRefresh.setRefreshing(true);
        // The listener sits in the support library's private mListener field. If that field is
        // renamed, this line fails with NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(MainActivity.swipeRefresh)).onRefresh();
        // Pull-to-refresh relies on its own spinner, so the progress dialog must stay hidden.
        assertFalse(MainActivity.progressDialog.isShowing());

        new Place(24.4672, 39.6112, "Medina", "Asia/Riyadh").feed();
        assertEquals("Medina", text(activity, R.id.toolbar_title_location));
        // The spinner must stop once the new fix has been applied.
        assertFalse(MainActivity.swipeRefresh.isRefreshing());
    }

    @Test
    public void deniedPermissionSaysWhyAndStopsLoading() {
        // Built directly rather than through Place.startApp, so no permission has been granted and
        // the activity asks on its own.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // 101 is the request made at start. A refresh asks again with 102, and both codes must end
        // the same way: the toast shows and the dialog closes.
        assertEquals(101, asked.requestCode);
        assertTrue(MainActivity.progressDialog.isShowing());
        activity.onRequestPermissionsResult(101, LOCATION, DENIED);
        assertEquals(activity.getString(R.string.permission_required_location), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.progressDialog.isShowing());

        ShadowToast.reset();
        activity.findViewById(R.id.refresh).performClick();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(102, LOCATION, DENIED);
        assertEquals(activity.getString(R.string.permission_required_location), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.progressDialog.isShowing());
    }

    @Test
    public void permissionGrantedLaterTakesTheFix() {
        Place medina = new Place(24.4672, 39.6112, "Medina", "Asia/Riyadh");
        // GPS is enabled before the activity is built, so a provider is on when the grant arrives.
        shadowOf(Place.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The grant is recorded in the application before the result is delivered, so any
        // permission check made while handling the result sees it.
        shadowOf(Place.app()).grantPermissions(LOCATION);
        activity.onRequestPermissionsResult(101, LOCATION, GRANTED);
        medina.feed();
        assertEquals("Medina", text(activity, R.id.toolbar_title_location));
        assertFalse(MainActivity.progressDialog.isShowing());
    }

    @Test
    public void locationOffOpensItsSettingsAndTheFixComesOnceItIsOn() {
        Place medina = new Place(24.4672, 39.6112, "Medina", "Asia/Riyadh");
        shadowOf(Place.app()).grantPermissions(LOCATION);
        // With both GPS and network off, the activity opens the location settings screen for a
        // result, with request code 9888.
        shadowOf(Place.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Place.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(9888, settings.requestCode);

        // Coming back with RESULT_CANCELED must give the gps_not_enabled toast and close the
        // dialog.
        activity.onActivityResult(9888, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.gps_not_enabled), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.progressDialog.isShowing());

        // Turning GPS on and feeding a fix updates the page without restarting the activity.
        shadowOf(Place.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        medina.feed();
        assertEquals("Medina", text(activity, R.id.toolbar_title_location));
    }

    /** Dhuhr at the place today, by adhan with the app's default method, as the page writes it. */
    private static String dhuhr(Place place, String zone) {
        // The position comes from the Place's own fields and the date comes from new Date(), so
        // the expected value tracks the day the test runs.
        Date dhuhr = new com.batoulapps.adhan.PrayerTimes(new Coordinates(place.latitude, place.longitude),
                DateComponents.from(new Date()), CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters()).dhuhr;
        DateFormatSymbols symbols = new DateFormatSymbols();
        symbols.setAmPmStrings(new String[]{"AM", "PM"});
        // The pattern and AM/PM strings match the widget's format, so 12:03 in the given zone
        // gives "12:03 PM".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", symbols);
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(dhuhr);
    }
}
