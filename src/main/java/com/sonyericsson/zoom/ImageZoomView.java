/*
 * Holds the bitmap on show and the Uri it came from, and redraws it whenever the observed model
 * changes. setImage and size changes first recompute the aspect quotient. placeBitmap then turns
 * the model's centre and zoom into a source rectangle of the bitmap and a destination rectangle on
 * screen, clipping both where the view reaches past the bitmap's edges, and hands them back to the
 * model. The Uri is static, so it is shared by every instance and outlives any one view.
 */
package com.sonyericsson.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

/**
 * Draws the editor's bitmap under the MeasurementModel's pan and zoom, and tells the model where
 * the bitmap landed so that the overlays can draw through toViewX and toViewY.
 */
public class ImageZoomView extends View implements Observer {

    /** Uri of the image file on show; null for the default image and the samples. */
    private static Uri currentUri;

    /**
     * Filtering smooths the bitmap when drawBitmap scales it.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * These two rectangles are reused for every placement, and the same instances are passed to
     * setRects each time.
     */
    private final Rect rectSrc = new Rect();
    private final Rect rectDst = new Rect();
    /** Quotient of the bitmap's and the view's aspect ratios. */
    private final ZoomState aspectQuotient = new ZoomState();
    private MeasurementModel model;
    private Bitmap bitmap;

    public ImageZoomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // A new editor opens on its default image, not on the last editor's file
        currentUri = null;
    }

    /** Keeps and observes the model; every notified change places the bitmap and redraws. */
    public final void setZoomState(final MeasurementModel state) {
        // Unhooks the previous model so its changes no longer redraw this view.
        if (model != null) {
            model.deleteObserver(this);
        }
        model = state;
        model.addObserver(this);
        invalidate();
    }

    public final void setImage(final Bitmap b) {
        bitmap = b;
        // The quotient is updated before placement so that placeBitmap works from the new bitmap's
        // ratio.
        updateQuotient();
        placeBitmap();
        invalidate();
    }

    /** Drops the bitmap. */
    public final void clearImage() {
        bitmap = null;
        invalidate();
    }

    /** Opens the image file at the Uri, which holds a file path. */
    public final void loadImage(final Uri uri) {
        currentUri = uri;
        // If decodeFile cannot read the path it yields null; the view then holds no bitmap and
        // placeBitmap draws nothing.
        setImage(BitmapFactory.decodeFile(uri.toString()));
    }

    public static void setImageUri(final Uri uri) {
        currentUri = uri;
    }

    public final ZoomState getAspectQuotient() {
        return aspectQuotient;
    }

    public final Uri getImageUri() {
        return currentUri;
    }

    public final Bitmap getImage() {
        return bitmap;
    }

    /** At zoom 1 the whole bitmap fits the view. */
    private void updateQuotient() {
        // Skipped until layout has given the view a size; onSizeChanged calls this again once it
        // has one.
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            aspectQuotient.updateScale(getWidth(), getHeight(), bitmap.getWidth(), bitmap.getHeight());
            aspectQuotient.notifyObservers();
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateQuotient();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (placeBitmap()) {
            canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);
        }
    }

    /**
     * Works out where the bitmap lands under the model's pan and zoom and tells the model, so that
     * the overlays can place their handles. False while there is no bitmap, model or view size.
     */
    private boolean placeBitmap() {
        if (bitmap == null || model == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        final float quotient = aspectQuotient.getScale();
        final int viewWidth = getWidth();
        final int viewHeight = getHeight();
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        // View pixels per bitmap pixel on each axis. For example, if clampScale gives 1 for a
        // 320-wide view and a 320-wide bitmap, zoomX is 1.
        final float zoomX = model.clampScale(quotient) * viewWidth / bitmapWidth;
        final float zoomY = model.clampInverseScale(quotient) * viewHeight / bitmapHeight;

        // The visible part of the bitmap, clipped to it as the overlays' placeHandles works it out
        rectSrc.left = (int) (model.getScaleX() * bitmapWidth - viewWidth / (zoomX * 2));
        rectSrc.top = (int) (model.getScaleY() * bitmapHeight - viewHeight / (zoomY * 2));
        rectSrc.right = (int) (rectSrc.left + viewWidth / zoomX);
        rectSrc.bottom = (int) (rectSrc.top + viewHeight / zoomY);
        // The destination starts as the view's own bounds and shrinks on each side where the
        // source overhangs the bitmap.
        rectDst.set(getLeft(), getTop(), getRight(), getBottom());
        // The overhang moves the destination edge in by the same amount in view pixels. A left of
        // −20 at zoomX 2 clips to 0, and drawing then starts 40 px in from the left.
        if (rectSrc.left < 0) {
            rectDst.left += -rectSrc.left * zoomX;
            rectSrc.left = 0;
        }
        if (rectSrc.right > bitmapWidth) {
            rectDst.right -= (rectSrc.right - bitmapWidth) * zoomX;
            rectSrc.right = bitmapWidth;
        }
        if (rectSrc.top < 0) {
            rectDst.top += -rectSrc.top * zoomY;
            rectSrc.top = 0;
        }
        if (rectSrc.bottom > bitmapHeight) {
            rectDst.bottom -= (rectSrc.bottom - bitmapHeight) * zoomY;
            rectSrc.bottom = bitmapHeight;
        }
        // The model keeps the per-axis zoom and the clipped source, which is what toViewX and
        // toViewY map through.
        model.setScaleBase(zoomX, zoomY, rectSrc.left, rectSrc.top, rectSrc.right, rectSrc.bottom);
        model.setRects(rectSrc, rectDst);
        return true;
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Placement runs here as well as in onDraw, so the model's rectangles are current even
        // before the next draw.
        placeBitmap();
        invalidate();
    }
}
