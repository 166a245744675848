/*
 * Builds a scrapbook page from pictures and decorations. On a fresh start it asks
 * CustomGalleryActivity for several images. Each returned path, each single pick and each sticker
 * from ScrapFragment becomes a StickerImageView that is added both to the page and to the static
 * stickers list. openPanel records the page background and the picture count before showing
 * ScrapFragment, so the close callbacks can undo what the panel added while the done callbacks
 * keep it. Save hides every picture's controls, renders the page to a bitmap and stores it.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.StickerImageView;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.ScrapFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.ScrapInterface;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrapbook: photos picked in CustomGalleryActivity lie on a page as draggable pictures, over a
 * background and with stickers chosen in ScrapFragment. Save writes the page into PhotoEditor.
 */
public class ScratchActivity extends AppCompatActivity implements ScrapInterface {
    private static final int MULTI_PICK = 1;
    private static final int SINGLE_PICK = 2;

    public static FrameLayout mScrapCatContainer;
    /**
     * Flags for which panel is open. openPanel sets both at once, so exactly one of them is true
     * after it runs.
     */
    public static boolean backOpenClose = false;
    public static boolean stickerOpenClose = false;
    /** Every picture on the page, photos and stickers alike. */
    public static List<StickerImageView> stickers = new ArrayList<>();

    RelativeLayout page;
    /** What the open panel may take back: the background and the picture count it found. */
    Drawable backgroundBefore;
    int stickersBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);
        page = findViewById(R.id.scrap_page);
        mScrapCatContainer = findViewById(R.id.scrap_cat_container);
        backOpenClose = false;
        stickerOpenClose = false;
        // The static list is replaced so that pictures of an earlier page are neither counted nor
        // removed through this one.
        stickers = new ArrayList<>();

        findViewById(R.id.btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("com.onexsoftech.ACTION_PICK", SINGLE_PICK);
            }
        });
        findViewById(R.id.btn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel("scrap_back");
            }
        });
        findViewById(R.id.btn_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPanel("scrap_sticker");
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (StickerImageView sticker : stickers) {
                    sticker.setControlItemsHidden(true);
                }
                // Controls are hidden first so the borders and handles are not drawn into the
                // saved bitmap. They come back when a picture is touched.
                if (Utils.saveImage(Utils.getBitmapOfView(page)) != null) {
                    startActivity(new Intent(ScratchActivity.this, ViewImagesActivity.class));
                } else {
                    Toast.makeText(ScratchActivity.this, "Could not save the page", Toast.LENGTH_SHORT).show();
                }
            }
        });

        if (savedInstanceState == null) {
            // Only on a fresh start, so a rotation does not ask for the photos again.
            pick("com.onexsoftech.ACTION_MULTIPLE_PICK", MULTI_PICK);
        }
    }

    private void pick(String action, int requestCode) {
        // The action string sets the mode CustomGalleryActivity opens in, and the request code
        // tells onActivityResult which extra to read.
        startActivityForResult(new Intent(this, CustomGalleryActivity.class).setAction(action), requestCode);
    }

    private void openPanel(String scrapType) {
        backOpenClose = "scrap_back".equals(scrapType);
        stickerOpenClose = !backOpenClose;
        // Taken each time a panel opens, so closing undoes only that visit and pictures added
        // before it stay.
        backgroundBefore = page.getBackground();
        stickersBefore = stickers.size();
        mScrapCatContainer.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.scrap_cat_container, ScrapFragment.getInstance(scrapType)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data leave the page as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == MULTI_PICK) {
            for (String path : data.getStringArrayExtra("image")) {
                // Null entries in the returned array are skipped.
                if (path != null) addPicture(Utils.getCompressedBitmap(path));
            }
        } else if (requestCode == SINGLE_PICK) {
            addPicture(Utils.getCompressedBitmap(data.getStringExtra("single_path")));
        }
    }

    private void addPicture(Bitmap bitmap) {
        StickerImageView sticker = new StickerImageView(this);
        sticker.setImageBitmap(bitmap);
        sticker.setOwnerId("scrap");
        // Each new picture lands a little lower and to the right, so none hides another at first.
        float offset = (stickers.size() % 5) * 24 * getResources().getDisplayMetrics().density;
        // With density 2 the offsets are 0, 48, 96, 144 and 192 px, and the sixth picture starts
        // again at 0.
        sticker.setX(offset);
        sticker.setY(offset);
        page.addView(sticker);
        stickers.add(sticker);
    }

    @Override
    public void OnStickerAdded(Bitmap bitmap) {
        addPicture(bitmap);
    }

    @Override
    public void OnStickerClose() {
        // Removes pictures from the end down to the count saved by openPanel, so only those added
        // during this panel visit go, newest first.
        while (stickers.size() > stickersBefore) {
            page.removeView(stickers.remove(stickers.size() - 1));
        }
    }

    @Override
    public void OnStickerDone() {
    }

    /** A gradient is stretched over the page; any other background is tiled. */
    @Override
    public void OnBackAdded(Bitmap bitmap) {
        BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
        if (!ScrapFragment.gradient) {
            background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        page.setBackground(background);
    }

    @Override
    public void OnBackClose() {
        // Restores the background saved by openPanel, which is null if the page had none.
        page.setBackground(backgroundBefore);
    }

    @Override
    public void OnBackDone() {
    }
}
