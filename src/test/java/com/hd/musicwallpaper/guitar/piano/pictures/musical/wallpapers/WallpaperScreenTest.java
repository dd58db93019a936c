/*
 * Drives the launcher screen under Robolectric and checks what four actions leave behind: the
 * preview after gallery selections, the bitmap WallpaperShadow records, files in the public
 * Downloads folder, MediaStore insert rows, counters in the "observers" preferences, and started
 * activities or chooser intents. Each test launches a fresh screen through Screens, clicks or
 * selects, then asserts on that state. Where storage access is needed, it is granted on the
 * application before the launch. The savedFile and bytes helpers supply the expected file path and
 * the raw resource bytes.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 2 to 5: browse, set, save and share, from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WallpaperShadow.class)
public class WallpaperScreenTest {
    /**
     * One permission array serves both for granting and as the permissions argument of
     * onRequestPermissionsResult, and index 0 is the name compared with the last request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @After
    public void restoreExecutor() {
        // Undoes the executor override set while browsing, so later tests do not queue async tasks
        // into a list that nobody runs.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void browsingDecodesTheChosenImageAndDropsAnOlderDecode() throws Exception {
        hack activity = Screens.startLauncher();
        Gallery gallery = activity.findViewById(R.id.inbound);
        List<Runnable> decodes = new ArrayList<>();
        // Each async task the activity starts is captured here instead of running, which lets the
        // test choose the order in which decodes complete.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);

        // Settling after each selection runs the main looper, so the activity reacts to position 1
        // before position 2 is chosen.
        gallery.setSelection(1);
        Screens.settle();
        gallery.setSelection(2);
        Screens.settle();
        // The newest decode finishes first; the older ones, cancelled, must not replace it.
        for (int i = decodes.size() - 1; i >= 0; i--) {
            decodes.get(i).run();
            Screens.settle();
        }

        ImageView preview = activity.findViewById(R.id.msrp);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // Position 2 is expected to show "drums", so an older decode that finished last and
        // replaced the preview would fail this check.
        assertTrue(shown.sameAs(Screens.image(activity, "drums")));
    }

    @Test
    public void setWallpaperAppliesTheImageCountsAndOpensThePrompt() throws Exception {
        hack activity = Screens.startLauncher();
        SharedPreferences prefs = activity.getSharedPreferences("observers", 0);

        activity.findViewById(R.id.stories).performClick();

        // Clicking sets the wallpaper to the "guitar" image, the one shown at launch with no
        // selection; the shadow's static field holds what setStream decoded.
        assertTrue(WallpaperShadow.wallpaper.sameAs(Screens.image(activity, "guitar")));
        // Both counters start from the default 0 and reach 1 after a single click.
        assertEquals(1, prefs.getLong("meal", 0));
        assertEquals(1, prefs.getLong("souvenirs", 0));
        assertEquals(parent.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveWithPermissionCopiesTheImageRegistersItAndOpensThePrompt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        hack activity = Screens.startLauncher();
        SharedPreferences prefs = activity.getSharedPreferences("observers", 0);

        activity.findViewById(R.id.variations).performClick();
        // A second save of the same wallpaper replaces the file instead of growing it.
        activity.findViewById(R.id.variations).performClick();

        File saved = savedFile("guitar");
        assertArrayEquals(bytes(activity, "guitar"), Files.readAllBytes(saved.toPath()));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Each of the two clicks adds one row, even though the second replaces the same file.
        assertEquals(2, rows.size());
        ContentValues row = rows.get(0).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        // The display name column holds the file's absolute path, not just its file name.
        assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("image/png", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // Two saves bring both counters from 0 to 2.
        assertEquals(2, prefs.getLong("camera", 0));
        assertEquals(2, prefs.getLong("ripunjya", 0));
        assertEquals(parent.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSaveThatCannotWriteCountsNothingAndOpensNoPrompt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A folder where the image would go makes the copy fail.
        assertTrue(savedFile("guitar").mkdirs());
        hack activity = Screens.startLauncher();

        activity.findViewById(R.id.variations).performClick();

        // The counter stays at its default of 0 when the copy fails.
        assertEquals(0, activity.getSharedPreferences("observers", 0).getLong("camera", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutPermissionShareAndSaveAskAndSaveGoesOnOnlyOnceGranted() throws Exception {
        hack activity = Screens.startLauncher();
        // Without the grant, share only requests permission and writes nothing under the cache's
        // images folder.
        activity.findViewById(R.id.sending).performClick();
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(new File(activity.getCacheDir(), "images").exists());

        activity.findViewById(R.id.variations).performClick();
        assertEquals(STORAGE[0], shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Clearing earlier starts means the null check below sees only what the denied result
        // itself started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(savedFile("guitar").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The grant goes on the application first, so any permission check the activity makes
        // agrees with the granted result passed next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(0, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(bytes(activity, "guitar"), Files.readAllBytes(savedFile("guitar").toPath()));
        assertEquals(parent.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesAPngAndOffersItsContentUri() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        hack activity = Screens.startLauncher();

        activity.findViewById(R.id.sending).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getPackageName(), uri.getAuthority());
        assertEquals(uri, send.getData());
        assertEquals("image/png", send.getType());
        // The read grant flag must be set so the app picked in the chooser can open the content
        // URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading back through the content resolver proves the URI resolves to a PNG equal to the
        // launch image.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertTrue(BitmapFactory.decodeStream(in).sameAs(Screens.image(activity, "guitar")));
        }
    }

    /**
     * For "guitar" this gives MusicWallpapers_guitar_hd.png in the public Downloads directory.
     */
    private static File savedFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "MusicWallpapers_" + name + "_hd.png");
    }

    /**
     * Looks up the drawable by name at run time and returns its raw bytes, so a save is compared
     * byte for byte with the resource rather than with a re-encoded bitmap.
     */
    private static byte[] bytes(hack activity, String name) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(
                activity.getResources().getIdentifier(name, "drawable", activity.getPackageName()))) {
            return in.readAllBytes();
        }
    }
}
