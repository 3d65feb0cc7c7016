/*
 * Robolectric tests of the editor's image and project flows. They cover picking a media store
 * image, the picker grid across a rotation, a camera picture, the sample gallery, unlocking
 * through the splash and ad, and saving, reloading and deleting a project. A MediaStoreStandIn is
 * registered before each editor is built, so the picker and camera paths read and write its rows.
 * Menu items whose work runs on worker threads are clicked and then settled before the started
 * activity is read. Answers from the picker, camera and galleries are fed back to the editor with
 * receiveResult.
 */
package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ImageView;

import com.sonyericsson.zoom.MeasurementModel;


import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    ImageEditor editor;
    MediaStoreStandIn mediaStore;

    @Before
    public void openEditor() {
        // Registered before the editor is built, so any media query during setup reaches it.
        mediaStore = MediaStoreStandIn.register();
        editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        Ui.settle();
        Ui.draw(editor);
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /** Runs a menu item whose work goes on in a worker thread, and gives what it started. */
    private Intent menu(int item) {
        shadowOf(editor).clickMenuItem(item);
        // Settling lets the worker thread run and dismiss its progress dialog before the started
        // activity is read.
        Ui.settle();
        return shadowOf(editor).getNextStartedActivity();
    }

    /** New: the picker the editor asks for lists the media store's images; one is picked. */
    private void pickNewImage() throws Exception {
        mediaStore.add(picture(200, 300, Color.BLUE));
        Intent ask = menu(R.id.menu_new);
        // Resolving the request checks that the manifest sends New to the app's own picker.
        ResolveInfo answers = editor.getPackageManager().resolveActivity(ask, 0);
        assertEquals(LoadImagesFromSDCardActivity.class.getName(), answers.activityInfo.name);
        LoadImagesFromSDCardActivity picker = Robolectric.buildActivity(LoadImagesFromSDCardActivity.class, new Intent(ask))
                .setup().get();
        Ui.settle();
        GridView grid = picker.findViewById(R.id.sdcard);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking position 0 sets the picker's result to that image.
        grid.performItemClick(null, 0, 0);
        // The picker's result code and data are handed back as the answer to the editor's request.
        shadowOf(editor).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aPickedImageOpensInTheEditor() throws Exception {
        // zoomed in on the default image first
        editor.zoomModel.zoomAt(2f, 0.8f, 0.8f);
        pickNewImage();
        // The 200×300 blue picture has replaced the default image.
        assertEquals(200, editor.zoomView.getImage().getWidth());
        assertEquals(Color.BLUE, editor.zoomView.getImage().getPixel(10, 10));
        // placed for this photo's size as Reset places them: head handle 1's 24 px image hangs
        // from the top middle of the view, and the head is 12 px long
        Ui.draw(editor);
        MeasurementModel model = editor.zoomModel.getMeasurement();
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        assertEquals(editor.zoomView.getWidth() / 2, model.toViewX(head.handle1X), 1);
        assertEquals(24, model.toViewY(head.handle1Y));
        assertEquals(12, model.toViewY(head.handle2Y) - model.toViewY(head.handle1Y));
    }

    @Test
    public void thePickerKeepsEveryPictureWithItsThumbnailAcrossARotation() throws Exception {
        // Forty pictures, more than fit on one screen, so the grid scrolls. Picture i is red at 5
        // × i.
        for (int i = 0; i < 40; i++) {
            mediaStore.add(picture(100, 90, Color.rgb(5 * i, 0, 0)));
        }
        ActivityController<LoadImagesFromSDCardActivity> picker =
                Robolectric.buildActivity(LoadImagesFromSDCardActivity.class).setup();
        Ui.settle();
        GridView grid = picker.get().findViewById(R.id.sdcard);
        // The grid is scrolled near the end before the activity is recreated.
        grid.setSelection(36);
        Ui.settle();
        assertTrue(grid.getFirstVisiblePosition() > 0);
        // recreate rebuilds the activity as a rotation would, and the grid must come back with all
        // 40 items.
        picker.recreate();
        Ui.settle();
        grid = picker.get().findViewById(R.id.sdcard);
        assertEquals(40, grid.getAdapter().getCount());
        ThumbnailItem item = (ThumbnailItem) grid.getAdapter().getItem(30);
        // Item 30 is the 31st picture, red at 5 × 30 = 150, and its thumbnail keeps that colour at
        // (35, 35).
        assertEquals(Color.rgb(150, 0, 0), item.bitmap.getPixel(35, 35));
        grid.performItemClick(null, 30, 30);
        // Position 30 maps to row id 31, because ids start at 1.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 31),
                shadowOf(picker.get()).getResultIntent().getData());
    }

    @Test
    public void aCameraPictureGoesIntoTheMediaStoreAndOpens() {
        Intent capture = menu(R.id.menu_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera returns its picture as a Bitmap in the "data" extra.
        Intent taken = new Intent().putExtra("data", picture(120, 160, Color.GREEN));
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, taken);
        assertEquals(160, editor.zoomView.getImage().getHeight());
        // The editor stores the picture and keeps its file path, which must exist.
        assertTrue(new File(editor.zoomView.getImageUri().toString()).exists());
    }

    @Test
    public void aSampleOpensWithItsOwnOutline() {
        Intent gallery = menu(R.id.menu_sample);
        SampleGallery samples = Robolectric.buildActivity(SampleGallery.class, gallery).setup().get();
        Ui.settle();
        GridView grid = samples.findViewById(R.id.gridview);
        // The gallery offers nine samples.
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            ImageView thumbnail = (ImageView) grid.getAdapter().getView(i, null, grid);
            // decoded at a power-of-two sample size that brings the 320x480 sample within 90 px
            assertEquals("sample " + (i + 1), 40, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
        }
        // Picks the third sample.
        grid.performItemClick(null, 2, 2);
        shadowOf(editor).receiveResult(gallery, shadowOf(samples).getResultCode(), shadowOf(samples).getResultIntent());
        ImageMeasureHeadView head = editor.findViewById(R.id.measureheadview);
        ImageMeasureBraView bra = editor.findViewById(R.id.measurebraview);
        // sample3gss: head from (170, 34) to (170, 100), first bust handle at (131, 179)
        assertEquals(34f, head.handle1Y, 0.5f);
        assertEquals(100f, head.handle2Y, 0.5f);
        assertEquals(131f, bra.handle1X, 0.5f);
        assertEquals(179f, bra.handle1Y, 0.5f);
        // Samples carry no file Uri.
        assertNull(editor.zoomView.getImageUri());
    }

    @Test
    public void unlockGoesThroughTheSplashAndACompletedAdOffersTheProjectItems() throws Exception {
        pickNewImage();
        // Unlock starts the splash and finishes the editor.
        assertEquals(Splash.class.getName(), menu(R.id.menu_unlock).getComponent().getClassName());
        assertTrue(editor.isFinishing());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Ui.settle();
        // The splash finishes itself and reopens the editor.
        assertTrue(splash.isFinishing());
        assertEquals(ImageEditor.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Before the ad completes, the menu offers Unlock and no Save.
        assertNotNull(items().findItem(R.id.menu_unlock));
        assertNull(items().findItem(R.id.menu_save));

        // Completing the ad unlocks, so an editor built after it shows the project items and drops
        // Unlock.
        new AdStatusListener(splash).onAdCompleted();
        editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        // The new editor opens on its default image.
        assertNull(editor.zoomView.getImageUri());
        assertNull(items().findItem(R.id.menu_unlock));
        assertNotNull(items().findItem(R.id.menu_load));
        assertNotNull(items().findItem(R.id.menu_save));
        assertNotNull(items().findItem(R.id.menu_delete));
    }

    /**
     * Inflates the editor's options menu into a fresh menu, so it reflects the current unlock
     * state.
     */
    private Menu items() {
        Menu menu = new RoboMenu(editor);
        editor.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void saveLoadAndDeleteAProject() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        new AdStatusListener(splash).onAdCompleted();
        menu(R.id.menu_save);
        // Saving with no image open only shows this toast.
        assertEquals("Nothing to save: open an image first", ShadowToast.getTextOfLatestToast());

        pickNewImage();
        Ui.draw(editor);
        ImageMeasureBraView bra = editor.findViewById(R.id.measurebraview);
        // Moving a handle lets the saved outline be told apart from the one a plain reset would
        // give.
        bra.handle4X += 7;
        float saved = bra.handle4X;
        menu(R.id.menu_save);
        File project = new File(editor.zoomView.getImageUri().toString());
        // A project is a .gsb image with a .gss outline beside it, which is 64 bytes long.
        assertTrue(project.getName().endsWith(".gsb"));
        File outline = new File(project.getPath().replace(".gsb", ".gss"));
        assertEquals(64, outline.length());

        bra.handle4X = 0;
        // Reset brings back the saved outline rather than a default one.
        menu(R.id.menu_reset);
        assertEquals(saved, bra.handle4X, 0f);

        bra.handle4X = 0;
        // beside a project file that cannot be decoded
        Files.write(new File(project.getParentFile(), "Breastimate_0.gsb").toPath(), new byte[] {1, 2, 3});
        Intent load = menu(R.id.menu_load);
        Gallery1 gallery = Robolectric.buildActivity(Gallery1.class, load).setup().get();
        Ui.settle();
        GridView grid = gallery.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // The saved project is found by its name, since its position in the gallery is not fixed.
        int at = Arrays.asList(gallery.imageNames).indexOf(project.getName());
        ImageView thumbnail = (ImageView) grid.getAdapter().getView(at, null, grid);
        assertEquals(Color.BLUE, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5));
        grid.performItemClick(null, at, at);
        shadowOf(editor).receiveResult(load, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        // Loading restores the project's path, its outline and its picture.
        assertEquals(project.getPath(), editor.zoomView.getImageUri().toString());
        assertEquals(saved, bra.handle4X, 0f);
        assertEquals(Color.BLUE, editor.zoomView.getImage().getPixel(10, 10));

        // Delete removes both files and returns the editor to its 320-wide default image with no
        // Uri.
        menu(R.id.menu_delete);
        assertFalse(project.exists());
        assertFalse(outline.exists());
        assertNull(editor.zoomView.getImageUri());
        assertEquals(320, editor.zoomView.getImage().getWidth());
    }
}
