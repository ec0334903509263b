/*
 * Shows one day's prayer times, its Gregorian and Hijri dates, per-prayer alarm icons and a
 * countdown to the next prayer, and can share a screenshot of the screen. Its state lives in
 * static fields that onCreateView sets, so each static method assumes a view exists and writes to
 * the most recently created one. Prayer times flow from updatePrayerTimes, which computes them
 * with the adhan library and stores six Calendars, into updateNextPrayer, which picks the next
 * one, and then into startCountdown, which shows it and runs the timer. CountdownEndListener
 * repeats that sequence when the timer ends, and refreshNamazTimes runs it after resetting alarms.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralavio.cd.CountdownView;

import com.b.a.HijriCalendar;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.activity.FullMonthNamazActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.AppUtils;
import com.melsarix.toolkit.muslim.daily.truth.core.LocationTracker;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerTimes;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.melsarix.toolkit.muslim.daily.truth.service.AlarmScheduler;
import com.melsarix.toolkit.muslim.daily.truth.service.RescheduleAlarmService;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * onCreateView casts the host to MainActivity and AppCompatActivity, and onAttach casts it to
 * DateRefreshCallback, so the host must be all three.
 */
public class NamazFragment extends Fragment {
    public static TextView titleText;
    static View rootView;
    public static ImageView locationImage;
    /**
     * Days between the shown day and today; 0 means today, and onCreate, onCreateView and
     * showToday set it back to 0.
     */
    static int selectedDayOffset;
    static ImageView shareRefreshButton;
    /**
     * Times of the six daily entries, filled by updatePrayerTimes; each is the private Calendar of
     * its own SimpleDateFormat, and they stay null until times are first computed.
     */
    private static Calendar fajrTime;
    private static Calendar sunriseTime;
    private static Calendar dhuhrTime;
    private static Calendar asrTime;
    private static Calendar maghribTime;
    private static Calendar ishaTime;
    /**
     * Points to one of the six Calendars above, chosen by updateNextPrayer and read by
     * startCountdown.
     */
    private static Calendar nextPrayerTime;
    /**
     * English name of the next entry, shown upper-cased, so "Asr" appears as "ASR".
     */
    private static String nextPrayerName;
    /**
     * Alarm state icons, looked up again on every setupAlarmIcons call.
     */
    static ImageView fajrNotifIcon;
    static ImageView dhuhrNotifIcon;
    static ImageView asrNotifIcon;
    static ImageView maghribNotifIcon;
    static ImageView ishaNotifIcon;
    static ImageView sunriseNotifIcon;
    /**
     * Application context for drawables, alarms and services, set in onCreateView.
     */
    static Context appContext;
    public static TextView locationTitle;
    static MainActivity activity;
    private static Toolbar toolbar;
    /**
     * Container that shareScreenshot draws into the shared image.
     */
    static View namazParent;
    /**
     * Absolute path of the last image written by shareScreenshot.
     */
    public static String sharedImagePath;
    /**
     * Host cast in onAttach; onCreateView calls its refresh once per view creation.
     */
    private DateRefreshCallback callback;

    /**
     * Rebuilds the screen in a fixed order: alarms are reset, then icons and today's dates are
     * set, then times are computed with scheduling allowed, and the countdown comes last because
     * updateNextPrayer reads the times just stored. Exceptions are swallowed, so a failure in one
     * step silently skips the steps after it.
     */
    public static void refreshNamazTimes() {
        try {
            AlarmScheduler.reset(appContext);
            setupAlarmIcons();
            showTodayDates();
            updatePrayerTimes(false, Calendar.getInstance(PrayerSettings.getTimeZone()), true);
            startCountdown(updateNextPrayer());
            AppUtils.onPrayerTimesUpdated();
        } catch (Exception exception) {
        }
    }

    /**
     * Writes the Gregorian and Hijri dates of the given day in that Calendar's own time zone,
     * formatting day, month and year separately. The day text goes through Integer.parseInt before
     * AppUtils.formatNumber, so "05" is passed on as 5. There is no catch here, so a
     * NumberFormatException from a non-numeric day reaches the caller.
     */
    public static void setDateLabels(Calendar calendar) {
        Date time = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(calendar.getTimeZone());
        format.applyPattern("dd");
        String day = format.format(time);
        format.applyPattern("MMMM");
        String month = format.format(time);
        format.applyPattern("yyyy");
        String year = format.format(time);
        ((TextView) rootView.findViewById(R.id.today_greg_date)).setText(AppUtils.formatNumber(Integer.parseInt(day)) + " " + month + " " + year);
        int hijriAdjustment = PrayerSettings.getHijriAdjustmentOffset();
        String hijriDay = HijriCalendar.day(calendar, hijriAdjustment);
        String hijriMonth = HijriCalendar.monthName(calendar, hijriAdjustment);
        String hijriYear = HijriCalendar.year(calendar, hijriAdjustment);
        ((TextView) rootView.findViewById(R.id.today_hijri_date)).setText(AppUtils.formatNumber(Integer.parseInt(hijriDay)) + " " + hijriMonth + " " + hijriYear);
    }

    /**
     * Returns the day view to today: both arrows visible, the counter labelled with the today
     * string, the share button shown in place of the back-to-today button, and the offset at 0.
     * Only the Hijri date is rewritten, with " - " before the year where the other date writers
     * use a single space; this method does not recompute prayer times. Exceptions are swallowed.
     */
    public static void showToday() {
        try {
            ((ImageButton) rootView.findViewById(R.id.calendar_left_arrow)).setVisibility(View.VISIBLE);
            ((ImageButton) rootView.findViewById(R.id.calendar_right_arrow)).setVisibility(View.VISIBLE);
            Calendar today = Calendar.getInstance(PrayerSettings.getTimeZone());
            final TextView todayCounter = (TextView) rootView.findViewById(R.id.today_counter);

            String todayLabel = activity.getString(R.string.today);
            todayCounter.setText(todayLabel);
            shareRefreshButton.setVisibility(View.GONE);
            rootView.findViewById(R.id.share).setVisibility(View.VISIBLE);
            selectedDayOffset = 0;
            String hijriDay = HijriCalendar.day(today, PrayerSettings.getHijriAdjustmentOffset());
            String hijriMonth = HijriCalendar.monthName(today, PrayerSettings.getHijriAdjustmentOffset());
            String hijriYear = HijriCalendar.year(today, PrayerSettings.getHijriAdjustmentOffset());
            TextView hijriDate = (TextView) rootView.findViewById(R.id.today_hijri_date);
            hijriDate.setText(AppUtils.formatNumber(Integer.parseInt(hijriDay)) + " " + hijriMonth + " - " + hijriYear);
            hijriDate.setOnClickListener(new HijriDateClickListener());
        } catch (Exception exception) {
        }
    }

    /**
     * Shows the next prayer's clock time and starts the timer for the milliseconds left until it.
     * The argument is the current time returned by updateNextPrayer, which must run first because
     * it sets nextPrayerTime; for example, with now at 13:00 and Asr at 15:45 the timer gets
     * 9,900,000 ms (2 h 45 min). A new end listener is attached on each call, so each expiry leads
     * into the next countdown.
     */
    static void startCountdown(long now) {
        TimeZone timeZone = PrayerSettings.getTimeZone();
        // The default locale supplies the date symbols, but the day-half marker is always "AM" or
        // "PM", so the pattern gives text such as "03:45 PM".
        DateFormatSymbols ds = new DateFormatSymbols(Locale.getDefault());
        ds.setAmPmStrings(new String[]{"AM", "PM"});
        SimpleDateFormat format = new SimpleDateFormat("hh:mm a", ds);
        format.setTimeZone(timeZone);
        String time = format.format(nextPrayerTime.getTime());
        ((TextView) rootView.findViewById(R.id.namaz_time)).setText(time);
        CountdownView countdown = (CountdownView) rootView.findViewById(R.id.countdown);
        countdown.startTimer(nextPrayerTime.getTimeInMillis() - now);
        countdown.setOnCountdownEndListener(new CountdownEndListener());
    }

    /**
     * Computes the six times for the given day at the saved location, writes them to the screen
     * and the static Calendars, and starts RescheduleAlarmService; without a saved location it
     * does nothing. AlarmScheduler.schedule is called only on the checkNextFajr path, and never
     * when skipScheduling is true. The method is static synchronized, so overlapping calls from a
     * refresh and a countdown end run one after another.
     */
    static synchronized void updatePrayerTimes(boolean skipScheduling, Calendar calendar, boolean checkNextFajr) {
        Location location = PrayerSettings.getLocation();
        if (location != null) {
            com.batoulapps.adhan.Coordinates coordinates = new com.batoulapps.adhan.Coordinates(location.getLatitude(), location.getLongitude());
            com.batoulapps.adhan.data.DateComponents date = com.batoulapps.adhan.data.DateComponents.from(calendar.getTime());
            // Parameters start from the chosen calculation method; madhab, method and each
            // prayer's adjustment are then overwritten from settings.
            com.batoulapps.adhan.CalculationParameters params = PrayerSettings.getCalculationMethod().getParameters();
            params.madhab = PrayerSettings.getJurisdictionMethod();
            params.method = PrayerSettings.getCalculationMethod();
            params.adjustments.fajr = PrayerSettings.getFajrAdjustmentInt();
            params.adjustments.sunrise = PrayerSettings.getSunriseAdjustmentInt();
            params.adjustments.dhuhr = PrayerSettings.getDuhrAdjustmentInt();
            params.adjustments.asr = PrayerSettings.getAsrAdjustmentInt();
            params.adjustments.maghrib = PrayerSettings.getMaghribAdjustmentInt();
            params.adjustments.isha = PrayerSettings.getIshaAdjustmentInt();
            // Shared by all formatters below, with the same fixed AM/PM markers as in
            // startCountdown.
            DateFormatSymbols ds = new DateFormatSymbols(Locale.getDefault());
            ds.setAmPmStrings(new String[]{"AM", "PM"});

            com.batoulapps.adhan.PrayerTimes prayerTimes = new com.batoulapps.adhan.PrayerTimes(coordinates, date, params);

            LocationRandomizer randomizer = new LocationRandomizer();
            // Retries are capped at 40 and keep the same date; only the coordinates change.
            int attempts = 0;

            // While sunrise can't be computed, retry with a shifted location
            while (prayerTimes.sunrise == null && attempts < 40) {
                attempts += 1;
                // Each try jitters the original saved location, not the previous attempt, and the
                // loop ends at the first result that has a sunrise.
                Location newLoc = randomizer.jitterLocation(location, 40.0);
                coordinates = new com.batoulapps.adhan.Coordinates(newLoc.getLatitude(), newLoc.getLongitude());
                prayerTimes = new com.batoulapps.adhan.PrayerTimes(coordinates, date, params);
                if (prayerTimes.sunrise != null) {
                    // Saving the shifted location makes later calls, and other readers of
                    // PrayerSettings, start from it instead of the original.
                    PrayerSettings.saveLocation(newLoc);
                }
            }

            if (prayerTimes.sunrise == null) {
                // Still none after 40 tries (polar day or night): no time is shown for this day.
                for (int id : new int[]{R.id.fajr_time, R.id.sunrise_time, R.id.duhr_time, R.id.asr_time, R.id.maghrib_time, R.id.isha_time}) {
                    ((TextView) rootView.findViewById(id)).setText(R.string.empty_time);
                }
                // Returning here leaves the stored Calendars unchanged, with their earlier values
                // or null on a first run, and skips starting the service.
                return;
            }

            TimeZone timeZone = PrayerSettings.getTimeZone();
            // Each prayer needs its own formatter because getCalendar returns the formatter's own
            // Calendar, which format sets to the formatted instant; a single shared formatter
            // would leave all six fields pointing at one object that holds the last time.
            SimpleDateFormat sunriseFormat = new SimpleDateFormat("hh:mm a", ds);
            sunriseFormat.setTimeZone(timeZone);
            String sunrise = sunriseFormat.format(prayerTimes.sunrise);
            sunriseTime = sunriseFormat.getCalendar();
            ((TextView) rootView.findViewById(R.id.sunrise_time)).setText(sunrise);
            SimpleDateFormat dhuhrFormat = new SimpleDateFormat("hh:mm a", ds);
            dhuhrFormat.setTimeZone(timeZone);
            String dhuhr = dhuhrFormat.format(prayerTimes.dhuhr);
            dhuhrTime = dhuhrFormat.getCalendar();
            ((TextView) rootView.findViewById(R.id.duhr_time)).setText(dhuhr);
            SimpleDateFormat asrFormat = new SimpleDateFormat("hh:mm a", ds);
            asrFormat.setTimeZone(timeZone);
            String asr = asrFormat.format(prayerTimes.asr);
            asrTime = asrFormat.getCalendar();
            ((TextView) rootView.findViewById(R.id.asr_time)).setText(asr);
            SimpleDateFormat maghribFormat = new SimpleDateFormat("hh:mm a", ds);
            maghribFormat.setTimeZone(timeZone);
            String maghrib = maghribFormat.format(prayerTimes.maghrib);
            maghribTime = maghribFormat.getCalendar();
            ((TextView) rootView.findViewById(R.id.maghrib_time)).setText(maghrib);
            SimpleDateFormat ishaFormat = new SimpleDateFormat("hh:mm a", ds);
            ishaFormat.setTimeZone(timeZone);
            String isha = ishaFormat.format(prayerTimes.isha);
            ishaTime = ishaFormat.getCalendar();
            ((TextView) rootView.findViewById(R.id.isha_time)).setText(isha);
            SimpleDateFormat fajrFormat = new SimpleDateFormat("hh:mm a", ds);
            fajrFormat.setTimeZone(timeZone);
            String fajr = fajrFormat.format(prayerTimes.fajr);
            fajrTime = fajrFormat.getCalendar();
            TextView fajrText = (TextView) rootView.findViewById(R.id.fajr_time);
            fajrText.setText(fajr);
            // Only with checkNextFajr does Fajr roll over and scheduling happen;
            // CountdownEndListener passes skipScheduling true, so timer expiries never schedule
            // alarms.
            if (checkNextFajr) {
                Calendar now = Calendar.getInstance(PrayerSettings.getTimeZone());
                // hasPassed receives Isha's formatted text. After Isha, for example at 22:00 with
                // Isha at 19:30, Fajr is replaced by tomorrow's Fajr, so updateNextPrayer's Fajr
                // branch counts down to the next morning and not to a time already past.
                if (PrayerTimes.hasPassed(isha, now)) {
                    // Isha is over: show the next day's Fajr
                    now.add(Calendar.DATE, 1);
                    date = com.batoulapps.adhan.data.DateComponents.from(now.getTime());
                    // Uses the coordinates that produced a sunrise, which may be the jittered
                    // ones.
                    prayerTimes = new com.batoulapps.adhan.PrayerTimes(coordinates, date, params);
                    fajrFormat = new SimpleDateFormat("hh:mm a", ds);
                    fajrFormat.setTimeZone(timeZone);
                    fajr = fajrFormat.format(prayerTimes.fajr);
                    // fajrTime now holds tomorrow's Fajr, while the other five Calendars stay on
                    // the computed day.
                    fajrTime = fajrFormat.getCalendar();
                    fajrText.setText(fajr);
                    if (!skipScheduling) {
                        // The flag is true on this path and false below, matching whether Isha has
                        // passed.
                        AlarmScheduler.schedule(appContext, true);
                    }
                } else {
                    if (!skipScheduling) {
                        AlarmScheduler.schedule(appContext, false);
                    }
                }
            }

            // Started after every computation that found a sunrise, including those triggered by
            // the countdown end, whatever skipScheduling says.
            Intent serviceIntent = new Intent(appContext, RescheduleAlarmService.class);
            activity.startService(serviceIntent);
        }
    }

    /**
     * Captures namaz_parent as a PNG in the cache directory and offers it through a share chooser
     * with request code 2002. The share and refresh buttons are hidden during the capture, so they
     * are left out of the image, and are shown again afterward. Any Throwable is printed and
     * dropped, so a failed share shows nothing to the user.
     */
    public static void shareScreenshot() {
        Date now = new Date();

        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            // The name is built from Date.toString, so it contains spaces and colons.
            String fileName = now + ".png";
            View shareButton = namazParent.findViewById(R.id.share);
            shareButton.setVisibility(View.GONE);
            View refreshButton = namazParent.findViewById(R.id.refresh);
            refreshButton.setVisibility(View.GONE);
            namazParent.setDrawingCacheEnabled(true);
            // The copy is made while the drawing cache exists, because turning caching off on the
            // next line destroys the cache bitmap.
            Bitmap bitmap = Bitmap.createBitmap(namazParent.getDrawingCache());
            namazParent.setDrawingCacheEnabled(false);
            shareButton.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
            File imageFile = new File(activity.getCacheDir(), fileName);

            FileOutputStream fos = new FileOutputStream(imageFile);

            // close runs in finally so the stream is closed even when compress or flush throws.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                bitmap.setHasAlpha(true);
                fos.flush();
            } finally {
                fos.close();
            }

            sharedImagePath = imageFile.getAbsolutePath();
            // getUriForFile throws IllegalArgumentException when no provider with this authority
            // covers the cache file, and the outer catch then ends the share.
            Uri bmpUri = FileProvider.getUriForFile(activity, "lite.com.ninja.toolkit.muslim.daily.truth", imageFile);

            if (bmpUri != null) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);

                // Lets the receiving app read the content URI through the granted permission.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ContentResolver resolver = activity.getContentResolver();
                String type = resolver.getType(bmpUri);
                share.setDataAndType(bmpUri, type);
                share.putExtra(Intent.EXTRA_TEXT, appContext.getString(R.string.shared_via) + " [ https://play.google.com/store/apps/details?id=com.oxygen.muslim.daily.prayer.times.pro ]");
                share.putExtra(Intent.EXTRA_STREAM, bmpUri);
                activity.startActivityForResult(Intent.createChooser(share, activity.getString(R.string.choose_app)), 2002);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Chooses the next prayer from the stored times and returns the current time in milliseconds
     * for startCountdown. Before Fajr or from Isha on the answer is Fajr; a moment exactly at a
     * prayer time counts as past it. Without computed times it throws, and the name is left as it
     * was.
     */
    static long updateNextPrayer() {
        Calendar now = Calendar.getInstance(PrayerSettings.getTimeZone());
        // The two Fajr checks come first, so before Fajr and from Isha on, the range checks below
        // are never reached.
        if (now.before(fajrTime)) {
            nextPrayerName = "Fajr";
            nextPrayerTime = fajrTime;
        } else if (!ishaTime.after(now)) {
            nextPrayerName = "Fajr";
            nextPrayerTime = fajrTime;
        } else if (!now.before(fajrTime) && now.before(sunriseTime)) {
            nextPrayerName = "Sunrise";
            nextPrayerTime = sunriseTime;
        } else if (!now.before(sunriseTime) && now.before(dhuhrTime)) {
            nextPrayerName = "Dhuhr";
            nextPrayerTime = dhuhrTime;
        } else if (!now.before(dhuhrTime) && now.before(asrTime)) {
            nextPrayerName = "Asr";
            nextPrayerTime = asrTime;
        } else if (!now.before(asrTime) && now.before(maghribTime)) {
            nextPrayerName = "Maghrib";
            nextPrayerTime = maghribTime;
        } else if (!now.before(maghribTime) && now.before(ishaTime)) {
            nextPrayerName = "Isha";
            nextPrayerTime = ishaTime;
        }

        ((TextView) rootView.findViewById(R.id.next_namaz)).setText(nextPrayerName.toUpperCase());
        // Returning the same instant used for the choice keeps startCountdown's remaining time
        // consistent with it.
        return now.getTimeInMillis();
    }

    /**
     * Writes today's Hijri and Gregorian dates for the settings time zone. The Hijri adjustment
     * moves the whole Hijri date, as everywhere in this class.
     */
    private static void showTodayDates() {
        int hijriAdjustment = PrayerSettings.getHijriAdjustmentOffset();
        TimeZone timeZone = PrayerSettings.getTimeZone();
        Calendar today = Calendar.getInstance(timeZone);
        String hijriDay = HijriCalendar.day(today, hijriAdjustment);
        String hijriMonth = HijriCalendar.monthName(today, hijriAdjustment);
        String hijriYear = HijriCalendar.year(today, hijriAdjustment);
        TextView hijriDate = (TextView) rootView.findViewById(R.id.today_hijri_date);
        hijriDate.setText(AppUtils.formatNumber(Integer.parseInt(hijriDay)) + " " + hijriMonth + " " + hijriYear);
        // Attached again on each call; showToday attaches the same kind of handler.
        hijriDate.setOnClickListener(new HijriDateClickListener());

        Date time = Calendar.getInstance(timeZone).getTime();
        SimpleDateFormat format = new SimpleDateFormat();
        format.setTimeZone(timeZone);
        format.applyPattern("dd");
        String day = format.format(time);
        format.applyPattern("MMMM");
        String month = format.format(time);
        format.applyPattern("yyyy");
        String year = format.format(time);
        ((TextView) rootView.findViewById(R.id.today_greg_date)).setText(AppUtils.formatNumber(Integer.parseInt(day)) + " " + month + " " + year);
    }

    /**
     * Sets each of the six icons from settings: vibrate takes priority over alarm, and with
     * neither set the icon is mute. The keys are the prayer name for the alarm and the prayer name
     * plus "_vibrate" for vibration. The tag stores the chosen state as "vibrate", "active" or
     * "mute", and each icon gets a click listener built with the same drawables it was drawn from.
     */
    private static void setupAlarmIcons() {
        fajrNotifIcon = (ImageView) rootView.findViewById(R.id.fajr_time_notif);
        dhuhrNotifIcon = (ImageView) rootView.findViewById(R.id.duhr_time_notif);
        asrNotifIcon = (ImageView) rootView.findViewById(R.id.asr_fajr_time_notif);
        maghribNotifIcon = (ImageView) rootView.findViewById(R.id.maghrib_time_notif);
        ishaNotifIcon = (ImageView) rootView.findViewById(R.id.isha_time_notif);
        sunriseNotifIcon = (ImageView) rootView.findViewById(R.id.sunrise_time_notif);

        // Each drawable is loaded once and shared by the five full-size icons; sunrise uses the
        // small set loaded below.
        Drawable activeIcon = ContextCompat.getDrawable(appContext, R.drawable.active);
        Drawable muteIcon = ContextCompat.getDrawable(appContext, R.drawable.mute);
        Drawable vibrateIcon = ContextCompat.getDrawable(appContext, R.drawable.vibrate);

        Drawable vibrateSmallIcon = ContextCompat.getDrawable(appContext, R.drawable.vibrate_small);
        Drawable activeSmallIcon = ContextCompat.getDrawable(appContext, R.drawable.active_small);
        Drawable muteSmallIcon = ContextCompat.getDrawable(appContext, R.drawable.mute_small);
        // One settings instance is passed to every listener, while the reads in this method use
        // static methods.
        final SettingsDatabase settings = SettingsDatabase.getInstance(appContext);
        if (SettingsDatabase.isVibrateEnabled("Fajr_vibrate")) {
            fajrNotifIcon.setImageDrawable(vibrateIcon);
            fajrNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Fajr")) {
            fajrNotifIcon.setImageDrawable(activeIcon);
            fajrNotifIcon.setTag("active");
        } else {
            fajrNotifIcon.setImageDrawable(muteIcon);
            fajrNotifIcon.setTag("mute");
        }

        fajrNotifIcon.setOnClickListener(new FajrAlarmClickListener(settings, vibrateIcon, muteIcon, activeIcon));
        if (SettingsDatabase.isVibrateEnabled("Dhuhr_vibrate")) {
            dhuhrNotifIcon.setImageDrawable(vibrateIcon);
            dhuhrNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Dhuhr")) {
            dhuhrNotifIcon.setImageDrawable(activeIcon);
            dhuhrNotifIcon.setTag("active");
        } else {
            dhuhrNotifIcon.setImageDrawable(muteIcon);
            dhuhrNotifIcon.setTag("mute");
        }

        dhuhrNotifIcon.setOnClickListener(new DhuhrAlarmClickListener(settings, vibrateIcon, muteIcon, activeIcon));
        if (SettingsDatabase.isVibrateEnabled("Asr_vibrate")) {
            asrNotifIcon.setImageDrawable(vibrateIcon);
            asrNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Asr")) {
            asrNotifIcon.setImageDrawable(activeIcon);
            asrNotifIcon.setTag("active");
        } else {
            asrNotifIcon.setImageDrawable(muteIcon);
            asrNotifIcon.setTag("mute");
        }

        asrNotifIcon.setOnClickListener(new AsrAlarmClickListener(settings, vibrateIcon, muteIcon, activeIcon));
        if (SettingsDatabase.isVibrateEnabled("Maghrib_vibrate")) {
            maghribNotifIcon.setImageDrawable(vibrateIcon);
            maghribNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Maghrib")) {
            maghribNotifIcon.setImageDrawable(activeIcon);
            maghribNotifIcon.setTag("active");
        } else {
            maghribNotifIcon.setImageDrawable(muteIcon);
            maghribNotifIcon.setTag("mute");
        }

        maghribNotifIcon.setOnClickListener(new MaghribAlarmClickListener(settings, vibrateIcon, muteIcon, activeIcon));
        if (SettingsDatabase.isVibrateEnabled("Isha_vibrate")) {
            ishaNotifIcon.setImageDrawable(vibrateIcon);
            ishaNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Isha")) {
            ishaNotifIcon.setImageDrawable(activeIcon);
            ishaNotifIcon.setTag("active");
        } else {
            ishaNotifIcon.setImageDrawable(muteIcon);
            ishaNotifIcon.setTag("mute");
        }

        ishaNotifIcon.setOnClickListener(new IshaAlarmClickListener(settings, vibrateIcon, muteIcon, activeIcon));
        if (SettingsDatabase.isVibrateEnabled("Sunrise_vibrate")) {
            sunriseNotifIcon.setImageDrawable(vibrateSmallIcon);
            sunriseNotifIcon.setTag("vibrate");
        } else if (SettingsDatabase.isAlarmEnabled("Sunrise")) {
            sunriseNotifIcon.setImageDrawable(activeSmallIcon);
            sunriseNotifIcon.setTag("active");
        } else {
            sunriseNotifIcon.setImageDrawable(muteSmallIcon);
            sunriseNotifIcon.setTag("mute");
        }

        // Sunrise's listener gets the small drawables, matching the icon it started with.
        sunriseNotifIcon.setOnClickListener(new SunriseAlarmClickListener(settings, vibrateSmallIcon, muteSmallIcon, activeSmallIcon));
    }

    /**
     * Handler for the back-to-today button that onCreateView wires up.
     */
    private View.OnClickListener createTodayClickListener() {
        return new TodayClickListener(this);
    }

    /**
     * On API 21 and later, the screenshot is shared only when WRITE_EXTERNAL_STORAGE is granted;
     * otherwise this method requests the permission with request code 105 and shares nothing in
     * this call. Earlier versions share at once.
     */
    final void requestShare() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int writeStorage = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (writeStorage != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105
                );
            } else {
                shareScreenshot();
            }
        } else {
            shareScreenshot();
        }
    }


    /**
     * Opens the full month prayer times screen.
     */
    static void openFullMonth() {
        activity.startActivity(new Intent(activity, FullMonthNamazActivity.class));
    }

    Animation.AnimationListener createPrevAnimationListener(final View frame, final Calendar calendar, final TextView counter, final String label) {
        return new PreviousSlideAnimationListener(this, frame, calendar, counter, label);
    }

    /**
     * NextSlideAnimationListener takes the frame as its last argument, and
     * PreviousSlideAnimationListener takes it second; keep each order when changing either one.
     */
    Animation.AnimationListener createNextAnimationListener(final View frame, Calendar calendar, TextView counter, String label) {
        return new NextSlideAnimationListener(this, calendar, counter, label, frame);
    }

    /**
     * The context must implement DateRefreshCallback; otherwise a ClassCastException with a
     * message is thrown, so the fragment cannot attach to any other host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callback = (DateRefreshCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnCompleteListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Turns on options menu callbacks for this fragment.
        setHasOptionsMenu(true);
        selectedDayOffset = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Every static method here reads these fields, so none of them may run before this view is
        // created.
        activity = (MainActivity) getActivity();
        rootView = inflater.inflate(R.layout.namaz_fragment, container, false);
        appContext = getActivity().getApplicationContext();
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar_namaz);
        selectedDayOffset = 0;

        locationImage = (ImageView) rootView.findViewById(R.id.toolbar_title_location_image);
        locationTitle = (TextView) rootView.findViewById(R.id.toolbar_title_location);
        titleText = (TextView) rootView.findViewById(R.id.toolbar_title);
        shareRefreshButton = (ImageView) rootView.findViewById(R.id.share_refresh);
        // Back-to-today button; showToday hides it again.
        shareRefreshButton.setOnClickListener(createTodayClickListener());

        namazParent = rootView.findViewById(R.id.namaz_parent);
        android.support.v7.app.AppCompatActivity hostActivity = (android.support.v7.app.AppCompatActivity) getActivity();
        // The fragment's own toolbar becomes the action bar, without an up button.
        hostActivity.setSupportActionBar(toolbar);
        hostActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ((ImageView) rootView.findViewById(R.id.refresh)).setOnClickListener(new RefreshClickListener(this));
        ((ImageView) rootView.findViewById(R.id.share)).setOnClickListener(new ShareClickListener(this));
        rootView.findViewById(R.id.all_month_grid).setOnClickListener(new AllMonthClickListener(this));
        rootView.findViewById(R.id.cal).setOnClickListener(new CalendarClickListener(this));

        // Constructed only for its constructor's effect; the instance is not kept, and the static
        // PrayerSettings calls below run after it.
        new PrayerSettings(getActivity().getApplicationContext());

        // Times are shown only when LocationTracker has a last location, although
        // updatePrayerTimes reads the location saved in PrayerSettings; otherwise the screen stays
        // unfilled until a refresh.
        if (LocationTracker.lastLocation != null) {
            setupAlarmIcons();
            showTodayDates();
            // Passing skipScheduling false lets alarms be scheduled, and passing checkNextFajr
            // true lets Fajr roll over after Isha.
            updatePrayerTimes(false, Calendar.getInstance(PrayerSettings.getTimeZone()), true);
            try {
                startCountdown(updateNextPrayer());
            } catch (Exception exception) {
                // Where no time can be computed (polar day or night) there is no next prayer.
            }
            AppUtils.onPrayerTimesUpdated();
            AlarmScheduler.init(getContext());
        }

        // Runs on every view creation, whether or not times were shown.
        callback.refresh();

        final View namazFrame = rootView.findViewById(R.id.namaz_frame);
        // Loaded once here and handed to the day arrow listeners below.
        Animation slideOutToPrevAnim = AnimationUtils.loadAnimation(hostActivity, R.anim.view_hide_prev);
        Animation slideOutToNextAnim = AnimationUtils.loadAnimation(hostActivity, R.anim.view_hide_next);

        final ImageButton prevCalButton = (ImageButton) rootView.findViewById(R.id.calendar_left_arrow);
        final ImageButton nextCalButton = (ImageButton) rootView.findViewById(R.id.calendar_right_arrow);
        final TextView todayCounter = (TextView) rootView.findViewById(R.id.today_counter);

        nextCalButton.setOnClickListener(new NextDayClickListener(this, nextCalButton, prevCalButton, slideOutToNextAnim, namazFrame, todayCounter));
        prevCalButton.setOnClickListener(new PreviousDayClickListener(this, prevCalButton, nextCalButton, slideOutToPrevAnim, namazFrame, todayCounter));
        return rootView;
    }

}
