/*
 * Drives the custom gallery and the scrapbook screen under Robolectric. setUp writes three small
 * photos, and the gallery helper serves them through a content provider registered under the media
 * store authority, then polls until the grid has loaded them off the main thread. The scrapbook
 * tests start ScratchActivity and answer its multi-pick request with two paths and a null. They
 * then work the background and sticker panels, checking the page's drawable and the static sticker
 * list across done and cancel, and finally save the page.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.clickItem;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.CustomGalleryActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.ScratchActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.ViewImagesActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.ScrapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The scrapbook: the custom gallery's picks, backgrounds, stickers and saving the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrapbookTest {
    /**
     * Paths of p0, p1 and p2 in that order; the provider hands out this same array, so photos[i]
     * gets id i + 1.
     */
    private final String[] photos = new String[3];

    /** Stands for the device's media store: lists the test's photos, oldest id first. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself, so gallery() sets it
         * before registering the provider.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each row is the path followed by the id, so the query must name exactly two columns
            // in that order or addRow throws. Selection, arguments and sort order are ignored, so
            // rows come in array order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                cursor.addRow(new Object[]{paths[i], i + 1});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The gallery only reads, so type, insert, delete and update report nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.grantAll();
        // Each photo is a 60 by 40 PNG in the app's cache DCIM folder.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        for (int i = 0; i < photos.length; i++) {
            photos[i] = TestSupport.writePhoto(dir, "p" + i + ".png", TestSupport.photo(60, 40)).getPath();
        }
    }

    /**
     * The provider is registered only with media, before the activity starts, so the gallery's
     * query reaches it. The helper then polls for up to 200 rounds of 25 ms, until there is one
     * grid child per photo or the no-media mark shows.
     */
    private CustomGalleryActivity gallery(String action, boolean withMedia) throws Exception {
        if (withMedia) {
            MediaStoreImages.paths = photos;
            Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        }
        CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, new Intent(action)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        if (withMedia) {
            TestSupport.waitFor(() -> grid.getChildCount() == photos.length);
        } else {
            TestSupport.waitFor(() -> gallery.findViewById(R.id.imgNoMedia).getVisibility() == View.VISIBLE);
        }
        return gallery;
    }

    private static void tap(GridView grid, int position) {
        // The position doubles as the row id, and the child view is looked up by the same index.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void multiPickReturnsThePicksInTheirSlotsWithAClosedSlotEmpty() throws Exception {
        CustomGalleryActivity gallery = gallery("com.onexsoftech.ACTION_MULTIPLE_PICK", true);
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // The grid lists the newest id first, so position 0 is photos[2] and position 2 is
        // photos[0]; the taps fill slots 0 to 2 in that order.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 2);
        // close2 empties the second slot, so 2 of the 10 slots stay filled, with null at index 1.
        gallery.findViewById(R.id.close2).performClick();
        Button ok = gallery.findViewById(R.id.btnGalleryOk);
        assertEquals("2/10", ok.getText().toString());
        ok.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        String[] picked = shadowOf(gallery).getResultIntent().getStringArrayExtra("image");
        assertArrayEquals(new String[]{photos[2], null, photos[0], null, null, null, null, null, null, null}, picked);
    }

    @Test
    public void multiPickOfAMissingFileFillsNoSlot() throws Exception {
        CustomGalleryActivity gallery = gallery("com.onexsoftech.ACTION_MULTIPLE_PICK", true);
        // The photo is deleted after its tile has loaded; position 0 shows it, and the tap must
        // not take a slot.
        assertTrue(new File(photos[2]).delete());
        tap(gallery.findViewById(R.id.gridGallery), 0);
        assertEquals("0/10", ((Button) gallery.findViewById(R.id.btnGalleryOk)).getText().toString());
    }

    @Test
    public void singlePickReturnsTheTappedPath() throws Exception {
        CustomGalleryActivity gallery = gallery("com.onexsoftech.ACTION_PICK", true);
        // Position 1 is photos[1] in either order; a single pick returns its path at once and
        // finishes.
        tap(gallery.findViewById(R.id.gridGallery), 1);
        assertEquals(photos[1], shadowOf(gallery).getResultIntent().getStringExtra("single_path"));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withoutMediaTheGalleryShowsItsEmptyMark() throws Exception {
        CustomGalleryActivity gallery = gallery("com.onexsoftech.ACTION_PICK", false);
        assertEquals(0, ((GridView) gallery.findViewById(R.id.gridGallery)).getCount());
        // The thread that handed the loading over ends.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread ->
                thread.getClass().getName().startsWith(CustomGalleryActivity.class.getName())));
    }

    /** A scrapbook holding the photos from the multi pick it opens with. */
    private ScratchActivity scrapbookWithPhotos() {
        // Setting up the scrapbook starts the gallery for a result with the multiple-pick action.
        ScratchActivity scrapbook = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(scrapbook).getNextStartedActivityForResult();
        assertEquals(CustomGalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("com.onexsoftech.ACTION_MULTIPLE_PICK", pick.intent.getAction());
        // Two paths with a null between them, the shape the gallery returns for an emptied slot.
        shadowOf(scrapbook).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("image", new String[]{photos[0], null, photos[2]}));
        // Runs the work the result posted, so the photos are on the page before the test looks.
        TestSupport.idle();
        return scrapbook;
    }

    @Test
    public void pickedPhotosLandOnThePageAndAddPhotoAddsOneMore() {
        ScratchActivity scrapbook = scrapbookWithPhotos();
        RelativeLayout page = scrapbook.findViewById(R.id.scrap_page);
        // The null is skipped: two paths give two stickers and two page children.
        assertEquals(2, ScratchActivity.stickers.size());
        assertEquals(2, page.getChildCount());

        // Add photo asks for a single pick, and the returned path adds a third child.
        scrapbook.findViewById(R.id.btn_add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scrapbook).getNextStartedActivityForResult();
        assertEquals("com.onexsoftech.ACTION_PICK", pick.intent.getAction());
        shadowOf(scrapbook).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("single_path", photos[1]));
        assertEquals(3, page.getChildCount());
    }

    @Test
    public void backgroundsAreTiledEvenAfterAGradientWhichIsStretchedAndCloseTakesThePickBack() {
        ScratchActivity scrapbook = scrapbookWithPhotos();
        RelativeLayout page = scrapbook.findViewById(R.id.scrap_page);
        scrapbook.findViewById(R.id.btn_background).performClick();
        TestSupport.idle();
        assertTrue(ScratchActivity.backOpenClose);
        RecyclerView sub = scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories);
        // Item 0 sets a BitmapDrawable that repeats as a tile.
        clickItem(sub, 0);
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) page.getBackground()).getTileModeX());

        // Main category 5 is tapped on its image view; its item 1 is a gradient, which sets
        // ScrapFragment.gradient and a drawable with no tile mode, so it stretches.
        clickItem(scrapbook.findViewById(R.id.recycler_background_main_categories), 5, R.id.iv_main_cat_scrap);
        clickItem(sub, 1);
        assertTrue(ScrapFragment.gradient);
        BitmapDrawable gradient = (BitmapDrawable) page.getBackground();
        assertNull(gradient.getTileModeX());
        scrapbook.findViewById(R.id.background_iv_done).performClick();
        assertFalse(ScratchActivity.backOpenClose);
        assertEquals(View.GONE, ScratchActivity.mScrapCatContainer.getVisibility());

        // The second visit tiles twice, the second time after switching to main category 1; cancel
        // must restore the very drawable kept by the last done.
        scrapbook.findViewById(R.id.btn_background).performClick();
        TestSupport.idle();
        clickItem(scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories), 0);
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) page.getBackground()).getTileModeX());
        clickItem(scrapbook.findViewById(R.id.recycler_background_main_categories), 1, R.id.iv_main_cat_scrap);
        clickItem(scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories), 0);
        scrapbook.findViewById(R.id.background_iv_cancel).performClick();
        assertSame(gradient, page.getBackground());
    }

    @Test
    public void stickersStayOnDoneAndCloseTakesThemBack() {
        ScratchActivity scrapbook = scrapbookWithPhotos();
        // Stickers share the sub-category list under stickerOpenClose; one pick plus done gives
        // three stickers.
        scrapbook.findViewById(R.id.btn_stickers).performClick();
        TestSupport.idle();
        assertTrue(ScratchActivity.stickerOpenClose);
        clickItem(scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories), 0);
        scrapbook.findViewById(R.id.background_iv_done).performClick();
        assertEquals(3, ScratchActivity.stickers.size());

        scrapbook.findViewById(R.id.btn_stickers).performClick();
        TestSupport.idle();
        // Two more picks give five; cancel drops only those added since the panel opened, from the
        // list and the page alike.
        clickItem(scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories), 1);
        clickItem(scrapbook.findViewById(R.id.recycler_backgrounds_sub_categories), 0);
        assertEquals(5, ScratchActivity.stickers.size());
        scrapbook.findViewById(R.id.background_iv_cancel).performClick();
        assertEquals(3, ScratchActivity.stickers.size());
        assertEquals(3, ((RelativeLayout) scrapbook.findViewById(R.id.scrap_page)).getChildCount());
        assertFalse(ScratchActivity.stickerOpenClose);
    }

    @Test
    public void saveWritesThePageIntoPhotoEditor() {
        ScratchActivity scrapbook = scrapbookWithPhotos();
        // Saving writes one file into the PhotoEditor folder and then opens My Works.
        scrapbook.findViewById(R.id.btn_save).performClick();
        assertEquals(1, TestSupport.photoEditorDir().listFiles(File::isFile).length);
        assertEquals(ViewImagesActivity.class.getName(), shadowOf(scrapbook).getNextStartedActivity().getComponent().getClassName());
    }
}
