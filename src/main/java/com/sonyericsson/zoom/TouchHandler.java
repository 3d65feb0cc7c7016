/*
 * Turns touch events on the measurement view into zooming, panning, flinging and handle dragging.
 * A mode field drives a small state machine: UNDEFINED becomes PAN once the finger passes the
 * touch slop, ZOOM after a long press, or SPECIAL_ZOOM when a second finger lands far enough away.
 * When the touch-down grabs a handle on the head or bra view, handled is set and PAN drags that
 * handle instead of the image. setZoom, setHeadView and setBraView must be called before the first
 * event because they are read unguarded.
 */
package com.sonyericsson.zoom;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PointF;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.allaro.breastimate.ImageMeasureBraView;
import com.allaro.breastimate.ImageMeasureHeadView;

public final class TouchHandler implements View.OnTouchListener {

    private VelocityTracker velocityTracker;
    private ImageMeasureBraView braView;
    private ImageMeasureHeadView headView;
    private float lastX;
    private float lastY;
    private final int touchSlop;
    private final int maxFling;
    private float anchorX;
    private float anchorY;
    private boolean handled;
    final Vibrator vibrator;
    private float lastSpan = 1.0f;
    ZoomController zoom;
    TouchMode mode = TouchMode.UNDEFINED;
    private PointF center = new PointF();
    private final Runnable longPressTask = new LongPressTask(this);
    Context context;
    AlertDialog.Builder dialogBuilder;

    /**
     * Slop and maximum fling velocity come from the platform's scaled defaults; the dialog builder
     * gets an Ok button that cancels and a Convert button.
     */
    public TouchHandler(final Context applicationContext) {
        touchSlop = ViewConfiguration.get(applicationContext).getScaledTouchSlop();
        maxFling = ViewConfiguration.get(applicationContext).getScaledMaximumFlingVelocity();
        vibrator = (Vibrator) applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
        context = applicationContext;
        
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setPositiveButton("Ok" , new CancelClickListener(this) );
        dialogBuilder.setNeutralButton("Convert", new ConvertClickListener(this));
    }

    /**
     * Distance between the first two pointers, for example 5 px for offsets of 3 and 4; it is 0
     * with a single pointer.
     */
    private static float getSpan(final MotionEvent event) {
        float span;
        if (event.getPointerCount() > 1) {
            final float x = (event.getX(0) - event.getX(1));
            final float y = (event.getY(0) - event.getY(1));
            span = (float) Math.sqrt(x * x + y * y);
        } else {
            span = 0.0f;
        }
        return span;
    }

    /**
     * With fewer than two pointers, pTo keeps its previous value.
     */
    private static void computeMidpoint(final PointF pTo, final MotionEvent event) {
        if (event.getPointerCount() > 1) {
            pTo.set((event.getX(0) + event.getX(1)) / 2.0f,
                    (event.getY(0) + event.getY(1)) / 2.0f);
        }
    }
    
    public final void setBraView(final ImageMeasureBraView view) {
        this.braView = view;
    }

    public final void setHeadView(final ImageMeasureHeadView view) {
        this.headView = view;
    }

    public final void setZoom(final ZoomController zoom) {
        this.zoom = zoom;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        // The tracker is created lazily and released when a gesture ends, and every event,
        // including the down, feeds it.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        // Masking strips the pointer-index bits, so any finger's pointer-down or pointer-up
        // matches these cases.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Stops any running fling so it does not fight the new gesture.
            zoom.stopAnimation();
            anchorX = x;
            anchorY = y;
            lastX = x;
            lastY = y;
            // Head handles take priority over bra handles, and grabbing one clears the other
            // view's selection.
            if (this.headView.selectHandleAt(anchorX, anchorY)) {
                this.braView.clearSelection();
                handled = true;
                zoom.refresh();
            } else if (this.braView.selectHandleAt(anchorX, anchorY)) {
                this.headView.clearSelection();
                handled = true;
                zoom.refresh();
            } else {
                // A finger held still on the image switches to one-finger zoom.
                view.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
            }
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            lastSpan = getSpan(event);
            // Pinch zoom starts only when the fingers are over 10 px apart and no handle is being
            // dragged.
            if (lastSpan > 10.0f && !handled) {
                computeMidpoint(center, event);
                mode = TouchMode.SPECIAL_ZOOM;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mode == TouchMode.PAN && !handled) {
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                // Pixel-per-second velocity, capped at maxFling, becomes view sizes per second and
                // is negated because content moves opposite to the finger.
                zoom.fling(-velocityTracker.getXVelocity() / view.getWidth(),
                        -velocityTracker.getYVelocity() / view.getHeight());
            } else {
                // A zero fling still starts the springs, which pull an overshot focus back inside
                // its limits.
                zoom.fling(0.0f, 0.0f);
            }
            velocityTracker.recycle();
            velocityTracker = null;
            view.removeCallbacks(longPressTask);
            mode = TouchMode.UNDEFINED;
            // Handle positions are committed before the drag offset resets to zero.
            this.headView.moveSelectedHandles();
            this.braView.moveSelectedHandles();
            zoom.drag(0.0f, 0.0f);
            handled = false;
            break;

        case MotionEvent.ACTION_MOVE:
            
            // Per-event movement as a fraction of the view size.
            final float dx = (x - lastX) / view.getWidth();
            final float dy = (y - lastY) / view.getHeight();

            if (mode == TouchMode.ZOOM) {
                // Zooms around the touch-down point; moving up a tenth of the view height
                // multiplies the zoom by 20^0.1 ≈ 1.35.
                zoom.zoomAt((float) Math.pow(20.0, -dy), anchorX / view.getWidth(), anchorY
                        / view.getHeight());
            } else if (mode == TouchMode.SPECIAL_ZOOM) {
                final float s = getSpan(event);
                // Span changes of 10 px or less between consecutive move events are not applied,
                // because lastSpan is refreshed on every move.
                if (s > 10.0f && Math.abs(s - lastSpan) > 10) {
                    // A 100 px spread in a 1000 px tall view gives z = 0.1, which is a factor of
                    // about 1.35 around the finger midpoint.
                    final float z = (s - lastSpan) / view.getHeight();
                    zoom.zoomAt((float) Math.pow(20.0f, z), center.x
                            / view.getWidth(), center.y / view.getHeight());
                }
            } else if (mode == TouchMode.PAN) {
                if (!handled) {
                    zoom.pan(-dx, -dy);
                } else {
                    // Handle drags use the total offset from the touch-down point, not the
                    // per-event delta.
                    zoom.drag(x - anchorX, y - anchorY);
                }    
            } else {
                // start panning once the finger has moved past the touch slop
                final float unx = anchorX - x;
                final float uny = anchorY - y;
                final float gap = (float) Math.sqrt(unx * unx + uny * uny);
                if (gap >= touchSlop) {
                    view.removeCallbacks(longPressTask);
                    mode = TouchMode.PAN;
                }
            }

            lastX = x;
            lastY = y;

            lastSpan = getSpan(event);
            computeMidpoint(center, event);
            break;

        // A gesture the system cancels drops the handle drag, so the next gesture starts afresh.
        case MotionEvent.ACTION_CANCEL:
            zoom.drag(0.0f, 0.0f);
            handled = false;
            // fall through
        // Other actions, pointer up included, end the gesture. The tracker is released, and the
        // next event obtains a new one.
        default:
            velocityTracker.recycle();
            velocityTracker = null;
            view.removeCallbacks(longPressTask);
            mode = TouchMode.UNDEFINED;
            break;
        }

        // Every event is consumed, so this listener receives the whole gesture.
        return true;
    }
}
