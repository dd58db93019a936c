/*
 * Shows a gallery of bundled wallpaper thumbnails, decodes the selected full image in the
 * background for a large preview, and offers three buttons: set it as the wallpaper, save it to
 * the public Downloads folder, or share it through a cache file and a FileProvider URI. Before
 * anything else, onCreate decodes a raw resource into key/value pairs in the "observers"
 * preferences and then reads those keys into the strings used for paths, media-store columns and
 * ad keys. Ad settings are cached as JSON under "sports" with a version under "offended". That
 * version is compared with the Firebase "interval" node to decide whether to use the cache or
 * refetch, and then applySettings decides whether ads load for two AdManager keys. The gallery
 * adapter and onResume also pace ad display through AdManager, using the same preference flags.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class hack extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener  {

    /**
     * Large preview view found by setupViews; PreviewLoader writes each finished bitmap into it.
     */
    private ImageView mImageView;
    /**
     * Bitmap currently shown in the preview; PreviewLoader recycles it before showing a newer one,
     * so only one full-size image is kept.
     */
    private Bitmap mBitmap;

    /**
     * Preview task in flight, if any; onItemSelected replaces it, PreviewLoader clears it through
     * setLoadTask once its image is posted, and onDestroy cancels it.
     */
    private PreviewLoader mLoader;
    /**
     * Gallery positions index both lists: the adapter counts mThumbs, while preview, set, save and
     * share all read mImages at the same position, so the two string arrays must resolve to the
     * same number of entries in the same order.
     */
    private ArrayList<Integer> mThumbs;
    private ArrayList<Integer> mImages;
    private Gallery mGallery;
    /**
     * Every method reads and writes the single "observers" preferences file; after each apply the
     * field is fetched again with getSharedPreferences.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    /**
     * These strings are read from preferences in onCreate and later joined into file names, paths,
     * a MIME type and media-store column names.
     */
    String  mediaType,fileExtension,pathColumn,dateAddedColumn,mimeTypeColumn,separator;

    String sessionKey,billKey,forbiddenKey,selectedResName,softKey,pitsKey;
    String extraSuffix,basePath,fileName,violetKey,resourceType;
    String databasePath;
    String keyOne,keyTwo,keyThree,keyFour,keyFive,keySix,keySeven,keyEight;
    String cacheFolder;
    String chooserTitle;
    String prescribedKey;
    boolean dataLoaded;
    boolean busy;
    String wavelengthValue;
    /**
     * Counts adapter getView calls since the last ad attempt; ImageAdapter compares it with the
     * thresholds from the cached settings and resets it to zero.
     */
    int viewCount=0;
    /**
     * Number of ad attempts made by the adapter; zero selects the first threshold ("spurs"),
     * anything higher selects the repeat threshold ("abhinabhas").
     */
    long adCheckCount;
    /**
     * Counts onResume calls; the first comes right after onCreate and only increments it.
     */
    long resumeCount;
    long recordedCount;
    long versionCode;
    AdSlot settingsFromFirebase,settingsHolder;
    /**
     * Remote version read from Firebase and the locally cached version it is compared with; both
     * are boxed Longs, so comparisons use equals or unboxing.
     */
    Long versionFromFirebase,oldVersionCounter;
    /**
     * Random draw in 1..compressQuality that applySettings compares with the settings' "exported"
     * value.
     */
    long randomValue;
    String expectedWavelength,expectedUserId,emptyString,defaultNumber,userId,userPercent;
    int compressQuality;
    AppSettings firstDeclined,secondDeclined;
    FirebaseDatabase firebaseDatabase;
    DatabaseReference versionReference;
    int permissionRequestCode;
    int pendingAction;
    /**
     * Codes stored in pendingAction before a permission request, so onRequestPermissionsResult
     * knows which button to resume.
     */
    final int setAsAction=1;
    final int shareAction=2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both counters are reset on every creation, so ad pacing and resume counting start over
        // with each new instance.
        resumeCount=0;
        adCheckCount=0;
        pref = getSharedPreferences("observers", MODE_PRIVATE);
        editor= pref.edit();
        // This must run before the reads below, because it fills the preferences with the keys
        // they look up; a failed read leaves them at the empty default.
        loadSettings();
        emptyString="";
        sessionKey = pref.getString("bratindra",emptyString);
        billKey= pref.getString("previously",emptyString);
        keyOne= pref.getString("accurate",emptyString);
        keyTwo= pref.getString("endure",emptyString);
        wavelengthValue = pref.getString("radiohead",emptyString);
        keyThree= pref.getString("kailas",emptyString);
        keyFour= pref.getString("pets",emptyString);
        forbiddenKey= pref.getString("forbidden",emptyString);
        keyFive= pref.getString("fruits",emptyString);
        keySix= pref.getString("farhat",emptyString);
        prescribedKey= pref.getString("prescribed",emptyString);
        keySeven= pref.getString("razak",emptyString);
        keyEight= pref.getString("physician",emptyString);
        databasePath= pref.getString("meru",emptyString);
        pitsKey= pref.getString("pits",emptyString);
        expectedWavelength= pref.getString("reggae",emptyString);
        expectedUserId= pref.getString("braille",emptyString);
        userId= pref.getString("scrap",emptyString);
        userPercent= pref.getString("lane",emptyString);
        mediaType= pref.getString("suppressed",emptyString);
        cacheFolder= pref.getString("cigarette",emptyString);
        extraSuffix = pref.getString("italicized",emptyString);
        basePath= pref.getString("montenegro",emptyString);
        violetKey= pref.getString("waits",emptyString);
        separator= pref.getString("proc",emptyString);
        fileExtension= pref.getString("yearbook",emptyString);
        fileName= pref.getString("athletic",emptyString);
        pathColumn= pref.getString("acalendra",emptyString);
        dateAddedColumn= pref.getString("chiefs",emptyString);
        mimeTypeColumn= pref.getString("vishwanath",emptyString);
        sessionKey = pref.getString("bratindra",emptyString);
        softKey= pref.getString("virupaksa",emptyString);
        resourceType= pref.getString("montgomery",emptyString);
        chooserTitle= pref.getString("retriever",emptyString);
        defaultNumber =  pref.getString("standard",emptyString);
        // Missing keys fall back to the "standard" value, so at least one of them must hold a
        // digit string, or Long.parseLong and Integer.parseInt throw NumberFormatException here.
        versionCode = Long.parseLong(pref.getString("rohitasva",defaultNumber));
        recordedCount = Long.parseLong(pref.getString("recorded",defaultNumber));
        compressQuality = Integer.parseInt(pref.getString("rohitasva",defaultNumber));
        compressQuality = Integer.parseInt(pref.getString("rohitasva",defaultNumber));
        try {
            int installedVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        AdManager.loadSettings(this);

        Random random = new Random();
        // Random.nextInt needs a positive bound, so compressQuality must be above zero; with 100
        // the draw lies in 1..100 inclusive.
        randomValue = random.nextInt(compressQuality)+1;
        editor = pref.edit();
        editor.putString("wavelength", wavelengthValue);
        // "makefile" counts launches, and "meal", "camera" and "trying" restart at zero on each
        // creation; onWallpaperSet and onWallpaperSaved then increment "meal" and "camera".
        editor.putLong("makefile", 1 + pref.getLong("makefile",0));
        editor.putLong("meal", 0);
        editor.putLong("camera", 0);
        editor.putLong("trying", 0);
            Random random1 = new Random();
            long x1 = random1.nextInt(compressQuality)+1;
            // Each of the eight keys gets its own independent draw in 1..compressQuality, stored
            // under "harikanth" followed by the key string.
            editor.putLong("harikanth" + keyOne, x1);
            Random random2 = new Random();
            long x2 = random2.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keyTwo, x2);
            Random random3 = new Random();
            long x3 = random3.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keyThree, x3);
            Random random4 = new Random();
            long x4 = random4.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keyFour, x4);
            Random random5 = new Random();
            long x5 = random5.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keyFive, x5);
            Random random6 = new Random();
            long x6 = random6.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keySix, x6);
            Random random7 = new Random();
            long x7 = random7.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keySeven, x7);
            Random random8 = new Random();
            long x8 = random8.nextInt(compressQuality)+1;
            editor.putLong("harikanth" + keyEight, x8);
        // Ads are enabled by default for this session; applySettings clears "steering" when the
        // random draw exceeds "exported". "routes" starts false and turns the error toasts on only
        // when applySettings matches the user id.
        editor.putBoolean("steering", true);
        editor.putBoolean("routes", false);
        editor.putString("scholarly", pref.getString("restless", emptyString));
        editor.apply();
        pref = getSharedPreferences("observers", MODE_PRIVATE);
        // The gallery is built before any settings work, so the UI is usable while the Firebase
        // request is pending.
        setupViews();
        Gson gson = new Gson();
        String json = pref.getString("sports", emptyString);
        settingsHolder=new AdSlot();
        versionFromFirebase=0L;
        // A cached JSON string means settings were stored before; its version "offended" becomes
        // the baseline for the remote comparison.
        if(!json.equals(emptyString))
        {
            settingsHolder.settings=gson.fromJson(json, AppSettings.class);
            versionFromFirebase= pref.getLong("offended", 0);
            settingsHolder.interval=versionFromFirebase;
        }
        oldVersionCounter = versionFromFirebase;
        // With no cached version, defaults are written locally under version versionCode, and the
        // baseline becomes versionCode so the checks below treat them as current.
        if(oldVersionCounter==0)
        {
            saveLocalSettings();
            oldVersionCounter= versionCode;
        }

        // Offline, or when any step throws, the cached settings are applied only if their version
        // is at least the app's versionCode.
        boolean varInternetStatus = isNetworkAvailable();
        if (varInternetStatus){
            try {
                if (isPlayServicesAvailable(hack.this)) {
                    // The field is cleared so that it holds the value the callback delivers.
                    versionFromFirebase=null;
                    firebaseDatabase = FirebaseDatabase.getInstance();
                    versionReference = firebaseDatabase.getReference(databasePath+ pref.getString("preserves",emptyString)).child("interval");
                    dataLoaded=false;
                    DatabaseReference rootRef = firebaseDatabase.getReference(databasePath+ pref.getString("preserves",emptyString));
                    ValueEventListener eventListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            dataLoaded=true;
                            // getValue yields null when the "interval" node does not exist yet.
                            versionFromFirebase = dataSnapshot.getValue(Long.class);
                            // When the node is missing, defaults are uploaded and versionCode
                            // stands in for the remote version, so a fresh local cache (also at
                            // versionCode) matches and is applied.
                            if(versionFromFirebase==null)
                            {
                                uploadDefaultSettings();
                                versionFromFirebase= new Long(versionCode);
                            }
                            // Choice of source: equal versions use the cache; a remote 999 uses
                            // the cache when the local version is at least versionCode (for
                            // example local 5 with versionCode 5); anything else, such as remote 6
                            // against local 5, refetches the full node.
                            if (versionFromFirebase.equals(oldVersionCounter)) {
                                applySettings();
                            } else if(versionFromFirebase==999L&&oldVersionCounter>=versionCode) {
                                applySettings();
                            } else { fetchRemoteSettings(); }
                        }
                        @Override
                        public void onCancelled(DatabaseError error) {
                            dataLoaded=true;
                            // Error text is shown only while "routes" is set.
                            if(pref.getBoolean("routes",false)) {
                                Toast toast = Toast.makeText(hack.this, error.getMessage(), Toast.LENGTH_LONG);
                                toast.show();
                            }
                            // After a read error, the cache is used only when its version is not
                            // older than the app's versionCode; otherwise no ad settings are
                            // applied.
                            if(oldVersionCounter>=versionCode)
                            {
                                applySettings();
                            }
                        }
                    };
                    // A single-value listener fires once and then detaches, so this decision runs
                    // at most once per creation.
                    rootRef.child("interval").addListenerForSingleValueEvent(eventListener);
                } else {
                    // Without Google Play services, Firebase is skipped and the cached settings
                    // are used under the same version rule.
                    if(pref.getBoolean("routes",false)) {
                        Toast toast = Toast.makeText(hack.this, "resolve", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if(oldVersionCounter>=versionCode)
                    {
                        applySettings();
                    }
                }

            } catch (Exception e) {
                // Any exception from the Firebase setup takes the same fallback as an offline
                // start.
                if(pref.getBoolean("routes",false)) {
                    Toast toast = Toast.makeText(hack.this, e.getMessage(), Toast.LENGTH_LONG);
                    toast.show();
                }
                if(oldVersionCounter>=versionCode)
                {
                    applySettings();
                }
            }
        }else{
            if(oldVersionCounter>=versionCode)
            {
                applySettings();
            }
        }

    }

    private void requestStoragePermissions() {
        // The result arrives in onRequestPermissionsResult, which checks only the first grant
        // result and acts on pendingAction.
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, permissionRequestCode);
    }
    /**
     * Writes default settings to Firebase at databasePath plus "preserves", with interval set to
     * versionCode. This is called only from onDataChange, where firebaseDatabase has already been
     * set. The numeric keys must parse as longs.
     */
    private void uploadDefaultSettings() {
        // Builds the same default object as saveLocalSettings: numeric values come from the
        // preferences and all eight slot strings are empty.
        secondDeclined = new AppSettings();
        secondDeclined.exported= Long.parseLong(pref.getString("freeze",emptyString));
        secondDeclined.faaris=0L;
        secondDeclined.spurs =Long.parseLong(pref.getString("publishes",emptyString));
        secondDeclined.abhinabhas =Long.parseLong(pref.getString("twenty",emptyString));
        secondDeclined.devadas =Long.parseLong(pref.getString("infectious",emptyString));
        secondDeclined.seeing = pref.getString("petit",emptyString);
        secondDeclined.chinatown = pref.getString("mangal",emptyString);
        secondDeclined.saipraasad = pref.getString("soap",emptyString);
        secondDeclined.dayton = userId;
        secondDeclined.caucasian11 = emptyString;
        secondDeclined.caucasian12 = emptyString;
        secondDeclined.caucasian21 = emptyString;
        secondDeclined.caucasian22 = emptyString;
        secondDeclined.caucasian31 = emptyString;
        secondDeclined.caucasian32 = emptyString;
        secondDeclined.caucasian41 = emptyString;
        secondDeclined.caucasian42 = emptyString;
        // The node holds both the settings and the interval, which is the shape
        // fetchRemoteSettings reads back as an AdSlot.
        AdSlot serv = new AdSlot();
        serv.interval = versionCode;
        serv.settings = secondDeclined;
        DatabaseReference firstB = firebaseDatabase.getReference(databasePath+ pref.getString("preserves",emptyString));
        firstB.setValue(serv);
    }
    private void saveLocalSettings() {
        // Local counterpart of uploadDefaultSettings, with the same defaults and the same empty
        // slots.
        secondDeclined = new AppSettings();
        secondDeclined.exported= Long.parseLong(pref.getString("freeze",emptyString));
        secondDeclined.faaris=0L;
        secondDeclined.spurs =Long.parseLong(pref.getString("publishes",emptyString));
        secondDeclined.abhinabhas =Long.parseLong(pref.getString("twenty",emptyString));
        secondDeclined.devadas =Long.parseLong(pref.getString("infectious",emptyString));
        secondDeclined.seeing = pref.getString("petit",emptyString);
        secondDeclined.chinatown = pref.getString("mangal",emptyString);
        secondDeclined.saipraasad = pref.getString("soap",emptyString);
        secondDeclined.dayton = userId;

        secondDeclined.caucasian11 = emptyString;
        secondDeclined.caucasian12 = emptyString;
        secondDeclined.caucasian21 = emptyString;
        secondDeclined.caucasian22 = emptyString;
        secondDeclined.caucasian31 = emptyString;
        secondDeclined.caucasian32 = emptyString;
        secondDeclined.caucasian41 = emptyString;
        secondDeclined.caucasian42 = emptyString;

        Gson gson = new Gson();
        String jsonStr = gson.toJson(secondDeclined);
        // Stores the version with the JSON so the next onCreate compares this cached copy against
        // the remote interval.
        editor.putLong("offended",versionCode);
        editor.putString("sports",jsonStr);
        editor.apply();
        pref = getSharedPreferences("observers", MODE_PRIVATE);
    }

    private void fetchRemoteSettings() {
        // Reads the whole settings node, not just "interval"; onCreate calls this only after
        // firebaseDatabase has been set.
        DatabaseReference myFirstRef = firebaseDatabase.getReference(databasePath+ pref.getString("preserves",emptyString));
        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                settingsFromFirebase =null;
                settingsFromFirebase = dataSnapshot.getValue(AdSlot.class);
                // A null snapshot leaves the cache and flags untouched, and applySettings is not
                // called.
                if(settingsFromFirebase!=null){
                    editor = pref.edit();
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(settingsFromFirebase.settings);
                    editor.putString("sports",jsonStr);
                    // The remote interval becomes the cached version, so the next start can match
                    // it and skip this fetch.
                    editor.putLong("offended",settingsFromFirebase.interval);
                    editor.apply();
                    pref = getSharedPreferences("observers", MODE_PRIVATE);
                    applySettings();
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                // A failed fetch only shows a toast; settings already cached are not applied on
                // this path.
                Toast toast =Toast.makeText(hack.this, "mcgregor", Toast.LENGTH_LONG);
                toast.show();
            }
        };
        myFirstRef.addListenerForSingleValueEvent(eventListener);
    }

    private void applySettings() {
        // Callers reach this only after "sports" holds JSON, because Gson returns null for an
        // empty string and the field reads below would then fail.
        String json = pref.getString("sports",emptyString);
        Gson gson = new Gson();
        firstDeclined = gson.fromJson(pref.getString("sports",emptyString), AppSettings.class);
        // With exported 30 and compressQuality 100, draws of 1..30 keep "steering" true and draws
        // of 31..100 clear it, so ads stay on in about 30% of sessions.
        if (randomValue <= firstDeclined.exported) {
        } else {
            editor.putBoolean("steering", false);
            editor.apply();
            pref = getSharedPreferences("observers", MODE_PRIVATE);
        }
        // A matching user id turns on the error toasts and skips both ad loads below.
        if (firstDeclined.dayton.equals(expectedUserId)) {
            editor.putBoolean("routes", true);
            editor.apply();
            pref = getSharedPreferences("observers", MODE_PRIVATE);
        } else {
            // Null slots are replaced with the empty string so the AdConfig constructor always
            // receives a String.
            if(firstDeclined.caucasian21==null){firstDeclined.caucasian21=emptyString;}
            // Slot 21 drives the keyThree ad: after the count checks, it is preloaded with the
            // slot's delay, and only when shouldShowAd agrees.
            AdConfig adConfig = new AdConfig( firstDeclined.caucasian21);
            long showCount = AdManager.getShowCount(this, keyThree);
            // Work continues only while both values AdManager returns for keyThree are below this
            // slot's limits, "academic" is below 1 and "steering" is true.
            if (showCount < adConfig.maxCount) {
                long clickCount = AdManager.getClickCount(this, keyThree);
                if (clickCount < adConfig.interval) {
                    boolean toDisplayAd = pref.getBoolean("steering", false);
                    long count = pref.getLong("academic", 0);
                    if (count < 1 && toDisplayAd) {
                        if (AdManager.shouldShowAd(this, keyThree, adConfig.frequency, adConfig.limit, adConfig.weight)) {
                            AdManager.setNetwork(adConfig.network);
                            AdManager.preloadAd(adConfig.adUnit, this, adConfig.delay, keyThree);
                        }
                    }
                }
            }
            // Slot 22 drives the keyFour ad, which is loaded without the shouldShowAd check;
            // showAdIfReady and onResume later show or reload it.
            if(firstDeclined.caucasian22==null){firstDeclined.caucasian22=emptyString;}
            AdConfig adConfig2 = new AdConfig(firstDeclined.caucasian22);
            long showCount2 = AdManager.getShowCount(this, keyFour);
            if (showCount2 < adConfig2.maxCount) {
                long clickCount = AdManager.getClickCount(this, keyFour);
                if (clickCount < adConfig2.interval) {
                    boolean toDisplayAd = pref.getBoolean("steering", false);
                    long count = pref.getLong("academic", 0);
                    if (count < 1 && toDisplayAd) {
                        AdManager.setNetwork(adConfig2.network);
                        AdManager.loadAd(adConfig2.adUnit, this, keyFour);
                    }
                }
            }
        }
    }
    public boolean hasStoragePermission() {
        // Only write access is checked, which is all the save and share paths need.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Static setters let the inner PreviewLoader update the activity's preview bitmap and task
     * fields.
     */
    static void setPreviewBitmap(hack chooser, Bitmap bitmap) {
        chooser.mBitmap = bitmap;
    }
    static void setLoadTask(hack chooser, PreviewLoader loader) {
        chooser.mLoader = loader;
    }
    /**
     * When setWallpaper throws, only a log line is written; the result is not set and
     * onWallpaperSet is skipped.
     */
    private void applyWallpaper(int position) {
        // The stream is closed by try-with-resources whether or not setWallpaper succeeds.
        try (InputStream in = getResources().openRawResource(mImages.get(position))) {
            setWallpaper(in);
            setResult(RESULT_OK);
            // Runs only after a successful set; it counts the action and starts the parent
            // activity.
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("skipping", e.getMessage());
        }
    }
    private void showAdIfReady() {
        // Uses the same keyFour gates as applySettings, but shows an ad that is already loaded
        // instead of loading one; the adapter calls this while scrolling.
        Gson gson = new Gson();
        firstDeclined = gson.fromJson(pref.getString("sports",emptyString), AppSettings.class);
        if(firstDeclined.caucasian22==null){firstDeclined.caucasian22=emptyString;}
        AdConfig adConfig = new AdConfig(firstDeclined.caucasian22);
        long showCount = AdManager.getShowCount(this, keyFour);
        if (showCount < adConfig.maxCount) {
            long clickCount = AdManager.getClickCount(this, keyFour);
            if (clickCount < adConfig.interval) {
                boolean toDisplayAd = pref.getBoolean("steering", false);
                long count = pref.getLong("academic", 0);
                if (count < 1 && toDisplayAd) {
                    if(AdManager.shouldShowAd(this, keyFour,adConfig.frequency,adConfig.limit,adConfig.weight)){
                        if(AdManager.isAdReady(this)){
                            AdManager.showAd(this,adConfig.delay,keyFour);
                        }
                    }
                }
            }
        }
    }
    /**
     * Names that do not resolve return 0 and are skipped, so a missing name shifts every later
     * position in that list.
     */
    private void collectResourceIds(Resources res, String pkg, int stringArrayRes, int stringArrayRes2) {
        String[] numbered = res.getStringArray(stringArrayRes);
        for (String resourceName : numbered) {
            // Resolution goes by name, by the resourceType read from preferences and by the app
            // package, so these must match the bundled resources.
            int resId = res.getIdentifier(resourceName, resourceType, pkg);
            if (resId != 0) {
                mImages.add(resId);
            }
        }
        String[] rwiju = res.getStringArray(stringArrayRes2);
        for (String resourceName : rwiju) {
            int resId = res.getIdentifier(resourceName, resourceType, pkg);
            if (resId != 0) {
                mThumbs.add(resId);
            }
        }
    }
    private void loadResourceIds() {
        Resources res = getResources();
        String pkg = getApplication().getPackageName();
        // 24 is only the starting capacity; the lists grow with the arrays.
        mThumbs = new ArrayList<Integer>(24);
        mImages = new ArrayList<Integer>(24);
        collectResourceIds(res, pkg, R.array.numeric, R.array.rwiju );
    }
    public void onWallpaperSet()  {
        editor = pref.edit();
        // Copies the "milk" string to "lanka" and bumps two counters before moving to the parent
        // activity.
        editor.putString("lanka",pref.getString("milk",emptyString));
        editor.putLong("meal", 1 + pref.getLong("meal",0));
        editor.putLong("souvenirs", 1 + pref.getLong("souvenirs",0));
        editor.apply();
        pref = getSharedPreferences("observers", MODE_PRIVATE);
        Intent i = new Intent(this, parent.class);
        startActivity(i);
    }
    public void onWallpaperSaved()  {
        editor = pref.edit();
        // "lanka" gets a path assembled from the same pieces saveWallpaperFile uses, prefixed by
        // "awakening".
        editor.putString("lanka",pref.getString("awakening",emptyString)+pref.getString("barr",emptyString)+basePath + selectedResName + extraSuffix +fileName);
        editor.putLong("camera", 1 + pref.getLong("camera",0));
        editor.putLong("ripunjya", 1 + pref.getLong("ripunjya",0));
        editor.apply();
        pref = getSharedPreferences("observers", MODE_PRIVATE);
        Intent i = new Intent(this, parent.class);
        startActivity(i);
    }
    @Override
    public void onClick(View v) {
        // All three buttons act on the gallery's currently selected position.
        switch (v.getId()) {
            case R.id.stories: {
                applyWallpaper(mGallery.getSelectedItemPosition());
            }
            break;
            case R.id.variations: {
                // From Android M on, storage access is granted at run time; below that the
                // manifest grant applies, so the action runs at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // saveWallpaperFile must run first, because it sets selectedResName, which
                        // onWallpaperSaved builds its path from. A failed copy is not counted.
                        if (saveWallpaperFile(mGallery.getSelectedItemPosition())) {
                            onWallpaperSaved();
                        }
                    } else {
                        this.pendingAction = setAsAction;
                        requestStoragePermissions();
                    }
                }
                else {
                    if (saveWallpaperFile(mGallery.getSelectedItemPosition())) {
                        onWallpaperSaved();
                    }
                }
            }
            break;
            case R.id.sending: {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(mGallery.getSelectedItemPosition());
                    } else {
                        // The action is remembered, so onRequestPermissionsResult can share the
                        // same position once access is granted.
                        this.pendingAction = shareAction;
                        requestStoragePermissions();
                    }
                } else {
                    shareWallpaper(mGallery.getSelectedItemPosition());
                }
            }
            break;
        }
    }
    private void shareWallpaper(int position) {
        // The full image is decoded into memory so it can be re-encoded as a PNG in the cache
        // folder.
        InputStream in = getResources().openRawResource(mImages.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        try {
            in.close();
            File cachePath = new File(getCacheDir(), cacheFolder);
            cachePath.mkdirs();
            // The written path joins cache folder, separator and name as strings, while the shared
            // File below joins folder and name, so both name the same file only when separator is
            // a path separator.
            try (FileOutputStream stream = new FileOutputStream(cachePath+separator+mediaType+extraSuffix+fileExtension)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, stream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        File imagePath = new File(getCacheDir(), cacheFolder);
        File newFile = new File(imagePath, mediaType+extraSuffix+fileExtension);
        // The FileProvider authority must match the one declared for the app, here the package
        // name.
        Uri contentUri = FileProvider.getUriForFile(this, "com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // Read permission is granted so the receiving app can open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }
    @Override
    protected void onDestroy() {
        // Ad resources are released first; an unfinished preview task is then cancelled so it
        // cannot post into a destroyed activity.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (mLoader != null && mLoader.getStatus() != PreviewLoader.Status.FINISHED) {
            mLoader.cancel(true);
            mLoader = null;
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        // A preview still decoding is stopped before a new one starts, so only the latest
        // selection reaches the view.
        if ((mLoader != null) && mLoader.getStatus() != PreviewLoader.Status.FINISHED) {
            mLoader.cancelLoading();
        }
        if(!busy) {
            mLoader = (PreviewLoader) new PreviewLoader(this).execute(position);
        }
    }
    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {
        hack activity;
        BitmapFactory.Options options;
        PreviewLoader(hack activity) {
            this.activity = activity;
            // Options live on the task so cancelLoading can abort a decode in progress through
            // requestCancelDecode.
            options = new BitmapFactory.Options();
            options.inDither = false;
            // Full 32-bit colour without dithering during decode; filtering and dither are turned
            // on at the drawable when the image is shown.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        void cancelLoading() {
            // Stops the native decode, which then returns null; the task cancel then marks
            // isCancelled for both callbacks.
            options.requestCancelDecode();
            super.cancel(true);
        }
        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        mImages.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;
            // Both the task flag and the decode flag are checked, since either cancel path can
            // finish with a bitmap.
            if (!isCancelled() && !options.mCancel) {
                if (activity.mBitmap != null) {
                    // The previous full-size bitmap is recycled before it is replaced, so only one
                    // preview stays in memory.
                    activity.mBitmap.recycle();
                }
                ImageView view = activity.mImageView;
                view.setImageBitmap(b);
                hack.setPreviewBitmap(activity, b);
                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();
                hack.setLoadTask(activity, null);
            } else {
                // A bitmap that arrives after cancellation is recycled at once, because it will
                // not be shown.
                b.recycle();
            }
        }
    }
    /**
     * Supplies thumbnails to the gallery and uses getView calls to pace full-screen ads through
     * showAdIfReady.
     */
    private class ImageAdapter extends BaseAdapter {
        hack activity;
        ImageAdapter(hack context) {
            activity = context;
            mLayoutInflater = activity.getLayoutInflater();
        }
        @Override
        public int getCount() {
            return activity.mThumbs.size();
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewCount++;
            Gson gson = new Gson();
            // The settings are parsed again on every call, so changes written by
            // fetchRemoteSettings take effect on the next view.
            firstDeclined = gson.fromJson(pref.getString("sports",emptyString), AppSettings.class);
            if(firstDeclined!=null) {
                if (adCheckCount == 0) {
                    // With spurs 10, the first attempt happens when viewCount reaches 16 (16 - 5 >
                    // 10); afterwards, with abhinabhas 8, each attempt waits for a count of 9.
                    if (((viewCount - 5) > firstDeclined.spurs)) {
                        activity.showAdIfReady();
                        viewCount = 0;
                        adCheckCount++;
                    }
                } else {
                    if (viewCount > firstDeclined.abhinabhas) {
                        activity.showAdIfReady();
                        viewCount = 0;
                        adCheckCount++;
                    }
                }
            }
            ImageView image;
            // Recycled views are reused; only a fresh view is inflated from the item layout.
            if (convertView == null) {
                image = (ImageView) mLayoutInflater.inflate(R.layout.gmbh, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            int thumbRes = activity.mThumbs.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                // Logs when the thumbnail resource produced no drawable; the view is still
                // returned.
                Log.e("figure", String.format("cert",
                        thumbRes, position));
            }
            return image;
        }
        private LayoutInflater mLayoutInflater;
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are fetched again, since other activities may have written them while this
        // one was paused.
        pref = getSharedPreferences("observers", MODE_PRIVATE);
        resumeCount++;
        String theChangedWavelength = pref.getString("wavelength", emptyString);
        boolean toShow = theChangedWavelength.equals(billKey);
        if(resumeCount>1)
        {
            // From the second resume on, toShow is forced true, so the keyFour slot is checked
            // again on every return to this screen.
            if(resumeCount==2) {
                toShow = true;
            }
            if(resumeCount>2){
                toShow=true;
            }
            if(toShow) {
                // Relies on firstDeclined having been parsed earlier by applySettings,
                // showAdIfReady or the adapter.
                if(firstDeclined.caucasian22==null){firstDeclined.caucasian22=emptyString;}
                AdConfig adConfig = new AdConfig(firstDeclined.caucasian22);
                long showCount = AdManager.getShowCount(this, keyFour);
                if (showCount < adConfig.maxCount) {
                    long clickCount = AdManager.getClickCount(this, keyFour);
                    if (clickCount < adConfig.interval) {
                        boolean toDisplayAd = pref.getBoolean("steering", false);
                        long count = pref.getLong("academic", 0);
                        if (count < 1 && toDisplayAd) {
                            if (AdManager.isAdReady(this)) {
                                // When AdManager.isAdReady is true and AdManager.adTag already
                                // equals keyFour, nothing is repeated.
                                if (!AdManager.adTag.equals(keyFour)) {
                                    AdManager.destroyAds(this);
                                    AdManager.setNetwork(adConfig.network);
                                    AdManager.loadAd(adConfig.adUnit, this, keyFour);
                                }
                            } else {
                                // With no ad ready, one is loaded for keyFour under the slot's
                                // network.
                                AdManager.setNetwork(adConfig.network);
                                AdManager.loadAd(adConfig.adUnit, this, keyFour);
                            }
                        }
                    }
                }
            }
            if(!toShow){
                finish();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked; an empty result counts as a refusal, and nothing runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (this.pendingAction) {
                case setAsAction:
                    if (saveWallpaperFile(mGallery.getSelectedItemPosition())) {
                        onWallpaperSaved();
                    }
                    break;
                case shareAction:
                    shareWallpaper(mGallery.getSelectedItemPosition());
                    break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Results are forwarded only to AdManager, which handles the activities its ads start.
        AdManager.onAdActivityResult(requestCode,resultCode,resultData);
    }
    /**
     * Copies the selected wallpaper into the public Downloads folder and registers it with the media store.
     * Returns false when the copy fails.
     */
    private boolean saveWallpaperFile(int position) {
        // selectedResName must be set before onWallpaperSaved runs, which is why this method
        // stores it in a field.
        InputStream in = getResources().openRawResource(mImages.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        selectedResName=getResources().getStringArray(R.array.numeric)[position];
        // The target path joins Downloads, separator, "barr", basePath, the resource name,
        // extraSuffix and fileName; onWallpaperSaved rebuilds the same tail.
        String downloadedFile=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() +separator + pref.getString("barr",emptyString) + basePath + selectedResName + extraSuffix +fileName;
        File file = new File(downloadedFile);
        try {
            in.close();
            // The copy reopens the raw resource by name, so the bytes saved are the bundled file
            // as is, not a re-encoded bitmap.
            copyToFile(getResources().openRawResource(getResources().getIdentifier(selectedResName, resourceType,
                    getPackageName())), file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    public void copyToFile(InputStream is, File file) throws IOException{
        // Missing parent folders are created, and createNewFile leaves an existing file in place,
        // which the stream below then overwrites.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Both streams are closed by try-with-resources, the input included, even when a read or
        // write throws.
        try (is; FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
        }
        // Runs only after a complete copy, since any IOException above propagates to the caller
        // first.
        registerMediaFile(file);
    }
    private void registerMediaFile(File file) {
        ContentValues content = new ContentValues();
        // The path column key is basePath joined with pathColumn, both taken from preferences.
        content.put(basePath+pathColumn, file.getAbsolutePath());
        // The media store takes a concrete type, named by the saved file's extension.
        content.put(mimeTypeColumn, mediaType + "/" + fileName.substring(fileName.lastIndexOf('.') + 1));
        content.put(dateAddedColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false only when
     * creation fails.
     */
    public static boolean ensureDirectory(String directory) {
        File file = new File(directory);
        if (file.exists() == false) {
            if (file.mkdirs() == false) {
                Log.e("sequencing :: " , "mitchell");
                return false;
            }
        }
        return true;
    }

    public boolean isPlayServicesAvailable(Context context) {
        // Any result other than SUCCESS counts as unavailable, so onCreate skips Firebase and uses
        // the cache.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (result == ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }
    // Decodes the bundled settings file and stores each "key" "value" line in the preferences.
    private String loadSettings() {
        BufferedReader inputReader = null;
        String jsonFile=emptyString;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.underwater);
            inputReader = new BufferedReader(new InputStreamReader(inputStream));
            // available() sizes the buffer for the whole raw file, which is read with a single
            // call.
            int size = inputStream.available();
            char[] buffer = new char[size];
            inputReader.read(buffer);
            inputReader.close();
            jsonFile = new String(buffer);
            // The decoding key is itself built by xorToHex from two fixed strings; the file's hex
            // text is then turned back into plain characters.
            jsonFile=xorFromHex(jsonFile,xorToHex("com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapersgoogle",
                    "srepapllaw.lacisum.serutcip.onaip.ratiug.repapllawcisum.dh.moc"));
            editor = pref.edit();
            // Each decoded line is split on double quotes; a line "a": "b" gives tokens "", "a",
            // ": ", "b", so index 1 is the key and index 3 the value.
            String[] arrOfStr = jsonFile.split("\n");
            String objName;
            String value;
            for (int i=0; i<arrOfStr.length;i++) {
                String eachLine=arrOfStr[i];
                String[] tokens = eachLine.split("\"");
                // Lines with fewer than four tokens, such as blank lines or braces, are skipped.
                if(tokens.length>3) {
                    objName = tokens[1];
                    value = tokens[3];
                    editor.putString(objName, value);
                }
            }
            editor.apply();
            pref = getSharedPreferences("observers", MODE_PRIVATE);
        } catch (IOException ex) {
            // On a read failure the preferences keep whatever they held, and onCreate then reads
            // empty defaults for missing keys.
            Log.e( "ContentValues", ex.getMessage());
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    Log.e( "ContentValues", e.getMessage());
                }
            }
            return "";
        }finally {
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (IOException e) {
                    Log.e( "ContentValues", e.getMessage());
                }
            }
        }
        // The return value is always empty; callers use only the preference side effect.
        return "";
    }
    private void setupViews() {
        viewCount=0;
        setContentView(R.layout.mainland);
        // The resource lists must be filled before the adapter is created, because getCount reads
        // mThumbs.
        loadResourceIds();
        setContentView(R.layout.mainland);
        mGallery = findViewById(R.id.inbound);
        mGallery.setAdapter(new ImageAdapter(this));
        mGallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling stops, so scrolling does not start a preview
        // decode for every item passed.
        mGallery.setCallbackDuringFling(false);
        // One listener handles all three buttons and tells them apart by view id in onClick.
        findViewById(R.id.stories).setOnClickListener(this);
        findViewById(R.id.variations).setOnClickListener(this);
        findViewById(R.id.sending).setOnClickListener(this);
        mImageView = findViewById(R.id.msrp);
    }
    // XORs hex-encoded text with a repeating key and returns the plain characters.
    private static String xorFromHex(String message, String key) {
        StringBuilder sb = new StringBuilder();
        // The key is doubled until it covers one character per hex pair; the message must have
        // even length and contain only hex digits, or substring or parseInt throws.
        while(key.length()<message.length()/2) {
            key=key+key;
        }
        for(int i=0; i<message.length(); i=i+2){
            // Each two-digit pair is one byte: for example "4a" against key character 'A' (0x41)
            // gives 0x0b.
            int ci = Integer.parseInt(message.substring(i,i+2),16);
            sb.append(Character.toString((char)(ci ^ (int)key.charAt((i/2)))));
        }
        return sb.toString();
    }
    // XORs text with a repeating key and returns the result as two-digit hex values.
    private static String xorToHex(final String encoded, final String key) {
        String res = "";
        String temp;
        String strEncoded=encoded;
        String strKey=key;
        // The key is doubled until it is at least as long as the input, so every index has a key
        // character.
        while(strKey.length()<strEncoded.length()) {
            strKey=strKey+strKey;
        }
        for (int i = 0; i < strEncoded.length(); ++i) {
            temp=Integer.toHexString(((int) strEncoded.charAt(i)) ^ ((int) strKey.charAt(i)));
            // Single-digit results are zero-padded, so 0x0b becomes "0b" and every character takes
            // exactly two hex digits, which is the layout xorFromHex reads.
            if(temp.length()<2){
                temp="0"+temp;
            }
            if(i==0){
                res = temp;
            }
            else{
                res = res + temp;
            }
        }
        return res;
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // No active network gives null, which counts as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
