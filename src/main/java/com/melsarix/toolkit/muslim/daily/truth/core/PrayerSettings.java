/*
 * Typed access to one private SharedPreferences file that holds the app's location, city, time
 * zone, calculation choices, per-prayer adjustments, vibration and notification flags, and setup
 * markers. Each getter supplies its own default when a key is missing. Each label-based setting
 * can be read as a library enum or as a list index derived from the same stored string. Every
 * writer commits synchronously. All methods are static but read the static prefs field, which only
 * the constructor fills. An instance must therefore exist before any call, or a
 * NullPointerException follows.
 */
package com.melsarix.toolkit.muslim.daily.truth.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;

import java.util.TimeZone;

public class PrayerSettings {

    /**
     * Key names shared by the matching getters and setters; they are public and non-final, so
     * reassigning one redirects both sides.
     */
    public static String vibrationStatusKey = "VIBRATION_STATUS";
    public static String allowNotificationKey = "ALLOW_NOTIFICATION";
    public static String isDbInitializedKey = "IS_DB_INITIALIZED";
    public static String isDbInitialized1Key = "IS_DB_INITIALIZED_1";
    public static String neverWarnAgainKey = "NEVER_WARN_AGAIN";


    private static SharedPreferences prefs;

    /**
     * Only the first construction opens the file; later instances reuse it whatever Context they
     * are given.
     */
    public PrayerSettings(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("com.melsarix.toolkit.muslim.daily.truth.settings", Context.MODE_PRIVATE);
        }
    }

    public static String getHijriAdjustment() {
        return prefs.getString("hijri_adjustment", "No change");
    }

    /**
     * Position of the stored Hijri label in a five-item list ordered from two days before to two
     * days after. It always equals getHijriAdjustmentOffset() + 2; for example, "One day after"
     * gives index 3 and offset 1. An unknown label maps to the middle, index 2.
     */
    public static int getHijriAdjustmentIndex() {
        String adjustment = getHijriAdjustment();
        int adjustmentValue;
        switch (adjustment) {
            case "Two days before":
                adjustmentValue = 0;
                break;
            case "One day before":
                adjustmentValue = 1;
                break;
            case "No change":
                adjustmentValue = 2;
                break;
            case "One day after":
                adjustmentValue = 3;
                break;
            case "Two days after":
                adjustmentValue = 4;
                break;
            default:
                adjustmentValue = 2;
                break;
        }
        return adjustmentValue;
    }

    /**
     * Day shift for the same labels, from -2 to 2. Unknown text counts as "No change" and gives 0.
     */
    public static int getHijriAdjustmentOffset() {
        String adjustment = getHijriAdjustment();
        int adjustmentValue;
        switch (adjustment) {
            case "Two days before":
                adjustmentValue = -2;
                break;
            case "One day before":
                adjustmentValue = -1;
                break;
            case "No change":
                adjustmentValue = 0;
                break;
            case "One day after":
                adjustmentValue = 1;
                break;
            case "Two days after":
                adjustmentValue = 2;
                break;
            default:
                adjustmentValue = 0;
                break;
        }
        return adjustmentValue;
    }

    /**
     * Only the exact text "Hanafi" selects HANAFI; "Shafi", the default and any other value give
     * SHAFI.
     */
    public static Madhab getJurisdictionMethod() {
        String method = getJurisdictionMethodName();
        Madhab jurisdictionMethod = Madhab.SHAFI;

        switch (method) {
            case "Shafi":
                jurisdictionMethod = Madhab.SHAFI;
                break;

            case "Hanafi":
                jurisdictionMethod = Madhab.HANAFI;
                break;

        }
        return jurisdictionMethod;
    }

    /**
     * Index 1 for "Hanafi" and 0 for anything else, matching getJurisdictionMethod.
     */
    public static int getJurisdictionMethodIndex() {
        String method = getJurisdictionMethodName();
        int index = 0;
        switch (method) {
            case "Shafi":
                index = 0;
                break;
            case "Hanafi":
                index = 1;
                break;
        }
        return index;
    }

    public static String getJurisdictionMethodName() {
        return prefs.getString("jurisdiction_method", "Shafi");
    }

    /**
     * Coordinates are stored as strings and parsed with Double.parseDouble, so stored text that is
     * not a number throws. Both default to "0".
     */
    public static Location getLocation() {
        String latitude = prefs.getString("latitude", "0");
        String longitude = prefs.getString("longitude", "0");
        double latitudeV = Double.parseDouble(latitude);
        double longitudeV = Double.parseDouble(longitude);
        // A saved pair of exactly 0.0 and 0.0 is indistinguishable from nothing saved, so it
        // returns null; callers such as CityLookupTask treat null as no location.
        if (latitudeV == 0.0d && longitudeV == 0.0d) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(latitudeV);
        location.setLongitude(longitudeV);
        return location;
    }

    /**
     * Maps the stored label to a library method. Unknown text keeps MUSLIM_WORLD_LEAGUE, and the
     * label "Gulf" selects DUBAI.
     */
    public static CalculationMethod getCalculationMethod() {
        CalculationMethod calculationMethod = CalculationMethod.MUSLIM_WORLD_LEAGUE;

        String method = getCalculationMethodName();
        switch (method) {
            case "Muslim World League":
                calculationMethod = CalculationMethod.MUSLIM_WORLD_LEAGUE;
                break;
            case "Egyptian":
                calculationMethod = CalculationMethod.EGYPTIAN;
                break;
            case "Karachi":
                calculationMethod = CalculationMethod.KARACHI;
                break;
            case "Umm Al Qura":
                calculationMethod = CalculationMethod.UMM_AL_QURA;
                break;
            case "Gulf":
                calculationMethod = CalculationMethod.DUBAI;
                break;
            case "Moon Sighting Committee":
                calculationMethod = CalculationMethod.MOON_SIGHTING_COMMITTEE;
                break;
            case "North America":
                calculationMethod = CalculationMethod.NORTH_AMERICA;
                break;
            case "Kuwait":
                calculationMethod = CalculationMethod.KUWAIT;
                break;
            case "Qatar":
                calculationMethod = CalculationMethod.QATAR;
                break;
            case "Other":
                calculationMethod = CalculationMethod.OTHER;
                break;
        }
        return calculationMethod;
    }


    public static String getCalculationMethodName() {
        return prefs.getString("calculation_method", "Muslim World League");
    }

    /**
     * Index order follows the label order in getCalculationMethod, from "Muslim World League" at 0
     * to "Other" at 9. Unknown text gives 0.
     */
    public static int getCalculationMethodIndex() {
        String method = getCalculationMethodName();
        int index = 0;
        switch (method) {
            case "Muslim World League":
                index = 0;
                break;
            case "Egyptian":
                index = 1;
                break;
            case "Karachi":
                index = 2;
                break;
            case "Umm Al Qura":
                index = 3;
                break;
            case "Gulf":
                index = 4;
                break;
            case "Moon Sighting Committee":
                index = 5;
                break;
            case "North America":
                index = 6;
                break;
            case "Kuwait":
                index = 7;
                break;
            case "Qatar":
                index = 8;
                break;
            case "Other":
                index = 9;
                break;
        }
        return index;
    }

    /**
     * A rolling counter that returns the stored value, then stores value + 1. A value above length
     * resets to 0 before it is returned. With length 3, successive calls return 0, 1, 2, 3, 0, so
     * length + 1 distinct values are produced.
     */
    public static int takeNamazImportance(int length) {
        int namazImportance = prefs.getInt("NAMAZ_IMPORTANCE", 0);
        if (namazImportance > (length)) {
            namazImportance = 0;
        }
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("NAMAZ_IMPORTANCE", namazImportance + 1);
        edit.commit();
        return namazImportance;
    }

    /**
     * With no ID stored, whether never saved or saved as null, the device's default zone is used.
     * The stored ID otherwise goes through TimeZone.getTimeZone, with the default as a fallback on
     * failure.
     */
    public static TimeZone getTimeZone() {
        String timezoneId = prefs.getString("TIMEZONE", null);
        TimeZone timeZone = null;
        if (timezoneId == null) {
            timeZone = TimeZone.getDefault();
        } else {
            try {
                timeZone = TimeZone.getTimeZone(timezoneId);
                if (timeZone == null) {
                    timeZone = TimeZone.getDefault();
                }
            } catch (Exception exc) {
                timeZone = TimeZone.getDefault();
            }
        }
        return timeZone;
    }

    /**
     * The two adjustment values are written in a single commit. Until saved, the first reads back
     * as 50 and the second as 0, the same defaults as every other prayer's pair.
     */
    public static void saveFajrAdjustment(int fajrAdjustment, int fajrAdjustmentInt) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FAJR_ADJUSTMENT", fajrAdjustment);
        editor.putInt("FAJR_ADJUSTMENT_INT", fajrAdjustmentInt);
        editor.commit();
    }

    /**
     * Stored as decimal strings so getLocation can parse them back. A null location throws here.
     */
    public static void saveLocation(Location location) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("latitude", String.valueOf(location.getLatitude()));
        edit.putString("longitude", String.valueOf(location.getLongitude()));
        edit.commit();
    }

    /**
     * Passing null stores no usable ID, which makes getTimeZone return the device default.
     */
    public static void saveTimeZone(String timezoneId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("TIMEZONE", timezoneId);
        edit.commit();
    }

    public static void setVibrationStatus(boolean vibrationStatus) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(vibrationStatusKey, vibrationStatus);
        edit.commit();
    }

    /**
     * Marks setup as done under IS_DB_INITIALIZED. markDbInitialized1 and isDbInitialized1 keep a
     * second, independent flag under IS_DB_INITIALIZED_1.
     */
    public static void markDbInitialized() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(isDbInitializedKey, true);
        edit.commit();
    }

    public static void saveSunriseAdjustment(int sunriseAdjustment, int sunriseAdjustmentInt) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("SUNRISE_ADJUSTMENT", sunriseAdjustment);
        edit.putInt("SUNRISE_ADJUSTMENT_INT", sunriseAdjustmentInt);
        edit.commit();
    }

    /**
     * AppUtils treats both null and "" as no city, so saving "" makes the city views hide their
     * icon and lets ensureCityDetected trigger a new lookup.
     */
    public static void saveCityName(String name) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("CITY_NAME", name);
        edit.commit();
    }


    public static void setAllowNotification(boolean allowNotification) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(allowNotificationKey, allowNotification);
        edit.commit();
    }

    public static void saveDuhrAdjustment(int duhrAdjustment, int duhrAdjustmentInt) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("DUHR_ADJUSTMENT", duhrAdjustment);
        edit.putInt("DUHR_ADJUSTMENT_INT", duhrAdjustmentInt);
        edit.commit();
    }

    public static void saveVibrationPattern(String value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("VIBRATION_PATTERN", value);
        edit.commit();
    }

    /**
     * Reads false until markDbInitialized has committed the flag.
     */
    public static boolean isDbInitialized() {
        return prefs.getBoolean(isDbInitializedKey, false);
    }

    public static void markDbInitialized1() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(isDbInitialized1Key, true);
        edit.commit();
    }

    public static void saveAsrAdjustment(int asrAdjustment, int asrAdjustmentInt) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ASR_ADJUSTMENT", asrAdjustment);
        edit.putInt("ASR_ADJUSTMENT_INT", asrAdjustmentInt);
        edit.commit();
    }

    public static void saveHijriAdjustment(String adjustment) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("hijri_adjustment", adjustment);
        edit.commit();
    }

    public static void saveMaghribAdjustment(int maghribAdjustment, int maghribAdjustmentInt) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("MAGHRIB_ADJUSTMENT", maghribAdjustment);
        edit.putInt("MAGHRIB_ADJUSTMENT_INT", maghribAdjustmentInt);
        edit.commit();
    }

    public static void saveCalculationMethod(String method) {

        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("calculation_method", method);
        edit.commit();

    }

    public static boolean isDbInitialized1() {
        return prefs.getBoolean(isDbInitialized1Key, false);
    }

    /**
     * Returns null until a name has been saved; callers check for both null and "".
     */
    public static String getCityName() {
        return prefs.getString("CITY_NAME", null);
    }

    public static void saveIshaAdjustment(int ishaAdjustment, int ishaAdjustmentInt) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ISHA_ADJUSTMENT", ishaAdjustment);
        edit.putInt("ISHA_ADJUSTMENT_INT", ishaAdjustmentInt);
        edit.commit();
    }

    public static void saveJurisdictionMethod(String method) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("jurisdiction_method", method);
        edit.commit();
    }

    /**
     * Shows warnings until markNeverWarnAgain stores true; there is no method here that turns
     * warnings back on.
     */
    public static boolean shouldShowWarning() {
        return !prefs.getBoolean(neverWarnAgainKey, false);
    }

    /**
     * A missing key counts as enabled because the default is "1"; only a stored string other than
     * "1" disables the flag.
     */
    public static boolean isFlagEnabled(String key) {
        return prefs.getString(key, "1").equals("1");
    }

    public static void markNeverWarnAgain() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(neverWarnAgainKey, true);
        edit.commit();
    }

    /**
     * Reads the stored Adhan choice, defaulting to 1. The key must match the one saveAdanStatus
     * writes, including its letter case.
     */
    public static int getAdanStatus() {
        return prefs.getInt("ADAN_STATUS_LASt", 1);
    }

    /**
     * Copies the current selection from SettingsDatabase into preferences, so getAdanStatus
     * returns it later.
     */
    public static void saveAdanStatus() {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ADAN_STATUS_LASt", SettingsDatabase.getSelectedAdan());
        edit.commit();
    }

    public static boolean isVibrationEnabled() {
        return prefs.getBoolean(vibrationStatusKey, true);
    }

    public static boolean isNotificationAllowed() {
        return prefs.getBoolean(allowNotificationKey, true);
    }

    public static String getVibrationPattern() {
        return prefs.getString("VIBRATION_PATTERN", "Medium");
    }

    /**
     * Index into a Short, Medium, Long list. The default pattern "Medium" gives 1, and unknown
     * text gives 0.
     */
    public static int getVibrationPatternIndex() {
        String vibrationPattern = getVibrationPattern();
        int index = 0;
        switch (vibrationPattern) {
            case "Short":
                index = 0;
                break;
            case "Medium":
                index = 1;
                break;
            case "Long":
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Each prayer's pair of getters reads two keys: the first defaults to 50 and the second to 0,
     * matching what the save method writes.
     */
    public static int getFajrAdjustment() {
        return prefs.getInt("FAJR_ADJUSTMENT", 50);
    }

    public static int getFajrAdjustmentInt() {
        return prefs.getInt("FAJR_ADJUSTMENT_INT", 0);
    }

    public static int getSunriseAdjustment() {
        return prefs.getInt("SUNRISE_ADJUSTMENT", 50);
    }

    public static int getSunriseAdjustmentInt() {
        return prefs.getInt("SUNRISE_ADJUSTMENT_INT", 0);
    }

    public static int getDuhrAdjustment() {
        return prefs.getInt("DUHR_ADJUSTMENT", 50);
    }

    public static int getDuhrAdjustmentInt() {
        return prefs.getInt("DUHR_ADJUSTMENT_INT", 0);
    }

    public static int getAsrAdjustment() {
        return prefs.getInt("ASR_ADJUSTMENT", 50);
    }

    public static int getAsrAdjustmentInt() {
        return prefs.getInt("ASR_ADJUSTMENT_INT", 0);
    }

    public static int getMaghribAdjustment() {
        return prefs.getInt("MAGHRIB_ADJUSTMENT", 50);
    }

    public static int getMaghribAdjustmentInt() {
        return prefs.getInt("MAGHRIB_ADJUSTMENT_INT", 0);
    }

    public static int getIshaAdjustment() {
        return prefs.getInt("ISHA_ADJUSTMENT", 50);
    }

    public static int getIshaAdjustmentInt() {
        return prefs.getInt("ISHA_ADJUSTMENT_INT", 0);
    }
}
