/*
 * Drives EditorActivity under Robolectric once per function key, feeding it a photo by path and
 * checking the bitmap written when Done is pressed. Each test opens a screen through open, moves
 * its control or taps a strip item, then done presses Done, checks that HomeActivity was started
 * with a new path recorded in HomeActivity.tempFileList, and decodes that file. The rotate and
 * flip checks expect a 60 by 40 input with ORANGE on the left and BLUE on the right, and the
 * expected colours below are worked from those two. Lifecycle round trips check that edits and
 * banners survive going to the background.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.clickItem;
import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.idle;
import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.EditorActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.HomeActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each editing screen opened through EditorActivity with one of its keys: its control changes the
 * pixels, and Done hands the stored result to HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    /**
     * Colours the assertions expect on the photo's two sides: ORANGE is red 200, green 120, blue
     * 50, and BLUE is red 50, green 120, blue 200.
     */
    private static final int ORANGE = 0xFFC87832, BLUE = 0xFF3278C8;
    /**
     * Path of the photo each screen is opened with; touchingTheEffectPhotoKeepsItsFittedFraming
     * replaces it before calling open.
     */
    private String input;
    /**
     * Controller of the screen last built by open; leaveAndComeBack drives its lifecycle, so it
     * only works after an open call.
     */
    private ActivityController<EditorActivity> controller;

    @Before
    public void setUp() {
        // Runs before each test, so every screen starts with permissions granted and a fresh input
        // photo path.
        TestSupport.grantAll();
        input = TestSupport.tempPhoto();
    }

    private EditorActivity open(String function) {
        // The editor takes its image from the PATH extra and picks its screen from the FUNC extra,
        // both keyed by Constants.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra(Constants.PATH, input).putExtra(Constants.FUNC, function);
        // setup() takes the activity through create, start and resume, so the screen's views exist
        // before the test touches them.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    /** The user leaves the app for a moment and comes back to the screen. */
    private void leaveAndComeBack() {
        // Pause, stop, restart and resume in this order, so tests can check state that has to
        // outlive a trip to the background.
        controller.pause().stop().restart().resume();
        idle();
    }

    /**
     * Counts com.facebook.ads.AdView instances in the tree depth first; a leaf that is not a
     * ViewGroup adds only itself, and an AdView's children are searched as well.
     */
    private static int banners(View view) {
        int count = view instanceof com.facebook.ads.AdView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += banners(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /**
     * setProgress from code calls any attached OnSeekBarChangeListener with fromUser false, so the
     * screen reacts as if the slider had moved.
     */
    private void seek(EditorActivity activity, int seekBarId, int progress) {
        ((SeekBar) activity.findViewById(seekBarId)).setProgress(progress);
    }

    /** Presses Done and returns the image HomeActivity is opened with. */
    private Bitmap done(EditorActivity activity, int doneId) {
        activity.findViewById(doneId).performClick();
        // The next started intent must be the HomeActivity launch made by the Done click.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra(Constants.PATH);
        // The result has to be a new file, not the input path handed back unchanged as cancel
        // does.
        assertNotEquals(input, path);
        // The result must be on HomeActivity.tempFileList, the list leaving HomeActivity clears
        // and deletes.
        assertTrue(HomeActivity.tempFileList.contains(path));
        return BitmapFactory.decodeFile(path);
    }

    private static void assertColor(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) with a tolerance of 2 each,
        // so small rounding differences pass; alpha is not checked, and a failure shows the actual
        // pixel in hex.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 2);
        }
    }

    @Test
    public void rotateTurnsThePhotoAQuarterClockwise() {
        EditorActivity activity = open("rotate");
        // A clockwise quarter turn makes the 60 by 40 input 40 by 60 and puts its left ORANGE side
        // on top, so x 20 is ORANGE at y 5 and BLUE at y 55.
        activity.findViewById(R.id.iv_rotate).performClick();
        Bitmap result = done(activity, R.id.rotate_iv_done);
        assertEquals(40, result.getWidth());
        assertEquals(60, result.getHeight());
        assertColor(ORANGE, result.getPixel(20, 5));
        assertColor(BLUE, result.getPixel(20, 55));
    }

    @Test
    public void flipMirrorsThePhoto() {
        EditorActivity activity = open("rotate");
        // Mirroring swaps the sides: x 5 must now be BLUE and x 55 ORANGE.
        activity.findViewById(R.id.iv_flip).performClick();
        Bitmap result = done(activity, R.id.rotate_iv_done);
        assertColor(BLUE, result.getPixel(5, 5));
        assertColor(ORANGE, result.getPixel(55, 5));
    }

    @Test
    public void brightnessAddsTheSliderOffsetAndTheResultShowsInHome() {
        EditorActivity activity = open("brightness");
        // Progress 150 is expected to add 50 to each channel: ORANGE 200, 120, 50 becomes 250,
        // 170, 100.
        seek(activity, R.id.seek_bright, 150);
        Bitmap result = done(activity, R.id.bright_iv_done);
        assertColor(Color.rgb(250, 170, 100), result.getPixel(5, 5));

        // HomeActivity is opened with the newest entry on the list, the file Done just stored, and
        // its main image must show the same brightened colour.
        Intent back = new Intent(activity, HomeActivity.class).putExtra(Constants.PATH,
                HomeActivity.tempFileList.get(HomeActivity.tempFileList.size() - 1));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.iv_home)).getDrawable()).getBitmap();
        assertColor(Color.rgb(250, 170, 100), shown.getPixel(5, 5));
    }

    @Test
    public void contrastSpreadsTheChannelsFromMidGrey() {
        EditorActivity activity = open("contrast");
        // The expected colour doubles each channel's distance from 128: red 200 goes to 272,
        // clamped to 255; green 120 to 112; blue 50 to -28, clamped to 0.
        seek(activity, R.id.seek_contrast, 10);
        assertColor(Color.rgb(255, 112, 0), done(activity, R.id.contrast_iv_done).getPixel(5, 5));
    }

    @Test
    public void saturationAtZeroMakesGrey() {
        EditorActivity activity = open("saturation");
        seek(activity, R.id.seek_saturation, 0);
        int pixel = done(activity, R.id.saturation_iv_done).getPixel(5, 5);
        // At saturation 0 the three channels must agree within 1, whatever grey the orange
        // becomes.
        assertEquals(Color.red(pixel), Color.green(pixel), 1);
        assertEquals(Color.green(pixel), Color.blue(pixel), 1);
    }

    @Test
    public void sharpnessKeyOpensWarmthWhichAddsRedAndTakesBlue() {
        EditorActivity activity = open("sharpness");
        // The sharpness key opens the warmth controls. Progress 100 on BLUE expects red 50 times
        // about 1.22 to 61 and blue 200 times about 0.775 to 155, green staying 120, as a warming
        // factor near 0.225 gives.
        seek(activity, R.id.seek_warm, 100);
        assertColor(Color.rgb(61, 120, 155), done(activity, R.id.warm_iv_done).getPixel(55, 5));
    }

    @Test
    public void exposureMultipliesTheLight() {
        EditorActivity activity = open("exposure");
        // Progress 5 is expected to give a gain of 4, two stops: BLUE's red 50 becomes 200, while
        // green 480 and blue 800 clamp to 255.
        seek(activity, R.id.seek_exposure, 5);
        assertColor(Color.rgb(200, 255, 255), done(activity, R.id.exposure_iv_done).getPixel(55, 5));
    }

    @Test
    public void vignetteDarkensTheCornersMoreThanTheMiddle() {
        EditorActivity activity = open("vignette");
        // At full strength the corner's red must fall below 120 while a pixel near the middle
        // stays above 190, close to ORANGE's 200.
        seek(activity, R.id.seek_vignette, 255);
        Bitmap result = done(activity, R.id.vignette_iv_done);
        assertTrue(Color.red(result.getPixel(0, 0)) < 120);
        assertTrue(Color.red(result.getPixel(28, 20)) > 190);
    }

    @Test
    public void hueHalfTurnMakesOrangeBlue() {
        EditorActivity activity = open("hue");
        // A half turn of hue must push the orange towards blue, so blue has to exceed red by more
        // than 60.
        seek(activity, R.id.seek_hue, 180);
        int pixel = done(activity, R.id.hue_iv_done).getPixel(5, 5);
        assertTrue(Color.blue(pixel) > Color.red(pixel) + 60);
    }

    @Test
    public void slidersKeepTheirEditWhenTheUserComesBack() {
        String[] functions = {"brightness", "contrast", "saturation", "sharpness", "exposure", "vignette", "hue"};
        // Row i holds the SeekBar id, the progress to set and the Done button id for functions[i];
        // sharpness again uses the warmth controls.
        int[][] controls = {{R.id.seek_bright, 150, R.id.bright_iv_done}, {R.id.seek_contrast, 10, R.id.contrast_iv_done},
                {R.id.seek_saturation, 0, R.id.saturation_iv_done}, {R.id.seek_warm, 100, R.id.warm_iv_done},
                {R.id.seek_exposure, 5, R.id.exposure_iv_done}, {R.id.seek_vignette, 255, R.id.vignette_iv_done},
                {R.id.seek_hue, 180, R.id.hue_iv_done}};
        // The untouched input, decoded once, is what every result must differ from after the round
        // trip.
        Bitmap photo = BitmapFactory.decodeFile(input);
        for (int i = 0; i < functions.length; i++) {
            EditorActivity activity = open(functions[i]);
            seek(activity, controls[i][0], controls[i][1]);
            leaveAndComeBack();
            // sameAs compares size, config and pixels, so a screen that handed back the original
            // after resuming fails here, labelled with its key.
            assertFalse(functions[i], photo.sameAs(done(activity, controls[i][2])));
        }
    }

    @Test
    public void everyScreenShowsOneBannerWhenTheUserComesBack() {
        // All thirteen listed screens take two round trips and must then hold exactly one banner
        // in the whole window.
        for (String function : new String[]{"rotate", "brightness", "contrast", "saturation", "sharpness", "exposure",
                "vignette", "hue", "standard_filter", "old_filter", "effect_filter", "flower_sticker", "color_frame"}) {
            EditorActivity activity = open(function);
            leaveAndComeBack();
            leaveAndComeBack();
            assertEquals(function, 1, banners(activity.getWindow().getDecorView()));
        }
    }

    @Test
    public void standardFilterAppliesThePickedThumbnailsFilter() throws Exception {
        EditorActivity activity = open("standard_filter");
        RecyclerView strip = activity.findViewById(R.id.recycler_stand_filter);
        // The check waits until the filter strip's adapter holds 6 items before any tap.
        waitFor(() -> strip.getAdapter().getItemCount() == 6);
        // Item 4 is expected to remove colour: red and blue must match within 1.
        clickItem(strip, 4, R.id.thumbnail);
        int pixel = done(activity, R.id.stand_filter_iv_done).getPixel(5, 5);
        assertEquals(Color.red(pixel), Color.blue(pixel), 1);
    }

    @Test
    public void standardFilterNormalKeepsThePhoto() throws Exception {
        EditorActivity activity = open("standard_filter");
        RecyclerView strip = activity.findViewById(R.id.recycler_stand_filter);
        waitFor(() -> strip.getAdapter().getItemCount() == 6);
        // Picking item 2 and then item 0 must give back the unfiltered ORANGE, so item 0 replaces
        // the earlier filter instead of adding to it.
        clickItem(strip, 2, R.id.thumbnail);
        clickItem(strip, 0, R.id.thumbnail);
        assertColor(ORANGE, done(activity, R.id.stand_filter_iv_done).getPixel(5, 5));
    }

    @Test
    public void oldFilterKeepsThePickedFilterWhenTheUserComesBack() {
        EditorActivity activity = open("old_filter");
        RecyclerView strip = activity.findViewById(R.id.recycler_old_filter);
        // Item 1's filter must still be on after the round trip: on the BLUE side red and blue end
        // up within 1.
        clickItem(strip, 1, R.id.old_thumbnail);
        leaveAndComeBack();
        int pixel = done(activity, R.id.old_filter_iv_done).getPixel(55, 5);
        assertEquals(Color.red(pixel), Color.blue(pixel), 1);
    }

    @Test
    public void oldFilterDoneAtOnceKeepsTheFirstFilterShown() {
        EditorActivity activity = open("old_filter");
        ImageView preview = activity.findViewById(R.id.iv_main_old_filter);
        // The preview already shows a filter on opening, so Done without any pick must store
        // exactly that bitmap.
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertNotEquals(ORANGE, shown.getPixel(5, 5));
        assertTrue(shown.sameAs(done(activity, R.id.old_filter_iv_done)));
    }

    @Test
    public void effectDoneAtOnceKeepsEffectOneShown() {
        EditorActivity activity = open("effect_filter");
        View layout = activity.findViewById(R.id.effect_main);
        // The effect layout is drawn at its laid-out size; Done's result must match it pixel for
        // pixel while the left side is already not ORANGE.
        Bitmap shown = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(shown));
        assertNotEquals(ORANGE, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        assertTrue(shown.sameAs(done(activity, R.id.effect_iv_done)));
    }

    @Test
    public void touchingTheEffectPhotoKeepsItsFittedFraming() {
        // A 1000 by 500 photo is stored as the input, and the next assertions expect its fitted
        // image matrix not to be the identity.
        assertTrue(Utils.storeTempBitmap(RuntimeEnvironment.getApplication(), TestSupport.photo(1000, 500), "test"));
        input = Utils.filepath;
        EditorActivity activity = open("effect_filter");
        ImageView photo = activity.findViewById(R.id.iv_main_effect);
        // Copied so the comparison is against the framing before the touch rather than whatever
        // the view's matrix becomes.
        Matrix fitted = new Matrix(photo.getImageMatrix());
        assertFalse(fitted.isIdentity());
        // A tap with no movement at 20, 20 must leave the matrix exactly as fitted.
        TestSupport.touch(photo, MotionEvent.ACTION_DOWN, 20, 20);
        TestSupport.touch(photo, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(fitted, photo.getImageMatrix());
    }

    @Test
    public void effectLaysThePickedOverlayOverThePhoto() {
        EditorActivity activity = open("effect_filter");
        clickItem(activity.findViewById(R.id.recycler_effect), 1, R.id.effect);
        Bitmap result = done(activity, R.id.effect_iv_done);
        int pixel = result.getPixel(result.getWidth() / 4, result.getHeight() / 2);
        // Overlay 1 must tint the left side: blue above 80 and red below 170, which plain ORANGE
        // (red 200, blue 50) fails.
        assertTrue(Color.blue(pixel) > 80 && Color.red(pixel) < 170);
    }

    @Test
    public void colorFrameDrawsItsRingRoundThePhoto() {
        EditorActivity activity = open("color_frame");
        idle();
        // Item 0's frame must show its ring colour, red 229, green 57, blue 53, one pixel in from
        // the left edge while the photo's BLUE still shows three quarters across.
        clickItem(activity.findViewById(R.id.recycler_frame), 0);
        Bitmap result = done(activity, R.id.frame_iv_done);
        assertColor(Color.rgb(229, 57, 53), result.getPixel(1, result.getHeight() / 2));
        assertColor(BLUE, result.getPixel(result.getWidth() * 3 / 4, result.getHeight() / 2));
    }

    @Test
    public void flowerStickersTappedTwiceLieOnThePhoto() {
        EditorActivity activity = open("flower_sticker");
        RecyclerView strip = activity.findViewById(R.id.recycler_sticker);
        clickItem(strip, 0);
        clickItem(strip, 1);
        FrameLayout container = activity.findViewById(R.id.image_container_sticker);
        // After taps on items 0 and 1 the sticker container must hold three child views.
        assertEquals(3, container.getChildCount());
        idle();
        Bitmap result = done(activity, R.id.sticker_iv_done);
        // Done's result must no longer be exactly ORANGE at 30, 30.
        assertNotEquals(ORANGE, result.getPixel(30, 30));
    }

    @Test
    public void cancelReturnsTheUnchangedPath() {
        EditorActivity activity = open("brightness");
        // Cancel after moving the slider to 200 must pass on the original input path, dropping the
        // edit.
        seek(activity, R.id.seek_bright, 200);
        activity.findViewById(R.id.bright_iv_cancel).performClick();
        assertEquals(input, TestSupport.startedPath(activity));
    }
}
