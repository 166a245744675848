package com.Ixvoro.Photo.Editor.Frames.Background_Effects.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image helpers shared by the editing screens. Edited images travel between screens as temp files
 * under PhotoEditor/temp/ on external storage; saved ones go straight into PhotoEditor/.
 */
public class Utils {

    /** Path of the file written by the last successful storeTempBitmap. */
    public static String filepath;

    private static File photoEditorDir() {
        return new File(Environment.getExternalStorageDirectory(), "PhotoEditor");
    }

    private static File writeBitmap(Bitmap bitmap, File dir, String prefix, String suffix,
                                    Bitmap.CompressFormat format) throws IOException {
        dir.mkdirs();
        File file = File.createTempFile(prefix, suffix, dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    /**
     * Writes the bitmap losslessly into PhotoEditor/temp/ and sets filepath. The tag names the
     * edit and goes into the file name.
     */
    public static boolean storeTempBitmap(Context context, Bitmap bitmap, String tag) {
        try {
            filepath = writeBitmap(bitmap, new File(photoEditorDir(), "temp"), "edit_" + tag + "_",
                    ".png", Bitmap.CompressFormat.PNG).getAbsolutePath();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the bitmap into PhotoEditor/, the folder My Works lists; null when it fails. */
    public static File saveImage(Bitmap bitmap) {
        try {
            return writeBitmap(bitmap, photoEditorDir(), "Photo_", ".jpg", Bitmap.CompressFormat.JPEG);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getTempBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the image at most about 512 pixels on its longer side, for grid thumbnails. */
    public static Bitmap getCompressedBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 512) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Draws the view as it is on screen; null while it has not been laid out yet. */
    public static Bitmap getBitmapOfView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the frame over the whole (mutable) photo, scaled to its size. */
    public static void addFrame(Context context, Bitmap photo, Bitmap frame) {
        new Canvas(photo).drawBitmap(frame, null, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }

    public static Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** Mirrors the image left to right. */
    public static Bitmap flipImage(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1f, 1f);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static Bitmap applyColorMatrix(Bitmap source, ColorMatrix colorMatrix) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    /** Exposure in stops: every channel is multiplied by 2 to the power of value. */
    public static Bitmap changeBitmapExposure(Bitmap source, float value) {
        float gain = (float) Math.pow(2, value);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(gain, gain, gain, 1f);
        return applyColorMatrix(source, colorMatrix);
    }

    /** A positive temp (up to about 0.23) warms the image: more red, less blue; negative cools it. */
    public static Bitmap warming(Bitmap source, float temp) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setScale(1f + temp, 1f, 1f - temp, 1f);
        return applyColorMatrix(source, colorMatrix);
    }

    /** Turns every colour round the colour wheel by degrees, keeping its luminance. */
    public static Bitmap applyHueFilter(Bitmap source, int degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
        return applyColorMatrix(source, colorMatrix);
    }
}
