/*
 * Shows a screen of link entries whose labels and link suffixes all come from the "observers"
 * SharedPreferences, and may preload an ad. onCreate reads the string fields once and writes
 * prescribedValue under "wavelength", a key that parent.onResume reads back and compares with its
 * own stored markers. It then parses the "sports" JSON into AppSettings and checks AdManager
 * counters under razakKey before preloading. The share menu item and openLink reuse the fields
 * filled in onCreate, which the lifecycle runs first. Each image click reads its link key again at
 * click time, so a value changed after onCreate is still used.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class aloke extends Activity {
    SharedPreferences.Editor editor;

    /**
     * Finishes the screen; the View parameter gives it the signature a click handler needs.
     */
    public void exits(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle instanceState){
        super.onCreate(instanceState);
        // Every id looked up below must exist in this layout, since findViewById returns null for
        // a missing id and the cast-and-call would throw NullPointerException.
        setContentView(R.layout.taksheel);
        ((Button) findViewById(R.id.bookshelf)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // prefs must be set before the block below and before any click, because every handler in
        // this class reads the same instance.
        prefs=getSharedPreferences("observers",Context.MODE_PRIVATE);

        {
            // Absent keys fall back to the empty string, so later concatenations such as baseUrl +
            // url never contain the text "null".
            String stringTemp = "";
            prescribedValue = prefs.getString("prescribed", stringTemp);
            razakKey = prefs.getString("razak", stringTemp);
            baseUrl = prefs.getString("foolish", stringTemp);
            relateText = prefs.getString("relate", stringTemp);
            speakersUrl = prefs.getString("speakers", stringTemp);
            wormsValue = prefs.getString("worms", stringTemp);
            appPackage = prefs.getString("seems", stringTemp);
            shareType = prefs.getString("havana", stringTemp);
            montenegroValue = prefs.getString("montenegro", stringTemp);
        }
        getSharedPreferences("observers",Context.MODE_PRIVATE).edit().putString("wavelength", prescribedValue).apply();

        ((TextView)findViewById(R.id.edward)).setText(prefs.getString("greatly",""));
        ((TextView)findViewById(R.id.vidyadhar)).setText(prefs.getString("belief",""));

        // Each entry follows the same pattern: a label from its own key, a caption shared by all
        // entries from "encounters", and an ImageView that opens its own link key through
        // openLink.
        ImageView apg3 = findViewById(R.id.tusharsuvra);
        ((TextView)findViewById(R.id.dairy)).setText(prefs.getString("encounters",""));
        apg3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(aloke.this, prefs.getString("committees",""));
            }
        });

        ((TextView)findViewById(R.id.virabhadra)).setText(prefs.getString("sivanta",""));
        ImageView apg4 = findViewById(R.id.viper);
        ((TextView)findViewById(R.id.hebrew)).setText(prefs.getString("encounters",""));
        apg4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(aloke.this, prefs.getString("vaughan",""));
            }
        });

        ((TextView)findViewById(R.id.ethernet)).setText(prefs.getString("deletion",""));
        ImageView apg5 = findViewById(R.id.chinmay);
        ((TextView)findViewById(R.id.pinaki)).setText(prefs.getString("encounters",""));
        apg5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openLink(aloke.this, prefs.getString("cocks",""));
            }
        });

        ((TextView)findViewById(R.id.nashville)).setText(prefs.getString("successive",""));
        // Same pattern as above, with the link suffix stored under "carrier".
        ImageView app2 = findViewById(R.id.spot);
        ((TextView)findViewById(R.id.percentage)).setText(prefs.getString("encounters",""));
        app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(aloke.this,prefs.getString("carrier",""));
            } });

        ((TextView)findViewById(R.id.supplement)).setText(prefs.getString("rising",""));
        ImageView app3 = findViewById(R.id.schedules);
        ((TextView)findViewById(R.id.tier)).setText(prefs.getString("encounters",""));
        app3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(aloke.this,prefs.getString("piston",""));
            } });



        ((TextView)findViewById(R.id.pujesh)).setText(prefs.getString("tricks",""));
        ImageView app4 = findViewById(R.id.mandan);
        ((TextView)findViewById(R.id.radisson)).setText(prefs.getString("encounters",""));
        app4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(aloke.this,prefs.getString("tehran",""));
            } });
        ((TextView)findViewById(R.id.deskjet)).setText(prefs.getString("shubhranshu",""));
        ImageView app5 = findViewById(R.id.kanwaljeet);
        ((TextView)findViewById(R.id.punished)).setText(prefs.getString("encounters",""));
        app5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(aloke.this,prefs.getString("strings",""));
            } });


        ((TextView)findViewById(R.id.dismiss)).setText(prefs.getString("chromium",""));
        ImageView app6 = findViewById(R.id.cashiers);
        ((TextView)findViewById(R.id.vibrant)).setText(prefs.getString("encounters",""));
        app6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(aloke.this,prefs.getString("barb",""));
            } });

        ((RelativeLayout)findViewById(R.id.mainLL)).setBackgroundColor(Color.BLACK);
        // The "sports" JSON is parsed again on every create. Only caucasian41 is patched from null
        // to empty before it is handed to AdConfig.
        AppSettings ssp = new Gson().fromJson(
                prefs.getString("sports","{}"),
                AppSettings.class);
        // With no "sports" stored, the default "{}" yields an AppSettings with every String null
        // and every long 0, so caucasian41 becomes "" before reaching AdConfig.
        if (ssp.caucasian41 == null) {
            ssp.caucasian41 = "";
        }
        // AdManager.loadSettings runs before any AdManager counter below is read.
        AdManager.loadSettings(this);
        AdConfig adConfig = new AdConfig(ssp.caucasian41);
        // The empty branch means nothing runs when any of these four holds. setNetwork and
        // preloadAd run only when all four fail and shouldShowAd also returns true.
        if (AdManager.getShowCount(this, razakKey) >= adConfig.maxCount
                || AdManager.getClickCount(this, razakKey) >= adConfig.interval
                || prefs.getLong("academic",0)>=1
                || !prefs.getBoolean("steering",false)) {
        } else if (AdManager.shouldShowAd(
                this,
                razakKey,
                adConfig.frequency, adConfig.limit, adConfig.weight)) {
            // The network is set before preloadAd so the preload uses adConfig.network.
            AdManager.setNetwork(adConfig.network);
            AdManager.preloadAd(adConfig.adUnit, this, adConfig.delay, razakKey);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feather, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The shared text is relateText followed by the package name; relateText is also the
        // fallback prefix in openLink.
        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, relateText + getPackageName());
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Opens the link in the preferred app first, otherwise through any viewer.
    public void openLink(Context context, String url) {
        // Builds baseUrl + url and asks PackageManager for every activity that can view it. The
        // first match whose package equals appPackage is started explicitly through setComponent,
        // with NEW_TASK, RESET_TASK_IF_NEEDED and CLEAR_TOP so it runs in its own task with any
        // activities above it cleared. If none matches, for example when appPackage is empty and
        // so equals no package name, a plain view intent of relateText + url is started instead,
        // using a different prefix and no component.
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
            // This fallback intent has no component, so the system picks the handler.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(relateText + url)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to AdManager.onAdActivityResult. super is not called, so the base class never sees
        // them.
        AdManager.onAdActivityResult(requestCode, resultCode, (data));
    }

    /**
     * Read by onCreate and by the click handlers, which run later on the same instance.
     */
    SharedPreferences prefs;
    /**
     * All are filled once in onCreate; an absent key leaves the empty string.
     */
    String prescribedValue, razakKey, baseUrl, relateText, wormsValue,
            speakersUrl, shareType, appPackage, montenegroValue;
}
