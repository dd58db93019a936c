/*
 * Finds the launcher activity the way the system does, by resolving a MAIN/LAUNCHER intent for the
 * app's package, and starts it. It then checks the wallpaper gallery and the preview of the
 * selected item, and draws the whole window into target/screen.png. Native graphics mode is set so
 * that drawing and Bitmap.sameAs work on real pixels.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start: the activity that the manifest names for the launcher intent is started and
 * left to settle, and its screen is written as a PNG under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsGalleryAndSelectedWallpaper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(launch, 0);
        // The resolved class name also goes into the intent, so the activity is built with the
        // intent the system would deliver.
        launch.setClassName(context, launchers.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        Screens.settle();
        // After the first start, makefile reads 1.
        assertEquals(1, activity.getSharedPreferences("observers", 0).getLong("makefile", 0));

        Gallery gallery = activity.findViewById(R.id.inbound);
        // The gallery holds one item for each entry of the rwiju array.
        assertEquals(context.getResources().getStringArray(R.array.rwiju).length, gallery.getCount());
        ImageView preview = activity.findViewById(R.id.msrp);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The selected position indexes the numeric array, whose entry names the drawable that the
        // preview must match pixel for pixel.
        String selected = context.getResources().getStringArray(R.array.numeric)[gallery.getSelectedItemPosition()];
        assertTrue(shown.sameAs(Screens.image(context, selected)));

        View screen = activity.getWindow().getDecorView();
        // Setup has already laid out the decor view, so its size sets the bitmap's size; PNG is
        // lossless and ignores the quality value 100.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
