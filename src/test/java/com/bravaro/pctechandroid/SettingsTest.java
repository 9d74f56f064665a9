/*
 * Checks under Robolectric that the settings screen offers four font sizes with Small as the
 * default, and that the chosen size reaches the about page. Each call to aboutTextSize builds a
 * new AboutActivity, so it reads the size stored at that moment.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.TextView;

import com.bravaro.pctechandroid.about.AboutActivity;
import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.settings.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppFixture {

    @SuppressWarnings("deprecation")
    @Test
    public void choosingAFontSizeSetsTheAboutText() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        ListPreference fontSize = (ListPreference) settings.findPreference("font_size");
        assertArrayEquals(new CharSequence[] {"Micro", "Small", "Medium", "Large"}, fontSize.getEntries());
        assertEquals("Small", fontSize.getValue());
        assertEquals(14f, aboutTextSize(), 0.01);

        // The next AboutActivity built picks up the new value, so the about text goes from 14 sp
        // to 22 sp.
        fontSize.setValue("Large");
        assertEquals(22f, aboutTextSize(), 0.01);
    }

    /** The about page's text size in sp. */
    private float aboutTextSize() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("data", 0)).setup().get();
        float px = ((TextView) about.findViewById(R.id.about_layout_content)).getTextSize();
        // getTextSize gives pixels, and dividing by the pixel size of 1 sp turns that back into
        // sp. This keeps the expected 14 and 22 valid at any screen density.
        return px / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, app.getResources().getDisplayMetrics());
    }
}
