/*
 * TouchHandler posts this on a touch-down that misses every handle; when it fires, it switches the
 * gesture to one-finger zoom and vibrates for 50 ms.
 */
package com.sonyericsson.zoom;

final class LongPressTask implements Runnable {

    final TouchHandler touchHandler;

    LongPressTask(final TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public final void run() {
        touchHandler.mode = TouchMode.ZOOM;
        touchHandler.vibrator.vibrate(50);
    }
}
