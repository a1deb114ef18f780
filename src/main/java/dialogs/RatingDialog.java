/*
 * The rate-the-app prompt and the counters behind it, kept in its own SharedPreferences. Each
 * construction records the first-use time once and adds one to the use count. shouldPrompt checks,
 * in order, preview mode, the per-version done flag, the remind interval, and then elapsed days
 * and uses. showPrompt shows an AlertDialog whose buttons write the player's choice back to the
 * preferences. The setters must run before either method, since both read the fields they fill.
 */
package dialogs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The "rate the app" prompt. It counts the uses of the app and asks once the app has been used
 * for the given days and number of uses; "remind me later" asks again after the remind period,
 * "no thanks" and "rate" stop the prompt for this version.
 */
public class RatingDialog {

    /**
     * Milliseconds in a day; the float day settings are multiplied by it, so 0.5 days is
     * 43,200,000 ms.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final Context context;
    private final SharedPreferences prefs;
    private String appName;
    private String appVersion;
    private String packageName;
    private String marketId;
    private float daysUntilPrompt;
    private int usesUntilPrompt;
    private float remindPeriod;
    private boolean promptAtLaunch;
    private boolean previewMode;
    /**
     * Stops a second prompt from stacking on one already on screen; the dialog's dismiss listener
     * clears it.
     */
    private boolean showing;
    private String messageTitle;
    private String message;
    private String rateButtonLabel;
    private String remindButtonLabel;
    private String cancelButtonLabel;
    protected boolean cancelable = true;

    public RatingDialog(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        // firstUsed is written only on the first construction; later instances keep that time.
        if (prefs.getLong("firstUsed", 0) == 0) {
            prefs.edit().putLong("firstUsed", System.currentTimeMillis()).apply();
        }
        // Each construction counts as one use, so the fifth instance ever created leaves uses at
        // 5.
        prefs.edit().putInt("uses", prefs.getInt("uses", 0) + 1).apply();
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setDaysUntilPrompt(float days) {
        daysUntilPrompt = days;
    }

    public void setUsesUntilPrompt(int uses) {
        usesUntilPrompt = uses;
    }

    public void setRemindPeriod(float days) {
        remindPeriod = days;
    }

    public void setPromptAtLaunch(boolean promptAtLaunch) {
        this.promptAtLaunch = promptAtLaunch;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRateButtonLabel(String label) {
        rateButtonLabel = label;
    }

    public void setRemindButtonLabel(String label) {
        remindButtonLabel = label;
    }

    public void setCancelButtonLabel(String label) {
        cancelButtonLabel = label;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean shouldPrompt() {
        if (previewMode) return true;
        // "Rate" or "no thanks" for this version ends the prompting.
        if (prefs.getBoolean("done" + appVersion, false)) return false;
        long now = System.currentTimeMillis();
        // remindAt starts at 0, so before any "remind me later" this gap is the whole time since
        // the epoch and the check passes. After a reminder with remindPeriod 2, the prompt waits
        // 172,800,000 ms.
        if (now - prefs.getLong("remindAt", 0) < remindPeriod * DAY) return false;
        // A missing firstUsed falls back to now, giving 0 elapsed time. Example: with
        // daysUntilPrompt 3 and usesUntilPrompt 10, both 259,200,000 ms since first use and ten
        // counted uses are needed.
        return now - prefs.getLong("firstUsed", now) >= daysUntilPrompt * DAY
                && prefs.getInt("uses", 0) >= usesUntilPrompt;
    }

    public void promptIfNeeded() {
        // With promptAtLaunch false, the prompt appears only when showPrompt is called directly.
        if (promptAtLaunch && shouldPrompt()) {
            showPrompt(false);
        }
    }

    public void showPrompt(boolean userRequest) {
        if (showing) return;
        showing = true;
        new AlertDialog.Builder(context)
                .setTitle(messageTitle)
                .setMessage(message)
                .setPositiveButton(rateButtonLabel, (dialog, which) -> {
                    // The done key joins "done" and the version string, so a new appVersion starts
                    // asking again.
                    prefs.edit().putBoolean("done" + appVersion, true).apply();
                    openMarket();
                })
                .setNeutralButton(remindButtonLabel, (dialog, which) ->
                        prefs.edit().putLong("remindAt", System.currentTimeMillis()).apply())
                .setNegativeButton(cancelButtonLabel, (dialog, which) ->
                        prefs.edit().putBoolean("done" + appVersion, true).apply())
                .setOnDismissListener(dialog -> showing = false)
                .setCancelable(cancelable)
                .show();
    }

    private void openMarket() {
        try {
            // Opens the store app by marketId; if no activity handles that scheme, it opens the
            // web page built from packageName instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + marketId)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
