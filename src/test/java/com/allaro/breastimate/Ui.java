/*
 * Stands in for a user in the tests: settle advances the main looper and waits out app threads,
 * draw renders a window, and touch and drag dispatch hand-made MotionEvents to a view. The methods
 * are static and keep no state between calls.
 */
package com.allaro.breastimate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.Map;

/** What a user does in the tests: wait, look at the window, touch. */
final class Ui {
    private Ui() {
    }

    /** Lets the main looper and the app's worker threads and tasks finish. */
    static void settle() {
        // At most 500 rounds, each 20 ms of looper time plus 10 ms of real sleep; it stops once 5
        // rounds in a row find no app code running, any busy round resets that count, and so it
        // gives up after about 5 s of real time.
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
            quiet = appWorkRunning() ? 0 : quiet + 1;
        }
        // Runs whatever the last round left due on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean appWorkRunning() {
        // Any other thread with a frame in a com.allaro. class counts, even one only waiting
        // inside app code.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.allaro.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Draws the activity's window, as the screen would show it. */
    static Bitmap draw(Activity activity) {
        View window = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        return shot;
    }

    /** Sends one finger's event to the view, at a point in its own coordinates. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0; the event is recycled after
        // dispatch, so it must not be kept.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses at (x, y), moves in steps by (dx, dy) and lets go. */
    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Moves land at fifths of the offset, so dx 10 gives x + 2, 4, 6, 8 and 10, and the UP
        // repeats the last point.
        for (int i = 1; i <= 5; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }
}
