/*
 * Builds the settings screen: prayer time adjustment spinners, Hijri and method pickers, vibration
 * and notification options, and a group of adhan sounds with preview buttons. onCreateView reads
 * each stored value from PrayerSettings and SettingsDatabase, fills the views and attaches
 * listener objects that write changes back; some of those listeners reach this fragment's static
 * rootView. The five adhan radios act as one exclusive group through onCheckedChanged, which
 * stores index 1 to 4, or 0 for custom, in SettingsDatabase. Checking custom before a sound is
 * chosen opens the system ringtone picker, and restoreSelection can put the earlier radio back.
 * playAdan keeps at most one preview player alive, and the host activity must implement
 * DateRefreshCallback, whose refresh runs when view creation ends.
 */
package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.expandable.widget.AccordionView;
import com.melsarix.toolkit.muslim.daily.truth.MainActivity;
import com.melsarix.toolkit.muslim.daily.truth.core.PrayerSettings;
import com.melsarix.toolkit.muslim.daily.truth.core.SettingsDatabase;
import com.oxygen.muslim.daily.prayer.times.pro.R;

/**
 * Implements OnCheckedChangeListener itself so the five adhan radios share one handler; the other
 * widgets get separate listener objects that hold this fragment.
 */
public class SettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Static handles to the two accordions, replaced each time onCreateView inflates a new layout.
     */
    public static AccordionView namazAccordion;
    public static AccordionView notifAccordion;
    /**
     * Set in onCreate and used by pickRingtone and by the picker call in onCheckedChanged; being
     * static, it holds the activity of the most recently created instance.
     */
    static MainActivity mainActivity;
    /**
     * Static so the Hijri and vibration dialog listeners can find their labels in it; it always
     * points at the latest inflated layout.
     */
    static View rootView;
    /**
     * The adhan radio group: adan1Radio to adan4Radio stand for stored indexes 1 to 4 and
     * customRadio for 0. They are static so restoreSelection and setCustomAdanName work without an
     * instance.
     */
    private static RadioButton customRadio;
    private static RadioButton adan1Radio;
    private static RadioButton adan2Radio;
    private static RadioButton adan3Radio;
    private static RadioButton adan4Radio;
    /**
     * Preview buttons. playAdan ties button 1 to bosnia, 2 to lebanon, 3 to adan_new and 4 to
     * turkey, matching the click listeners wired in onCreateView.
     */
    ImageView playAdan1Button;
    ImageView playAdan2Button;
    ImageView playAdan3Button;
    ImageView playAdan4Button;
    /**
     * Swapped onto the preview buttons; the stop icon marks the clip that was just started.
     */
    Drawable playIcon;
    Drawable stopIcon;
    /**
     * Labels from namaz_adjust_array, the same resource that backs the six prayer spinners.
     */
    String[] namazAdjustOptions;
    /**
     * The current preview, or null when there is none; playAdan and the custom branch of
     * onCheckedChanged release it before dropping it, and onDestroy releases whatever is left.
     */
    AdhanPlayer adanPlayer;
    /**
     * The host activity, cast in onAttach; its refresh runs at the end of onCreateView.
     */
    private DateRefreshCallback callbacks;
    String[] calcMethodNames = new String[]{
            "Muslim World League",
            "Egyptian",
            "Karachi",
            "Umm Al Qura",
            "Gulf",
            "Moon Sighting Committee",
            "North America",
            "Kuwait",
            "Qatar",
            "Other"
    };
    /**
     * Stored names of the Hijri offsets, from two days before to two days after.
     * HijriAdjustDialogListener saves the entry at the dialog's chosen position, so this order
     * must match the localized labels built in onCreateView.
     */
    String[] hijriAdjustOptions = new String[]{
            "Two days before",
            "One day before",
            "No change",
            "One day after",
            "Two days after"
    };

    /**
     * Undoes a custom pick that never got a sound. It acts only while customRadio exists and still
     * shows the select_other placeholder text; it then re-checks the radio for
     * PrayerSettings.getAdanStatus and stores that status in SettingsDatabase.
     */
    public static void restoreSelection() {

        if (!(customRadio != null && customRadio.getText().equals(customRadio.getContext().getString(R.string.select_other)))) {
            return;
        }
        else customRadio.setChecked(false);
        // Read from PrayerSettings, not from SettingsDatabase, whose selection the custom branch
        // has already set to 0.
        int adanStatus = PrayerSettings.getAdanStatus();

        // Each setChecked(true) here runs onCheckedChanged, which unchecks the other radios and
        // stores the same index. A status outside 1 to 4 checks custom again, and because the
        // label is still the placeholder, that branch opens the ringtone picker once more.
        if (adanStatus == 1) adan1Radio.setChecked(true);
        else if (adanStatus == 2) adan2Radio.setChecked(true);
        else if (adanStatus == 3) adan3Radio.setChecked(true);
        else if (adanStatus == 4) adan4Radio.setChecked(true);
        else customRadio.setChecked(true);
        // Runs after the listener's own write, so the stored selection ends up as adanStatus
        // itself.
        SettingsDatabase.setSelectedAdan(adanStatus);
        return;
    }

    /**
     * Toggles a preview. The button for soundResId gets the stop icon and the other three get the
     * play icon, unless that same clip is already playing; in that case its icon goes back to play
     * and stop is set. Any current player is then stopped and released, and a new one starts only
     * when stop is false. Example: with bosnia playing, tapping bosnia leaves button 1 showing
     * play and nothing playing; tapping turkey instead gives button 4 the stop icon and starts
     * turkey.
     */
    void playAdan(int soundResId) {
        boolean stop = false;

        // Any exception ends the method quietly, keeping whatever icon changes were already made
        // and starting no new preview.
        try {
            // An id that matches no case changes no icons but still replaces the current player
            // with one for that id.
            switch (soundResId) {
                case R.raw.lebanon:
                    playAdan2Button.setImageDrawable(stopIcon);
                    this.playAdan1Button.setImageDrawable(playIcon);
                    this.playAdan3Button.setImageDrawable(playIcon);
                    this.playAdan4Button.setImageDrawable(playIcon);

                    // A clip that has finished reports isPlaying false, so tapping its button
                    // again starts it anew instead of stopping it.
                    if (this.adanPlayer != null
                        && this.adanPlayer.isPlaying()
                        && this.adanPlayer.getResId() == R.raw.lebanon) {

                        this.playAdan2Button.setImageDrawable(playIcon);
                        stop = true;
                    }
                    break;

                case R.raw.bosnia:
                    this.playAdan1Button.setImageDrawable(stopIcon);
                    this.playAdan2Button.setImageDrawable(playIcon);
                    this.playAdan3Button.setImageDrawable(playIcon);
                    this.playAdan4Button.setImageDrawable(playIcon);

                    if (this.adanPlayer != null
                        && this.adanPlayer.isPlaying()
                        && this.adanPlayer.getResId() == R.raw.bosnia) {

                        this.playAdan1Button.setImageDrawable(playIcon);
                        stop = true;
                    }
                    break;

                case R.raw.adan_new:
                    playAdan3Button.setImageDrawable(stopIcon);
                    this.playAdan2Button.setImageDrawable(playIcon);
                    this.playAdan1Button.setImageDrawable(playIcon);
                    this.playAdan4Button.setImageDrawable(playIcon);

                    if (adanPlayer != null
                        && adanPlayer.isPlaying()
                        && adanPlayer.getResId() == R.raw.adan_new) {

                        this.playAdan3Button.setImageDrawable(playIcon);
                        stop = true;
                    }
                    break;

                case R.raw.turkey:
                    playAdan4Button.setImageDrawable(stopIcon);
                    this.playAdan2Button.setImageDrawable(playIcon);
                    this.playAdan1Button.setImageDrawable(playIcon);
                    this.playAdan3Button.setImageDrawable(playIcon);

                    if (adanPlayer != null
                        && adanPlayer.isPlaying()
                        && adanPlayer.getResId() == R.raw.turkey) {

                        this.playAdan4Button.setImageDrawable(playIcon);
                        stop = true;
                    }
                    break;
            }

            // Runs for every case, so the old player is freed before a new one is made and two
            // previews never overlap.
            if(adanPlayer != null) {
                if (adanPlayer.isPlaying()) this.adanPlayer.stop();
                this.adanPlayer.release();
                this.adanPlayer = null;
            }

            if(!stop) {
                this.adanPlayer = new AdhanPlayer(getContext(), soundResId);
                this.adanPlayer.start();
            }
        } catch (Exception e){}
    }

    /**
     * Opens the system ringtone picker from who, and the result comes back to who under request
     * code 8009. Without READ_EXTERNAL_STORAGE it only requests that permission under request code
     * 11 and returns without opening the picker. Both sides of the SDK check take the same steps.
     * The permission check and request use the static mainActivity, so onCreate must already have
     * run.
     */
    public static void pickRingtone(MainActivity who) {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(!(ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(
                        mainActivity,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);
            }
            else {
                Intent intent = new Intent(android.media.RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, true);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                who.startActivityForResult(intent, 8009);
            }
        }
        else {
            if(!(ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(
                        mainActivity,
                        new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                        11);
            }
            else {
                Intent intent = new Intent(android.media.RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select");
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, true);

                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                who.startActivityForResult(intent, 8009);
            }
        }
    }

    /**
     * Shows a chosen sound's name on the custom radio and checks it; nothing happens before
     * onCreateView has set customRadio.
     */
    public static void setCustomAdanName(String name) {
        if(customRadio != null) {
            // The text is set before checking, so if the radio was unchecked, the custom branch of
            // onCheckedChanged sees a label other than the placeholder. It then stores 0 and
            // unchecks the others without reopening the picker.
            customRadio.setText(name);
            customRadio.setChecked(true);
            if(adan1Radio != null) adan1Radio.setChecked(false);
        }
    }

    /**
     * Turns an adjustment label into a signed count of minutes; the first word must be a numeral,
     * so "2 minutes before" gives -2 and "1 minute after" gives 1.
     */
    final int parseNamazAdjust(String label) {
        String[] words = label.split(" ");
        int minutes = Integer.parseInt(words[0]);
        // words[2] is the third word, so a label with fewer than three space-separated words
        // throws ArrayIndexOutOfBoundsException, and a non-numeric first word makes parseInt throw
        // NumberFormatException. Any third word other than before, in any letter case, keeps the
        // count positive.
        if(words[2].equalsIgnoreCase("before")) return minutes * -1;
        return minutes;
    }

    /**
     * Fills the Hijri, calculation method, jurisdiction and vibration rows from PrayerSettings. It
     * reads rootView, so it must run after inflation, and onCreateView calls it after building the
     * PrayerSettings instance.
     */
    private void refreshLabels() {
        ((TextView) rootView.findViewById(R.id.hijri_adjust))
                .setText(PrayerSettings.getHijriAdjustment());

        ((TextView) rootView.findViewById(R.id.calculation_method))
                .setText(PrayerSettings.getCalculationMethodName());

        ((TextView) rootView.findViewById(R.id.jurisdiction_method))
                .setText(PrayerSettings.getJurisdictionMethodName());

        ((TextView) rootView.findViewById(R.id.vibration_method_text))
                .setText(PrayerSettings.getVibrationPattern());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the host does not implement DateRefreshCallback, attaching fails with a
            // ClassCastException that carries the host's description.
            callbacks = (DateRefreshCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompleteListener");
        }
    }

    /**
     * Keeps the five adhan radios mutually exclusive and stores the choice in SettingsDatabase: 1
     * to 4 for the fixed sounds and 0 for custom. Only checks are handled. The setChecked(false)
     * calls made here come back with isChecked false and are ignored, which ends the recursion.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Any exception ends the handler quietly, keeping whatever changes were already made.
            try {
                if (buttonView.getId() == R.id.radio_adan1) {
                    adan2Radio.setChecked(false);
                    adan3Radio.setChecked(false);
                    adan4Radio.setChecked(false);
                    customRadio.setChecked(false);
                    SettingsDatabase.setSelectedAdan(1);
                }

                if (buttonView.getId() == R.id.radio_adan2) {
                    adan1Radio.setChecked(false);
                    adan3Radio.setChecked(false);
                    adan4Radio.setChecked(false);
                    customRadio.setChecked(false);
                    SettingsDatabase.setSelectedAdan(2);
                }

                if (buttonView.getId() == R.id.radio_adan3) {
                    adan1Radio.setChecked(false);
                    adan2Radio.setChecked(false);
                    adan4Radio.setChecked(false);
                    customRadio.setChecked(false);
                    SettingsDatabase.setSelectedAdan(3);
                }

                if (buttonView.getId() == R.id.radio_adan4) {
                    adan1Radio.setChecked(false);
                    adan2Radio.setChecked(false);
                    adan3Radio.setChecked(false);
                    customRadio.setChecked(false);
                    SettingsDatabase.setSelectedAdan(4);
                }

                if (buttonView.getId() == R.id.radio_custom) {
                    // Called first, before 0 is stored below; restoreSelection later re-checks a
                    // radio from PrayerSettings.getAdanStatus.
                    PrayerSettings.saveAdanStatus();
                    adan1Radio.setChecked(false);
                    adan2Radio.setChecked(false);
                    adan3Radio.setChecked(false);
                    adan4Radio.setChecked(false);
                    SettingsDatabase.setSelectedAdan(0);

                    // The picker opens only while the label still equals the select_other string;
                    // once setCustomAdanName has put a real name there, checking custom just
                    // selects it.
                    if(customRadio.getText().equals(getActivity().getString(R.string.select_other))) {

                        // A preview that is playing is stopped and released, and all icons are
                        // reset, before the picker takes over; a player that exists but has
                        // finished is left alone.
                        if(adanPlayer != null
                            && adanPlayer.isPlaying()) {

                            adanPlayer.stop();
                            adanPlayer.release();
                            adanPlayer = null;

                            playAdan1Button.setImageDrawable(playIcon);
                            playAdan2Button.setImageDrawable(playIcon);
                            playAdan3Button.setImageDrawable(playIcon);
                            playAdan4Button.setImageDrawable(playIcon);
                        }

                        SettingsFragment.pickRingtone(mainActivity);
                    }
                }
            } catch (Exception e){}
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically for pickRingtone and the listeners that use it; this cast requires the
        // host to be a MainActivity.
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each call replaces the static rootView, accordions and radios with those of the new
        // layout.
        rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        namazAccordion = (AccordionView) rootView.findViewById(R.id.namaz_accordion_view);
        notifAccordion = (AccordionView) rootView.findViewById(R.id.notif_accordion_view);

        // Only the constructor's effect is kept; the instance is dropped, and the PrayerSettings
        // reads that follow are static calls.
        new PrayerSettings(getActivity().getApplicationContext());
        namazAdjustOptions = getResources().getStringArray(R.array.namaz_adjust_array);

        playIcon = ContextCompat.getDrawable(getContext(), R.drawable.play);
        stopIcon = ContextCompat.getDrawable(getContext(), R.drawable.stop);

        //Handle Toolbar
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0E68C"));
        // The toolbar becomes the activity's support action bar with the up arrow hidden, so the
        // host must be an AppCompatActivity.
        android.support.v7.app.AppCompatActivity parent = (android.support.v7.app.AppCompatActivity) getActivity();
        parent.setSupportActionBar(toolbar);

        parent.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        refreshLabels();

        // Localized labels in the same order as hijriAdjustOptions; the dialog passes one position
        // that indexes both arrays.
        String[] labels = new String[] {
                getString(R.string.two_days_before),
                getString(R.string.one_day_before),
                getString(R.string.no_change),
                getString(R.string.one_day_after),
                getString(R.string.two_days_after)
        };
        //Adjust Hijri Method
        RelativeLayout hijriAdjustLayout = (RelativeLayout) rootView.findViewById(R.id.hijri_layout);
        hijriAdjustLayout.setOnClickListener(new HijriAdjustClickListener(this, labels));

        //Handle Calc Method Layout
        RelativeLayout calcMethodLayout = (RelativeLayout) rootView.findViewById(R.id.calculation_layout);
        calcMethodLayout.setOnClickListener(new CalculationMethodClickListener(this));

        //Handle Juristic Method Layout
        RelativeLayout juristicLayout = (RelativeLayout) rootView.findViewById(R.id.jurisdiction_layout);
        juristicLayout.setOnClickListener(new JuristicMethodClickListener(this));

        // One adapter over namaz_adjust_array serves all six prayer spinners, so each stored
        // adjustment is a position in that array.
        final ArrayAdapter<CharSequence> adapter =
                ArrayAdapter.createFromResource(
                        mainActivity,
                        R.array.namaz_adjust_array,
                        R.layout.adjustment_spinner_tv);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //Fajr
        Spinner fajrSpinner = (Spinner) rootView.findViewById(R.id.spinner_fajr);
        fajrSpinner.setAdapter(adapter);

        //Load Fajr correction
        int fajrCorrection = PrayerSettings.getFajrAdjustment();
        // The stored adjustment is applied as the adapter position before the listener is
        // attached; the other five spinners follow the same steps.
        fajrSpinner.setSelection(fajrCorrection, false);
        fajrSpinner.setOnItemSelectedListener(new FajrAdjustSelectListener(this, fajrSpinner));

        //Sunrise
        Spinner sunriseSpinner = (Spinner) rootView.findViewById(R.id.spinner_sunrise);
        sunriseSpinner.setAdapter(adapter);

        //Load Sunrise correction
        int sunriseCorrection = PrayerSettings.getSunriseAdjustment();
        sunriseSpinner.setSelection(sunriseCorrection, false);
        sunriseSpinner.setOnItemSelectedListener(new SunriseAdjustSelectListener(this, sunriseSpinner));

        //Duhr
        Spinner duhrSpinner= (Spinner) rootView.findViewById(R.id.spinner_duhr);
        duhrSpinner.setAdapter(adapter);

        //Load Duhr correction
        int duhrCorrection = PrayerSettings.getDuhrAdjustment();
        duhrSpinner.setSelection(duhrCorrection, false);
        duhrSpinner.setOnItemSelectedListener(new DuhrAdjustSelectListener(this, duhrSpinner));

        //Asr
        Spinner asrSpinner = (Spinner) rootView.findViewById(R.id.spinner_asr);
        asrSpinner.setAdapter(adapter);

        //Load asr correction
        int asrCorrection = PrayerSettings.getAsrAdjustment();
        asrSpinner.setSelection(asrCorrection, false);
        asrSpinner.setOnItemSelectedListener(new AsrAdjustSelectListener(this, asrSpinner));

        //Maghrib
        Spinner maghribSpinner = (Spinner) rootView.findViewById(R.id.spinner_maghrib);
        maghribSpinner.setAdapter(adapter);

        //Load maghrib correction
        int maghribCorrection = PrayerSettings.getMaghribAdjustment();
        maghribSpinner.setSelection(maghribCorrection, false);
        maghribSpinner.setOnItemSelectedListener(new MaghribAdjustSelectListener(this, maghribSpinner));


        //Isha
        Spinner ishaSpinner= (Spinner) rootView.findViewById(R.id.spinner_isha);
        ishaSpinner.setAdapter(adapter);

        //Load isha correction
        int ishaCorrection = PrayerSettings.getIshaAdjustment();
        ishaSpinner.setSelection(ishaCorrection, false);
        ishaSpinner.setOnItemSelectedListener(new IshaAdjustSelectListener(this, ishaSpinner));

        final AppCompatCheckBox vibrationCheckBox
                = (AppCompatCheckBox) rootView.findViewById(R.id.vibration_check_box);

        // Each checkbox is set from its stored value before its listener is attached, so loading
        // the screen writes nothing back.
        vibrationCheckBox.setChecked(PrayerSettings.isVibrationEnabled());

        vibrationCheckBox.setOnCheckedChangeListener(new VibrationCheckListener(this));

        final AppCompatCheckBox allowNotifCheckBox
                = (AppCompatCheckBox) rootView.findViewById(R.id.notif_allow_check_box);

        allowNotifCheckBox.setChecked(PrayerSettings.isNotificationAllowed());

        allowNotifCheckBox.setOnCheckedChangeListener(new NotifAllowCheckListener(this));

        //Handle Vibration pattern Layout
        RelativeLayout vibrationLayout = (RelativeLayout) rootView.findViewById(R.id.vibration_pattern_layout);
        vibrationLayout.setOnClickListener(new VibrationPatternClickListener(this));

        playAdan1Button = (ImageView) rootView.findViewById(R.id.play_adan1);
        playAdan1Button.setOnClickListener(new PlayBosniaClickListener(this));

        playAdan2Button = (ImageView) rootView.findViewById(R.id.play_adan2);
        playAdan2Button.setOnClickListener(new PlayLebanonClickListener(this));

        playAdan3Button = (ImageView) rootView.findViewById(R.id.play_adan3);
        playAdan3Button.setOnClickListener(new PlayAdanNewClickListener(this));

        playAdan4Button = (ImageView) rootView.findViewById(R.id.play_adan4);
        playAdan4Button.setOnClickListener(new PlayTurkeyClickListener(this));

        adan1Radio = (RadioButton)rootView.findViewById(R.id.radio_adan1);
        adan2Radio = (RadioButton)rootView.findViewById(R.id.radio_adan2);
        adan3Radio = (RadioButton)rootView.findViewById(R.id.radio_adan3);
        adan4Radio = (RadioButton)rootView.findViewById(R.id.radio_adan4);
        customRadio = (RadioButton)rootView.findViewById(R.id.radio_custom);

        // getInstance is called for its effect; getNotifName and getSelectedAdan are then read
        // statically.
        SettingsDatabase.getInstance(getContext());
        String customName = SettingsDatabase.getNotifName();
        // With no stored name, the custom radio keeps its layout text; if that text equals
        // select_other, checking the radio opens the picker.
        if(customName != null) customRadio.setText(customName);

        // The listeners are attached before the stored selection is applied below, so those
        // setChecked calls run onCheckedChanged and write the index back.
        customRadio.setOnCheckedChangeListener(this);
        adan1Radio.setOnCheckedChangeListener(this);
        adan2Radio.setOnCheckedChangeListener(this);
        adan3Radio.setOnCheckedChangeListener(this);
        adan4Radio.setOnCheckedChangeListener(this);

        SettingsDatabase.getInstance(getContext());
        int adanPicked = SettingsDatabase.getSelectedAdan();

        // Example: a stored 3 checks adan3Radio, whose branch unchecks the rest and stores 3
        // again. Any value outside 1 to 4 checks customRadio, which runs the custom branch if the
        // radio was not already checked.
        if (adanPicked == 1) adan1Radio.setChecked(true);
        else if (adanPicked == 2) adan2Radio.setChecked(true);
        else if (adanPicked == 3) adan3Radio.setChecked(true);
        else if (adanPicked == 4) adan4Radio.setChecked(true);
        else customRadio.setChecked(true);

        TextView selectNotifLabel = (TextView) rootView.findViewById(R.id.select_notif);
        selectNotifLabel.setOnClickListener(new PickRingtoneClickListener(this));

        RelativeLayout shareLayout = (RelativeLayout) rootView.findViewById(R.id.share_layout);
        shareLayout.setOnClickListener(new ShareAppClickListener(this));

        RelativeLayout feedbackLayout = (RelativeLayout) rootView.findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(new FeedbackClickListener(this));

        // Runs last, once every view and listener exists; callbacks was set in onAttach.
        callbacks.refresh();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // A preview still playing stops with the screen.
        if (adanPlayer != null) {
            // Released in onDestroy rather than onDestroyView, so a preview keeps playing while
            // the fragment outlives a view rebuild; AdhanPlayer.release discards any exception it
            // meets.
            adanPlayer.release();
            adanPlayer = null;
        }
        super.onDestroy();
    }
}
