/*
 * Hosts one editing fragment, chosen by a function key, and sends its result back to HomeActivity.
 * onCreate restores the image path and function key from saved state, lets the launching Intent
 * override them, and starts loading interstitial ads from AdMob and Facebook. onResume then adds
 * the fragment that matches the key. The fragment reports back through the OnImageEditing
 * callbacks: onDone stores the edited bitmap as a temp file and reopens HomeActivity with its
 * path, while onClose and the back button reopen HomeActivity with the unedited path.
 * callInterstitialAds shows whichever interstitial is ready.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.BrightFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.ContrastFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.EffectFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.ExposureFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.FrameFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.HueFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.OldFilterFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.RotationFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.SaturationFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.StandardFilterFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.StickersFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.VignetteFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.WarmFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.OnImageEditing;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Constants;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EditorActivity extends AppCompatActivity implements OnImageEditing, InterstitialAdListener {

    /**
     * Path of the image being edited. It is handed to the fragment and sent back to HomeActivity
     * when the user leaves without saving.
     */
    String path;
    /**
     * Key that onResume maps to an editing fragment.
     */
    String function;
    Bitmap bitmap;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Tracks whether the current Facebook interstitial has loaded. onAdLoaded sets it and onError
     * clears it.
     */
    boolean adLoaded = false;
    //ad objects
    private com.facebook.ads.InterstitialAd interstitialAd_fb;

    private com.google.android.gms.ads.InterstitialAd interstitial;
    private com.google.android.gms.ads.InterstitialAd interstitial2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Saved state is read first and the Intent extras after it, so when both are present the
        // Intent's path and function win.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString(Constants.PATH);
            function = savedInstanceState.getString(Constants.FUNC);
            bitmap = Utils.getTempBitmap(path);
        }
        if (getIntent().hasExtra(Constants.PATH)) {
            path = getIntent().getStringExtra(Constants.PATH);
            bitmap = Utils.getTempBitmap(path);
        }
        if (getIntent().hasExtra(Constants.FUNC)) {
            function = getIntent().getStringExtra(Constants.FUNC);
        }

        try {
            loadInterstitialAdFB();
        } catch (Exception ex) {

        }
        // The first AdMob unit loads here. interstitial2 gets its unit id only if this load fails.
        try {
            interstitial = new InterstitialAd(this);
            interstitial2 = new InterstitialAd(this);
            interstitial.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial1));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);

        } catch (Exception ex) {

        }
        // Chains the two AdMob units. A failed first load starts the second unit, and closing
        // either ad requests a fresh one from the same unit so that a later call has one ready.
        interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {


                    interstitial2.setAdUnitId(getApplicationContext().getString(R.string.admob_interstitial2));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial2.loadAd(adRequest);
                } catch (Exception e) {
                }


                interstitial2.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                    }

                    // Each failure of the second unit requests it again at once.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);

                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);


                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial2.loadAd(adRequest);


                    }
                });
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);


            }
        });


    }

    /**
     * Shows at most one ad, checked in this order: the first AdMob unit, the second AdMob unit,
     * then Facebook when adLoaded is true. After the Facebook ad is shown, a new Facebook ad
     * object is created and loaded. Any exception is printed and swallowed.
     */
    public void callInterstitialAds() {
        try {
            if (interstitial.isLoaded()) {
                displayInterstitial();
            } else if (interstitial2.isLoaded()) {
                displayInterstitial2();
            } else {
                if (adLoaded) {
                    interstitialAd_fb.show();

                    interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), getApplicationContext().getString(R.string.facebook_interstitial));
                    interstitialAd_fb.loadAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks isLoaded again, so the method can also be called on its own without the checks in
     * callInterstitialAds.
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

    /**
     * Registers this activity as the listener, which is how the Facebook callbacks below keep
     * adLoaded updated.
     */
    private void loadInterstitialAdFB() {
        interstitialAd_fb = new com.facebook.ads.InterstitialAd(getApplicationContext(), getApplicationContext().getString(R.string.facebook_interstitial));
        interstitialAd_fb.setAdListener(this);
        interstitialAd_fb.loadAd();
    }


    /**
     * The fragment is added on the first resume only. Returning here keeps the editor shown, with
     * the edit in progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportFragmentManager().findFragmentById(R.id.editor_container) != null) return;
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // function must be non-null here, because a switch on a null String throws
        // NullPointerException. A key with no matching case leaves the container empty.
        switch (function) {
            case "rotate":
                fragmentTransaction.replace(R.id.editor_container, RotationFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "brightness":
                fragmentTransaction.replace(R.id.editor_container, BrightFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "contrast":
                fragmentTransaction.replace(R.id.editor_container, ContrastFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "saturation":
                fragmentTransaction.replace(R.id.editor_container, SaturationFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            // The "sharpness" key opens WarmFragment.
            case "sharpness":
                fragmentTransaction.replace(R.id.editor_container, WarmFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "exposure":
                fragmentTransaction.replace(R.id.editor_container, ExposureFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "vignette":
                fragmentTransaction.replace(R.id.editor_container, VignetteFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "hue":
                fragmentTransaction.replace(R.id.editor_container, HueFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "standard_filter":
                fragmentTransaction.replace(R.id.editor_container, StandardFilterFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "old_filter":
                fragmentTransaction.replace(R.id.editor_container, OldFilterFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            case "effect_filter":
                fragmentTransaction.replace(R.id.editor_container, EffectFragment.getInstance(path));
                fragmentTransaction.commit();
                break;

            // The sticker keys all use StickersFragment and differ only in the category string
            // passed with the path; for example, "flower_sticker" passes "Mask".
            case "flower_sticker":
                fragmentTransaction.replace(R.id.editor_container, StickersFragment.getInstance(path, "Mask"));
                fragmentTransaction.commit();
                break;

            case "emoji_sticker":

                fragmentTransaction.replace(R.id.editor_container, StickersFragment.getInstance(path, "Emoji"));
                fragmentTransaction.commit();

                break;

            case "cartoon_sticker":

                fragmentTransaction.replace(R.id.editor_container, StickersFragment.getInstance(path, "Cartoon"));
                fragmentTransaction.commit();
                break;

            case "love_sticker":

                fragmentTransaction.replace(R.id.editor_container, StickersFragment.getInstance(path, "Love"));
                fragmentTransaction.commit();
                break;

            case "text_sticker":
                fragmentTransaction.replace(R.id.editor_container, StickersFragment.getInstance(path, "Sticker_text"));
                fragmentTransaction.commit();
                break;

            // The frame keys likewise all use FrameFragment, and each passes its own frame type
            // name with the path.
            case "color_frame":
                fragmentTransaction.replace(R.id.editor_container, FrameFragment.getInstance(path, "color"));
                fragmentTransaction.commit();
                break;

            case "love_frame":
                fragmentTransaction.replace(R.id.editor_container, FrameFragment.getInstance(path, "love"));
                fragmentTransaction.commit();
                break;

            case "dots_frame":
                fragmentTransaction.replace(R.id.editor_container, FrameFragment.getInstance(path, "dots"));
                fragmentTransaction.commit();
                break;

            case "grad_frame":
                fragmentTransaction.replace(R.id.editor_container, FrameFragment.getInstance(path, "grad"));
                fragmentTransaction.commit();
                break;

            case "texture_frame":
                fragmentTransaction.replace(R.id.editor_container, FrameFragment.getInstance(path, "texture"));
                fragmentTransaction.commit();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the edited bitmap as a temp file. On success it adds the path read from
     * Utils.filepath to HomeActivity.tempFileList and reopens HomeActivity with that path.
     * FLAG_ACTIVITY_CLEAR_TOP brings back a HomeActivity already in the task and finishes the
     * activities above it, this one included. A null bitmap or a failed store only shows a toast,
     * and the user stays here.
     */
    @Override
    public void onDone(Bitmap bmp, String function) {
        if (bmp != null) {
            if (Utils.storeTempBitmap(this, bmp, function)) {
                HomeActivity.tempFileList.add(Utils.filepath);
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(Constants.PATH, Utils.filepath);
                startActivity(intent);
            } else
                Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
        } else Toast.makeText(this, "Something Wrong", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.PATH, path);
        startActivity(intent);
    }


    /**
     * Saves only the path and the function key. onCreate reloads the bitmap from the path, and the
     * fragment manager restores the fragment itself, which onResume then finds in the container.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(Constants.PATH, path);
        outState.putString(Constants.FUNC, function);
        super.onSaveInstanceState(outState);
    }

    /**
     * Behaves like the back button: it returns to HomeActivity with the unedited path.
     */
    @Override
    public void onClose() {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Constants.PATH, path);
        startActivity(intent);
    }


    /**
     * A failed Facebook load clears adLoaded, so callInterstitialAds will not try to show that ad.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        adLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
}
