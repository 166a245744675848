/*
 * Lets the user get a photo from the camera or the gallery, decodes it into the static
 * selectedBitmap, stores it through Utils.storeTempBitmap and opens HomeActivity with the stored
 * path. Both picks go out through startActivityForResult and come back in onActivityResult, which
 * tells them apart by request code. onCreateView must run before onActivityCreated and onStart,
 * since those use its views for the Facebook banner (with an AdMob banner as fallback) and for the
 * two buttons. onStart also preloads one Facebook and two AdMob interstitials. The host activity
 * must implement CloseGalDialog, which is closed before the editor opens.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.FirstActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.HomeActivity;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities.Splash;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.CloseGalDialog;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the click listener for both buttons and as the listener for the Facebook interstitial,
 * whose callbacks only set fbAdLoaded.
 */
public class GalCamFragment extends Fragment implements View.OnClickListener, InterstitialAdListener {

    /**
     * Request codes onActivityResult uses to tell a gallery pick from a camera capture.
     */
    private static final int SELECT_PICTURE = 101;
    private static final int REQUEST_PERMISSION = 200;
    private static final int TAKE_PHOTO_CODE = 102;
    List<String> missingPermissions;
    ImageView cameraButton, galleryButton;
    private LinearLayout nativeAdContainer, fbBannerLayout;
    private NativeAd nativeAd;
    com.google.android.gms.ads.AdView adMobBanner;
    AdView fbBannerAd;
    ImageView adImageView;
    /**
     * Static, so it outlives this fragment; onActivityResult clears it at the start of each
     * result.
     */
    static Bitmap selectedBitmap; // Bitmap picked from the camera or the gallery

    /**
     * Absolute path of the file last made by createImageFile; onActivityResult reads the captured
     * photo from it, and a null value there ends the camera branch.
     */
    String currentPhotoPath;
    public static GalCamFragment createInstance() {
        return new GalCamFragment();
    }
    private InterstitialAd interstitial, interstitial2;
    private Cursor cursor;
    /**
     * URI of the picked image as returned by the gallery intent.
     */
    Uri selectedUri;


    /**
     * Returns a new filtered bitmap rotated by angle degrees and recycles source, so callers must
     * use only the returned bitmap; for example, angle 90 on a 400x300 bitmap gives 300x400.
     */
    private static Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
        source.recycle();
        return bitmap;
    }
    /**
     * Reads the EXIF orientation from the file at the URI's path and undoes it; a file with no
     * orientation tag counts as normal and the same bitmap comes back. Only the three plain
     * rotations are matched, so any other value, such as a mirrored orientation, returns source
     * unchanged. An unreadable path throws IOException from the ExifInterface constructor.
     */
    private static Bitmap rotateImageIfRequired(Bitmap source, Uri uri) throws IOException {
        ExifInterface ei = new ExifInterface(uri.getPath());
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(source, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(source, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(source, 270);
            default:
                return source;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gal_cam, container, false);
        cameraButton = view.findViewById(R.id.iv_camera);
        galleryButton = view.findViewById(R.id.iv_gallary);
        // The AdMob banner is loaded only when the Facebook banner reports an error.
        adMobBanner = view.findViewById(R.id.adView);
        fbBannerLayout = view.findViewById(R.id.fb_baner_lay);
        adImageView = view.findViewById(R.id.idImageViewPic);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // A failure in the banner setup is only logged, so the fragment still works without
            // ads.
            callFbBanner();
        }catch (Exception e ){
            e.printStackTrace();

        }

    }


    /**
     * True after the Facebook interstitial has loaded and until an error arrives; set only by the
     * callbacks at the end of the class.
     */
    boolean fbAdLoaded = false;


    private void callFbBanner() {
        // Each call adds a new Facebook banner view to fbBannerLayout.
        fbBannerAd = new com.facebook.ads.AdView(getActivity(), getActivity().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        fbBannerLayout.addView(fbBannerAd);
        fbBannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
               try{
                   // The AdMob banner is the fallback; getView() can be null once the view is
                   // gone, and the catch absorbs the resulting exception.
                   adMobBanner = getView().findViewById(R.id.adView);
                   AdRequest adRequest = new AdRequest.Builder().build();
                   adMobBanner.loadAd(adRequest);
               }catch (Exception e)
               {
                   e.printStackTrace();
               }
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // adImageView is made visible only after a Facebook banner has loaded.
                adImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

// Request an ad
        fbBannerAd.loadAd();
    }

    CloseGalDialog closeGalCallback;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CloseGalDialog or this cast throws ClassCastException;
        // onActivityResult calls closeGal() on it before opening the editor.
        closeGalCallback = (CloseGalDialog) activity;
    }
    @Override
    public void onStart() {
        super.onStart();

        try{
            // Errors in ad setup are swallowed so they never stop the button wiring at the end of
            // onStart.
            loadInterstitialAdFB();
        }catch (Exception e){

        }
        try{
            // interstitial2 is created here but gets its unit ID and a load only after the first
            // unit fails to load.
            interstitial = new InterstitialAd(getActivity());
            interstitial2 = new InterstitialAd(getActivity());
            // set the ad unit ID
            interstitial.setAdUnitId(getActivity().getString(R.string.admob_interstitial1));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            interstitial.loadAd(adRequest);
        }catch (Exception e){

        }





        // Keeps an interstitial loading: when the first unit fails, the second one is loaded; when
        // either is closed, or the second also fails, the first unit is requested again.
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                try{
                    interstitial2.setAdUnitId(getActivity().getString(R.string.admob_interstitial2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest);
                }catch (Exception e)
                {

                }
                interstitial2.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });

            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
            }
            // Called when ad is loaded
            @Override
            public void onAdLoaded()
            {


            }
        });


        // Buttons are wired here, after the ad setup, so clicks work only once onStart has run on
        // the views from onCreateView.
        cameraButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
    }

    private com.facebook.ads.InterstitialAd interstitialAd_fb;

    /**
     * The fragment itself receives this ad's callbacks, which update fbAdLoaded.
     */
    private void loadInterstitialAdFB() {
        // Instantiate the interstitial ad, in place of the one of the last start
        if (interstitialAd_fb != null) interstitialAd_fb.destroy();
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getActivity(), getActivity().getString(R.string.facebook_interstitial));
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }

    /**
     * Shows the first AdMob interstitial only once it has finished loading; otherwise the call
     * does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
    /**
     * Same as displayInterstitial, for the second AdMob unit.
     */
    public void displayInterstitial2() {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }
    @Override
    public void onClick(View v) {
        // Either button first hides FirstActivity's gallery/camera container when its static flag
        // says it is open, and clears the flag, before the picker starts.
        switch (v.getId()) {
            case R.id.iv_gallary:
                if(FirstActivity.galOpenClose)
                {
                    FirstActivity.mGalCamContainer.setVisibility(View.GONE);
                    FirstActivity.galOpenClose=false;
                }
                openGallery();

                break;
            case R.id.iv_camera:
                if(FirstActivity.galOpenClose)
                {
                    FirstActivity.mGalCamContainer.setVisibility(View.GONE);
                    FirstActivity.galOpenClose=false;
                }
                openCamera();
                break;
        }
    }

    /**
     * Collects the missing camera permission and asks for it with request code 1 through the
     * activity, so the answer goes to the activity's permission callback, not to this fragment.
     */
    private void requestCameraPermission() {
        final List<String> permissionsList = new ArrayList<>();


        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            missingPermissions.add("CAMERA");

        if (permissionsList.size() > 0) {
            if (missingPermissions.size() > 0) {
                // Need Rationale
                String message = "You need to grant access to " + missingPermissions.get(0);
                for (int i = 1; i < missingPermissions.size(); i++)
                    message = message + ", " + missingPermissions.get(i);
                ActivityCompat.requestPermissions(getActivity(),
                        permissionsList.toArray(new String[permissionsList.size()]),
                        1);
                return;
            }
            ActivityCompat.requestPermissions(getActivity(),
                    permissionsList.toArray(new String[permissionsList.size()]),
                    1);
        }
    }

    /**
     * Adds the permission to the list when it is not granted, and in that case returns false only
     * when no rationale should be shown; a granted permission returns true and adds nothing.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))
                return false;
        }
        return true;
    }

    // Open camera
    private void openCamera() {
        // Without the camera permission nothing is requested; the dialog's positive button opens
        // this app's settings page and Cancel restarts at Splash with the activities above it
        // cleared.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            showDialogOK("Camera and Storage permission must checked", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",getActivity().getPackageName(),null);
                            intent.setData(uri);
                            startActivity(intent);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            Intent splashIntent = new Intent(getActivity(),Splash.class);
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashIntent);
                            break;
                    }
                }
            });

        } else {
            final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture runs only if some installed app can handle ACTION_IMAGE_CAPTURE.
            if (imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                Uri photoUri = null;
                try{
                    // A first file is made only to check that one can be created; an IOException
                    // or a null file ends here without starting the camera.
                    File photo = createImageFile();
                    if (photo == null)
                        return;
                }catch (IOException e)
                {
                    return;
                }
                try {
                    // This second createImageFile call also resets currentPhotoPath, so the path
                    // onActivityResult reads is that of the file this URI points to.
                    photoUri = FileProvider.getUriForFile(getActivity(),
                            "com.Ixvoro.Photo.Editor.Frames.Background_Effects.provider",
                            createImageFile());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // With EXTRA_OUTPUT the camera writes the full image to that file, and the result
                // intent carries no bitmap.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(imageCaptureIntent, TAKE_PHOTO_CODE);

            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument,
     * BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Go to setting", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // createTempFile appends a unique suffix to this time-stamped prefix, so two captures in
        // the same second still get different files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The file goes in the app's own external Pictures directory.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        currentPhotoPath = image.getAbsolutePath(); // Absolute Path of the Image

        return image;
    }


    // Open Gallery
    private void openGallery() {
        // The gallery needs both CAMERA and WRITE_EXTERNAL_STORAGE granted; otherwise the same
        // settings dialog as in openCamera is shown.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chooser lists every app that can return an image, and the pick comes back under
            // SELECT_PICTURE.
            startActivityForResult(Intent.createChooser(intent, "Complete action using"), SELECT_PICTURE);
        } else {
            showDialogOK("Camera and Storage permission must checked", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package",getActivity().getPackageName(),null);
                            intent.setData(uri);
                            startActivity(intent);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            Intent splashIntent = new Intent(getActivity(),Splash.class);
                            splashIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(splashIntent);
                            break;
                    }
                }
            });

        }
    }

    /**
     * Queries the DATA column for the URI and returns the file path in the first row; the cursor
     * is kept in a field and closed in finally, even when an exception is thrown.
     * getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA column.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

/**
 * Scales bm to newWidth pixels wide and keeps its width-to-height ratio; bm itself is not
 * recycled.
 */
public Bitmap getResizedBitmap(Bitmap bm, int newWidth) {
    int width = bm.getWidth();
    int height = bm.getHeight();
    // A 1000x500 bitmap with newWidth 500 gives aspectRatio 2.0 and a 500x250 result; a 600x800
    // one gives 0.75 and a 500x666 result.
    float aspectRatio = width / (float) height; // aspect ratio
    int scaledWidth, scaledHeight;
    if (aspectRatio > 0) {
        scaledWidth = newWidth;
        scaledHeight = (int) (newWidth / aspectRatio);
    } else {
        scaledHeight = newWidth;
        scaledWidth = (int) (newWidth * aspectRatio);

    }

    return Bitmap.createScaledBitmap(bm, scaledWidth, scaledHeight, true);
}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first, so a cancelled or failed result never passes on the bitmap of an earlier
        // pick.
        selectedBitmap = null;
        if (requestCode == TAKE_PHOTO_CODE && resultCode == Activity.RESULT_OK) {
            if (currentPhotoPath == null)
                return;
            else {
                // currentPhotoPath is a plain absolute path, so getPath() on this URI gives the
                // same path back for both the File and the EXIF reader.
                Uri uriFilePath = Uri.parse(currentPhotoPath);

                File file = new File(uriFilePath.getPath());
                try (FileInputStream stream = new FileInputStream(file)) {
                    // The photo is decoded at full resolution and then turned upright from its
                    // EXIF tag; a missing file ends the method with no bitmap.
                    selectedBitmap = BitmapFactory.decodeStream(stream);
                    selectedBitmap=rotateImageIfRequired(selectedBitmap,uriFilePath);
                } catch (FileNotFoundException e) {
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String[] paths = {uriFilePath.getPath()};
                // Scanning adds the saved photo to the media store; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(getActivity(), paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {
                    }
                });
            }
        }
        else if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK) {
            // The picked image's URI, which both branches below decode.
            selectedUri = data.getData();

            if (Build.MANUFACTURER == "Xiaomi") {
                // The file path comes from the DATA column. A null path leaves selectedBitmap
                // null.
                String path = getRealPathFromURI(getActivity(), selectedUri);
                if (path != null) {
                    File f = new File(path);

                    // Any exception in this block is caught silently, so a failed decode leaves
                    // selectedBitmap null and the editor is not opened.
                    try {

                        // Sizes are in KB. From 4096 KB up the decode uses inSampleSize 8, so a
                        // 4000x3000 file of 5000 KB becomes 500x375. From 1024 to 4095 KB it uses
                        // 3, which BitmapFactory rounds down to 2. Smaller files decode at full
                        // size, and a file of exactly 2048 KB meets the second test first.
                        if (f.length() / 1024 >= 4096) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;
                            selectedBitmap = BitmapFactory.decodeFile(path, options);
                           ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        }
                        else
                        if (f.length() / 1024 >= 2048 && f.length() / 1024 <= 4095 ) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            selectedBitmap = BitmapFactory.decodeFile(path, options);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                        }
                        else  if(f.length()/1024>=1024 && f.length()/1024<=2048)
                        {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            selectedBitmap = BitmapFactory.decodeFile(path, options);
                        }
                        else
                        {
                            selectedBitmap = BitmapFactory.decodeFile(path);
                        }
                    } catch (Exception e) {
                    }

                }
            }
            else
            {
                try {
                    // The image is decoded at full size first, then given its EXIF rotation, then
                    // scaled, so the 500-pixel width set by getResizedBitmap applies to the
                    // upright image. Only a file URI has a path to read the EXIF from; a content
                    // URI is left as getBitmap decodes it.
                    selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), selectedUri);
                    if ("file".equals(selectedUri.getScheme()))
                        selectedBitmap = rotateImageIfRequired(selectedBitmap, selectedUri);
                    selectedBitmap=getResizedBitmap(selectedBitmap,500);
                } catch (IOException e) {

                    e.printStackTrace();
                }
            }
        }
        // selectedBitmap is cleared at the top of this method, so this block runs only when this
        // result gave a bitmap.
        if(selectedBitmap!=null)
        {
            // closeGal runs before storing, so the dialog closes even when storing fails and only
            // the toast follows.
            closeGalCallback.closeGal();
            // On success the path in Utils.filepath goes to HomeActivity under Constants.PATH.
            if (Utils.storeTempBitmap(getActivity(), selectedBitmap,"gal")) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                intent.putExtra(Constants.PATH, Utils.filepath);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "Something went's wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // fbAdLoaded follows the last Facebook interstitial load: false after an error here, true
        // after onAdLoaded below.
        fbAdLoaded = false;

    }

    @Override
    public void onAdLoaded(Ad ad) {
        fbAdLoaded = true;

    }

    @Override
    public void onAdClicked(Ad ad) {

    }




    @Override
    public void onLoggingImpression(Ad ad) {

    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
