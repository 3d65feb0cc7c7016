/*
 * Robolectric tests that drive the image editor through touch events, menu clicks and button
 * presses. They check the MeasurementModel, the overlays' handles and the drawn screen. Each test
 * starts from a fresh editor on its default image, settled and drawn once so the model has its
 * base scale and view mapping. The helpers send single touches through Ui, build multi-pointer
 * events for a pinch, and hold a finger past the long-press timeout before dragging.
 */
package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.sonyericsson.zoom.MeasurementModel;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    ImageEditor editor;
    MeasurementModel model;
    View zoomView;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        // Settling and then drawing lets the zoom view place its bitmap, so that toViewX and
        // toViewY give real screen positions.
        Ui.settle();
        Ui.draw(editor);
        model = editor.zoomModel.getMeasurement();
        zoomView = editor.findViewById(R.id.zoomview);
    }

    private View screen() {
        // Touches are dispatched to the zoom view's parent rather than to the zoom view itself.
        return (View) zoomView.getParent();
    }

    @Test
    public void opensOnDefaultImageWithBothOverlays() {
        Bitmap screen = Ui.draw(editor);
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        ImageMeasureBraView bra = editor.findViewById(R.id.measurebraview);
        assertEquals(320, editor.zoomView.getImage().getWidth());
        // the yellow head line and the red cross over the first bra handle
        int headX = model.toViewX(head.handle1X);
        // The midpoint between the two head handles lies on the head line.
        int headY = (model.toViewY(head.handle1Y) + model.toViewY(head.handle2Y)) / 2;
        assertEquals(Color.YELLOW, screen.getPixel(headX, headY));
        // The check point is 10 px left of the handle's point, where the red cross is expected.
        assertEquals(Color.RED, screen.getPixel(model.toViewX(bra.handle1X) - 10, model.toViewY(bra.handle1Y)));
    }

    @Test
    public void draggingAHandleMovesThatHandleOnly() {
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        ImageMeasureBraView bra = editor.findViewById(R.id.measurebraview);
        float headY = head.handle2Y, braX = bra.handle2X, braY = bra.handle2Y;
        // head handle 2 hangs below its point, bra handle 2 lies right of it
        Ui.drag(screen(), model.toViewX(head.handle2X), model.toViewY(head.handle2Y) + 12, 0, 30);
        // A 30 px drag on screen moves the handle by 30 / scaleYBase image pixels; at a base of
        // 1.5 that is 20.
        assertEquals(headY + 30 / model.getScaleYBase(), head.handle2Y, 0.01f);
        // Redrawing refreshes the mapping before the next drag is aimed with toViewX and toViewY.
        Ui.draw(editor);
        Ui.drag(screen(), model.toViewX(bra.handle2X) + 12, model.toViewY(bra.handle2Y), 20, 0);
        assertEquals(braX + 20 / model.getScaleXBase(), bra.handle2X, 0.01f);
        assertEquals(braY, bra.handle2Y, 0.01f);
        // Dragging handles leaves the zoom at 1.
        assertEquals(1f, model.getMaxZoom(), 0f);
    }

    @Test
    public void zoomButtonsZoomInAndOut() {
        Ui.touch(editor.findViewById(R.id.zoomIn), MotionEvent.ACTION_DOWN, 5, 5);
        // One press of zoom in gives 1.1. The 0.99 after zoom out fits a factor of 0.9 applied to
        // 1.1, so the two presses do not cancel out.
        assertEquals(1.1f, model.getMaxZoom(), 0.001f);
        Ui.touch(editor.findViewById(R.id.zoomOut), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(0.99f, model.getMaxZoom(), 0.001f);
    }

    @Test
    public void oneFingerPansTheZoomedImage() {
        // a handle drag that the system cancels is dropped and does not hold the next finger
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        float headY = head.handle2Y, handleX = model.toViewX(head.handle2X), handleY = model.toViewY(headY) + 12;
        Ui.touch(screen(), MotionEvent.ACTION_DOWN, handleX, handleY);
        Ui.touch(screen(), MotionEvent.ACTION_MOVE, handleX, handleY + 20);
        Ui.touch(screen(), MotionEvent.ACTION_MOVE, handleX, handleY + 40);
        Ui.touch(screen(), MotionEvent.ACTION_CANCEL, handleX, handleY + 40);
        // The cancelled handle drag left the pan untouched.
        assertEquals(0f, model.getPanY(), 0f);
        // Zooming 2× about the centre leaves room to pan.
        editor.zoomModel.zoomAt(2f, 0.5f, 0.5f);
        Ui.touch(screen(), MotionEvent.ACTION_DOWN, 160, 400);
        Ui.touch(screen(), MotionEvent.ACTION_MOVE, 130, 400);
        Ui.touch(screen(), MotionEvent.ACTION_MOVE, 100, 400);
        // Moving the finger 60 px left shifts the view towards the image's right, so scaleX rises
        // above 0.5 while the vertical centre stays at 0.5.
        assertTrue(model.getScaleX() > 0.5f);
        assertEquals(0.5f, model.getScaleY(), 0.001f);
        Ui.touch(screen(), MotionEvent.ACTION_UP, 100, 400);
        // The handle under the cancelled drag kept its place through the later pan.
        assertEquals(headY, head.handle2Y, 0f);
    }

    @Test
    public void twoFingersPinchZoom() {
        pinch(MotionEvent.ACTION_DOWN, 1, 0);
        // The second pointer goes down with index 1 carried in the action's pointer-index bits.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 40);
        // The spread grows from 40 to 120 px, three times the spacing, which is expected to take
        // the zoom past 1.5.
        pinch(MotionEvent.ACTION_MOVE, 2, 120);
        assertTrue(model.getMaxZoom() > 1.5f);
    }

    @Test
    public void aFingerHeldStillZoomsByVerticalDragUnlessItHoldsAHandle() {
        Vibrator vibrator = (Vibrator) editor.getSystemService(Context.VIBRATOR_SERVICE);
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        float headY = head.handle2Y;
        float handleX = model.toViewX(head.handle2X), handleY = model.toViewY(head.handle2Y) + 12;
        holdThenDragUp(handleX, handleY);
        assertEquals(1f, model.getMaxZoom(), 0f);
        // Held on a handle, the gesture moves the handle 40 screen pixels up instead of zooming,
        // and there is no vibration.
        assertEquals(headY - 40 / model.getScaleYBase(), head.handle2Y, 0.01f);
        assertFalse(shadowOf(vibrator).isVibrating());

        // The same gesture away from any handle zooms and vibrates for 50 ms.
        holdThenDragUp(160, 400);
        assertTrue(model.getMaxZoom() > 1.2f);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    private void holdThenDragUp(float x, float y) {
        Ui.touch(screen(), MotionEvent.ACTION_DOWN, x, y);
        // Advancing the main looper past the long-press timeout makes the hold register before the
        // moves arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        for (int i = 1; i <= 4; i++) {
            // Four 10 px steps upwards, 40 px in all.
            Ui.touch(screen(), MotionEvent.ACTION_MOVE, x, y - 10 * i);
        }
        Ui.touch(screen(), MotionEvent.ACTION_UP, x, y - 40);
    }

    @Test
    public void rotateItemTogglesTheButtonThatTurnsTheImage() {
        View rotate = editor.findViewById(R.id.rotateRight);
        // The first click shows the rotate button and the second hides it again.
        shadowOf(editor).clickMenuItem(R.id.menu_rotate);
        assertEquals(View.VISIBLE, rotate.getVisibility());
        rotate.performClick();
        // Turning swaps the default 320×480 image to 480×320.
        assertEquals(480, editor.zoomView.getImage().getWidth());
        assertEquals(320, editor.zoomView.getImage().getHeight());
        shadowOf(editor).clickMenuItem(R.id.menu_rotate);
        assertEquals(View.INVISIBLE, rotate.getVisibility());
    }

    @Test
    public void helpOpensWithItsImagesAndItsButtonClosesIt() {
        shadowOf(editor).clickMenuItem(R.id.menu_help);
        assertTrue(editor.helpDialog.isShowing());
        for (int id : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            assertNotNull(((ImageView) editor.helpDialog.findViewById(id)).getDrawable());
        }
        editor.helpDialog.findViewById(R.id.Button01).performClick();
        assertFalse(editor.helpDialog.isShowing());

        // once a progress dialog has been shown too
        shadowOf(editor).clickMenuItem(R.id.menu_settings);
        Ui.settle();
        shadowOf(editor).clickMenuItem(R.id.menu_help);
        editor.helpDialog.findViewById(R.id.Button01).performClick();
        assertFalse(editor.helpDialog.isShowing());
        // Closing help must not leave the earlier progress dialog showing.
        assertFalse(editor.progressDialog.isShowing());

        editor.helpDialog.findViewById(R.id.email).performClick();
        Intent mail = shadowOf(editor).getNextStartedActivity();
        // The mail button starts a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        editor.helpDialog.findViewById(R.id.facebook).performClick();
        assertEquals("www.facebook.com", shadowOf(editor).getNextStartedActivity().getData().getHost());
        editor.helpDialog.findViewById(R.id.twitter).performClick();
        Intent tweet = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet's text parameter ends with the share link.
        assertTrue(tweet.getData().getQueryParameter("text").endsWith("https://breastimate.example/"));
    }

    @Test
    public void captureSavesAPngOfTheWindowInTheBreastimateFolder() {
        editor.findViewById(R.id.download).performClick();
        // The toast reads "Saved to " followed by the path, so stripping that prefix gives the
        // file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Saved to ".length()));
        assertEquals(editor.saveDirectory, saved.getParentFile());
        Bitmap capture = BitmapFactory.decodeFile(saved.getPath());
        // The capture covers the whole window, which is as wide as the zoom view.
        assertEquals(zoomView.getWidth(), capture.getWidth());
        // A pixel in a fresh draw matches the same pixel in the saved capture.
        assertEquals(Ui.draw(editor).getPixel(160, 300), capture.getPixel(160, 300));
    }

    @Test
    public void backMovesTheTaskBackRatherThanFinishing() {
        // onKeyDown consumes Back and the activity keeps running.
        assertTrue(editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(editor.isFinishing());
    }

    /**
     * Builds one touch event with one or two pointers at x 160, placed around y 380. With a spread
     * of 120, pointer 0 sits at 320 and pointer 1 at 440.
     */
    private void pinch(int action, int fingers, float spread) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 160;
            at[i].y = 380 + (i == 0 ? -spread : spread) / 2;
        }
        long now = android.os.SystemClock.uptimeMillis();
        // The event has precision 1, and its meta, button, device, edge, source and flag fields
        // are all 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
        screen().dispatchTouchEvent(event);
    }
}
