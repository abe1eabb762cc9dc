/*
 * Adds each touch event to a single Path. onDraw paints a white ground, then an optional
 * background bitmap stretched to the view, then the path. getSignatureBitmap renders that same
 * drawing into a new bitmap. The listener hears onSigned on each finger lift and whenever a bitmap
 * is set, and onClear when the pad is cleared.
 */
package com.garrimex.wssq.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Handwriting pad: strokes drawn with a finger, read back as a bitmap on a white ground.
 */
public class SignatureView extends View {

    public interface OnSignedListener {
        void onSigned();

        void onClear();
    }

    /**
     * A round-capped, round-joined 6-pixel black stroke.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Set by setSignatureBitmap, and cleared by clear along with the strokes.
     */
    private Bitmap background;
    private OnSignedListener listener;

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnSignedListener(OnSignedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Actions other than down, move and up, such as cancel or pointer events, go to default
        // and are not consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new subpath, so a new stroke is not joined to the previous one.
                path.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                path.lineTo(event.getX(), event.getY());
                // onSigned fires on every lift, so it repeats once per stroke.
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onSigned();
                }
                break;
            default:
                return false;
        }
        invalidate();
        // Returning true on down is what makes the view receive the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The white ground makes the exported bitmap opaque rather than transparent.
        canvas.drawColor(Color.WHITE);
        if (background != null) {
            // A null source rectangle takes the whole bitmap, scaled to the view's current size.
            canvas.drawBitmap(background, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        canvas.drawPath(path, paint);
    }

    public void clear() {
        path.reset();
        background = null;
        invalidate();
        if (listener != null) {
            listener.onClear();
        }
    }

    public Bitmap getSignatureBitmap() {
        // Math.max keeps the size at least 1x1, because createBitmap rejects a zero size before
        // the view is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        // draw runs onDraw into the new bitmap, so the result matches what is on screen.
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setSignatureBitmap(Bitmap bitmap) {
        // Setting a bitmap discards the strokes drawn so far and counts as signed for the
        // listener.
        path.reset();
        background = bitmap;
        invalidate();
        if (listener != null) {
            listener.onSigned();
        }
    }
}
