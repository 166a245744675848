/*
 * Shows the start screen with a container for the camera and gallery panel that is made visible on
 * demand. The panel fragment is added only on a fresh start. The edit button shows the container,
 * and closeGal, reached through the CloseGalDialog interface, hides it again, with galOpenClose
 * following whether it is shown. The other two buttons start their own activities.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.fragments.GalCamFragment;
import com.Ixvoro.Photo.Editor.Frames.Background_Effects.interfaces.CloseGalDialog;

/**
 * Start screen: "Edit photo" shows the camera and gallery choice of GalCamFragment, "My Works" the
 * saved images and "Scrapbook" the page editor.
 */
public class FirstActivity extends AppCompatActivity implements CloseGalDialog {
    /**
     * Static and reassigned on every onCreate, so it points at the container of the latest
     * instance.
     */
    public static FrameLayout mGalCamContainer;
    public static boolean galOpenClose = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        mGalCamContainer = findViewById(R.id.gal_cam_container);
        // Reset because the static flag outlives any one instance of the activity.
        galOpenClose = false;
        // On recreation the fragment manager brings the fragment back itself, so it is placed here
        // only when there is no saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gal_cam_container, GalCamFragment.createInstance()).commit();
        }

        findViewById(R.id.btn_edit_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGalCamContainer.setVisibility(View.VISIBLE);
                galOpenClose = true;
            }
        });
        findViewById(R.id.btn_my_works).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, ViewImagesActivity.class));
            }
        });
        findViewById(R.id.btn_scrapbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FirstActivity.this, ScratchActivity.class));
            }
        });
    }

    @Override
    public void closeGal() {
        // Hides the panel and clears the flag together, so the two stay in step with the edit
        // button's handler.
        mGalCamContainer.setVisibility(View.GONE);
        galOpenClose = false;
    }
}
