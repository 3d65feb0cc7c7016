/*
 * Checks measurement and motion rules on the model classes alone, with no activity: band and cup
 * from a measured outline, zoom and pan limits in ZoomController, SpringMotion settling, thumbnail
 * sample sizes and the .gsb file filter. Each test builds its own objects, so nothing carries
 * between tests.
 */
package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sonyericsson.motion.SpringMotion;
import com.sonyericsson.zoom.MeasurementModel;
import com.sonyericsson.zoom.ZoomController;
import com.sonyericsson.zoom.ZoomState;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /** Head length 10, so the body is 70 and the cup ratio is the outline's area / 49. */
    private static MeasurementModel outline(double width, double height) {
        // The six points go (0,0), (w,0), (w,h/2), (w,h), (0,h), (0,h/2): a w by h rectangle whose
        // side midpoints add no area, so its area is w times h.
        MeasurementModel model = new MeasurementModel();
        model.setUnitLength(10);
        model.setPoints(0, 0, width, 0, width, height / 2, width, height, 0, height, 0, height / 2);
        return model;
    }

    @Test
    public void bandIsTheBustShareOfTheBodyLessFourteenTruncated() {
        ZoomController zoom = new ZoomController();
        MeasurementModel model = zoom.getMeasurement();
        model.setUnitLength(20);
        model.setMeasuredLength(28);
        // With unit 20 the body is 140, so 28 is 20 % of it, and 20 less 14 gives index 6, band
        // 40.
        assertEquals(6, model.getBandIndex());
        assertEquals(40, model.getBandSize());
        // 18.9 and 19.5 give -0.5 and -0.07, which truncate toward zero to 0, while 18 gives -1.14
        // and so -1.
        model.setMeasuredLength(18.9f);
        assertEquals(0, model.getBandIndex());
        model.setMeasuredLength(19.5f);
        assertEquals(0, model.getBandIndex());
        model.setMeasuredLength(18);
        assertEquals(-1, model.getBandIndex());
        // 56 is 40 %, index 26, past the last band, so the size is -1 and the controller's band
        // text shows that value as is.
        model.setMeasuredLength(56);
        assertEquals(-1, model.getBandSize());
        assertEquals("-1", zoom.getBandText());
    }

    @Test
    public void cupFollowsTheRatioStepsThenTheDivisor() {
        // Areas and their ratios to 49: 63 (1.29) gives index 0, 70 (1.43) A, 77 (1.57) B, 80
        // (1.63) C, 86 (1.76) D, 112 (2.29) DD, while 700 (14.3) is past every step and gives -1,
        // named ?.
        assertEquals(0, outline(7, 9).computeCupIndex());
        assertEquals("A", outline(7, 10).getCupName());
        assertEquals("B", outline(7, 11).getCupName());
        assertEquals("C", outline(8, 10).getCupName());
        assertEquals("D", outline(2, 43).getCupName());
        assertEquals("DD", outline(8, 14).getCupName());
        assertEquals(-1, outline(70, 10).computeCupIndex());
        assertEquals("?", outline(70, 10).getCupName());
        // a reversed outline has a negative area
        assertEquals(0, outline(-70, 10).computeCupIndex());
    }

    /**
     * Every caller starts from zoom 1 centred at (0.5, 0.5) on a square state, which the worked
     * numbers in the zoom and pan tests rely on.
     */
    private static ZoomController zoomOnSquare() {
        ZoomState square = new ZoomState();
        square.updateScale(1, 1, 1, 1);
        ZoomController zoom = new ZoomController();
        zoom.setState(square);
        zoom.getMeasurement().setScaleX(0.5f);
        zoom.getMeasurement().setScaleY(0.5f);
        zoom.getMeasurement().setMaxZoom(1);
        zoom.update(null, null);
        return zoom;
    }

    @Test
    public void zoomStaysBetweenHalfAndSixteenAndKeepsItsFocus() {
        ZoomController zoom = zoomOnSquare();
        // Doubling at focus x 1.0 moves the centre half way toward it, 0.5 + 0.5 × (1 − 1/2) =
        // 0.75, so the focus point stays put; y already sits at its focus and does not move.
        zoom.zoomAt(2, 1.0f, 0.5f);
        assertEquals(0.75f, zoom.getMeasurement().getScaleX(), 1e-6f);
        assertEquals(0.5f, zoom.getMeasurement().getScaleY(), 1e-6f);
        // 100 times would reach 100 and 0.001 times from 16 would reach 0.016, so both clamp, to
        // 16 and 0.5.
        zoom.zoomAt(100, 0.5f, 0.5f);
        assertEquals(16f, zoom.getMeasurement().getMaxZoom(), 0f);
        zoom.zoomAt(0.001f, 0.5f, 0.5f);
        assertEquals(0.5f, zoom.getMeasurement().getMaxZoom(), 0f);
    }

    @Test
    public void panningPastTheLimitMeetsResistance() {
        ZoomController zoom = zoomOnSquare();
        zoom.zoomAt(2, 0.5f, 0.5f);
        zoom.pan(0.2f, 0);
        assertEquals(0.6f, zoom.getMeasurement().getScaleX(), 1e-6f);
        zoom.pan(0.4f, 0);
        // the limit at zoom 2 is 0.75: from 0.6 the full step applies, past it 40 %
        assertEquals(0.8f, zoom.getMeasurement().getScaleX(), 1e-6f);
        // Further past the limit the same 0.2 step moves only 0.04, and stepping back by 0.2 from
        // 0.84 moves only 0.1, to 0.74, so a step that starts outside is cut even when it heads
        // back in.
        zoom.pan(0.2f, 0);
        assertEquals(0.84f, zoom.getMeasurement().getScaleX(), 1e-6f);
        zoom.pan(-0.2f, 0);
        assertEquals(0.74f, zoom.getMeasurement().getScaleX(), 1e-6f);
    }

    @Test
    public void aSpringSettlesBackInsideItsLimitsWithoutOvershoot() {
        SpringMotion spring = new SpringMotion();
        spring.setLowFriction();
        spring.setCriticalDamping();
        spring.setMin(0);
        spring.setMax(1);
        spring.reset(1.5f, 0, 0);
        assertFalse(spring.isSettled());
        // Starting at 1.5, over the max of 1, the spring is stepped every 20 ms for four seconds
        // and must never drop to 0.99 or below on the way back, then report settled.
        for (long t = 20; t <= 4000; t += 20) {
            spring.update(t);
            assertTrue(spring.getPosition() > 0.99f);
        }
        assertTrue(spring.isSettled());

        // From 0.2, inside the limits, a velocity of 1 must carry it forward in the first 20 ms
        // step, but by less than 0.1.
        spring.reset(0.2f, 1, 0);
        spring.update(20);
        assertTrue(spring.getPosition() > 0.2f && spring.getPosition() < 0.3f);
    }

    @Test
    public void thumbnailsSampleTheLongerSideByNinety() {
        // The longer side over 90, truncated: 1200 / 90 = 13.3 gives 13 either way round, 900 / 90
        // = 10, and 80 / 90 = 0.89 gives 0.
        assertEquals(13, Gallery1.calculateSampleSize(1200, 800));
        assertEquals(13, Gallery1.calculateSampleSize(800, 1200));
        assertEquals(10, Gallery1.calculateSampleSize(900, 900));
        assertEquals(0, Gallery1.calculateSampleSize(80, 60));
    }

    @Test
    public void theGalleryListsGsbFilesOnly() throws Exception {
        File dir = Files.createTempDirectory("gallery").toFile();
        new File(dir, "Breastimate_1.gsb").createNewFile();
        new File(dir, "Breastimate_1.gss").createNewFile();
        new File(dir, "Breastimate_1.thm").createNewFile();
        // A directory named like a .gsb file is left out, as are the other extensions; with a
        // single match, list order cannot affect the assertion.
        new File(dir, "folder.gsb").mkdir();
        assertEquals("[Breastimate_1.gsb]", java.util.Arrays.toString(dir.list(new GsbFileFilter(null))));
    }
}
