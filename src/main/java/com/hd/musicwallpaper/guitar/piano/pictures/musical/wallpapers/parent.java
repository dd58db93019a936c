/*
 * Runs a prompt screen whose texts, link parts, markers and counters all come from the "observers"
 * SharedPreferences. onCreate loads these, writes ownMarker under "wavelength", wires the three
 * buttons, and uses the AdManager counters together with the "academic" and "trying" counters to
 * decide whether to show the rating bar and possibly hide the second button. It then preloads an
 * ad for prescribedLowerKey and loads one for razakKey when their gates pass. On each later
 * resume, onResume compares the "wavelength" value left by the last screen with its stored markers
 * to decide whether to reload the razakKey ad and stay or to finish. The listeners are inner
 * classes and read this activity's fields directly, so onCreate must fill those fields before any
 * click.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Prompt screen with two buttons and a rating bar. The first button either opens this app's own
 * page or a store link; the second finishes or hands off to AdManager.
 */
public class parent extends Activity {
    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // The first onResume right after onCreate then counts 1 and is skipped by its resumeCount
        // > 1 check.
        resumeCount = 0;
        config = new AppSettings();
        prefs = getSharedPreferences("observers", Context.MODE_PRIVATE);
        emptyValue = "";
        {
            final String stringFinal = "";
            ownMarker = prefs.getString("forbidden", stringFinal);
            prescribedLowerKey = prefs.getString("fruits", stringFinal);
            razakKey = prefs.getString("farhat", stringFinal);
            messageMarker = prefs.getString("reggae", stringFinal);
            pitsMarker = prefs.getString("pits", stringFinal);
            storeMarker = prefs.getString("hundred", stringFinal);
            couldnKey = prefs.getString("rutesh", stringFinal);
            firstCategory = prefs.getString("built", stringFinal);
            secondCategory = prefs.getString("yajnadhar", stringFinal);
            appPackage = prefs.getString("seems", stringFinal);
            laneValue = prefs.getString("lane", stringFinal);
            suppressedValue = prefs.getString("suppressed", stringFinal);
            italicizedValue = prefs.getString("italicized", stringFinal);
            waitsValue = prefs.getString("waits", stringFinal);
            procValue = prefs.getString("proc", stringFinal);
            yearbookValue = prefs.getString("yearbook", stringFinal);
            athleticValue = prefs.getString("athletic", stringFinal);
            baseUrl = prefs.getString("foolish", stringFinal);
            relateText = prefs.getString("relate", stringFinal);
            speakersUrl = prefs.getString("speakers", stringFinal);
            wormsValue = prefs.getString("worms", stringFinal);
            defaultFlags = prefs.getString("bratindra", stringFinal);
            expectedCode = prefs.getString("virupaksa", stringFinal);

            // Integer.parseInt throws NumberFormatException when the stored value is not an
            // integer, including when both "instructor" and "bratindra" are absent and the default
            // is "".
            storeFlags = Integer.parseInt(prefs.getString("instructor", defaultFlags));
        }
        // This marker stays in place unless another screen overwrites "wavelength" before this
        // activity resumes.
        getSharedPreferences("observers", Context.MODE_PRIVATE).edit().putString("wavelength", ownMarker).apply();

        // Expects "sports" to hold a JSON object; the caucasian fields, devadas, seeing and
        // chinatown used below come from it.
        AppSettings ssp = new Gson().fromJson(prefs.getString("sports", ""), AppSettings.class);

        // In the code shown, "academic" grows when the first button opens this app's own page and
        // "trying" grows each time the second button is hidden; both cap the rating branch below.
        mealCount = prefs.getLong("meal", 0);
        cameraCount = prefs.getLong("camera", 0);
        souvenirCount = prefs.getLong("souvenirs", 0);
        ripunjyaCount = prefs.getLong("ripunjya", 0);
        makefileCount = prefs.getLong("makefile", 0);
        academicCount = prefs.getLong("academic", 0);
        tryingCount = prefs.getLong("trying", 0);

        setContentView(R.layout.aaliyah);
        fourthButton = findViewById(R.id.kartar);
        fourthButton.setText(prefs.getString("engl", ""));
        fifthButton = findViewById(R.id.misery);
        fifthButton.setText(prefs.getString("rust", ""));
        // The listeners get the activity, but as inner classes they also read parent's fields and
        // prefs directly.
        fourthButton.setOnClickListener(new ActionClickListener(parent.this));
        fifthButton.setOnClickListener(new ExitClickListener(parent.this));
        Button sixthButton = findViewById(R.id.inquiry);
        RatingBar bar = findViewById(R.id.bloomberg);
        // The bar stays hidden unless the rating branch below runs.
        bar.setVisibility(View.GONE);/*WE MAKE IT INVISIBLE*/
        sixthButton.setOnClickListener(new CloseClickListener(parent.this));

        if (ssp.caucasian31 == null) {
            ssp.caucasian31 = "";
        }

        AdManager.loadSettings(this);
        AdConfig adConfig = new AdConfig(ssp.caucasian31);

        // true when the first placement may not be shown
        boolean firstAdBlocked = AdManager.getShowCount(this, prescribedLowerKey) >= adConfig.maxCount
                || AdManager.getClickCount(this, prescribedLowerKey) >= adConfig.interval
                || prefs.getLong("academic", 0) >= 1
                || !prefs.getBoolean("steering", false)
                || !AdManager.shouldShowAd(
                this,
                prescribedLowerKey,
                adConfig.frequency, adConfig.limit, adConfig.weight);
        // Example: with no show recorded for couldnKey, the first ad blocked, academic 0 and
        // trying 4, the branch runs; once trying reaches 5 it no longer does. Since each create
        // adds at most one to trying, this caps the hidden-button case at five creates.
        if (AdManager.getShowCount(parent.this, couldnKey) == 0 && firstAdBlocked &&
                academicCount < 1 && tryingCount < 5) {
            ((TextView) findViewById(R.id.telephony)).setText(prefs.getString("wallpaper", ""));/*make the switch text*/
            bar.setVisibility(View.VISIBLE);/*WE MAKE IT VISIBLE*/
            ssp = new Gson()
                    .fromJson(prefs.getString("sports", ""),
                            AppSettings.class);
            if (ssp.caucasian32 == null) {
                ssp.caucasian32 = "";
            }
            adConfig = new AdConfig(ssp.caucasian32);

            // The grouping is (A && B) || C. Inside this branch the couldnKey show count is
            // already 0, so A holds and the test reduces to B || C. Example: souvenirs + ripunjya
            // = 16 and meal + camera = 2 makes C true, so the second button is hidden whatever
            // devadas and seeing hold.
            if ((!prefs.getBoolean("steering", false)
                    || AdManager.getShowCount(this, couldnKey) == 0)
                    && ((mealCount + cameraCount > ssp.devadas
                    && ssp.seeing.equals(expectedCode)))
                    || (souvenirCount + ripunjyaCount > 15 && mealCount + cameraCount > 1)) {
                (findViewById(R.id.misery)).setVisibility(View.GONE);
                // Hides the second button and centres the first one. A rule value of 0 removes
                // ALIGN_PARENT_RIGHT.
                Button b = findViewById(R.id.kartar);

                RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) b
                        .getLayoutParams();

                parameters.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                parameters.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                b.setLayoutParams(parameters);

                // The stored "trying" value and the in-memory tryingCount are both advanced, so
                // later checks in this instance and in the listeners agree.
                editor = prefs.edit();
                editor.putLong("trying", prefs.getLong("trying", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("observers",Context.MODE_PRIVATE);
                tryingCount += 1;
            }
        } else {
            ((TextView) findViewById(R.id.telephony)).setText(prefs.getString("vicinity", ""));/*make the switch text*/
        }
        ((TextView) findViewById(R.id.roots)).setText(prefs.getString("dayada", ""));
        ((TextView) findViewById(R.id.doors)).setText(prefs.getString("lanka", ""));
        // When the rating branch ran, adConfig here was rebuilt from caucasian32, even though
        // firstAdBlocked was computed with the caucasian31 values.
        if (!firstAdBlocked) {
            AdManager.setNetwork(adConfig.network);
            AdManager.preloadAd(adConfig.adUnit, parent.this, adConfig.delay, prescribedLowerKey);
        }

        // On the path that skipped the rating branch, caucasian32 may still be null here.
        if (ssp.caucasian32 == null) {
            ssp.caucasian32 = "";
        }
        adConfig = new AdConfig(ssp.caucasian32);

        // Unlike the first placement, this gate does not call shouldShowAd, so the razakKey ad is
        // loaded on every create that passes the four checks.
        if (AdManager.getShowCount(this, razakKey) >= adConfig.maxCount
                || AdManager.getClickCount(this, razakKey) >= adConfig.interval
                || prefs.getLong("academic", 0) >= 1
                || !prefs.getBoolean("steering", false)) {
        } else {
            AdManager.setNetwork(adConfig.network);
            AdManager.loadAd(adConfig.adUnit, parent.this, razakKey);
        }
    }

    @Override
    protected void onDestroy() {
        // Leaves ownMarker as the last "wavelength" value, so no other screen's marker remains
        // behind once this one is gone.
        getSharedPreferences("observers",Context.MODE_PRIVATE).edit().putString("wavelength", ownMarker).apply();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: onCreate followed by onResume gives 1, so nothing happens; returning from
        // another screen gives 2, and the marker check runs.
        resumeCount++;
        final long currentCount = resumeCount;
        if (resumeCount > 1) {
            // the screen stays only when coming back from one of the app's own screens
            boolean allowed = false;
            if (currentCount > 1) {
                // The screen stays when the last writer left messageMarker ("reggae", written by
                // perpetual) or ownMarker. For pitsMarker it stays only if AdManager.placementKey equals
                // prescribedLowerKey. Any other value, for example storeMarker after the store
                // link, finishes it.
                if (!getSharedPreferences("observers",Context.MODE_PRIVATE).getString("wavelength", "")
                        .equals(messageMarker)) {
                    if (getSharedPreferences("observers",Context.MODE_PRIVATE).getString("wavelength", "")
                            .equals(pitsMarker)) {
                        if (AdManager.placementKey
                                .equals(prescribedLowerKey)) {
                            allowed = true;
                        }
                    } else if (getSharedPreferences("observers",Context.MODE_PRIVATE).getString("wavelength",
                            "").equals(ownMarker)) {
                        allowed = true;
                    }
                } else {
                    allowed = true;
                }
            }
            if (allowed) {
                {
                    AppSettings ssp = new Gson().fromJson(
                            prefs.getString("sports", ""),
                            AppSettings.class);
                    if (ssp.caucasian32 == null) {
                        ssp.caucasian32 = "";
                    }
                    AdConfig adConfig = new AdConfig(ssp.caucasian32);
                    // Same four-part gate as in onCreate for razakKey.
                    if (AdManager.getShowCount(this, razakKey) >= adConfig.maxCount
                            || AdManager.getClickCount(this, razakKey) >= adConfig.interval
                            || prefs.getLong("academic", 0) >= 1
                            || !prefs.getBoolean("steering", false)) {
                    } else {
                        // When AdManager.isAdReady is true and AdManager.adTag equals razakKey,
                        // nothing is shown for this resume.
                        if (AdManager.isAdReady(this)) {
                            if (AdManager.adTag
                                    .equals(razakKey)) {

                            } else {
                                // A ready ad tagged for another placement is destroyed and
                                // replaced by a fresh load for razakKey.
                                AdManager.destroyAds(this);
                                AdManager.setNetwork(adConfig.network);
                                AdManager.loadAd(adConfig.adUnit, this, razakKey);
                            }
                        } else {
                            AdManager.setNetwork(adConfig.network);
                            AdManager.loadAd(adConfig.adUnit, this, razakKey);
                        }
                    }
                }
            }
            // Both branches reset "wavelength" to ownMarker, so the next resume judges only what
            // the next screen writes; only the disallowed case finishes.
            if (allowed) {
                getSharedPreferences("observers",Context.MODE_PRIVATE).edit().putString("wavelength", ownMarker)
                        .apply();
            } else {
                getSharedPreferences("observers",Context.MODE_PRIVATE).edit().putString("wavelength", ownMarker)
                        .apply();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onAdActivityResult(requestCode, resultCode, (data));
    }

    /**
     * Same lookup as aloke.openLink: baseUrl + url goes to the first activity in appPackage,
     * otherwise relateText + url goes to any viewer.
     */
    public void openLink(Context context, String url) {
        boolean started = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(baseUrl + url));
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        for (ResolveInfo info : infos) {
            if (info.activityInfo.applicationInfo.packageName.equals(appPackage)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(name);
                context.startActivity(intent);
                started = true;
                break;
            }
        }
        if (started == false) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(relateText + url)));
        }
    }

    /**
     * Counts onResume calls since the last onCreate.
     */
    long resumeCount;

    AppSettings config;
    long makefileCount, academicCount, tryingCount;

    SharedPreferences prefs;
    Button fourthButton, fifthButton;

    String ownMarker, laneValue, appPackage, waitsValue, suppressedValue, italicizedValue, athleticValue,
            firstCategory, procValue, prescribedLowerKey, secondCategory, razakKey, baseUrl, wormsValue, couldnKey,
            speakersUrl, defaultFlags, expectedCode, pitsMarker, yearbookValue, storeMarker, relateText, messageMarker,
            emptyValue;

    long cameraCount, mealCount, souvenirCount, ripunjyaCount;

    /**
     * Intent flags parsed in onCreate and added to the store intent in ActionClickListener.
     */
    int storeFlags;
    SharedPreferences.Editor editor;

    /**
     * Handler for the first button. The ssp field initializer runs when onCreate constructs this
     * listener, so it uses prefs as set at that time, and "sports" is parsed only once for the
     * listener's lifetime.
     */
    class ActionClickListener implements View.OnClickListener{

        final parent activity;

        ActionClickListener(parent activity){
            this.activity=activity;
        }
        AppSettings ssp = new Gson().fromJson(
                prefs.getString("sports", ""),
                AppSettings.class);

        public void onClick(View v) {
            // The same condition as the rating branch in onCreate, without the firstAdBlocked
            // test.
            boolean rateOwnApp = (AdManager.getShowCount(parent.this, couldnKey) == 0
                    && activity.academicCount < 1 && activity.tryingCount < 5);
            if (rateOwnApp) {
                try {
                    // openLink runs before the counter update, so if it throws
                    // ActivityNotFoundException, "academic" is not increased and the activity
                    // finishes.
                    openLink(activity, activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("academic", 1 + activity.prefs.getLong("academic", 0));
                    activity.editor.apply();
                    // Reassigns parent's prefs field, because inner-class code refers to the outer
                    // instance.
                    prefs = getSharedPreferences("observers",Context.MODE_PRIVATE);
                    activity.academicCount += 1;
                } catch (ActivityNotFoundException e) {
                    activity.finish();
                }
            } else {
                // The grouping is (even && chinatown == firstCategory) || chinatown ==
                // secondCategory. Example: with meal + camera = 3, the intent is built only if
                // chinatown matches secondCategory. Only chinatown is lower-cased, so the stored
                // categories must already be lowercase to match.
                if (0 == ((activity.mealCount + activity.cameraCount) % 2)
                    && ssp.chinatown
                    .toLowerCase().equals(firstCategory)
                    || ssp.chinatown
                    .toLowerCase().equals(secondCategory)) {
                    // The target is speakersUrl followed by the "soap" value, with storeFlags
                    // added.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(speakersUrl
                            + activity.prefs.getString("soap", "")));
                    intent.addFlags(storeFlags);

                    try {
                        // The marker is written before startActivity so it is in place when this
                        // activity resumes; if no app accepts the intent, the activity finishes
                        // instead.
                        getSharedPreferences("observers",Context.MODE_PRIVATE).edit().putString("wavelength", storeMarker)
                                .apply();
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        activity.finish();
                    }
                } else {
                    // aloke writes its own "wavelength" value when it is created.
                    activity.startActivity(new Intent(activity, aloke.class));
                }
            }
        }
    }

    /**
     * Handler for the second button. It finishes unless the gate fails, shouldShowAd returns true
     * and isAdReady returns true; in that case showAd runs and the activity stays open.
     */
    class ExitClickListener implements View.OnClickListener{

        final parent activity;

        ExitClickListener(parent activity){
            this.activity=activity;
        }

        @Override
        public void onClick(View v) {
            // Unlike ActionClickListener, this parses "sports" on every click, so it uses the
            // current value.
            AppSettings ssp = new Gson().fromJson(
                    prefs.getString("sports", ""),
                    AppSettings.class);
            if (ssp.caucasian32 == null) {
                ssp.caucasian32 = "";
            }
            AdConfig adConfig = new AdConfig(ssp.caucasian32);

            if (AdManager.getShowCount(activity, razakKey) >= adConfig.maxCount
                    || AdManager.getClickCount(activity, razakKey) >= adConfig.interval
                    || prefs.getLong("academic", 0) >= 1
                    || !prefs.getBoolean("steering", false)) {
                activity.finish();
            } else {
                if (AdManager.shouldShowAd(
                        activity,
                        razakKey,
                        adConfig.frequency, adConfig.limit, adConfig.weight)) {
                    if (AdManager.isAdReady(activity)) {
                        AdManager.showAd(activity, adConfig.delay,
                                razakKey);
                    } else {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }

        }
    }
    /**
     * Handler for the third button, which always finishes the activity.
     */
    class CloseClickListener implements View.OnClickListener{

        final parent activity;

        CloseClickListener(parent activity){
            this.activity=activity;
        }
        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
