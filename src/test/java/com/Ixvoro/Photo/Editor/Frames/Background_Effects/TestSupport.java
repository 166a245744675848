package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers the tests share: photos made on the spot, waiting, taps and touches. */
public class TestSupport {

    /**
     * Grants the permissions, mounts storage and lets FileProvider see this test's storage: it
     * keeps the folders it saw first in a static cache, and each test gets new ones.
     */
    public static void grantAll() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A photo whose left half is orange and right half blue. */
    public static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? 0xFFC87832 : 0xFF3278C8);
            }
        }
        return bitmap;
    }

    public static String tempPhoto() {
        assertTrue(Utils.storeTempBitmap(RuntimeEnvironment.getApplication(), photo(60, 40), "test"));
        return Utils.filepath;
    }

    public static File writePhoto(File dir, String name, Bitmap bitmap) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    public static File photoEditorDir() {
        return new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work that other threads finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void clickItem(RecyclerView recyclerView, int position) {
        clickItem(recyclerView, position, View.NO_ID);
    }

    /** Taps the item's view with the given id (the item itself for NO_ID). */
    public static void clickItem(RecyclerView recyclerView, int position, int viewId) {
        recyclerView.scrollToPosition(position);
        idle();
        View item = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        (viewId == View.NO_ID ? item : item.findViewById(viewId)).performClick();
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The image path that the activity handed to the next activity it started. */
    public static String startedPath(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getStringExtra(Constants.PATH);
    }
}
