/*
 * Launches the app the way the launcher would and follows each activity it starts. It checks where
 * that chain ends and what the start screen's edit button shows. saveScreen draws each screen
 * reached into a PNG after running pending main-thread work. The second test leaves permissions
 * ungranted, so Splash has to ask for them before it moves on.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.FirstActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Starts the app as Android would: the launcher activity named by the manifest, with the
 * permissions granted, then each activity it opens in turn. A picture of every screen reached is
 * saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Idles the main looper first so posted layout and drawing have run; the bitmap takes the
     * decor view's current size, and the quality argument has no effect on lossless PNG.
     */
    static void saveScreen(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherLeadsToFirstActivityWhoseEditPhotoShowsCameraAndGallery() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch so no permission request stops the chain.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        int screen = 1;
        // Each activity is built from the intent that started it, and the chain ends at the first
        // activity that starts nothing; the files are numbered in the order the screens are
        // reached and carry the class's simple name.
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            saveScreen(activity, screen++ + "-" + type.getSimpleName());
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FirstActivity.class, activity.getClass());

        // isShown needs the view and all its ancestors to be visible, so both icons showing proves
        // the container opened.
        activity.findViewById(R.id.btn_edit_photo).performClick();
        View camera = activity.findViewById(R.id.iv_camera);
        assertNotNull(camera);
        assertEquals(View.VISIBLE, FirstActivity.mGalCamContainer.getVisibility());
        assertEquals(true, camera.isShown() && activity.findViewById(R.id.iv_gallary).isShown());
        saveScreen(activity, screen + "-EditPhoto");

        ((FirstActivity) activity).closeGal();
        // closeGal hides the container again and clears the static galOpenClose flag.
        assertEquals(View.GONE, FirstActivity.mGalCamContainer.getVisibility());
        assertEquals(false, FirstActivity.galOpenClose);
    }

    @Test
    public void splashAsksForTheMissingPermissionsAndOpensFirstActivityOnTheAnswer() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(splash.isFinishing());
        // Clears whatever was started so far, so the next check sees only what the answer starts.
        shadowOf(splash).clearNextStartedActivities();

        // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // reads as granted.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
