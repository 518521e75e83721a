// Stand-in for the GestureImageView library (com.polites.android), which is not served with this
// API: it was never published to a repository. Written from the app's use: an ImageView, filled by
// Picasso and given an OnClickListener, that zooms with a pinch.
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows its image fitted and centred; a pinch zooms it around the fingers' focus point, between
 * MIN_SCALE and MAX_SCALE times the fitted size. A tap still reaches the OnClickListener.
 */
public class GestureImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 5f;

    /** Fits the drawable into the view, as FIT_CENTER would. */
    private final Matrix mBaseMatrix = new Matrix();
    /** The pinch zoom, applied after the fit. */
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private float mScale = MIN_SCALE;
    /** True once the current gesture has zoomed, so lifting the fingers is no click. */
    private boolean mScaledInGesture;
    private ScaleGestureDetector mScaleDetector;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                mScaledInGesture = true;
                return true;
            }
        });
    }

    private void zoom(float factor, float focusX, float focusY) {
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
        if (scale == MIN_SCALE) {
            // Back at the fitted size: drop the zoom so the image is centred again.
            mZoomMatrix.reset();
        } else {
            mZoomMatrix.postScale(scale / mScale, scale / mScale, focusX, focusY);
        }
        mScale = scale;
        applyMatrix();
    }

    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    /** Fits the current drawable into the view and forgets the zoom. */
    private void resetMatrix() {
        mBaseMatrix.reset();
        mZoomMatrix.reset();
        mScale = MIN_SCALE;
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            mBaseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor may set an android:src before the fields exist.
        if (mBaseMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mScaledInGesture = false;
        }
        mScaleDetector.onTouchEvent(event);
        if (mScaledInGesture) {
            // Cancel the press that started the pinch, so no click follows it.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(event);
        }
        return true;
    }
}
