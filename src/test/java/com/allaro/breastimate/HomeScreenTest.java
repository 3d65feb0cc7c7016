/*
 * Robolectric tests that start the app from its launcher intent and follow the home screen's
 * buttons. Both choices in the New dialog, and Load, open the editor; each test builds that editor
 * from the started intent and checks what it starts in turn. The conversion table opens on a
 * default size and updates its four country results as the band and cup spinners change. The
 * table's download button is checked for the folder and width of its saved capture.
 */
package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Spinner;


import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    BreastimateActivity home;

    private void openHome() {
        // Starting from the package's launch intent checks that the manifest points the launcher
        // at the home screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.allaro.breastimate");
        assertEquals(BreastimateActivity.class.getName(), launch.getComponent().getClassName());
        home = Robolectric.buildActivity(BreastimateActivity.class, launch).setup().get();
    }

    /** Opens the editor the home screen started, and gives what the editor started in turn. */
    private Intent editorStarts() {
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageEditor.class.getName(), editor.getComponent().getClassName());
        // Building the editor runs its setup, which starts its job at once. The activity it
        // started is returned, or null if it started none.
        ImageEditor opened = Robolectric.buildActivity(ImageEditor.class, editor).setup().get();
        return shadowOf(opened).getNextStartedActivity();
    }

    @Test
    public void launcherShowsItsThreeButtons() {
        openHome();
        assertEquals("New", ((Button) home.findViewById(R.id.Button_New)).getText().toString());
        assertEquals("Load", ((Button) home.findViewById(R.id.Button_Load)).getText().toString());
        assertEquals("Conversion Table", ((Button) home.findViewById(R.id.Button_Conv)).getText().toString());
    }

    @Test
    public void newAndLoadOpenTheEditorOnTheirJob() {
        openHome();
        home.findViewById(R.id.Button_New).performClick();
        // Item 0 leads to the image picker for any image type, and item 1 to the camera.
        shadowOf(home.dialog).clickOnItem(0);
        Intent picker = editorStarts();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        home.findViewById(R.id.Button_New).performClick();
        shadowOf(home.dialog).clickOnItem(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, editorStarts().getAction());

        home.findViewById(R.id.Button_Load).performClick();
        // While locked, Load starts nothing.
        assertNull(editorStarts());
        // The unlock is the "unlocked" flag in MyPrefsFile. commit writes it before the next click
        // reads it.
        home.getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("unlocked", true).commit();
        home.findViewById(R.id.Button_Load).performClick();
        // Once unlocked, Load opens Gallery1.
        assertEquals(Gallery1.class.getName(), editorStarts().getComponent().getClassName());
    }

    @Test
    public void conversionTableOpensOnUsa32DAndFollowsTheBandAndCup() {
        openHome();
        home.findViewById(R.id.Button_Conv).performClick();
        ConversionTableActivity table = Robolectric.buildActivity(ConversionTableActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Ui.settle();
        assertEquals("USA", ((Spinner) table.findViewById(R.id.country_spinner)).getSelectedItem());
        // US 32D shows as 32D in the UK, 70D in the EU and 10D in Australia and New Zealand.
        assertEquals("32D", ResultTest.shown(table.usaSizeSwitcher));
        assertEquals("32D", ResultTest.shown(table.ukSizeSwitcher));
        assertEquals("70D", ResultTest.shown(table.euSizeSwitcher));
        assertEquals("10D", ResultTest.shown(table.auNzSizeSwitcher));
        // Band position 3 gives 34 in the US and 75 in the EU.
        table.bandSpinner.setSelection(3);
        Ui.settle();
        assertEquals("34D", ResultTest.shown(table.usaSizeSwitcher));
        assertEquals("75D", ResultTest.shown(table.euSizeSwitcher));
        // Cup position 6 reads DDD/E in the US, E in the UK, F in the EU and E in Australia and
        // New Zealand.
        table.cupSpinner.setSelection(6);
        Ui.settle();
        assertEquals("34DDD/E", ResultTest.shown(table.usaSizeSwitcher));
        assertEquals("34E", ResultTest.shown(table.ukSizeSwitcher));
        assertEquals("75F", ResultTest.shown(table.euSizeSwitcher));
        assertEquals("12E", ResultTest.shown(table.auNzSizeSwitcher));

        table.findViewById(R.id.download).performClick();
        String saved = ShadowToast.getTextOfLatestToast().substring("Saved to ".length());
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Breastimate"),
                new File(saved).getParentFile());
        // The capture is the whole decor view, so its width matches the window's.
        assertEquals(table.getWindow().getDecorView().getWidth(),
                android.graphics.BitmapFactory.decodeFile(saved).getWidth());
    }
}
