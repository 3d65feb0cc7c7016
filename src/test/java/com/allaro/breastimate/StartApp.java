/*
 * Finds the activity the app's launch Intent names, builds it with that Intent through
 * Robolectric's setup, renders its whole decor view into a bitmap and then walks the view tree for
 * Button labels. The class is looked up by name, so whichever activity the app declares as
 * launcher is what runs.
 */
package com.allaro.breastimate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: `mvn test -Dtest=StartApp`. It writes the window it shows to
 * target/start.png and prints the labels on its buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This is null when no launcher activity is declared, and the next step would then fail.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.allaro.breastimate");
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View window = Robolectric.buildActivity(launcher, launch).setup().get()
                .getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs setup to have given the
        // window a size.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist
        // for the stream to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + ", window in target/start.png");
        printButtons(window);
    }

    /**
     * Depth first, in child order; CheckBox and other Button subclasses are printed too, and views
     * that are neither are skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
