/*
 * Per-frame fling callback: it advances both springs to the current uptime, writes their positions
 * into the measurement's focus, reposts itself until both settle, and then notifies observers.
 */
package com.sonyericsson.zoom;

import android.os.SystemClock;

final class AnimationTask implements Runnable {

    final ZoomController controller;

    AnimationTask(final ZoomController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        final long now = SystemClock.uptimeMillis();

        controller.xSpring.update(now);
        controller.ySpring.update(now);

        final boolean settled = controller.xSpring.isSettled() && controller.ySpring.isSettled();
        controller.measurement.setScaleX(controller.xSpring.getPosition());
        controller.measurement.setScaleY(controller.ySpring.getPosition());

        if (!settled) {
            final long jobEnd = SystemClock.uptimeMillis();
            final long jobLength = jobEnd - now;
            // Targets a 20 ms frame period by subtracting the time this frame's work took.
            controller.handler.postDelayed(controller.animator, 20 - jobLength);
        }

        // Runs on the final, settled frame too, so observers see the resting position.
        controller.measurement.notifyObservers();
    }
}
