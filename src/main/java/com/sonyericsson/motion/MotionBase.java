/*
 * Base for one-dimensional motions: it holds a position, a velocity and a [min, max] range, and
 * advances them through the subclass's step using clamped time deltas. Callers reset it with a
 * start time and then call update with later timestamps until isSettled is true.
 */
package com.sonyericsson.motion;

public abstract class MotionBase {
    protected long timestamp = 0;
    protected float position;
    protected float velocity;
    protected float max = Float.MAX_VALUE;
    protected float min = -Float.MAX_VALUE;

    public final boolean isSettled() {
        // Velocity is in units per second because SpringMotion steps in seconds; settled means
        // slower than 0.004 and within 0.01 of the range.
        return Math.abs(velocity) < 4e-3f
                && position - 1e-2f < max && position + 1e-2f > min;
    }

    public final void update(final long timeMs) {
        final int dt = (int) (timeMs - timestamp);
        // A long gap between frames, for example 120 ms, is stepped as a single 50 ms step, and
        // timestamp still jumps the full gap.
        step(dt <= 50 ? dt : 50);
        timestamp = timeMs;
    }

    public final void setMin(final float value) {
        this.min = value;
    }

    public final void setMax(final float value) {
        this.max = value;
    }

    public final float getPosition() {
        return position;
    }

    public final void reset(final float position, final float velocity, final long timeMs) {
        this.velocity = velocity;
        this.position = position;
        timestamp = timeMs;
    }

    protected abstract void step(final int deltaTimeMs);

    /**
     * Signed distance back into range: position 1.3 with max 1.0 gives -0.3, and any position
     * inside the range gives 0.
     */
    protected final float getOverflow() {
        float x = 0;
        if (position > max) {
            x =  max - position;
        } else if (position < min) {
            x =  min - position;
        }
        return x;
    }
}
