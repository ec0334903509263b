/*
 * A Robolectric run used as a launcher rather than a check. It builds a Place from system
 * properties, starts the app through it, lets the main looper run, and prints the Namaz Time
 * page's texts and countdown. It then moves the pager through the tabs and draws each one to a
 * PNG. Finally it clicks the calendar button and builds the month activity from the intent that
 * click started. Paths are relative to the working directory, so target/ must already exist there.
 */
package com.melsarix.toolkit.muslim.daily.truth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.bralavio.cd.CountdownView;

import com.melsarix.toolkit.muslim.daily.truth.activity.FullMonthNamazActivity;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): runs the real MainActivity in Robolectric for a place given on the
 * command line (-Dlat, -Dlon, -Dcity, -Dtz), prints what the Namaz Time page shows and saves a PNG
 * of each tab and of the month screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp", shadows = PlaceGeocoder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // If no -D properties are given, the place is Mecca at 21.4225, 39.8262 with the
        // Asia/Riyadh zone.
        Place place = new Place(Double.parseDouble(System.getProperty("lat", "21.4225")),
                Double.parseDouble(System.getProperty("lon", "39.8262")),
                System.getProperty("city", "Mecca"), System.getProperty("tz", "Asia/Riyadh"));
        MainActivity activity = place.startApp();

        // Two seconds of looper time let posted work settle before any text is read.
        idle(Duration.ofSeconds(2));
        View page = activity.findViewById(R.id.namaz_parent);
        System.out.println("City:      " + text(page, R.id.toolbar_title_location));
        System.out.println("Date:      " + text(page, R.id.today_greg_date));
        System.out.println("Hijri:     " + text(page, R.id.today_hijri_date));
        System.out.println("Fajr:      " + text(page, R.id.fajr_time));
        System.out.println("Sunrise:   " + text(page, R.id.sunrise_time));
        System.out.println("Dhuhr:     " + text(page, R.id.duhr_time));
        System.out.println("Asr:       " + text(page, R.id.asr_time));
        System.out.println("Maghrib:   " + text(page, R.id.maghrib_time));
        System.out.println("Isha:      " + text(page, R.id.isha_time));
        System.out.println("Next:      " + text(page, R.id.next_namaz) + " at " + text(page, R.id.namaz_time));
        CountdownView countdown = page.findViewById(R.id.countdown);
        // Each field is zero-padded, so 1 h 5 min 9 s prints as "01:05:09".
        System.out.printf("Countdown: %02d:%02d:%02d%n", countdown.getHour(), countdown.getMinute(), countdown.getSecond());

        String[] tabs = {"qibla", "namaz", "settings"};
        for (int i = 0; i < tabs.length; i++) {
            // Index i matches tabs[i]. Switching without smooth scrolling means 500 ms of idling
            // is enough before drawing.
            MainActivity.viewPager.setCurrentItem(i, false);
            idle(Duration.ofMillis(500));
            save(activity, "target/tab-" + tabs[i] + ".png");
        }

        // The calendar button lives on the Namaz Time page, so the pager returns to page 1 before
        // the click.
        MainActivity.viewPager.setCurrentItem(1, false);
        page.findViewById(R.id.cal).performClick();
        // Robolectric records started activities instead of launching them, so the month screen is
        // built by hand from the recorded intent.
        Intent month = shadowOf(activity).getNextStartedActivity();
        FullMonthNamazActivity monthActivity = Robolectric.buildActivity(FullMonthNamazActivity.class, month).setup().get();
        idle(Duration.ofMillis(500));
        System.out.println("Month:     " + ((TextView) monthActivity.findViewById(R.id.greg_month)).getText()
                + " / " + ((TextView) monthActivity.findViewById(R.id.hijri_month)).getText());
        save(monthActivity, "target/month.png");
        System.out.println("Saved target/tab-qibla.png, target/tab-namaz.png, target/tab-settings.png, target/month.png");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. If the width or height is zero,
        // Bitmap.createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
