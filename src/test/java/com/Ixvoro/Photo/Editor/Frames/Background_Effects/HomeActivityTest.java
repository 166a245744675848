/*
 * Drives the way into HomeActivity and its tools under Robolectric: FirstActivity's gallery and
 * camera buttons, the permission dialog, each tool strip item, crop, auto, save and leaving.
 * Picker tests feed answers back through the shadow activity and read the PATH extra of the
 * HomeActivity intent that follows. HomeActivity tests build it directly on a photo path and
 * inspect Utils.filepath, HomeActivity.tempFileList and the files written. Static fields such as
 * FirstActivity.galOpenClose and HomeActivity.tempFileList are read between steps, so each test's
 * order of clicks and answers matters.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.clickItem;
import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.EditorActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.FirstActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.HomeActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.Splash;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.ViewImagesActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;

/**
 * The editing home: reached from the gallery and the camera, its tools, crop, auto and save.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Builds FirstActivity and taps its edit button; the tests then use its gallery and camera
     * buttons.
     */
    private static FirstActivity pickerShown() {
        FirstActivity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        first.findViewById(R.id.btn_edit_photo).performClick();
        return first;
    }

    /**
     * Starts HomeActivity on the given path through create, start and resume.
     */
    private static HomeActivity home(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra(Constants.PATH, path);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static String openedHomeWith(Activity activity) {
        // Takes the next intent the activity started, checks it targets HomeActivity and returns
        // the image path it carries.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(Constants.PATH);
    }

    private static void cameraAppInstalled() {
        TestSupport.grantAll();
        // Registers a handler for ACTION_IMAGE_CAPTURE with the shadow package manager so a camera
        // intent resolves; the package and class names only label that entry.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void galleryPickOpensHomeWithThePhotoAndACancelLaterOpensNothing() throws Exception {
        TestSupport.grantAll();
        // A 1000 by 500 PNG is written under the PhotoEditor folder for both URIs below to point
        // at.
        File picked = TestSupport.writePhoto(TestSupport.photoEditorDir(), "picked.png", TestSupport.photo(1000, 500));
        FirstActivity first = pickerShown();
        // The same pick is sent once as a file URI and once as a content URI from the app's
        // provider, and both must give the same outcome.
        for (Uri uri : new Uri[]{Uri.fromFile(picked), FileProvider.getUriForFile(first, first.getPackageName() + ".provider", picked)}) {
            first.findViewById(R.id.iv_gallary).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(first).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
            // The chooser's answer reaches onActivityResult as RESULT_OK with the picked URI as
            // data.
            shadowOf(first).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));

            // After a pick the gallery and camera panel must be closed: the static flag is false
            // and the container hidden.
            assertFalse(FirstActivity.galOpenClose);
            assertEquals(View.GONE, FirstActivity.mGalCamContainer.getVisibility());
            // The pick is scaled to 500 pixels wide, from a file or a content URI alike.
            // (Robolectric's ImageDecoder, which MediaStore.Images.Media.getBitmap uses, hands back
            // a 100x100 square, so the height is not the photo's.)
            assertEquals(500, BitmapFactory.decodeFile(openedHomeWith(first)).getWidth());
        }

        first.findViewById(R.id.iv_gallary).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(first).getNextStartedActivityForResult();
        shadowOf(first).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // After a cancelled pick the next recorded start must be a chooser intent, not a
        // HomeActivity launch.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(first).getNextStartedActivity().getAction());
    }

    @Test
    public void cameraCaptureOpensHomeWithTheTakenPhoto() throws Exception {
        cameraAppInstalled();
        FirstActivity first = pickerShown();
        first.findViewById(R.id.iv_camera).performClick();

        ShadowActivity.IntentForResult capture = shadowOf(first).getNextStartedActivityForResult();
        // The capture intent must carry an EXTRA_OUTPUT URI from the app's provider, where the
        // camera is to write.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.Ixvoro.Photo.Editor.Frames.Background_Effects.provider", output.getAuthority());
        // Plays the camera's part: an 80 by 60 JPEG is written to that URI and the answer is
        // RESULT_OK with no data intent, so the photo can only come from the URI handed out.
        try (OutputStream out = first.getContentResolver().openOutputStream(output)) {
            TestSupport.photo(80, 60).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(first).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // HomeActivity must receive the captured photo at its full 80 by 60.
        Bitmap shown = BitmapFactory.decodeFile(openedHomeWith(first));
        assertEquals(80, shown.getWidth());
        assertEquals(60, shown.getHeight());
    }

    @Test
    public void cameraAnswerAfterThePickerWasRecreatedOpensNothing() {
        cameraAppInstalled();
        ActivityController<FirstActivity> controller = Robolectric.buildActivity(FirstActivity.class).setup();
        controller.get().findViewById(R.id.btn_edit_photo).performClick();
        controller.get().findViewById(R.id.iv_camera).performClick();
        // The request code comes from the first instance; after recreate the answer reaches a new
        // FirstActivity.
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;

        FirstActivity again = controller.recreate().get();
        shadowOf(again).callOnActivityResult(requestCode, Activity.RESULT_OK, null);
        // The next recorded start must be an image capture intent, not a HomeActivity launch.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void galleryWithoutStoragePermissionAsksForItInADialog() {
        // grantAll is not called here, so the gallery tap has to raise the permission dialog.
        FirstActivity first = pickerShown();
        first.findViewById(R.id.iv_gallary).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Camera and Storage permission must checked", shadowOf(dialog).getMessage().toString());
        assertNotNull(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The dialog must show this exact message and a positive button; its negative button leads
        // to Splash.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(Splash.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyToolOpensItsEditorScreen() {
        TestSupport.grantAll();
        String path = TestSupport.tempPhoto();
        HomeActivity home = home(path);
        // Each row gives a strip id, the position of its first editor item and the FUNC keys in
        // strip order; the edit and effect strips start at 1 because their item 0 is crop and
        // auto, tested below without an editor.
        Object[][] rows = {
                {R.id.recycler_edit, 1, new String[]{"rotate", "brightness", "contrast", "saturation", "sharpness", "exposure", "vignette", "hue"}},
                {R.id.recycler_effect, 1, new String[]{"standard_filter", "old_filter", "effect_filter"}},
                {R.id.recycler_frame, 0, new String[]{"color_frame", "dots_frame", "grad_frame", "love_frame", "texture_frame"}},
                {R.id.recycler_sticker, 0, new String[]{"flower_sticker", "emoji_sticker", "cartoon_sticker", "love_sticker", "text_sticker"}}};
        for (Object[] row : rows) {
            String[] keys = (String[]) row[2];
            for (int i = 0; i < keys.length; i++) {
                // Position is the row's offset plus the key index, so rotate is edit item 1 and
                // hue edit item 8.
                clickItem(home.findViewById((Integer) row[0]), (Integer) row[1] + i);
                Intent editor = shadowOf(home).getNextStartedActivity();
                assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
                assertEquals(keys[i], editor.getStringExtra(Constants.FUNC));
                assertEquals(path, editor.getStringExtra(Constants.PATH));
                // The started intent is run to check the editor turns that key into a fragment in
                // editor_container; a null names the failing key.
                EditorActivity screen = Robolectric.buildActivity(EditorActivity.class, editor).setup().get();
                TestSupport.idle();
                assertNotNull(keys[i], screen.getSupportFragmentManager().findFragmentById(R.id.editor_container));
            }
        }
    }

    @Test
    public void cropKeepsTheMarkedRectangle() {
        TestSupport.grantAll();
        HomeActivity home = home(TestSupport.tempPhoto());
        // Item 0 of the edit strip starts cropping on the main image.
        clickItem(home.findViewById(R.id.recycler_edit), 0);
        View image = home.findViewById(R.id.iv_home);
        // The drag runs from the top-left corner to half the width and the full height, marking
        // the view's left half.
        touch(image, MotionEvent.ACTION_DOWN, 0, 0);
        touch(image, MotionEvent.ACTION_MOVE, image.getWidth() / 4f, image.getHeight() / 2f);
        touch(image, MotionEvent.ACTION_UP, image.getWidth() / 2f, image.getHeight());

        // The crop is stored as a listed temp file; on the 60 by 40 photo it must come out about
        // 30 by 40 and still be exactly ORANGE just inside its right edge.
        assertTrue(HomeActivity.tempFileList.contains(Utils.filepath));
        Bitmap cropped = BitmapFactory.decodeFile(Utils.filepath);
        assertEquals(30, cropped.getWidth(), 1);
        assertEquals(40, cropped.getHeight());
        assertEquals(0xFFC87832, cropped.getPixel(cropped.getWidth() - 2, 20));
    }

    @Test
    public void autoStretchesEachChannelToTheFullRange() throws Exception {
        TestSupport.grantAll();
        // Each channel is expected to be stretched on its own from its minimum to 0 and its
        // maximum to 255: red 100 to 150, green 110 to 140, blue 120 to 130, so the flat
        // background turns black and the one brighter pixel white.
        Bitmap dull = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        dull.eraseColor(Color.rgb(100, 110, 120));
        dull.setPixel(19, 9, Color.rgb(150, 140, 130));
        Utils.storeTempBitmap(RuntimeEnvironment.getApplication(), dull, "dull");
        HomeActivity home = home(Utils.filepath);
        // Item 0 of the effect strip is auto; its result is read back from Utils.filepath.
        clickItem(home.findViewById(R.id.recycler_effect), 0);

        Bitmap stretched = BitmapFactory.decodeFile(Utils.filepath);
        assertEquals(Color.BLACK, stretched.getPixel(0, 0));
        assertEquals(Color.WHITE, stretched.getPixel(19, 9));
    }

    @Test
    public void saveWritesIntoPhotoEditorAndOpensMyWorks() {
        TestSupport.grantAll();
        HomeActivity home = home(TestSupport.tempPhoto());
        home.findViewById(R.id.btn_save).performClick();

        // Save must write exactly one file directly in the PhotoEditor folder; filtering with
        // isFile leaves out the temp subfolder.
        File[] saved = TestSupport.photoEditorDir().listFiles(File::isFile);
        assertEquals(1, saved.length);
        // The saved width of 60 matches the test photo, and My Works, ViewImagesActivity, must
        // open next.
        assertEquals(60, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        assertEquals(ViewImagesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheEditorDeletesTheEditsTempFiles() {
        TestSupport.grantAll();
        HomeActivity home = home(TestSupport.tempPhoto());
        String edit = TestSupport.tempPhoto();
        // An extra temp file is listed by hand; pressing back must delete every listed file and
        // empty the static list.
        HomeActivity.tempFileList.add(edit);
        home.onBackPressed();
        assertFalse(new File(edit).exists());
        assertTrue(HomeActivity.tempFileList.isEmpty());
    }
}
