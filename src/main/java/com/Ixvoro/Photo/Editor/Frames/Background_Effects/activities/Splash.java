/*
 * Checks at launch which of the three permissions are still missing and requests only those. It
 * then hands over to FirstActivity, either at once or from the result callback. openFirstActivity
 * finishes the splash so that back does not return to it.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Ixvoro.Photo.Editor.Frames.Background_Effects.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher. Asks for the camera and storage permissions still missing, then opens FirstActivity
 * once they are answered (or at once when all are granted already).
 */
public class Splash extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            openFirstActivity();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // FirstActivity opens whatever the user answered and without checking the request code, so
        // a denied permission does not stop the app here.
        openFirstActivity();
    }

    private void openFirstActivity() {
        startActivity(new Intent(this, FirstActivity.class));
        finish();
    }
}
