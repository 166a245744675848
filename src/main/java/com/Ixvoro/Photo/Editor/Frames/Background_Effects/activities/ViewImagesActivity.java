/*
 * Lists the files in the PhotoEditor folder on external storage and shows them in a two-column
 * staggered grid, with native ads mixed in when the device is online. onCreate clears the temp
 * subfolder, collects every entry's path into FilePathStrings and picks an ad count from how many
 * paths there are. loadNativeAd then requests ads one at a time, and when the chain ends,
 * insertAdsInMainItems splices them into that same list before loadRecyclerView binds the adapter
 * to it. The adapter picks each row's layout from the runtime type of its element. Tapping a
 * picture opens a dialog to share it, set it as wallpaper or delete it. A banner and two
 * interstitial slots fall back to a second ad source when one fails.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.nativeads.NativeAppInstallAdViewHolder;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.nativeads.NativeContentAdViewHolder;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class ViewImagesActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    com.google.android.gms.ads.AdView adMobAdView;
    private InterstitialAd interstitial,interstitial2;
    private LinearLayout adView1, nativeAdContainer;
    File photoEditorDir;
    View bannerView;
    /**
     * Entries of the PhotoEditor folder from the last listing, or null when listFiles could not
     * read it.
     */
    private File[] listFile;
    /**
     * Starts with absolute path Strings only, and gains native ad objects once
     * insertAdsInMainItems runs. The adapter keeps this same list, so any change here changes the
     * grid's rows.
     */
    private ArrayList<Object> FilePathStrings = new ArrayList<>();
    ViewImagesAdapter imagesAdapter;
    RecyclerView.LayoutManager layoutManager;
    private NativeAd nativeAd;
    /**
     * Filled by the loader callbacks in the order the ads arrive, and read once by
     * insertAdsInMainItems.
     */
    private List<com.google.android.gms.ads.formats.NativeAd> mNativeAds = new ArrayList<>();
    /**
     * Stays at 1 when there are three paths or fewer, because none of the tiers in onCreate match;
     * loadNativeAd stops once its index passes this count.
     */
    private int NUMBER_OF_ADS = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_images);

        bannerView = findViewById(R.id.banner);

        // Runs before the folder is listed, so a temp folder that was removed here does not show
        // up as a grid item; an IOException is only logged and the listing goes on.
        File cacheDir = new File(Environment.getExternalStorageDirectory() + "/PhotoEditor/temp/");
        try {
            FileUtils.deleteDirectory(cacheDir);
        } catch (IOException e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.recycler_saved_img);

        // Without mounted storage photoEditorDir stays null, the list stays empty, and an empty
        // grid is still built further down.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ViewImagesActivity.this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            photoEditorDir = new File(Environment.getExternalStorageDirectory() + File.separator + "PhotoEditor");
            // The result of mkdirs is not checked here; the isDirectory test below stops the
            // listing when the folder could not be made.
            photoEditorDir.mkdirs();
        }

        if (photoEditorDir != null && photoEditorDir.isDirectory()) {
            listFile = photoEditorDir.listFiles();

            if (listFile != null) {
                for (int i = 0; i < listFile.length; i++) {
                    // Every entry is added, subfolders included, in whatever order listFiles
                    // returns, with no sorting or filtering by file type.
                    FilePathStrings.add(listFile[i].getAbsolutePath());
                }
            }
        }


        // The ads are loaded only on a fresh start. When the activity is restored from saved state,
        // the grid is built at once from the listed paths.
        if (savedInstanceState == null) {
            // Dismissed by loadRecyclerView once the grid exists, which on this path comes only
            // after the whole ad chain has finished.
            progressDialog = ProgressDialog.show(ViewImagesActivity.this, "", "Wait.....");
            if(Utils.isConnectingToInternet(ViewImagesActivity.this)) {
                // Ads are given in tiers of five paths: 7 paths give 2 ads, 12 give 3, and
                // anything over 20 is capped at 5.
                if (FilePathStrings.size() > 3 && FilePathStrings.size() <= 5)
                    NUMBER_OF_ADS = 1;
                else if (FilePathStrings.size() > 5 && FilePathStrings.size() <= 10)
                    NUMBER_OF_ADS = 2;
                else if (FilePathStrings.size() > 10 && FilePathStrings.size() <= 15)
                    NUMBER_OF_ADS = 3;
                else if (FilePathStrings.size() > 15 && FilePathStrings.size() <= 20)
                    NUMBER_OF_ADS = 4;
                else if (FilePathStrings.size() > 20)
                    NUMBER_OF_ADS = 5;

                Log.d("com.example.test", "NUMBER_OF_ADS:" + NUMBER_OF_ADS);

                // Asynchronous: the grid is built from the last callback of the chain, not here.
                loadNativeAd();
            }
            else
                loadRecyclerView();
        }
        else
            loadRecyclerView();

        adMobAdView = findViewById(R.id.adView);
        // Tries the AdMob banner first; when it fails, callFbBanner shows the com.facebook.ads
        // banner in its place.
        if (Utils.isConnectingToInternet(ViewImagesActivity.this))
        {
            try {
                bannerView.setVisibility(View.VISIBLE);
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                adMobAdView.loadAd(adRequestBanner);
                adMobAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        callFbBanner();
                    }
                });
            }catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Offline, the banner area is hidden and no banner request is made.
            bannerView.setVisibility(View.GONE);
        }
        // Only the first interstitial is loaded at once. The second gets its unit id and a request
        // only after the first one fails to load.
        try {
            interstitial = new InterstitialAd(ViewImagesActivity.this);
            interstitial2=new InterstitialAd(ViewImagesActivity.this);
            interstitial.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial1));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest1);
        }catch(Exception ex){}
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
            }

            // Requests a new ad after each close, so a later displayInterstitial call has one
            // ready.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest1);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Fallback slot. Its listener below asks again after every close and after every
                // failure, so it keeps retrying for as long as the activity lives.
                try {
                    interstitial2.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest);
                } catch (Exception ex) {
                }
                interstitial2.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);
                    }
                });
            }
        });
    }

    /**
     * Must run after the ads are merged, because the adapter holds FilePathStrings itself, not a
     * copy. It also dismisses the dialog shown in onCreate on a fresh start.
     */
    private void loadRecyclerView() {
        Log.d("com.example.test", "After:" + FilePathStrings.size());
        // Two vertical columns; each column stacks its own items, so pictures and ads of different
        // heights do not line up in rows.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        imagesAdapter = new ViewImagesAdapter(ViewImagesActivity.this, FilePathStrings);
        recyclerView.setAdapter(imagesAdapter);
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Does nothing unless an ad has finished loading, so the user is never made to wait for one.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    public void displayInterstitial2() {
        if (interstitial2.isLoaded()) {
            interstitial2.show();
        }
    }
    @Override
    public void onBackPressed() {
            // super is not called, so Back does not simply finish this screen. It starts
            // FirstActivity instead, and CLEAR_TOP finishes the activities above it, this one
            // included, when FirstActivity is already in the task.
            Intent  intent1 = new Intent(ViewImagesActivity.this, FirstActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Works on the activity's FilePathStrings itself. Each element is either a path String or a
     * native ad, and getItemViewType tells them apart by runtime type.
     */
    class ViewImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        String selectedPath;
        ArrayList<Object> items;
        Context context;
        LayoutInflater inflater;
        /**
         * The view type values tie getItemViewType to the switch statements in onCreateViewHolder
         * and onBindViewHolder, so any new type has to be added in all three places.
         */
        private static final int MAIN_ITEM_VIEW_TYPE = 0;
        private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
        private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;

        public ViewImagesAdapter(Context context, ArrayList<Object> items)
        {
            this.items = items;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Fills an app-install ad row. The price, store and rating fields are optional and are
         * made INVISIBLE when absent, which keeps their space so the row height stays the same.
         */
        private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                              NativeAppInstallAdView adView) {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAppInstallAd.getIcon().getDrawable());

            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
                if (nativeAppInstallAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
                    adView.getPriceView().setVisibility(View.VISIBLE);
                }

                if (nativeAppInstallAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }

                if (nativeAppInstallAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView())
                            .setRating(nativeAppInstallAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
            // Hands the ad to its view after the fields are filled, so the view is registered as
            // the display of this ad.
            adView.setNativeAd(nativeAppInstallAd);

        }
        /**
         * Fills a content ad row with its text, its first image and an optional logo.
         */
        private void populateContentAdView(NativeContentAd nativeContentAd,
                                           NativeContentAdView adView) {
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
            ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
            ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

            List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeContentAd.getImages();

            // Only the first image is shown; when the list is empty the image view is left as it
            // is.
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }

            com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeContentAd.getLogo();

            // A missing logo is hidden with INVISIBLE rather than GONE, so the layout keeps its
            // place.
            if (logoImage == null) {
                adView.getLogoView().setVisibility(View.INVISIBLE);
            } else {
                ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
                adView.getLogoView().setVisibility(View.VISIBLE);
            }
            adView.setNativeAd(nativeContentAd);
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        @Override
        public int getItemViewType(int position) {
            // Anything that is not one of the two ad types counts as a picture, and
            // onBindViewHolder then casts it to String.
            Object recyclerViewItem = items.get(position);
            if (recyclerViewItem instanceof NativeAppInstallAd) {
                return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
            }
            if (recyclerViewItem instanceof NativeContentAd) {
                return NATIVE_CONTENT_AD_VIEW_TYPE;
            }
            return MAIN_ITEM_VIEW_TYPE;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
        {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    // The cast works only because onCreateViewHolder inflated an app-install
                    // layout for this same view type, and that layout's root has to be a
                    // NativeAppInstallAdView.
                    populateAppInstallAdView((NativeAppInstallAd) items.get(position), (NativeAppInstallAdView) holder.itemView);
                    break;
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                    populateContentAdView((NativeContentAd) items.get(position),
                            (NativeContentAdView) holder.itemView);
                    break;
                case MAIN_ITEM_VIEW_TYPE:
                    // fall through
                default: {
                    MyViewImageHolder viewHolder = (MyViewImageHolder) holder;
                    String filePath = (String) items.get(position);
                    // Decodes on the main thread during binding. When it gives null, neither the
                    // image nor the click handler is set, so a reused holder keeps those of the
                    // item it showed before.
                    Bitmap myBitmap = Utils.getCompressedBitmap(filePath);
                    if (myBitmap != null) {
                        viewHolder.imageView.setImageBitmap(myBitmap);
                        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the position from bind time to look the path up again in
                                // the shared list.
                                selectedPath = (String) items.get(position);
                                showImageDialog(selectedPath);
                            }
                        });
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                    // The root of this layout has to be a NativeAppInstallAdView, and the content
                    // ad layout below a NativeContentAdView, because onBindViewHolder casts
                    // holder.itemView to those types.
                    View appInstallAdView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_app_install22, parent, false);
                    return new NativeAppInstallAdViewHolder(appInstallAdView);
                case NATIVE_CONTENT_AD_VIEW_TYPE:
                    View contentAdView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.ad_content1, parent, false);
                    return new NativeContentAdViewHolder(contentAdView);
                case MAIN_ITEM_VIEW_TYPE:
                    // fall through
                default:
                    // Uses the adapter's inflater, which was made from the activity context passed
                    // to the constructor.
                    View view = inflater.inflate(R.layout.saved_image, parent, false);
                    return new MyViewImageHolder(view);
            }
        }

        /**
         * Holds only the picture's ImageView; its click handler is set again on each bind.
         */
        class MyViewImageHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public MyViewImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_saved_img);

            }
        }
    }

    /**
     * Listener for the com.facebook.ads banner. When that banner fails, onError asks the AdMob
     * banner again, and that banner's own listener from onCreate calls callFbBanner on its next
     * failure. The two sources keep alternating until one of them loads.
     */
    private class FbAdListener implements AdListener {
        @Override
        public void onError(Ad ad, AdError adError) {
            try {
                adMobAdView = findViewById(R.id.adView);
                AdRequest adRequestBanner = new AdRequest.Builder().build();
                adMobAdView.loadAd(adRequestBanner);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    }
    /**
     * The com.facebook.ads banner currently added to the layout, if any; callFbBanner replaces it
     * on each round.
     */
    AdView fbAdView;
    private void callFbBanner(){
        // The banner of an earlier round is taken down and destroyed before a new one is added.
        RelativeLayout adContainer = findViewById(R.id.botmainlay);
        if (fbAdView != null) {
            if (adContainer != null) adContainer.removeView(fbAdView);
            fbAdView.destroy();
        }
        // A banner 50 dp high, with its placement id taken from string resources.
        fbAdView = new AdView(ViewImagesActivity.this, getApplicationContext().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // When the container is missing, the banner is still created and loaded but never shown.
        if (adContainer != null) {
            adContainer.addView(fbAdView, adParams);
        }
        fbAdView.setAdListener(new FbAdListener());
        fbAdView.loadAd();
    }
    /**
     * Opens a full-screen dialog for one saved picture, with buttons to share it, set it as
     * wallpaper and delete it, each guarded by a try block that ignores exceptions.
     */
    public void showImageDialog(final String path){
        final Dialog dialog = new Dialog(ViewImagesActivity.this, R.style.CustomDialog);
        dialog.setContentView(R.layout.viewimageitem);

        ImageView iv = dialog.findViewById(R.id.iv_saved_image);
        ImageView iv_share = dialog.findViewById(R.id.iv_share);
        ImageView iv_wallpaper = dialog.findViewById(R.id.iv_wall);
        ImageView iv_delete = dialog.findViewById(R.id.iv_delete);
        // Decodes the file at full resolution for the large view, without the compression the grid
        // uses.
        iv.setImageBitmap(BitmapFactory.decodeFile(path));

        iv_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Add data to the intent, the receiving app will decide
                    share.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.share_intent_text));
                    // The share text is a string resource followed directly by the package name.
                    share.putExtra(Intent.EXTRA_TEXT, getApplicationContext().getString(R.string.share_img_intent_text) + getApplicationContext().getPackageName());
                    File outfile = new File(path);
                    // The authority, package name plus ".provider", has to match a FileProvider
                    // declared for the app whose paths cover this file; otherwise getUriForFile
                    // throws, the catch swallows it and nothing is shared.
                    Uri photoURI = FileProvider.getUriForFile(ViewImagesActivity.this, getApplication().getPackageName() + ".provider", outfile);
                    share.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(share, "Share Image via"));
                }catch (Exception ex){}
            }
        });
        iv_wallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Asks for confirmation before changing the system wallpaper.
                final WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewImagesActivity.this);
                    alertDialogBuilder.setTitle("Wallapaper Image");
                    alertDialogBuilder
                            .setMessage("Do you want to set this Image Wallpaper ")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    try {
                                        // On an IOException only the failure toast is shown and
                                        // this screen stays open.
                                        myWallpaperManager.setBitmap(BitmapFactory.decodeFile(path));
                                    } catch (IOException e) {
                                        Toast.makeText(ViewImagesActivity.this, "Wallpaper set failured!!!!! ", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        // Opens a fresh copy of this screen and finishes the
                                        // current one; the success toast after it is shown even if
                                        // this restart throws.
                                        Intent  intent1 = new Intent(ViewImagesActivity.this, ViewImagesActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                        finish();
                                    }catch(Exception ex){}
                                    Toast.makeText(ViewImagesActivity.this, "Wallpaper set successfully", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("NO",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }catch (Exception ex){}
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The file is deleted only after the user confirms with YES.
                    final File file = new File(path);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ViewImagesActivity.this);
                    alertDialogBuilder.setTitle("Delete Image");
                    alertDialogBuilder
                            .setMessage("Do you want to Delete permentely")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // When delete returns false, the dialogs and the list stay as
                                    // they are and only a toast is shown.
                                    if (!file.delete()) {
                                        Toast.makeText(getApplicationContext(), "Delete failed", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    try {
                                        // Restarting is what takes the deleted file off the grid,
                                        // since the adapter's list is not changed here; the new
                                        // instance lists the folder again.
                                        Intent  intent1 = new Intent(ViewImagesActivity.this, ViewImagesActivity.class);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent1);
                                        finish();
                                    }catch(Exception ex){}
                                    Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("NO",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }catch (Exception ex){}
            }
        });
        dialog.show();
    }

    /**
     * Center-crops to a square whose side is the shorter edge. For 400x300, the crop starts at x =
     * 200 - 150 = 50, y = 0 and is 300x300; for 300x400 it starts at x = 0, y = 50.
     */
    private static Bitmap createSquaredBitmap(Bitmap srcBmp) {
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()){
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    srcBmp.getWidth()/2 - srcBmp.getHeight()/2,
                    0,
                    srcBmp.getHeight(),
                    srcBmp.getHeight()
            );
        }else{
            dstBmp = Bitmap.createBitmap(
                    srcBmp,
                    0,
                    srcBmp.getHeight()/2 - srcBmp.getWidth()/2,
                    srcBmp.getWidth(),
                    srcBmp.getWidth()
            );
        }
        return dstBmp;
    }
    /**
     * Spreads the ads evenly through the paths. The offset is taken from the path count before any
     * ad is inserted, and the +1 makes room for the ad itself. With 12 paths and 3 ads the offset
     * is 12 / 3 + 1 = 5, so ads end up at 0, 5 and 10, with four pictures between them.
     */
    private void insertAdsInMainItems() {
        // No ad arrived, so nothing is inserted and the offset division by zero below is never
        // reached.
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (FilePathStrings.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (com.google.android.gms.ads.formats.NativeAd ad : mNativeAds) {
            // Each insert shifts the later paths by one. The index never goes past the current
            // size: for n ads it reaches at most (paths / n + 1)(n - 1), which is no more than
            // paths + n - 1 items.
            FilePathStrings.add(index, ad);
            Log.d("com.example.test", "index:" + index);
            index = index + offset;
        }
    }
    /**
     * Loads as many native ads as specified by the <code>NUMBER_OF_ADS</code> variable.
     */
    private void loadNativeAd() {
        loadNativeAd(1);
    }

    /**
     * Requests ads one at a time. Whether a request succeeds or fails, the callback moves on to
     * adIndex + 1, so at most NUMBER_OF_ADS requests are made. With NUMBER_OF_ADS = 2, requests 1
     * and 2 run and step 3 inserts the ads and builds the grid.
     */
    private void loadNativeAd(final int adIndex) {
        if (adIndex > NUMBER_OF_ADS) {
            insertAdsInMainItems();
            loadRecyclerView();
            return;
        }

        // A single unit id is used for every request, and each request can be answered with either
        // an app-install ad or a content ad.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_unit_id1));
        AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
        {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                mNativeAds.add(nativeAppInstallAd);
                loadNativeAd(adIndex + 1);
            }
        }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                mNativeAds.add(nativeContentAd);
                loadNativeAd(adIndex + 1);
            }
        }).withAdListener(
                new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed request only costs one ad; the chain goes on, so fewer ads may
                        // end up in the grid.
                        Log.e("com.example.test", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        loadNativeAd(adIndex + 1);
                    }
                }).build();

        AdRequest adRequestNative = new AdRequest.Builder().build();
        adLoader.loadAd(adRequestNative);
    }
}
