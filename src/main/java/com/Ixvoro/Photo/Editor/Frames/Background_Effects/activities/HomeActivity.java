/*
 * Loads the image named by the Constants.PATH extra, shows it, and fills four horizontal rows of
 * tool icons that call back into this activity through the On* interfaces. Most callbacks pass the
 * current path and a function key to EditorActivity. Crop works on touches over the image and auto
 * on its pixels, and both go through storeEdit, which writes a temp file, records it in
 * tempFileList and reloads the image from it. The bitmap field is the image that local edits and
 * the save button work on, and leaving with back deletes every recorded temp file.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters.EditRecyclerAdapter;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters.FilterRecyclerAdapter;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters.FrameRecyclerAdapter;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters.StickerRecyclerAdapter;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnEditing;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnEffect;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnFrame;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnSticker;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editing home: shows the image at Constants.PATH with four tool rows. Each tool opens
 * EditorActivity with its function key, except crop and auto, which are done here and stored like
 * an editor result.
 */
public class HomeActivity extends AppCompatActivity implements
        OnEditing.OnCropping, OnEditing.OnRotating, OnEditing.OnBrightness, OnEditing.OnContrast,
        OnEditing.OnSaturation, OnEditing.OnWarm, OnEditing.OnExposure, OnEditing.OnVignette, OnEditing.OnHue,
        OnEffect.OnAuto, OnEffect.OnStandardClick, OnEffect.OnOldClick, OnEffect.OnFilterClick,
        OnFrame.OnColorClick, OnFrame.OnDotsClick, OnFrame.OnGradClick, OnFrame.OnLoveClick, OnFrame.OnTextureClick,
        OnSticker.OnFlowerClick, OnSticker.OnEmojiClick, OnSticker.OnCartoonClick, OnSticker.OnLoveClick,
        OnSticker.OnStickerText {

    /** Temp files written by the edits of this session; deleted when the user leaves the editor. */
    public static List<String> tempFileList = new ArrayList<>();

    /**
     * Path of the image shown now. After a local edit it names the new temp file, so
     * EditorActivity is opened on the latest result.
     */
    String path;
    Bitmap bitmap;
    ImageView imageView;
    View cropRect;
    boolean cropping;
    /**
     * Finger position at ACTION_DOWN, in view coordinates; it is the fixed corner of the crop
     * rectangle.
     */
    float cropStartX, cropStartY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        imageView = findViewById(R.id.iv_home);
        cropRect = findViewById(R.id.crop_rect);
        showImage(getIntent().getStringExtra(Constants.PATH));

        setRow(R.id.recycler_edit, new EditRecyclerAdapter(this, new int[]{R.drawable.crop, R.drawable.rotate,
                R.drawable.brightness, R.drawable.contrast, R.drawable.saturation, R.drawable.warm,
                R.drawable.exposure, R.drawable.vignette_icon, R.drawable.hue}));
        setRow(R.id.recycler_effect, new FilterRecyclerAdapter(this, new int[]{R.drawable.auto,
                R.drawable.standard, R.drawable.old, R.drawable.filters}));
        setRow(R.id.recycler_frame, new FrameRecyclerAdapter(this, new int[]{R.drawable.frame_color,
                R.drawable.frame_dots, R.drawable.frame_grad, R.drawable.frame_love, R.drawable.frame_texture}));
        setRow(R.id.recycler_sticker, new StickerRecyclerAdapter(this, new int[]{R.drawable.sticker_flower,
                R.drawable.sticker_emoji, R.drawable.sticker_cartoon, R.drawable.sticker_love, R.drawable.sticker_text}));

        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches pass through unless crop mode is on, and then onCropTouch consumes all
                // of them.
                return cropping && onCropTouch(event);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the bitmap last shown, so it includes every local edit. A null result from
                // Utils.saveImage counts as failure.
                if (Utils.saveImage(bitmap) != null) {
                    startActivity(new Intent(HomeActivity.this, ViewImagesActivity.class));
                } else {
                    Toast.makeText(HomeActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setRow(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void showImage(String imagePath) {
        path = imagePath;
        // Replacing the field means later crops, auto and saves see this image rather than the
        // earlier one.
        bitmap = Utils.getTempBitmap(path);
        imageView.setImageBitmap(bitmap);
    }

    /** Stores an edit done here the way EditorActivity stores its results, and shows it. */
    private void storeEdit(Bitmap edited, String tag) {
        // The path is read from Utils.filepath only after the store reports success. It is
        // recorded before display so that back deletes it.
        if (Utils.storeTempBitmap(this, edited, tag)) {
            tempFileList.add(Utils.filepath);
            showImage(Utils.filepath);
        } else {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void openEditor(String function) {
        Intent intent = new Intent(this, EditorActivity.class);
        // The editor gets the current path, so it starts from the result of any earlier local
        // edit.
        intent.putExtra(Constants.PATH, path);
        intent.putExtra(Constants.FUNC, function);
        startActivity(intent);
    }

    /** The finger marks the rectangle to keep; lifting it cuts the image to that rectangle. */
    private boolean onCropTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cropStartX = x;
                cropStartY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The rectangle spans from the down point to the finger in either direction: abs
                // gives its size and min its top left corner. For example, down at (200, 300) and
                // the finger at (120, 380) give an 80 by 80 box at (120, 300).
                ViewGroup.LayoutParams params = cropRect.getLayoutParams();
                params.width = Math.round(Math.abs(x - cropStartX));
                params.height = Math.round(Math.abs(y - cropStartY));
                cropRect.setLayoutParams(params);
                cropRect.setX(Math.min(x, cropStartX));
                cropRect.setY(Math.min(y, cropStartY));
                cropRect.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                // Crop mode ends when the finger lifts, whatever the result, so another crop needs
                // the tool tapped again.
                cropping = false;
                cropRect.setVisibility(View.GONE);
                RectF area = new RectF(Math.min(x, cropStartX), Math.min(y, cropStartY),
                        Math.max(x, cropStartX), Math.max(y, cropStartY));
                Matrix toBitmap = new Matrix();
                // The inverse of the image matrix takes view coordinates to bitmap pixels, undoing
                // the ImageView's scaling and offset. With a bitmap shown at half size and 20 px
                // from the left, view x 120 maps to pixel 200.
                imageView.getImageMatrix().invert(toBitmap);
                toBitmap.mapRect(area);
                Rect cut = new Rect();
                area.round(cut);
                // Clips the rectangle to the bitmap, so a selection reaching past the image keeps
                // only the part over it. With no overlap nothing is stored.
                if (cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    storeEdit(Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height()), "crop");
                }
                break;
        }
        return true;
    }

    @Override
    public void doCropping() {
        // Only arms the touch listener; the cut happens when the finger lifts.
        cropping = true;
        Toast.makeText(this, "Mark the part to keep", Toast.LENGTH_SHORT).show();
    }

    /** Stretches each colour channel so that its darkest value becomes 0 and its brightest 255. */
    @Override
    public void doAuto() {
        // Reads all pixels into one array of width times height ints to find the range of each
        // channel.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] min = {255, 255, 255}, max = {0, 0, 0};
        for (int pixel : pixels) {
            for (int c = 0; c < 3; c++) {
                // For c = 0, 1 and 2 the shift is 16, 8 and 0, which picks red, green and blue
                // from the ARGB int; alpha is left out.
                int value = (pixel >> (16 - 8 * c)) & 0xff;
                min[c] = Math.min(min[c], value);
                max[c] = Math.max(max[c], value);
            }
        }
        // A ColorMatrix is 4 rows by 5 columns in row order. Index c*6 is the diagonal scale of
        // channel c, c*5+4 is its offset, and 18 is the alpha scale, kept at 1.
        float[] matrix = new float[20];
        matrix[18] = 1;
        for (int c = 0; c < 3; c++) {
            // A channel from 50 to 200 gets scale 255/150 = 1.7 and offset -85, so 50 maps to 0
            // and 200 to 255. A flat channel keeps scale 1 and offset 0 instead of dividing by
            // zero.
            float scale = max[c] > min[c] ? 255f / (max[c] - min[c]) : 1f;
            matrix[c * 6] = scale;
            matrix[c * 5 + 4] = max[c] > min[c] ? -min[c] * scale : 0f;
        }
        storeEdit(Utils.applyColorMatrix(bitmap, new ColorMatrix(matrix)), "auto");
    }

    /** Leaving the editor deletes the temp files its edits left. */
    @Override
    public void onBackPressed() {
        // The list is static, so this removes the files of every visit since the last back, then
        // empties the list.
        for (String file : tempFileList) {
            new File(file).delete();
        }
        tempFileList.clear();
        super.onBackPressed();
    }

    @Override
    public void doRotation() {
        openEditor("rotate");
    }

    @Override
    public void doBright() {
        openEditor("brightness");
    }

    @Override
    public void doContrast() {
        openEditor("contrast");
    }

    @Override
    public void doSaturation() {
        openEditor("saturation");
    }

    @Override
    public void doWarm() {
        openEditor("sharpness");
    }

    @Override
    public void doExposure() {
        openEditor("exposure");
    }

    @Override
    public void doVignette() {
        openEditor("vignette");
    }

    @Override
    public void doHue() {
        openEditor("hue");
    }

    @Override
    public void doStandard() {
        openEditor("standard_filter");
    }

    @Override
    public void doOld() {
        openEditor("old_filter");
    }

    @Override
    public void doFilters() {
        openEditor("effect_filter");
    }

    @Override
    public void doColorBorder() {
        openEditor("color_frame");
    }

    @Override
    public void doDotsBorder() {
        openEditor("dots_frame");
    }

    @Override
    public void doGradBorder() {
        openEditor("grad_frame");
    }

    @Override
    public void doLoveBorder() {
        openEditor("love_frame");
    }

    @Override
    public void doTextureBorder() {
        openEditor("texture_frame");
    }

    @Override
    public void doFlower() {
        openEditor("flower_sticker");
    }

    @Override
    public void doEmoji() {
        openEditor("emoji_sticker");
    }

    @Override
    public void doCartoon() {
        openEditor("cartoon_sticker");
    }

    @Override
    public void doLove() {
        openEditor("love_sticker");
    }

    @Override
    public void doStickerText() {
        openEditor("text_sticker");
    }
}
