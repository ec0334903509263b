/*
 * Hosts three swipeable pages (Qibla, Namaz Time, Settings) in a ViewPager linked to an icon tab
 * bar, and opens on Namaz Time at index 1. onCreate sets up the window and fonts, schedules the
 * rate prompt, ties pull-to-refresh to a new location lookup and loads a banner ad. It then either
 * reuses a stored location or starts a LocationTracker. Much of the UI sits in static fields
 * (viewPager, swipeRefresh, progressDialog, active) so fragments and helper classes can reach it.
 * onPause and onResume save and restore the pager state and switch the active flag and the
 * NamazNotifier registration. Permission and activity results are routed by request code to the
 * fragments that asked for them.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.bralavio.dialog.SweetAlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melsarix.toolkit.muslim.daily.truth.activity.FullMonthNamazActivity;
import com.melsarix.toolkit.muslim.daily.truth.activity.MuslimDailyApplication;
import com.melsarix.toolkit.muslim.daily.truth.activity.NamazNotifier;
import com.melsarix.toolkit.muslim.daily.truth.adapter.SectionsPagerAdapter;
import com.melsarix.toolkit.muslim.daily.truth.core.AppUtils;
import com.melsarix.toolkit.muslim.daily.truth.core.InterstitialManager;
import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.melsarix.toolkit.muslim.daily.truth.listeners.DateRefreshCallback;
import com.melsarix.toolkit.muslim.daily.truth.listeners.NamazFragment;
import com.melsarix.toolkit.muslim.daily.truth.listeners.QiblaFragment;
import com.melsarix.toolkit.muslim.daily.truth.listeners.SettingsFragment;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import compass.CompassActivity;

import java.io.File;
import java.util.ArrayList;

import muslim.pulse.library.ntb.NavigationTabBar;
import muslim.pulse.library.ntb.BadgeGravity;
import muslim.pulse.library.ntb.FadeScalePageTransformer;
import muslim.pulse.library.ntb.TabModel;
import muslim.pulse.library.ntb.TabModelBuilder;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends CompassActivity implements NavigationView.OnNavigationItemSelectedListener, DateRefreshCallback
{

    /**
     * Held in a static field apart from the models list, so code outside setupNavigationTabs can
     * still reach the Namaz tab once the bar is built.
     */
    public static TabModel namazTabModel;
    /**
     * Shared pager; getCurrentPage, dispatchTouchEvent and onBackPressed all read it, so they
     * expect setupNavigationTabs to have run already.
     */
    public static ViewPager viewPager;
    /**
     * Holds only the latest dialog from showProgressDialog; each call replaces it, so hideLoading
     * dismisses just that one.
     */
    public static SweetAlertDialog progressDialog;
    /**
     * Set to the running activity in both onCreate and onResume.
     */
    private static MainActivity instance;
    static SwipeRefreshLayout swipeRefresh;
    /**
     * True from onCreate or onResume until onPause or onDestroy; read through getActive.
     */
    private static boolean active;
    /**
     * Static so the pager state saved in onPause outlives this instance and can be restored in
     * onResume.
     */
    private static Parcelable viewPagerState;
    SectionsPagerAdapter pagerAdapter;
    /**
     * Loaded from R.array.default_preview in onCreate; setupNavigationTabs reads indices 1, 3 and
     * 6, so the array needs at least seven entries and must be loaded first.
     */
    private String[] previewColors;

    /**
     * Builds a progress dialog that cannot be cancelled, gives it the message as its title and
     * shows it at once; closing it is left to hideLoading.
     */
    public static void showProgressDialog(MainActivity instance, String msg)
    {
        progressDialog = new SweetAlertDialog(instance, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        progressDialog.setTitleText(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void setActive(boolean value)
    {
        active = value;
    }

    public static int getCurrentPage()
    {
        return viewPager.getCurrentItem();
    }

    /**
     * Stops both loading indicators. Each step has its own try block, so a failure in the dialog,
     * or swipeRefresh still unset before onCreate assigns it, does not stop the other step.
     */
    public static void hideLoading()
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception ignorable)
        {
        }

        try
        {

            if (swipeRefresh.isRefreshing())
            {
                swipeRefresh.setRefreshing(false);
            }
        }
        catch (Exception ignored)
        {

        }

    }

    public static boolean getActive()
    {
        return active;
    }

    private void scheduleRateDialog()
    {
        Handler handler = new Handler();

        // The Handler posts on the thread that created it; after 7000 ms DelayedRateLauncher moves
        // the prompt onto the UI thread.
        handler.postDelayed(new DelayedRateLauncher(this), 7000);
    }

    /**
     * Pages are added in the order Qibla (0), Namaz Time (1), Settings (2). onBackPressed,
     * dispatchTouchEvent and PageChangeListener hard-code these indices, so a reorder here needs
     * matching changes there.
     */
    private SectionsPagerAdapter createPagerAdapter()
    {
        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new QiblaFragment(), "Qibla");
        pagerAdapter.addFragment(new NamazFragment(), "Namaz Time");
        pagerAdapter.addFragment(new SettingsFragment(), "Settings");

        return pagerAdapter;
    }

    private void setupNavigationTabs()
    {

        viewPager = (ViewPager) findViewById(R.id.vp_horizontal_ntb);
        viewPager.setOffscreenPageLimit(3);//set 3, because i have 3 pages

        viewPager.setAdapter(createPagerAdapter());
        //change animation
        viewPager.setPageTransformer(false, FadeScalePageTransformer.create());
        // The listener closes the Qibla popup while the pager scrolls and turns off
        // pull-to-refresh on the Settings page.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));


        NavigationTabBar iconNavigationTabBar = (NavigationTabBar) findViewById(R.id.ntb_horizontal);
        iconNavigationTabBar.setBadgeGravity(BadgeGravity.BOTTOM);

        // Models are added in the same order as the adapter pages so that each icon matches its
        // page.
        final ArrayList<TabModel> models = new ArrayList<TabModel>();

        models.add(
                new TabModelBuilder(getResources().getDrawable(R.drawable.qibla_nav), Color.parseColor(previewColors[3]))
                        .title("Qibla")
                        .build()
        );
        namazTabModel = new TabModelBuilder(getResources().getDrawable(R.drawable.namaz_nav), Color.parseColor(previewColors[1]))
                .title("Namaz Time")
                .build()
                ;
        models.add(namazTabModel);

        models.add(
                new TabModelBuilder(getResources().getDrawable(R.drawable.gear_outline), Color.parseColor(previewColors[6]))
                        .title("Settings")
                        .build()
        );

        iconNavigationTabBar.setModels(models);
        // Binds the bar to the pager and selects index 1, so the app starts on Namaz Time.
        iconNavigationTabBar.setViewPager(viewPager, 1);
    }



    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the base context so Calligraphy can apply the default font set in onCreate to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // On the Qibla page, a touch that begins outside the open fab menu closes it. The event is
        // still passed on afterwards, so the touch also reaches the view underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentPage() == 0)
        {
            if (QiblaFragment.fabMenu != null && QiblaFragment.fabMenu.isOpened())
            {
                Rect outRect = new Rect();
                QiblaFragment.fabMenu.getGlobalVisibleRect(outRect);
                // Raw coordinates are screen based, which matches the global visible rectangle.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                {
                    QiblaFragment.fabMenu.close(true);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void refresh()
    {

    }

    /**
     * PageChangeListener calls this on every scroll step, so it must stay cheap.
     */
    public void hidePopup()
    {
        if (QiblaFragment.fabMenu != null && QiblaFragment.fabMenu.isOpened())
        {
            QiblaFragment.fabMenu.close(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {

            // GPS enable request
            case 1000:

                // Only a cancelled GPS request stops loading and shows a toast; any other result
                // leaves loading running.
                if (resultCode == RESULT_CANCELED)
                {
                    hideLoading();

                    Toast.makeText(this, getResources().getString(R.string.enable_gps), Toast.LENGTH_SHORT).show();
                }

                break;

            // shared image
            case 2002:

                // Deletes the temporary image once the share screen returns; errors are ignored
                // because the share has already happened.
                try
                {
                    if (NamazFragment.sharedImagePath != null)
                    {
                        File file = new File(NamazFragment.sharedImagePath);
                        if (file != null && file.exists())
                        {
                            file.delete();
                        }
                    }
                }
                catch (Exception ignored)
                {

                }

                break;

            // ringtone picker
            case 8009:

                try
                {
                    // If there is no data or no picked URI, the earlier settings selection is
                    // restored. On success the ringtone info array is stored and its first element
                    // is shown as the custom adhan name.
                    if (data != null)
                    {
                        Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                        if (uri != null)
                        {
                            String[] notif = AppUtils.getRingtoneInfo(uri, getApplicationContext());
                            SettingsDatabase.setNotifPath(notif);

                            SettingsFragment.setCustomAdanName(notif[0]);
                        }
                        else
                        {
                            SettingsFragment.restoreSelection();
                        }
                    }
                    else
                    {
                        SettingsFragment.restoreSelection();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }


                break;

            // shared timetable screenshot
            case 9221:

                try
                {
                    if (FullMonthNamazActivity.sharedImagePath != null)
                    {
                        File file = new File(FullMonthNamazActivity.sharedImagePath);
                        if (file != null && file.exists())
                        {
                            file.delete();
                        }
                    }
                }
                catch (Exception ignored)
                {

                }

                break;

            // returned from location settings
            case 9888:

                // Checks only the GPS provider after the user returns from location settings; if
                // it is still off, loading stops and a long toast explains why.
                LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    try
                    {
                        MainActivity.hideLoading();
                    }
                    catch (Exception ignored)
                    {

                    }
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.gps_not_enabled), Toast.LENGTH_LONG).show();
                }

                break;


        }

    }

    @Override
    public void onBackPressed()
    {
        // Back press order: close the open Qibla fab menu first; on Settings, collapse any open
        // accordion and stop there; otherwise go to Namaz Time; only on Namaz Time finish this
        // activity and those below it in the task.
        if (viewPager.getCurrentItem() == 0 && QiblaFragment.fabMenu != null && QiblaFragment.fabMenu.isOpened())
        {
            QiblaFragment.fabMenu.close(true);
        }
        else
        {
            if (viewPager.getCurrentItem() == 2)
            {
                // Both accordions are checked before returning, so a single back press closes
                // every open section.
                boolean collapsed = false;
                if (SettingsFragment.namazAccordion != null && SettingsFragment.namazAccordion.isOpen(0))
                {
                    collapsed = true;
                    SettingsFragment.namazAccordion.close(0);
                }
                if (SettingsFragment.notifAccordion != null && SettingsFragment.notifAccordion.isOpen(0))
                {
                    SettingsFragment.notifAccordion.close(0);
                    collapsed = true;
                }

                if (collapsed)
                {
                    return;
                }
            }
            if (viewPager.getCurrentItem() != 1)
            {
                viewPager.setCurrentItem(1, false);
            }
            else
            {
                ActivityCompat.finishAffinity(this);
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Marks the activity active and reports its start to the application before any setup
        // runs.
        active = true;
        MuslimDailyApplication.activityStarted();


        // Window features have to be requested before content is added, so these calls come ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        //default font for calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()
        );


        super.onCreate(savedInstanceState);
        MultiDex.install(this);

        //shows the rate dialog after a delay
        scheduleRateDialog();


        //sets the main activity layout
        setContentView(R.layout.app_bar_main);

        //pull to refresh
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.pull_to_refresh);
        // Sets four colors for the refresh spinner's cycle, shown on a white background.
        swipeRefresh.setColorSchemeColors(Color.parseColor("#FF4081"),
                Color.parseColor("#2196F3"),
                Color.parseColor("#4CAF50"),
                Color.parseColor("#FFC107"));

        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#ffffff"));


        // Pulling down starts a fresh location lookup; the spinner stays on until hideLoading
        // turns it off.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));


        // Neither instance is kept, so the constructors run only for their effects. PrayerSettings
        // is built before its static getLocation is read below.
        new PrayerSettings(getApplicationContext());
        new InterstitialManager(this);

        AdView mAdView = (AdView) findViewById(R.id.adView_callfragment);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        instance = this;

        Location lastLocation = PrayerSettings.getLocation();
        // With no stored location, a LocationTracker is started to find one. Otherwise the stored
        // fix is copied into LocationTracker and PrayerTimes, and the city is looked up without
        // waiting for a new fix.
        if (lastLocation == null)
        {

            new LocationTracker("")
                    .start(MainActivity.this);

        }
        else
        {
            LocationTracker.lastLocation = lastLocation;
            PrayerTimes.currentLocation = lastLocation;
            AppUtils.ensureCityDetected(getApplicationContext());
        }


        // Must run before setupNavigationTabs, which reads previewColors to color the tabs.
        previewColors = getResources().getStringArray(R.array.default_preview);
        setupNavigationTabs();
    }

    @Override
    public void onDestroy()
    {
        // Mirrors onCreate: clears active and reports the destruction to the application.
        active = false;
        MuslimDailyApplication.activityDestroyed();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_share)
        {
        }

        // Returns true for every item, marking the selection as handled.
        return true;
    }

    @Override
    public void onPause()
    {
        // Undoes what onResume does. It clears active and unregisters NamazNotifier, then saves
        // the pager state into the static field so the next onResume can restore the selected
        // page.
        active = false;
        NamazNotifier.unregister(this);
        try
        {
            viewPagerState = viewPager.onSaveInstanceState();
        }
        catch (Exception ignored)
        {

        }

        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Codes 101 and 102 are handled the same way: a grant resumes location updates, and a
        // denial stops loading and shows why. An empty grantResults array does nothing.
        switch (requestCode)
        {
            // location permission
            case 101:

                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        LocationTracker.resumeLocationUpdates();

                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                    {
                        MainActivity.hideLoading();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_required_location), Toast.LENGTH_LONG).show();
                    }
                }

                break;

            // location permission
            case 102:

                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        LocationTracker.resumeLocationUpdates();

                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                    {
                        MainActivity.hideLoading();
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_required_location), Toast.LENGTH_LONG).show();
                    }
                }

                break;

            // write permission for sharing a screenshot
            case 105:
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // Write access now granted, so the screenshot share that needed it runs
                        // again.
                        NamazFragment.shareScreenshot();
                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                    {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.permission_required_write), Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // storage permission for picking a ringtone
            case 11:

                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        // With storage access granted the ringtone picker opens; a denial restores
                        // the earlier selection instead.
                        SettingsFragment.pickRingtone(this);
                    }
                    else if (grantResults[0] == PackageManager.PERMISSION_DENIED)
                    {
                        SettingsFragment.restoreSelection();
                        Toast.makeText(this, getResources().getString(R.string.permission_required_storage), Toast.LENGTH_LONG).show();
                    }
                }

                break;
        }
    }

    @Override
    public void onResume()
    {
        // Reverses onPause. It sets this instance as current and active, creates a new
        // InterstitialManager and registers NamazNotifier again.
        instance = this;
        MuslimDailyApplication.activityStarted();
        active = true;
        new InterstitialManager(this);
        NamazNotifier.register(this);
        try
        {
            // Restores the page saved in onPause; errors are ignored so a failed restore does not
            // block resuming.
            if (viewPagerState != null)
            {
                viewPager.onRestoreInstanceState(viewPagerState);
            }
        }
        catch (Exception ignored)
        {

        }


        super.onResume();
    }
}
