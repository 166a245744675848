/*
 * Checks the My Works screen against three JPEGs written into the PhotoEditor folder before each
 * test. Each image has its own width, so openDialog can tell from the bitmap width alone which
 * file a grid item's dialog shows. Helpers tap a dialog button and confirm it, or set the active
 * network, and a shadow stands in for the wallpaper manager. The tests cover offline and online
 * layout, recreation, sharing, setting the wallpaper, deleting and missing storage.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static com.Ixvoro.Photo.Editor.Frames.Background_Effects.TestSupport.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.FirstActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.ViewImagesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * My Works: the grid of saved images and the share, wallpaper and delete dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewImagesActivityTest {
    /** The saved images by width; each has its own. */
    private final Map<Integer, File> saved = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.grantAll();
        // Widths 60, 30 and 40 at height 20, so each key in saved names one file.
        for (int width : new int[]{60, 30, 40}) {
            saved.put(width, TestSupport.writePhoto(TestSupport.photoEditorDir(), width + ".jpg", TestSupport.photo(width, 20)));
        }
    }

    private static ViewImagesActivity myWorks() {
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().get();
        // Lets work posted during setup finish before the grid is read.
        TestSupport.idle();
        return activity;
    }

    private static RecyclerView grid(ViewImagesActivity activity) {
        return activity.findViewById(R.id.recycler_saved_img);
    }

    /** Opens the dialog of the grid's image at the given position; returns that image's file. */
    private File openDialog(ViewImagesActivity activity, int position) {
        // Taps the item's image view, not the row; the file lookup needs the dialog to show the
        // bitmap at the file's own width.
        clickItem(grid(activity), position, R.id.iv_saved_img);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView shown = dialog.findViewById(R.id.iv_saved_image);
        return saved.get(((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // The dialog button opens a confirmation whose positive button does the action, and idling
        // runs what that action posts.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private static void network(NetworkInfo networkInfo) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null NetworkInfo means there is no active network.
        shadowOf(connectivity).setActiveNetworkInfo(networkInfo);
    }

    @Test
    public void offlineTheGridListsTheSavedImagesAndBackOpensTheStart() {
        network(null);
        ViewImagesActivity activity = myWorks();
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        // Offline the banner is hidden, and back starts FirstActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.banner).getVisibility());

        activity.onBackPressed();
        assertEquals(FirstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGridStillListsThemAfterTheScreenIsRecreated() {
        // recreate destroys and rebuilds the activity, so the new instance must load the list
        // again.
        ViewImagesActivity activity = Robolectric.buildActivity(ViewImagesActivity.class).setup().recreate().get();
        TestSupport.idle();
        assertEquals(3, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void onlineTheGridStillListsThemWhenNoAdLoads() {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ViewImagesActivity activity = myWorks();
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shareSendsAContentUriOfTheImage() throws Exception {
        ViewImagesActivity activity = myWorks();
        File image = openDialog(activity, 0);
        // Share opens a chooser that wraps the send intent; the stream it carries is a content URI
        // from the app's file provider, not a file path.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.Ixvoro.Photo.Editor.Frames.Background_Effects.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/" + image.getName()));
        // Reading through the resolver proves the URI leads to the same file: the available bytes
        // equal its length.
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(image.length(), in.available());
        }
    }

    /**
     * Stands for the device's wallpaper service: Robolectric 4.18.1's own WallpaperManager shadow
     * cannot load on SDK 35 (it names a class that SDK 35 lacks).
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Holds the last bitmap handed to setBitmap, for the test to inspect.
         */
        static Bitmap wallpaper;

        @Implementation
        protected static WallpaperManager getInstance(Context context) {
            // Builds a WallpaperManager without running its constructor, so setBitmap lands in
            // this shadow.
            return Shadow.newInstanceOf(WallpaperManager.class);
        }

        @Implementation
        protected void setBitmap(Bitmap bitmap) {
            wallpaper = bitmap;
        }
    }

    /**
     * The shadow replaces the wallpaper manager for this test only.
     */
    @Test
    @Config(shadows = WallpaperService.class)
    public void wallpaperSetsTheImage() {
        ViewImagesActivity activity = myWorks();
        File image = openDialog(activity, 0);
        clickInDialog(R.id.iv_wall);

        // The wallpaper bitmap must have the width of the file the dialog showed.
        assertEquals(BitmapFactory.decodeFile(image.getPath()).getWidth(), WallpaperService.wallpaper.getWidth());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndTheGridNoLongerListsIt() {
        ViewImagesActivity activity = myWorks();
        File image = openDialog(activity, 1);
        clickInDialog(R.id.iv_delete);

        assertFalse(image.exists());
        // After a delete the screen finishes and starts itself again; an activity built from that
        // intent lists the two files left.
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        ViewImagesActivity fresh = Robolectric.buildActivity(ViewImagesActivity.class, again).setup().get();
        assertEquals(2, grid(fresh).getAdapter().getItemCount());
    }

    @Test
    public void withoutAnSdCardTheGridIsEmpty() {
        // The files are already written; marking storage removed makes the screen report the
        // missing card and list nothing.
        ShadowEnvironment.setExternalStorageState("removed");
        ViewImagesActivity activity = myWorks();
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }
}
