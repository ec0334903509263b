/*
 * Robolectric tests that drive MainActivity's settings screen for Beirut through its rows,
 * dialogs, spinners and radio buttons, then rebuild the activity to check that each choice was
 * stored and still changes the shown prayer times, the Hijri date, the adhan played and the
 * intents sent. The helpers share the `activity` field: `choose` and `text` act on whichever
 * activity is current, and `restart` replaces it. A create listener records every media player so
 * tests can inspect the most recent one.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.Place;
import com.melsarix.toolkit.muslim.daily.truth.PlaceGeocoder;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.melsarix.toolkit.muslim.daily.truth.service.PrayerAlarmReceiver;
import com.oxygen.muslim.daily.prayer.times.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceGeocoder.class)
public class SettingsTest {
    /**
     * `startApp` returns the MainActivity each test then drives.
     */
    private final Place place = new Place(33.8938, 35.5018, "Beirut", "Asia/Beirut");
    /**
     * Holds the shadows of all media players created during a test, in creation order, so the last
     * entry belongs to the most recent playback.
     */
    private final List<ShadowMediaPlayer> played = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void playableSounds() {
        // Gives every data source a 60-second duration with no preparation delay, so players the
        // app creates can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so that posted UI updates and listeners finish
        // before the next assertion reads the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Turns an "hh:mm AM/PM" label into minutes since midnight; for example, "05:07 PM" splits
     * into 05, 07 and PM, giving 5*60+7+720 = 1027, and "12:15 AM" gives 0+15 = 15, because the
     * hour is taken mod 12.
     */
    private static int minutes(String time) {
        String[] parts = time.split("[: ]");
        return Integer.parseInt(parts[0]) % 12 * 60 + Integer.parseInt(parts[1]) + (parts[2].equals("PM") ? 720 : 0);
    }

    /**
     * Clicks a settings row that is expected to open a list AlertDialog, then clicks the given
     * position in that dialog's list, passing it as both position and id; the cast fails if the
     * row opened any other kind of dialog.
     */
    private void choose(int layout, int item) {
        activity.findViewById(layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle();
    }

    /**
     * Pauses, stops and destroys the activity held by place.app, then builds and sets up a fresh
     * MainActivity, so every assertion after this reads only what was saved.
     */
    private void restart() {
        place.app.pause().stop().destroy();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @Test
    public void dialogsAndAdjustmentsAreSavedShownAfterARestartAndRedoTheTimes() {
        activity = place.startApp();
        // Times and date are captured before any change so the later checks can compare against
        // them.
        int asr = minutes(text(R.id.asr_time));
        int fajr = minutes(text(R.id.fajr_time));
        String hijri = text(R.id.today_hijri_date);

        // Jurisdiction item 1 is shown as "Hanafi" after the restart, and Asr moves later; Hijri
        // item 3 maps to an offset of 3-2 = +1 day, which the last test also checks.
        choose(R.id.jurisdiction_layout, 1);
        choose(R.id.hijri_layout, 3);
        ((Spinner) activity.findViewById(R.id.spinner_fajr)).setSelection(55);
        idle();

        assertTrue(minutes(text(R.id.asr_time)) > asr);
        assertEquals(fajr + 5, minutes(text(R.id.fajr_time)));
        // Only the first space-separated word of the Hijri date is compared, so a one-day shift
        // must change that word.
        assertNotEquals(hijri.split(" ")[0], text(R.id.today_hijri_date).split(" ")[0]);

        restart();
        assertEquals("Hanafi", text(R.id.jurisdiction_method));
        assertEquals("One day after", text(R.id.hijri_adjust));
        // The spinner must come back at the saved position, not only with the saved offset
        // applied.
        assertEquals(55, ((Spinner) activity.findViewById(R.id.spinner_fajr)).getSelectedItemPosition());
        assertTrue(minutes(text(R.id.asr_time)) > asr);
    }

    @Test
    public void alertSettingsAndTheBundledAdhanAreKeptAndPreviewsPlayOneAtATime() {
        activity = place.startApp();
        ((CheckBox) activity.findViewById(R.id.vibration_check_box)).performClick();
        ((CheckBox) activity.findViewById(R.id.notif_allow_check_box)).performClick();
        choose(R.id.vibration_pattern_layout, 2);
        activity.findViewById(R.id.radio_adan3).performClick();

        // Pressing a second preview while one is playing must leave only the new one, which is
        // adhan 4 with its raw resource.
        activity.findViewById(R.id.play_adan2).performClick();
        activity.findViewById(R.id.play_adan4).performClick();
        // Assumes the settings screen is the third fragment in the support fragment manager's
        // list.
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().getFragments().get(2);
        assertEquals(R.raw.turkey, settings.adanPlayer.getResId());
        assertTrue(settings.adanPlayer.isPlaying());
        // Pressing the button of the preview that is already playing must stop it and clear
        // adanPlayer to null.
        activity.findViewById(R.id.play_adan4).performClick();
        assertEquals(null, settings.adanPlayer);
        activity.findViewById(R.id.play_adan1).performClick();
        // Keeps the shadow of the adhan 1 preview so its state can be checked once the activity
        // has been torn down.
        ShadowMediaPlayer preview = played.get(played.size() - 1);

        restart();
        assertEquals(ShadowMediaPlayer.State.END, preview.getState()); // leaving stops the preview
        assertFalse(((CheckBox) activity.findViewById(R.id.vibration_check_box)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.notif_allow_check_box)).isChecked());
        assertEquals("Long", text(R.id.vibration_method_text));
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_adan3)).isChecked());
        assertEquals(3, SettingsDatabase.getSelectedAdan());
    }

    @Test
    public void aPickedCustomSoundIsShownAndRingsAndNothingPickedRestoresTheChoice() throws Exception {
        activity = place.startApp();
        // Request code 8009 carries the ringtone picker result; a cancelled pick must put the
        // radio group back on adhan 1 and store 1 as the selected adhan.
        activity.findViewById(R.id.radio_custom).performClick();
        activity.onActivityResult(8009, Activity.RESULT_CANCELED, null);
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_adan1)).isChecked());
        assertEquals(1, SettingsDatabase.getSelectedAdan());

        activity.findViewById(R.id.radio_custom).performClick();
        // Grants the permission before sending the result for request code 11, so the screen
        // continues to the ringtone picker, which is checked on the next lines.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(11, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // Creates an empty file so the picked Uri points to a file that exists.
        File file = new File(activity.getFilesDir(), "takbir.ogg");
        new FileOutputStream(file).close();
        Uri sound = Uri.fromFile(file);
        activity.onActivityResult(8009, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));

        // The custom radio button must take the picked file's name as its label.
        assertEquals("takbir.ogg", text(R.id.radio_custom));
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_custom)).isChecked());
        // Fires the alarm receiver directly; the newest player must be reading the picked sound,
        // so the custom choice reaches the alarm path as well as the settings screen.
        new PrayerAlarmReceiver().onReceive(activity, new Intent().putExtra("namazName", "Fajr").putExtra("namazTime", "05:00 AM"));
        assertEquals(DataSource.toDataSource(activity, sound), played.get(played.size() - 1).getDataSource());
    }

    @Test
    public void shareAndFeedbackOpenAChooser() {
        activity = place.startApp();
        activity.findViewById(R.id.share_layout).performClick();
        // Both rows start a chooser, so the real share or mail intent is unwrapped from
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.oxygen.muslim.daily.prayer.times.pro"));
        activity.findViewById(R.id.feedback_layout).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@app.example", mail.getDataString());
    }

    @Test
    public void adjustmentLabelsParseToTheirOffsetAndLabelsMapToTheirIndex() {
        SettingsFragment settings = new SettingsFragment();
        String[] labels = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.namaz_adjust_array);
        // 101 labels cover offsets -50 to +50; label i must parse to i-50, for example label 0 to
        // -50 and label 55 to +5.
        assertEquals(101, labels.length);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(i - 50, settings.parseNamazAdjust(labels[i]));
        }

        // Constructed only for its side effects; the instance is dropped before the static calls
        // below.
        new PrayerSettings(RuntimeEnvironment.getApplication());
        List<CalculationMethod> methods = new ArrayList<>();
        // Saving each calculation method name must give back its own index and a CalculationMethod
        // that no earlier name produced.
        for (int i = 0; i < settings.calcMethodNames.length; i++) {
            PrayerSettings.saveCalculationMethod(settings.calcMethodNames[i]);
            assertEquals(i, PrayerSettings.getCalculationMethodIndex());
            assertFalse(methods.contains(PrayerSettings.getCalculationMethod()));
            methods.add(PrayerSettings.getCalculationMethod());
        }
        // Hijri option i must read back as index i with offset i-2, so index 0 gives -2 and index
        // 3 gives +1.
        for (int i = 0; i < settings.hijriAdjustOptions.length; i++) {
            PrayerSettings.saveHijriAdjustment(settings.hijriAdjustOptions[i]);
            assertEquals(i, PrayerSettings.getHijriAdjustmentIndex());
            assertEquals(i - 2, PrayerSettings.getHijriAdjustmentOffset());
        }
        // A label outside the option list falls back to an offset of 0.
        PrayerSettings.saveHijriAdjustment("Unknown");
        assertEquals(0, PrayerSettings.getHijriAdjustmentOffset());
    }
}
