/*
 * Drives the result flow as a user would under Robolectric: an ImageEditor is set up, drawn and
 * its guess button pressed, and the Intent it starts is then used to build ResultActivity, which
 * in turn starts the conversion table or a share. Each activity is built on its own, so results
 * between them are delivered by hand with receiveResult. Ui.settle follows setup and spinner
 * changes so posted messages and background work finish before anything is read. The country
 * chosen in SettingsActivity outlives that activity and changes later guesses.
 */
package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;


import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * Reads the TextView the switcher currently shows, which is the one the last setText wrote
     * into, not the other child it holds.
     */
    static String shown(TextSwitcher switcher) {
        return ((TextView) switcher.getCurrentView()).getText().toString();
    }

    /**
     * Each call builds and settles a fresh editor, so no editor state carries over from an earlier
     * guess, while the country stored by SettingsActivity still does.
     */
    private static Intent guess() {
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        Ui.settle();
        return guess(editor);
    }

    /**
     * The window is drawn before the press, as a screen would be before a user could touch it;
     * only ACTION_DOWN at (5, 5) in the button's own coordinates is sent, with no UP, so the
     * button must act on the press. The result is null if nothing was started.
     */
    private static Intent guess(ImageEditor editor) {
        Ui.draw(editor);
        Ui.touch(editor.findViewById(R.id.guessButton), MotionEvent.ACTION_DOWN, 5, 5);
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void guessShowsTheSizeOfTheHandlesWithTheCaptureInTheSettingsCountry() {
        Intent result = guess();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        assertEquals("USA Bra Size: 32AA ", shown(screen.resultSwitcher));
        assertNotNull(((ImageView) screen.findViewById(R.id.resultImage)).getDrawable());
        // The "Bitmap" extra is a file path, and the capture written there must not be empty.
        assertTrue(new File(result.getStringExtra("Bitmap")).length() > 0);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.country_spinner)).setSelection(2);
        // Position 2 of the country spinner turns the same 32AA guess into 70AA, and a new
        // SettingsActivity still shows position 2, so the choice is stored beyond the activity.
        Ui.settle();
        assertEquals("EU Bra Size: 70AA ", guess().getStringExtra("result"));
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(2, ((Spinner) settings.findViewById(R.id.country_spinner)).getSelectedItemPosition());
    }

    @Test
    public void shareSendsTheCaptureOfAnOpenedPhotoWithTheShareText() throws Exception {
        // The Uri returned for a 200 by 300 bitmap is given back below as the photo the user
        // picked.
        Uri photo = MediaStoreStandIn.register().add(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        ImageEditor editor = Robolectric.buildActivity(ImageEditor.class).setup().get();
        // The New menu item starts an activity; its Intent is taken at the next step and answered
        // with RESULT_OK and the photo's Uri, as if the user had chosen it.
        shadowOf(editor).clickMenuItem(R.id.menu_new);
        Ui.settle();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(photo));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, guess(editor)).setup().get();
        assertTrue(screen.shareButton.isEnabled());
        screen.shareButton.performClick();
        // The started Intent only wraps the send; the ACTION_SEND Intent itself sits in its
        // EXTRA_INTENT extra.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My Breastimate result https://breastimate.example/ #breastimate",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri capture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // EXTRA_STREAM is a file Uri whose path points at the non-empty capture.
        assertTrue(new File(capture.getPath()).length() > 0);
    }

    @Test
    public void theTableReturnsThePickedSizeToTheResultScreen() {
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, guess()).setup().get();
        screen.findViewById(R.id.convertButton).performClick();
        Intent convert = shadowOf(screen).getNextStartedActivity();
        // Band and cup travel as strings, taken from the default USA result 32AA.
        assertEquals("32", convert.getStringExtra("band"));
        assertEquals("AA", convert.getStringExtra("cup"));

        ConversionTableActivity table = Robolectric.buildActivity(ConversionTableActivity.class, convert).setup().get();
        Ui.settle();
        assertEquals("32AA", shown(table.usaSizeSwitcher));
        ((Spinner) table.findViewById(R.id.country_spinner)).setSelection(2);
        Ui.settle();
        // With the country at position 2, band position 4 and cup position 3 give 36C in the USA
        // switcher and 80C in the EU one.
        table.bandSpinner.setSelection(4);
        table.cupSpinner.setSelection(3);
        Ui.settle();
        assertEquals("36C", shown(table.usaSizeSwitcher));
        assertEquals("80C", shown(table.euSizeSwitcher));
        table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The table and the result screen were built separately, so the table's result Intent,
        // present once back was pressed, is handed to the screen by hand under the convert
        // request.
        shadowOf(screen).receiveResult(convert, Activity.RESULT_OK, shadowOf(table).getResultIntent());
        // The size picked in the table replaces the guess, in the table's country, EU.
        assertEquals("EU Bra Size: 80C", shown(screen.resultSwitcher));

        screen.findViewById(R.id.convertButton).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        // A second conversion reopens the table on what was last picked: country 2, band 80, cup
        // C.
        assertEquals(2, again.getIntExtra("country", 0));
        assertEquals("80", again.getStringExtra("band"));
        assertEquals("C", again.getStringExtra("cup"));
    }
}
