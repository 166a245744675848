/*
 * Lets the user pick images from the device's MediaStore, either one at a time or up to ten at
 * once, and hands the choice back to the caller as an Intent result. onCreate finishes at once
 * when the launching Intent has no action. Otherwise it binds the ten thumbnail and close views,
 * sets up the image loader and grid, and fills the grid from getGalleryPhotos through a Runnable
 * posted to the main-thread handler. In multi-pick mode each grid tap calls fillEmptySlot, which
 * fills the first empty thumbnail and stores its path in selectedPaths at the same index;
 * closeButton empties a slot again.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.CustomGallery;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.adpters.GalleryAdapter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CustomGalleryActivity extends Activity {
    private ImageLoader imageLoader;

    GalleryAdapter adapter;
    ImageView imgNoMedia;
    Button btnGalleryOk;
    String action;
    GridView gridGallery;
    Handler handler;
    HorizontalScrollView scrollView;

    ImageView imgThumb1, imgThumb2,imgThumb3, imgThumb4, imgThumb5, imgThumb6,
            imgThumb7,imgThumb8, imgThumb9, imgThumb10 ;
    ImageView imageClose1, imageClose2,imageClose3, imageClose4, imageClose5, imageClose6,
            imageClose7,imageClose8, imageClose9, imageClose10 ;
    /**
     * Both arrays are built while the field initializers run, before onCreate binds any views, so
     * they hold only nulls until onCreate writes every slot again after init(). Code that indexes
     * them must run after that point.
     */
    ImageView[] imageViews = {imgThumb1, imgThumb2,imgThumb3, imgThumb4, imgThumb5, imgThumb6,
            imgThumb7,imgThumb8, imgThumb9, imgThumb10};
    ImageView[] CloseImg = {imageClose1, imageClose2,imageClose3, imageClose4, imageClose5, imageClose6,
           imageClose7,imageClose8, imageClose9, imageClose10};
    /**
     * Static, so the value is shared by every instance of this activity. onCreate resets it to 0,
     * and fillEmptySlot and closeButton move it up or down by one per slot.
     */
    public static int countInButton = 0;
    int pageNumber = 1;
    int pageSize = 1;
    /**
     * limit is set to maxSelection in onCreate. It bounds the empty-slot search in fillEmptySlot.
     */
    int limit,maxSelection = 10,offset=0;
    boolean isFirstLoad = true;
    /**
     * Has one entry per thumbnail slot and is sized maxSelection in onCreate. An entry is null
     * while its slot is empty, and the OK button returns the array as it is, nulls included.
     */
    String selectedPaths[];
    /**
     * Empties the slot whose close icon was tapped. Clearing the drawable makes fillEmptySlot
     * treat the slot as free again, the matching selectedPaths entry becomes null, and the counter
     * drops by one. The view id picks the slot, from close1 for index 0 to close10 for index 9;
     * any other id does nothing.
     */
    public void closeButton(View view){
        switch (view.getId()){
            case R.id.close1:
                imgThumb1.setImageDrawable(null);
                imageClose1.setVisibility(View.INVISIBLE);
                selectedPaths[0]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close2:
                imgThumb2.setImageDrawable(null);
                imageClose2.setVisibility(View.INVISIBLE);
                selectedPaths[1]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close3:
                imgThumb3.setImageDrawable(null);
                imageClose3.setVisibility(View.INVISIBLE);
                selectedPaths[2]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close4:
                imgThumb4.setImageDrawable(null);
                imageClose4.setVisibility(View.INVISIBLE);
                selectedPaths[3]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close5:
                imgThumb5.setImageDrawable(null);
                imageClose5.setVisibility(View.INVISIBLE);
                selectedPaths[4]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close6:
                imgThumb6.setImageDrawable(null);
                imageClose6.setVisibility(View.INVISIBLE);
                selectedPaths[5]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close7:
                imgThumb7.setImageDrawable(null);
                imageClose7.setVisibility(View.INVISIBLE);
                selectedPaths[6]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close8:
                imgThumb8.setImageDrawable(null);
                imageClose8.setVisibility(View.INVISIBLE);
                selectedPaths[7]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close9:
                imgThumb9.setImageDrawable(null);
                imageClose9.setVisibility(View.INVISIBLE);
                selectedPaths[8]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            case R.id.close10:
                imgThumb10.setImageDrawable(null);
                imageClose10.setVisibility(View.INVISIBLE);
                selectedPaths[9]=null;
                countInButton--;
                btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                break;
            default:
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);      // Remove Title
        setContentView(R.layout.gallery);
        // Reset here because the field is static and would otherwise keep the count left by an
        // earlier instance of this activity.
        countInButton = 0;
        imgThumb1 = findViewById(R.id.imageView1);
        imgThumb2 = findViewById(R.id.imageView2);
        imgThumb3 = findViewById(R.id.imageView3);
        imgThumb4 = findViewById(R.id.imageView4);
        imgThumb5 = findViewById(R.id.imageView5);
        imgThumb6 = findViewById(R.id.imageView6);
        imgThumb7 = findViewById(R.id.imageView7);
        imgThumb8 = findViewById(R.id.imageView8);
        imgThumb9 = findViewById(R.id.imageView9);
        imgThumb10 = findViewById(R.id.imageView10);

        imageClose1 = findViewById(R.id.close1);
        imageClose2 = findViewById(R.id.close2);
        imageClose3 = findViewById(R.id.close3);
        imageClose4 = findViewById(R.id.close4);
        imageClose5 = findViewById(R.id.close5);
        imageClose6 = findViewById(R.id.close6);
        imageClose7 = findViewById(R.id.close7);
        imageClose8 = findViewById(R.id.close8);
        imageClose9 = findViewById(R.id.close9);
        imageClose10 = findViewById(R.id.close10);

        action = getIntent().getAction();
        selectedPaths = new String[maxSelection];
        limit = maxSelection;
        // Without an action init has no pick mode to choose, so the activity closes without
        // calling setResult.
        if (action == null) {
            finish();
            return;
        }
        initImageLoader();
        init();
        // Filled here, after findViewById, because the array initializers read these fields while
        // they were still null. Index i of imageViews and CloseImg refers to the same slot as
        // selectedPaths[i].
        imageViews[0] = imgThumb1;
        imageViews[1] = imgThumb2;
        imageViews[2] = imgThumb3;
        imageViews[3] = imgThumb4;
        imageViews[4] = imgThumb5;
        imageViews[5] = imgThumb6;
        imageViews[6] = imgThumb7;
        imageViews[7] = imgThumb8;
        imageViews[8] = imgThumb9;
        imageViews[9] = imgThumb10;
        CloseImg[0]=imageClose1;
        CloseImg[1]=imageClose2;
        CloseImg[2]=imageClose3;
        CloseImg[3]=imageClose4;
        CloseImg[4]=imageClose5;
        CloseImg[5]=imageClose6;
        CloseImg[6]=imageClose7;
        CloseImg[7]=imageClose8;
        CloseImg[8]=imageClose9;
        CloseImg[9]=imageClose10;

        showImages();
    }
    /**
     * Configures the global ImageLoader singleton. It uses a disc cache in a hidden folder on
     * external storage and a weak-reference memory cache. Images are scaled down to the target
     * size and decoded as RGB_565, which takes two bytes per pixel instead of four for ARGB_8888.
     * Any exception is swallowed, and imageLoader is then left unassigned.
     */
    private void initImageLoader() {
        try {
            String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();

            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {
        }
    }

    /**
     * Wires the grid to the adapter and chooses the tap behaviour from the action. The multi-pick
     * action shows the bottom bar and sends taps to mMultiPickItemListener. The pick action sends
     * them to mSinglePickItemListener. Any other action leaves the grid with no item listener.
     */
    private void init() {
        // Created on the main thread, so Runnables posted to it run on the main thread.
        handler = new Handler();
        gridGallery = findViewById(R.id.gridGallery);
        gridGallery.setFastScrollEnabled(true);
        adapter = new GalleryAdapter(getApplicationContext(), imageLoader);

        // Pauses image loading while the grid scrolls and while it flings, so fast scrolling does
        // not start a load for every cell that passes.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridGallery.setOnScrollListener(listener);

        if (action.equalsIgnoreCase("com.onexsoftech.ACTION_MULTIPLE_PICK")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            gridGallery.setOnItemClickListener(mMultiPickItemListener);
            adapter.setMultiplePick(true);

        } else if (action.equalsIgnoreCase("com.onexsoftech.ACTION_PICK")) {

            gridGallery.setOnItemClickListener(mSinglePickItemListener);
            adapter.setMultiplePick(false);

        }


        gridGallery.setAdapter(adapter);
        imgNoMedia = findViewById(R.id.imgNoMedia);
        btnGalleryOk = findViewById(R.id.btnGalleryOk);
        btnGalleryOk.setOnClickListener(okClickListener);
        btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
        scrollView =findViewById(R.id.scrollView);

        // The thread only posts to handler. The gallery query and adapter.addAll run inside the
        // posted Runnable on the main thread, and checkImageStatus follows so the empty-state
        // image matches the loaded list.
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        adapter.addAll(getGalleryPhotos());
                        checkImageStatus();
                    }
                });
                // Quitting first makes loop() return at once, so the thread ends.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        }.start();

    }

    /**
     * Returns the whole selectedPaths array under the "image" extra. Entries are in slot order,
     * not tap order, and empty slots are null.
     */
    View.OnClickListener okClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent data = new Intent().putExtra("image", selectedPaths);
            setResult(RESULT_OK, data);

          finish();
        }
    };

    /**
     * fillEmptySlot runs on every tap, whatever changeSelection does. Tapping the same image again
     * fills another slot.
     */
    AdapterView.OnItemClickListener mMultiPickItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.changeSelection(view, position);
            CustomGallery customGallery = adapter.getItem(position);
            fillEmptySlot(customGallery.sdcardPath);

        }
    };

    /**
     * Returns the tapped item's file path under "single_path" and closes at once; selectedPaths
     * plays no part in this mode.
     */
    AdapterView.OnItemClickListener mSinglePickItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CustomGallery item = adapter.getItem(position);
            Intent data = new Intent().putExtra("single_path", item.sdcardPath);
            setResult(RESULT_OK, data);
            finish();
        }
    };

    /**
     * Runs after the adapter is filled, so an empty MediaStore result shows the no-media image.
     */
    private void checkImageStatus() {
        if (adapter.isEmpty()) {
            imgNoMedia.setVisibility(View.VISIBLE);
        } else {
            imgNoMedia.setVisibility(View.GONE);
        }
    }

    // Puts the picked image into the first empty thumbnail slot
    public void fillEmptySlot(String path){
        // Set once a slot is filled, so the loop stops after the first empty slot it finds.
        boolean flag = false;
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks the decoder to subsample, which keeps each thumbnail bitmap much smaller in memory
        // than the full image.
        options.inSampleSize = 6;

            // Scans slots 0 to limit-1 in order. For example, with slots 0 and 2 filled, the image
            // goes into slot 1. When every slot already has a drawable, the loop ends without
            // filling anything and the count stays the same.
            for (int i = 0; i < limit; i++) {
                if(imageViews[i].getDrawable() == null){
                        bitmap = BitmapFactory.decodeFile(path, options);
                        // A missing or unreadable file fills no slot.
                        if (bitmap == null) return;
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bytes);
                        imageViews[i].setImageBitmap(bitmap);
                        imageViews[i].setTag(path);
                        // The path is read back from the tag that was just set, so
                        // selectedPaths[i] ends up equal to path.
                        selectedPaths[i] = (String) imageViews[i].getTag();
                        CloseImg[i].setVisibility(View.VISIBLE);
                        countInButton++;
                        btnGalleryOk.setText(String.valueOf(countInButton)+"/"+maxSelection);
                        // When the last slot is filled the label changes from count/maxSelection
                        // to Okay. Closing any slot puts it back in the count form.
                        if(countInButton==maxSelection) btnGalleryOk.setText("Okay");
                        flag = true;
                        }

                if (flag) {
                        break;
                    }
                }
            }

    /**
     * Queries the external images table for file paths in ascending _ID order, then reverses the
     * list so the highest _ID comes first. Each CustomGallery gets only the DATA column. A null or
     * empty cursor gives an empty list. An exception is printed, and whatever was collected before
     * it is still reversed and returned.
     */
    private ArrayList<CustomGallery> getGalleryPhotos() {
        ArrayList<CustomGallery> galleryLists = new ArrayList<CustomGallery>();
        try {

            final String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            final String orderBy = MediaStore.Images.Media._ID;


            // managedQuery ties the cursor to the activity lifecycle, which is why it is not
            // closed here.
            Cursor imagecursor = managedQuery(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, orderBy);

            if (imagecursor != null && imagecursor.getCount() > 0) {

                while (imagecursor.moveToNext()) {
                    CustomGallery item = new CustomGallery();
                    int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.sdcardPath = imagecursor.getString(dataColumnIndex);
                    galleryLists.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.reverse(galleryLists);

        return galleryLists;
    }

    /**
     * Makes all maxSelection thumbnail views visible, filled or not. It relies on imageViews
     * already holding the views bound in onCreate.
     */
    private void showImages() {
        for (int i = 0; i < maxSelection; i++) {
            imageViews[i].setVisibility(View.VISIBLE);
        }
    }
}
