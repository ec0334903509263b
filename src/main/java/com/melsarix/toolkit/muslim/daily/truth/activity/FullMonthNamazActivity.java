/*
 * Shows one month of prayer times as a table, with a row per day holding the five prayer times and
 * the Hijri and Gregorian dates, and lets the user step between months or share the screen as an
 * image. onCreate puts two GregorianCalendar objects on day 1 of the current month and hands the
 * same two objects to MonthLoadTask and to both arrow listeners, which move them and start new
 * loads. MonthLoadTask runs buildMonthRows off the UI thread to fill monthData, then calls
 * populateTable and updateHeaders on the UI thread. Sharing draws parts of the screen into
 * bitmaps, stacks them, writes the result to the cache directory and opens a chooser; the file is
 * deleted when the chooser returns. Between onResume and onPause the activity holds
 * NamazNotifier's receiver, so prayer alerts show as dialogs over it.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bralavio.dialog.SweetAlertDialog;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.b.a.HijriCalendar;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.AppUtils;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class FullMonthNamazActivity extends AppCompatActivity {


    // image to be shared
    public static String sharedImagePath;
    /**
     * Static, so every instance shares it; showProgress replaces it and hideProgress dismisses it
     * and sets it back to null.
     */
    public static SweetAlertDialog progressDialog;
    /**
     * One single-entry map per day, in day order, set by MonthLoadTask on its background thread
     * and read by populateTable once the task is back on the UI thread.
     */
    List<Map<String, List<String>>> monthData;
    /**
     * Holds the rows of the shown month; MonthLoadTask clears it before populateTable adds the new
     * rows.
     */
    TableLayout tableLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is not kept; it is built with the application context before any of the
        // static PrayerSettings getters below are read.
        new PrayerSettings(getApplicationContext());

        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.full_month_namaz);

        String city_name = PrayerSettings.getCityName();
        // With no saved city name the title keeps the text it has in the layout.
        if (city_name != null && !city_name.isEmpty()) {
            String title = getString(R.string.prayer_times_in) + " " + city_name;
            TextView cityView = (TextView) findViewById(R.id.prayer_time_share_title);
            cityView.setText(title);
        }
        tableLayout = (TableLayout) findViewById(R.id.tableLayout2);

        View share = findViewById(R.id.share);
        // The activity is passed twice: once as the activity that asks for the permission and once
        // as the context the share draws its views from.
        share.setOnClickListener(new ShareClickListener(this, this));

        TimeZone tz = PrayerSettings.getTimeZone();
        // A GregorianCalendar in the prayer time zone; buildDayRow reads the Hijri day from it
        // through HijriCalendar.
        GregorianCalendar hijriCalendar = new GregorianCalendar(tz);


        // Both calendars start on day 1 of the current month, and the arrow listeners put them
        // back on day 1 after each move.
        hijriCalendar.set(Calendar.DAY_OF_MONTH, 1);


        Calendar calendar = Calendar.getInstance(tz);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // The two calendar objects given here are the same ones handed to the arrow listeners
        // below, so every later month load works on them.
        new MonthLoadTask(this).execute(calendar, hijriCalendar);

        ImageButton nextMonth = (ImageButton) findViewById(R.id.calendar_right_arrow);
        nextMonth.setOnClickListener(new NextMonthListener(this, hijriCalendar, calendar));

        ImageButton prevMonth = (ImageButton) findViewById(R.id.calendar_left_arrow);
        prevMonth.setOnClickListener(new PrevMonthListener(this, hijriCalendar, calendar));

        // force landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    }

    @Override
    public void onPause() {
        // This pairs with the register call in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        MainActivity.setActive(false);
        NamazNotifier.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        MainActivity.setActive(true);
        // NamazNotifier.register also stores this activity, and NamazReceiver shows its alert
        // dialog through it.
        NamazNotifier.register(this);
        super.onResume();
    }




    /**
     * Draws the screen into one image, saves it in the cache directory and opens a share chooser
     * with request code 9221. The share button and both arrows are hidden while drawing so they
     * are left out of the image, and the finally block shows them again even when a step fails or
     * returns early. Any failure, including a missing view, is caught as a Throwable and only
     * printed.
     */
    public static void shareCalendarImage(AppCompatActivity context) {

        // Declared outside the try so the finally block can restore whichever views were found
        // before a failure.
        View parentView = null, top = null, shareBtn = null, leftClick = null, rightClick = null;

        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        try {
            String filePath = now + ".png";

            parentView = context.findViewById(R.id.parent);
            top = parentView.findViewById(R.id.top);
            shareBtn = parentView.findViewById(R.id.share);
            shareBtn.setVisibility(View.GONE);
            leftClick = parentView.findViewById(R.id.calendar_left_arrow);
            leftClick.setVisibility(View.GONE);
            rightClick = parentView.findViewById(R.id.calendar_right_arrow);
            rightClick.setVisibility(View.GONE);

            Handler handler = new Handler();
            handler.post(new EmptyRunnable());


            // First capture is the whole parent view; combineBitmaps keeps only its top band.
            Bitmap topImage = Bitmap.createBitmap(parentView.getWidth(), parentView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(topImage);
            parentView.draw(canvas);

            View tableView = parentView.findViewById(R.id.tableLayout1);
            // Second capture is the table header, which is placed below the top band.
            Bitmap headerImage = Bitmap.createBitmap(tableView.getWidth(), tableView.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(headerImage);
            tableView.draw(canvas);

            final ScrollView sv = (ScrollView) parentView.findViewById(R.id.scroll_view);

            // Sized to the scroll view's child rather than to the scroll view itself, so the
            // bitmap has room for the full height of the table content, not just the visible
            // window.
            Bitmap scrollData = Bitmap.createBitmap(sv.getChildAt(0).getWidth(), sv.getChildAt(0).getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(scrollData);
            sv.draw(canvas);


            Bitmap result = combineBitmaps(headerImage, scrollData, topImage, top);


            // Written to the app cache directory; onActivityResult deletes it when the chooser
            // returns.
            File cachePath = new File(context.getCacheDir(), filePath);
            FileOutputStream out = new FileOutputStream(cachePath);

            // The stream is closed in finally even if compress throws, and the exception then
            // reaches the outer catch.
            try {
                result.compress(Bitmap.CompressFormat.JPEG, 100, out);
                result.setHasAlpha(false);

                out.flush();
            } finally {
                out.close();
            }

            // Kept in a static field so onActivityResult can delete the file later.
            sharedImagePath = cachePath.getAbsolutePath();

            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // the FileProvider serves; the outer catch then prints it.
            Uri imgUri = FileProvider.getUriForFile(context, "lite.com.ninja.toolkit.muslim.daily.truth", cachePath);

            // When no URI is obtained nothing is shared, and the finally block still restores the
            // hidden views.
            if (imgUri == null) {
                return;
            }


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the receiving app open the content URI without holding a storage
            // permission of its own.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is taken from the content resolver for this URI.
            shareIntent.setDataAndType(imgUri, context.getContentResolver().getType(imgUri));
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.shared_via) + " " + "[ https://play.google.com/store/apps/details?id=com.example.app" + " ]");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

            // Request code 9221 is the one onActivityResult checks before it deletes the image.
            context.startActivityForResult(Intent.createChooser(shareIntent, context.getString(R.string.choose_app)), 9221);


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {

            try {
                if (shareBtn != null) shareBtn.setVisibility(View.VISIBLE);
                if (leftClick != null) leftClick.setVisibility(View.VISIBLE);
                if (rightClick != null) rightClick.setVisibility(View.VISIBLE);
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Stacks the three captures top to bottom on a canvas as wide as the scroll bitmap. topView is
     * the whole parent image drawn at the origin, and the header and table are drawn over it from
     * topInfoView's height down, so only its top band stays visible. Example: top height 200,
     * header 60 and table 1500 give a bitmap 1760 high, with the header at y 200 and the table at
     * y 260.
     */
    public static Bitmap combineBitmaps(Bitmap tableLayoutView, Bitmap scrollViewBMP, Bitmap topView, View topInfoView) {
        Bitmap combinedBitmap = Bitmap.createBitmap(scrollViewBMP.getWidth(), tableLayoutView.getHeight() + scrollViewBMP.getHeight() + topInfoView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(combinedBitmap);
        c.drawBitmap(topView, 0, 0, null);
        c.drawBitmap(tableLayoutView, 0, topInfoView.getHeight(), null);
        c.drawBitmap(scrollViewBMP, 0, topInfoView.getHeight() + tableLayoutView.getHeight(), null);

        return combinedBitmap;
    }

    /**
     * Inflates one table_row per entry of monthData and adds the rows in list order, so they run
     * from day 1 to the last day. Today's row is found by comparing strings: the day, 0-based
     * month and year of now in the prayer time zone against indexes 7 to 9 of the row. In that row
     * the day and Gregorian cells turn light blue and the five prayer cells light gray; the Hijri
     * cell is never coloured. The table should be empty on entry, which MonthLoadTask ensures by
     * removing all views first.
     */
    final void populateTable() {


        LayoutInflater inflater = getLayoutInflater();
        View displayView = null;
        TextView dayView = null;
        TextView fajrView = null;
        TextView dhuhrView = null;
        TextView asrView = null;
        TextView maghribView = null;
        TextView ishaView = null;
        TextView hijriView = null;
        TextView gregView = null;

        // Both sides use Calendar.MONTH, which is 0-based, and String.valueOf with no padding, so
        // on 7 March both sides give the strings 7, 2 and the year.
        Calendar calendar = Calendar.getInstance(PrayerSettings.getTimeZone());
        String today = String.valueOf(calendar.get(Calendar.DATE));
        String thisMonth = String.valueOf(calendar.get(Calendar.MONTH));
        String thisYear = String.valueOf(calendar.get(Calendar.YEAR));


        int rowNum = 0;

        int lightBlue = Color.parseColor("#9db7ff");
        int lightGray = Color.parseColor("#EEEEEE");


        // Each map holds exactly one entry, day name to the ten values, so the inner loop runs
        // once per day.
        for (Map<String, List<String>> dayRow : monthData) {

            for (Map.Entry<String, List<String>> entry : dayRow.entrySet()) {

                List<String> datesAndPrayers = entry.getValue();

                // Inflated with a null root, so the layout attributes on the row's root element
                // are not applied.
                displayView = inflater.inflate(R.layout.table_row, null);

                boolean todayMatch = false;

                dayView = (TextView) displayView.findViewById(R.id.day);
                dayView.setText(entry.getKey());

                // Day, month and year must match, or the same day number in another month or year
                // would be marked.
                if (today.equals(datesAndPrayers.get(7)) && thisMonth.equals(datesAndPrayers.get(8)) && thisYear.equals(datesAndPrayers.get(9))) {
                    todayMatch = true;
                    dayView.setBackgroundColor(lightBlue);
                }


                fajrView = (TextView) displayView.findViewById(R.id.fajr);
                fajrView.setText(datesAndPrayers.get(0));
                if (todayMatch)
                    fajrView.setBackgroundColor(lightGray);

                dhuhrView = (TextView) displayView.findViewById(R.id.dhuhr);
                dhuhrView.setText(datesAndPrayers.get(1));
                if (todayMatch)
                    dhuhrView.setBackgroundColor(lightGray);

                asrView = (TextView) displayView.findViewById(R.id.asr);
                asrView.setText(datesAndPrayers.get(2));
                if (todayMatch)
                    asrView.setBackgroundColor(lightGray);

                maghribView = (TextView) displayView.findViewById(R.id.maghrib);
                maghribView.setText(datesAndPrayers.get(3));
                if (todayMatch)
                    maghribView.setBackgroundColor(lightGray);

                ishaView = (TextView) displayView.findViewById(R.id.isha);
                ishaView.setText(datesAndPrayers.get(4));
                if (todayMatch)
                    ishaView.setBackgroundColor(lightGray);

                hijriView = (TextView) displayView.findViewById(R.id.hijri);
                hijriView.setText(datesAndPrayers.get(5));

                gregView = (TextView) displayView.findViewById(R.id.greg);
                gregView.setText(datesAndPrayers.get(6));
                if (todayMatch)
                    gregView.setBackgroundColor(lightBlue);


                // rowNum counts the rows added so far, so each row goes in after the ones already
                // there.
                tableLayout.addView(displayView, rowNum);
                rowNum++;

            }
        }

    }

    /**
     * Returns ten strings in a fixed order: fajr, dhuhr, asr, maghrib, isha, Hijri ordinal,
     * Gregorian ordinal, day of month, 0-based month, year. populateTable reads them by these
     * indexes.
     */
    private List<String> buildDayRow(Calendar cal, Coordinates coordinates, CalculationParameters calculationParams, DateFormatSymbols formatSymbols, GregorianCalendar hijriCalendar) {
        List<String> datesAndPrayers = new ArrayList<>();

        // The date components come from this calendar's instant, and the prayer times then follow
        // the given coordinates and parameters.
        DateComponents julianDate = DateComponents.from(cal.getTime());
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, julianDate, calculationParams);

        //lets hold times
        TimeZone timeZone = PrayerSettings.getTimeZone();

        // hh gives a 12-hour clock padded to two digits, for example 05:12 AM, which
        // stripLeadingZero turns into 5:12 AM.
        String timeFormat = "hh:mm a";

        // A new formatter per prayer. Where no time can be computed for the day (polar day or
        // night), each prayer shows the empty time.
        String none = getString(R.string.empty_time);
        SimpleDateFormat df1 = new SimpleDateFormat(timeFormat, formatSymbols);
        // Each formatter shows the time in the saved prayer time zone, not the device zone.
        df1.setTimeZone(timeZone);
        String dhuhr = prayerTimes.dhuhr == null ? none : df1.format(prayerTimes.dhuhr);

        df1 = new SimpleDateFormat(timeFormat, formatSymbols);
        df1.setTimeZone(timeZone);
        String asr = prayerTimes.asr == null ? none : df1.format(prayerTimes.asr);

        df1 = new SimpleDateFormat(timeFormat, formatSymbols);
        df1.setTimeZone(timeZone);
        String maghrib = prayerTimes.maghrib == null ? none : df1.format(prayerTimes.maghrib);

        df1 = new SimpleDateFormat(timeFormat, formatSymbols);
        df1.setTimeZone(timeZone);
        String isha = prayerTimes.isha == null ? none : df1.format(prayerTimes.isha);

        df1 = new SimpleDateFormat(timeFormat, formatSymbols);
        df1.setTimeZone(timeZone);
        String fajr = prayerTimes.fajr == null ? none : df1.format(prayerTimes.fajr);

        int thisDay = cal.get(Calendar.DATE);
        int thisMonth = cal.get(Calendar.MONTH);

        // Hijri date
        String gregOrdinalDate = AppUtils.getOrdinalSuffix(cal.get(Calendar.DATE));
        // The Hijri day string from HijriCalendar is parsed as an int, so a non-numeric value
        // throws NumberFormatException out of buildMonthRows.
        String hijriOrdinalDate = AppUtils.getOrdinalSuffix(Integer.parseInt(HijriCalendar.day(hijriCalendar, 0)));

        // This order is the index layout described above, and both populateTable and its today
        // check read by it.
        datesAndPrayers.add(stripLeadingZero(fajr));
        datesAndPrayers.add(stripLeadingZero(dhuhr));
        datesAndPrayers.add(stripLeadingZero(asr));
        datesAndPrayers.add(stripLeadingZero(maghrib));
        datesAndPrayers.add(stripLeadingZero(isha));
        datesAndPrayers.add(hijriOrdinalDate);
        datesAndPrayers.add(gregOrdinalDate);
        datesAndPrayers.add(String.valueOf(thisDay));
        datesAndPrayers.add(String.valueOf(thisMonth));
        datesAndPrayers.add(String.valueOf(cal.get(Calendar.YEAR)));

        return datesAndPrayers;
    }

    // lets the month loading task reach the private row builder
    static List<Map<String, List<String>>> loadMonthRows(FullMonthNamazActivity activity, Calendar cal, GregorianCalendar hijriCalendar) {
        return activity.buildMonthRows(cal, hijriCalendar);
    }


    /**
     * Builds one row per day of the month that cal is in, from day 1 to the month's actual length,
     * using the saved location, calculation method, madhab and per-prayer adjustments. It runs on
     * MonthLoadTask's background thread. A saved location is required; with none, getLatitude is
     * called on null and throws NullPointerException.
     */
    private List<Map<String, List<String>>> buildMonthRows(Calendar cal, GregorianCalendar hijriCalendar) {

        List<Map<String, List<String>>> daysRows = new ArrayList<>();

        Location last = PrayerSettings.getLocation();

        Coordinates coordinates = new Coordinates(last.getLatitude(), last.getLongitude());
        // The parameters start from the saved method's defaults, and the madhab, the method and
        // each per-prayer adjustment are then replaced with the saved values.
        CalculationParameters calculationParams = PrayerSettings.getCalculationMethod().getParameters();
        calculationParams.madhab = PrayerSettings.getJurisdictionMethod();
        calculationParams.method = PrayerSettings.getCalculationMethod();
        calculationParams.adjustments.fajr = PrayerSettings.getFajrAdjustmentInt();
        calculationParams.adjustments.sunrise = PrayerSettings.getSunriseAdjustmentInt();
        calculationParams.adjustments.dhuhr = PrayerSettings.getDuhrAdjustmentInt();
        calculationParams.adjustments.asr = PrayerSettings.getAsrAdjustmentInt();
        calculationParams.adjustments.maghrib = PrayerSettings.getMaghribAdjustmentInt();
        calculationParams.adjustments.isha = PrayerSettings.getIshaAdjustmentInt();

        // The other date symbols follow the device locale, but AM and PM are fixed to these two
        // Latin strings in every locale.
        DateFormatSymbols symbols = new DateFormatSymbols( Locale.getDefault() );
        String[] ampm = {
                "AM",
                "PM"
        };
        symbols.setAmPmStrings( ampm );


        int thisMonth = cal.get(Calendar.MONTH);
        int thisDay = cal.get(Calendar.DATE);

        int thisYearHijri = hijriCalendar.get(Calendar.YEAR);
        int thisMonthHijri = hijriCalendar.get(Calendar.MONTH);
        int thisDayHijri = hijriCalendar.get(Calendar.DATE);

        // The real length of this month, for example 29 for February in a leap year or 30 for
        // April.
        int end = cal.getActualMaximum(Calendar.DATE);

        int hijriAdjusterValue = PrayerSettings.getHijriAdjustmentOffset();

        // The Hijri-side calendar is reset to the saved year, month and day i on every pass, then
        // moved by the user's offset, so the offset never adds up across days or years.
        for (int i = 1; i <= end; i++) {
            cal.set(Calendar.DATE, i);
            cal.set(Calendar.MONTH, thisMonth);
            hijriCalendar.set(thisYearHijri, thisMonthHijri, i);
            // Example: with an offset of -1, day 1 of March becomes the last day of February on
            // this calendar before the Hijri day is read from it.
            hijriCalendar.add(Calendar.DATE, hijriAdjusterValue);

            List<String> datesAndPrayers = buildDayRow(cal,coordinates,calculationParams,symbols,hijriCalendar);


            // prepare row to add
            String dayName = AppUtils.getDayName(cal.get(Calendar.DAY_OF_WEEK));
            // A new single-entry map is made for each day, so two days with the same weekday name
            // never overwrite each other.
            Map<String, List<String>> row = new HashMap<String, List<String>>();
            row.put(dayName, datesAndPrayers);
            // add to the list of rows
            daysRows.add(row);
        }

        // Puts both calendars back on the date they held before the loop, since the arrow
        // listeners keep using these same objects.
        cal.set(Calendar.DATE, thisDay);
        cal.set(Calendar.MONTH, thisMonth);

        hijriCalendar.set(thisYearHijri, thisMonthHijri, thisDayHijri);



        return daysRows;
    }

    /**
     * Removes one leading zero only: 05:12 AM becomes 5:12 AM, while 12:30 PM and 10:05 AM are
     * returned unchanged.
     */
    private String stripLeadingZero(String time) {
        if (time.startsWith("0"))
            time = time.substring(1);
        return time;
    }

    /**
     * The chooser started by shareCalendarImage returns here; the shared image is then removed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The file is deleted whatever the result code, so it is removed whether the user shared
        // the image or cancelled.
        if (requestCode == 9221 && sharedImagePath != null) {
            new File(sharedImagePath).delete();
        }
    }

    /**
     * Only the first result is read, and the request code is not checked; ShareClickListener's
     * request asks for the single storage permission with code 105. An empty result array, which
     * Android returns when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // share the calendar image
                shareCalendarImage(FullMonthNamazActivity.this);
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // When the permission is denied, a long toast asks for write permission and
                // nothing is shared.
                Toast.makeText(this, getResources().getString(R.string.permission_required_write),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    // lets the month loading task reach the private header update
    static void showMonthHeaders(FullMonthNamazActivity activity, Calendar gregCalendar, TextView hijriMonth, TextView gregMonth) {
        activity.updateHeaders(gregCalendar, hijriMonth, gregMonth);
    }

    /**
     * Fills the two month headers from gregCalendar. The Hijri header names the Hijri month of
     * that date, the month after it and the Hijri year. The Gregorian header shows the month name
     * and the four-digit year.
     */
    private void updateHeaders(Calendar gregCalendar, TextView hijriMonth, TextView gregMonth) {
        String year = HijriCalendar.year(gregCalendar, 0);
        String month = HijriCalendar.monthName(gregCalendar, 0);

        // After the last month the index wraps to -1, so the header gets element 0, the first month.
        int mIndex = HijriCalendar.MONTH_NAMES.indexOf(month);
        if (mIndex == HijriCalendar.MONTH_NAMES.size() - 1)
            mIndex = -1;
        month = month + " - " + HijriCalendar.MONTH_NAMES.get(mIndex + 1) + " " + year;

        hijriMonth.setText(month);


        /**
         * Format the calendar's year as 'yyyy' and store it in a string.
         */
        final String dateTemplate = "yyyy";
        // A formatter in the default locale and the device time zone; only the year is taken from
        // it.
        SimpleDateFormat df = new SimpleDateFormat();
        df.applyPattern(dateTemplate);
        String gregYearText = df.format(gregCalendar.getTime());

        // AppUtils.getMonthName receives the 0-based Calendar.MONTH value.
        gregMonth.setText(AppUtils.getMonthName(gregCalendar.get(Calendar.MONTH)) + " " + gregYearText);
    }

    /**
     * Shows a progress dialog that cannot be cancelled while a month loads; MonthLoadTask calls
     * this in onPreExecute and hideProgress in onPostExecute. Any exception while building or
     * showing the dialog is printed, and loading goes on without it.
     */
    public void showProgress() {

        try {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            progressDialog.setCancelable(false);
            progressDialog.setTitleText(getString(R.string.just_a_moment));
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the stored dialog and clears the field. With no dialog stored, the
     * NullPointerException is caught and printed.
     */
    public void hideProgress() {

        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
