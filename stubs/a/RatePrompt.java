// Stand-in for the app-rating prompt library: a builder that counts launches and asks for a rating.
package a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

/**
 * Rate prompt. Each {@link #showIfDue()} counts one launch in its own preferences and shows the dialog
 * once enough launches and enough time since the first launch have passed, unless the user chose
 * "Never" or rated already. "Not now" puts it off by a number of further launches.
 */
public class RatePrompt {
    private static final String PREFS = "rate_prompt";
    private static final String KEY_LAUNCHES = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "first_launch_time";
    private static final String KEY_NEVER = "never";
    private static final String KEY_POSTPONED_UNTIL = "postponed_until_launch";

    private final Activity activity;
    private int launchesNeeded;
    private String feedbackEmail;
    private long delayMillis;
    private int launchesAfterNotNow;
    private String title;
    private String message;
    private String rateLabel;
    private String neverLabel;
    private String notNowLabel;
    private boolean cancelable = true;

    public RatePrompt(Activity activity) {
        this.activity = activity;
    }

    /** Launches needed before the prompt shows. */
    public RatePrompt minLaunches(int launches) {
        launchesNeeded = launches;
        return this;
    }

    /** Feedback e-mail address. Only stored. */
    public RatePrompt feedbackEmail(String email) {
        feedbackEmail = email;
        return this;
    }

    /** How long after the first launch the prompt may show. */
    public RatePrompt delay(TimeUnit unit, long amount) {
        delayMillis = unit.toMillis(amount);
        return this;
    }

    /** Launches to wait again after "Not now". */
    public RatePrompt launchesAfterNotNow(int launches) {
        launchesAfterNotNow = launches;
        return this;
    }

    /** Dialog title. */
    public RatePrompt title(String title) {
        this.title = title;
        return this;
    }

    /** Dialog message. */
    public RatePrompt message(String message) {
        this.message = message;
        return this;
    }

    /** Label of the Rate button. */
    public RatePrompt rateLabel(String label) {
        rateLabel = label;
        return this;
    }

    /** Label of the Not now button. */
    public RatePrompt notNowLabel(String label) {
        notNowLabel = label;
        return this;
    }

    /** Label of the Never button. */
    public RatePrompt neverLabel(String label) {
        neverLabel = label;
        return this;
    }

    /** Whether back or a touch outside may dismiss the dialog. */
    public RatePrompt cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Counts this launch and shows the dialog if it is due. */
    public void showIfDue() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        final int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0L);
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCHES, launches);
        if (firstLaunch == 0L) {
            firstLaunch = now;
            editor.putLong(KEY_FIRST_LAUNCH, firstLaunch);
        }
        editor.apply();

        if (prefs.getBoolean(KEY_NEVER, false)
                || launches < launchesNeeded
                || now - firstLaunch < delayMillis
                || launches < prefs.getInt(KEY_POSTPONED_UNTIL, 0)
                || activity.isFinishing())
            return;

        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(rateLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_NEVER, true).apply();
                        openStorePage();
                    }
                })
                .setNegativeButton(neverLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_NEVER, true).apply();
                    }
                })
                .setNeutralButton(notNowLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putInt(KEY_POSTPONED_UNTIL, launches + launchesAfterNotNow).apply();
                    }
                })
                .show();
    }

    /** Opens the app's store page, in the browser if no store app handles it. */
    private void openStorePage() {
        String pkg = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException noStore) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
