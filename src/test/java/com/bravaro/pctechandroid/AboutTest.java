/*
 * Exercises the about screens with Robolectric. The about dialog lists two entries, and tapping
 * the second starts AboutActivity for that entry, whose title, logo and joined text are then
 * checked. On the first entry's page, taps on the call, email and site views become dial, mail and
 * browser intents.
 */
package com.bravaro.pctechandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaro.pctechandroid.about.AboutActivity;
import com.bravaro.pctechandroid.about.AboutDialog;
import com.bravaro.pctechandroid.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Looping;

public class AboutTest extends AppFixture {

    @Test
    public void theDialogListsBothAboutsAndEachOpensItsPage() {
        // A host activity is built only to lend the dialog its fragment manager; the "data" extra
        // 0 selects the first entry's page, as the title check in the next test shows.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("data", 0)).setup().get();
        new AboutDialog().show(host.getSupportFragmentManager(), "About Dialog");
        // DialogFragment.show only commits a fragment transaction, so the dialog exists only after
        // the main looper runs it; reading the latest dialog earlier would miss it.
        Looping.settle(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("PC Tech", dialog.getListView().getAdapter().getItem(0));
        assertEquals("SchoolMaster Solutions", dialog.getListView().getAdapter().getItem(1));

        shadowOf(dialog).clickOnItem(1);
        // Robolectric records activities started from the host instead of launching them; this
        // pops the one the click started.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());

        // The page is built from the recorded intent itself, so the extras the dialog put in
        // decide what it shows.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals("SchoolMaster Solutions", about.getSupportActionBar().getTitle());
        assertNotNull(((BitmapDrawable) ((ImageView) about.findViewById(R.id.about_layout_logo)).getDrawable()).getBitmap());
        assertEquals(about.getString(R.string.sms_about_detail) + "\n\n" + about.getString(R.string.about_sms_detail),
                ((TextView) about.findViewById(R.id.about_layout_content)).getText().toString());
    }

    @Test
    public void callEmailAndSiteSendTheirIntents() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("data", 0)).setup().get();
        assertEquals("PC Tech", about.getSupportActionBar().getTitle());

        about.findViewById(R.id.about_layout_call).performClick();
        // Each click starts one activity and each getNextStartedActivity pops one, so the intents
        // are checked in click order; the tel: and mailto: forms match what NetworkHelper builds.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + about.getString(R.string.pc_tech_phone), call.getDataString());

        about.findViewById(R.id.about_layout_email).performClick();
        Intent email = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:" + about.getString(R.string.pc_tech_email), email.getDataString());

        about.findViewById(R.id.about_layout_site).performClick();
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(about.getString(R.string.pc_tech_site), site.getDataString());
    }
}
