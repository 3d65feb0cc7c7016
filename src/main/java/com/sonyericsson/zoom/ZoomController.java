/*
 * Drives zoom and pan of the measurement image. The zoom level is the measurement's maxZoom,
 * clamped to between 0.5 and 16, and the focus is its scaleX/scaleY, kept near bounds that depend
 * on the zoom and on the ZoomState aspect-ratio scale. Touch input calls pan, zoomAt, drag and
 * fling, and fling hands the focus to two springs that AnimationTask steps on this Handler.
 * setState must be called before pan, zoomAt or fling, because they read the state.
 */
package com.sonyericsson.zoom;

import android.os.Handler;
import android.os.SystemClock;

import com.sonyericsson.motion.SpringMotion;

import java.util.Observable;
import java.util.Observer;

public final class ZoomController implements Observer {

    final SpringMotion xSpring = new SpringMotion();
    final SpringMotion ySpring = new SpringMotion();
    final MeasurementModel measurement = new MeasurementModel(); // image info
    final Runnable animator = new AnimationTask(this);
    /**
     * Handler() binds to the constructing thread's Looper, so the controller must be built on such
     * a thread.
     */
    final Handler handler = new Handler();
    private ZoomState state;
    private float leftLimit;
    private float rightLimit;
    private float topLimit;
    private float bottomLimit;

    public ZoomController() {
        xSpring.setLowFriction();
        ySpring.setLowFriction();
        xSpring.setCriticalDamping();
        ySpring.setCriticalDamping();
    }

    /**
     * Equals 0.5 − 0.5/z floored at 0: zoom 2 gives 0.25, zoom 4 gives 0.375, and any zoom of 1 or
     * less gives 0. This keeps the visible window, which is 1/z wide, inside the content.
     */
    private static float dampingFactor(float z) {
        z = (z - 1) / z;
        z *= 0.5f;
        z = Math.max(0, z);
        return z;
    }

    private void clampZoom() {
        if (measurement.getMaxZoom() < 0.5f) {
            measurement.setMaxZoom(0.5f);
        } else if (measurement.getMaxZoom() > 16f) {
            measurement.setMaxZoom(16f);
        }
    }

    /**
     * Recomputed whenever the zoom or the aspect-ratio scale changes; at zoom 2 the focus may
     * range from 0.25 to 0.75.
     */
    private void updateBounds() {
        final float scale = state.getScale();
        final float zoomx = measurement.clampScale(scale);
        final float zoomy = measurement.clampInverseScale(scale);
        final float dx = dampingFactor(zoomx);
        final float dy = dampingFactor(zoomy);
        leftLimit = 0.5f - dx;
        rightLimit = 0.5f + dx;
        topLimit = 0.5f - dy;
        bottomLimit = 0.5f + dy;
    }

    public final MeasurementModel getMeasurement() {
        return measurement;
    }

    public final void pan(final float scaleX, final float scaleY) {
        final float scale = state.getScale();
        // Dividing by the zoom makes a full-view swipe move the focus by one visible width.
        float dx = scaleX / measurement.clampScale(scale);
        float dy = scaleY / measurement.clampInverseScale(scale);
        
        // compress deltas if we are over bounds 
        if ((measurement.getScaleX() > rightLimit && dx > 0)
                || (measurement.getScaleX() < leftLimit && dx < 0)) {
            // Movement further past a limit is cut to 40 percent, giving a rubber-band feel; the
            // fling's springs pull it back later.
            dx *= 0.4f;
        }
        if ((measurement.getScaleY() > bottomLimit && dy > 0)
                || (measurement.getScaleY() < topLimit && dy < 0)) {
            dy *= 0.4f;
        }
        
        final float zoomX = measurement.getScaleX() + dx;
        final float zoomY = measurement.getScaleY() + dy;
        measurement.setScaleX(zoomX);
        measurement.setScaleY(zoomY);
        measurement.notifyObservers();
    }

    /**
     * Multiplies the zoom by z while keeping the content under point (x, y), given in view
     * fractions, fixed on screen.
     */
    public final void zoomAt(final float z, final float x, final float y) {
        // get zoom values at old state
        final float scale1 = state.getScale();
        final float zoomx1 = measurement.clampScale(scale1);
        final float zoomy1 = measurement.clampInverseScale(scale1);
        
        // calculate, set and clamp a new zoom value
        measurement.setMaxZoom(measurement.getMaxZoom() * z);
        clampZoom();

        // get zoom values for new state
        final float zoomx2 = measurement.clampScale(scale1);
        final float zoomy2 = measurement.clampInverseScale(scale1);
        
        // adjust focus to point correctly
        measurement.setScaleX(measurement.getScaleX() + (1.0f / zoomx1 - 1.0f / zoomx2)
                * (x - 0.5f));
        measurement.setScaleY(measurement.getScaleY() + (1.0f / zoomy1 - 1.0f / zoomy2)
                * (y - 0.5f));
        updateBounds();
        measurement.notifyObservers();
    }

    /**
     * Limits are not recomputed here; they update on the state's next notification or on the next
     * zoomAt.
     */
    public final void setState(final ZoomState state) {
        if (this.state != null) {
            this.state.deleteObserver(this);
        }
        this.state = state;
        this.state.addObserver(this);
    }

    public final void stopAnimation() {
        handler.removeCallbacks(animator);
    }

    public final void drag(float dx, float dy) {
        measurement.setPan(dx, dy);
        measurement.notifyObservers();
    }

    public final void refresh() {
        measurement.notifyObservers();
    }

    public final void fling(final float vX, final float vY) {
        final float scale = state.getScale();
        final long now = SystemClock.uptimeMillis();
        // Velocities are divided by the zoom to become focus units per second, matching pan.
        xSpring.reset(measurement.getScaleX(), vX / measurement.clampScale(scale), now);
        ySpring.reset(measurement.getScaleY(), vY / measurement.clampInverseScale(scale), now);
        // Springs coast under friction within these limits and are pulled back once outside them.
        xSpring.setMin(leftLimit);
        xSpring.setMax(rightLimit);
        ySpring.setMin(topLimit);
        ySpring.setMax(bottomLimit);
        handler.post(animator);
    }
    
    public final String getBandText() {
        // Observers are notified first, which takes effect only if something is marked changed.
        measurement.notifyObservers();
        return measurement.getBandSize() + "";
    }

    public final String getCupText() {
        measurement.notifyObservers();
        return measurement.getCupName();
    }
    
    public final int getBandIndex() {
        measurement.notifyObservers();
        return measurement.getBandIndex();
    }

    public final int getCupIndex() {
        measurement.notifyObservers();
        return measurement.computeCupIndex();
    }

    /**
     * Called when the observed ZoomState notifies, such as after a new aspect-ratio scale.
     */
    @Override
    public final void update(final Observable zoomState, final Object data) {
        clampZoom();
        updateBounds();
    }
}
