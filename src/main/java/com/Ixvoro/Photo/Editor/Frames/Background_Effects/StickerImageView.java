/*
 * Wraps an ImageView in a square frame that draws its own selection border and moves with the
 * finger. The size and padding are set once in the constructor from the display density.
 * dispatchDraw paints the border and four corner circles over the image unless controlItemsHidden
 * is set. onTouchEvent shows them again on each touch and shifts the view by the finger's raw
 * movement, so callers hide the controls before capturing a page to keep the border out of it.
 */
package com.Ixvoro.Photo.Editor.Frames.Background_Effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture laid over a photo or page that the user drags with one finger. While its controls
 * show, a border with corner handles marks it; touching it shows them again.
 */
public class StickerImageView extends FrameLayout {
    private static final int SIZE_DP = 120;
    private final ImageView imageView;
    private final Paint controlPaint = new Paint();
    private final float density;
    private boolean controlItemsHidden;
    private String ownerId;
    private float lastX, lastY;

    public StickerImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        // A fixed 120 dp square: at density 2 that is 240 px, and the 8 dp padding below keeps the
        // image 16 px inside the frame.
        int size = Math.round(SIZE_DP * density);
        setLayoutParams(new ViewGroup.LayoutParams(size, size));
        int padding = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
        setWillNotDraw(false);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controlPaint.setColor(Color.WHITE);
        controlPaint.setStrokeWidth(2 * density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setControlItemsHidden(boolean hidden) {
        controlItemsHidden = hidden;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the border and handles land on top of the image.
        super.dispatchDraw(canvas);
        if (controlItemsHidden) {
            return;
        }
        // The border is inset by the handle radius, so each corner circle is centred on a corner
        // of the border and stays wholly inside the view.
        float w = getWidth(), h = getHeight(), handle = 6 * density;
        controlPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(handle, handle, w - handle, h - handle, controlPaint);
        controlPaint.setStyle(Paint.Style.FILL);
        for (float x : new float[]{handle, w - handle}) {
            for (float y : new float[]{handle, h - handle}) {
                canvas.drawCircle(x, y, handle, controlPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view's own coordinates shift as the
                // view moves. The delta is taken from the previous event, and ACTION_DOWN records
                // that starting point.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                break;
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true keeps the later move and up events of the gesture coming to this view.
        return true;
    }
}
