package com.allaro.breastimate;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void launcherShowsItsThreeButtons() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.allaro.breastimate");
        assertEquals(BreastimateActivity.class.getName(), launch.getComponent().getClassName());
        BreastimateActivity home = Robolectric.buildActivity(BreastimateActivity.class, launch).setup().get();
        assertEquals("New", ((Button) home.findViewById(R.id.Button_New)).getText().toString());
        assertEquals("Load", ((Button) home.findViewById(R.id.Button_Load)).getText().toString());
        assertEquals("Conversion Table", ((Button) home.findViewById(R.id.Button_Conv)).getText().toString());
    }
}
