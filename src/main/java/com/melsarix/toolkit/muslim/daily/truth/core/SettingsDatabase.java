package com.melsarix.toolkit.muslim.daily.truth.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Alert settings in one SQLite table of name and value: per prayer whether it rings ("Fajr" ..
 * "Isha", "Sunrise") and whether it only vibrates (the same names with "_vibrate"), the chosen adhan
 * and the custom sound. The static methods read the one instance that getInstance opened.
 */
public class SettingsDatabase extends SQLiteOpenHelper {

    private static final String[] PRAYERS = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
    /**
     * One per process, built on the application context so that no activity is kept alive by it.
     */
    private static SettingsDatabase instance;

    private SettingsDatabase(Context context) {
        super(context.getApplicationContext(), "muslim_daily_settings.db", null, 1);
    }

    public static synchronized SettingsDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsDatabase(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so put replaces an existing value instead of adding a row.
        db.execSQL("CREATE TABLE settings (name TEXT PRIMARY KEY, value TEXT)");
        // Every prayer but Sunrise rings until the user changes it; the first bundled adhan is
        // chosen.
        for (String prayer : PRAYERS) {
            put(db, prayer, prayer.equals("Sunrise") ? "0" : "1");
            put(db, prayer + "_vibrate", "0");
        }
        put(db, "ADAN", "1");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static void put(SQLiteDatabase db, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        db.insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static String get(String name) {
        // Every static accessor goes through instance, so getInstance must have run first.
        Cursor cursor = instance.getReadableDatabase().rawQuery("SELECT value FROM settings WHERE name = ?", new String[]{name});
        try {
            // A missing name gives null, which isAlarmEnabled and isVibrateEnabled read as off.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Saves the custom sound picked in the ringtone picker, as {name, path}.
     */
    public static void setNotifPath(String[] notif) {
        // notif needs at least two entries: the name at 0 and the path at 1.
        put(instance.getWritableDatabase(), "NOTIF_NAME", notif[0]);
        put(instance.getWritableDatabase(), "NOTIF_PATH", notif[1]);
    }

    public static String getNotifName() {
        return get("NOTIF_NAME");
    }

    public static String getNotifPath() {
        return get("NOTIF_PATH");
    }

    /**
     * The chosen adhan: 1 to 4 are the four bundled rows, 0 is the custom sound.
     */
    public static int getSelectedAdan() {
        // onCreate seeds "1"; a null or non-numeric value throws NumberFormatException.
        return Integer.parseInt(get("ADAN"));
    }

    public static void setSelectedAdan(int adan) {
        put(instance.getWritableDatabase(), "ADAN", String.valueOf(adan));
    }

    public static boolean isAlarmEnabled(String key) {
        return "1".equals(get(key));
    }

    /**
     * Same lookup as isAlarmEnabled; the caller passes the "_vibrate" form of the name.
     */
    public static boolean isVibrateEnabled(String key) {
        return "1".equals(get(key));
    }

    /**
     * Instance methods, unlike the static setters. key is a prayer name or its "_vibrate" form; 1
     * means on and 0 means off.
     */
    public void setNamazRinging(String key, int value) {
        put(getWritableDatabase(), key, String.valueOf(value));
    }

    public void setNamazVibrate(String key, int value) {
        put(getWritableDatabase(), key, String.valueOf(value));
    }
}
