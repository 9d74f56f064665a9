/*
 * The app's start on its Robolectric host (see README): starts the stand-in news site, launches
 * SplashActivity, follows the intent it starts to ChannelActivity as the system would, waits for
 * the home load and writes a PNG of each screen, printing their paths.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ViewSwitcher;

import com.bravaro.pctechandroid.activity.R;
import com.bravaro.pctechandroid.activity.SplashActivity;
import com.bravaro.pctechandroid.home.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Start {

    @Test
    public void start() throws Exception {
        NewsSite site = NewsSite.start();
        try {
            // The splash is drawn while its first-run loader is still waiting to run.
            PausedExecutorService loading = new PausedExecutorService();
            ShadowPausedAsyncTask.overrideExecutor(loading);
            final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("Screen: " + Looping.screenshot(splash, "splash").getAbsolutePath());
            ShadowPausedAsyncTask.overrideExecutor(null);
            loading.runAll();
            Intent next = Looping.waitFor(() -> shadowOf(splash).getNextStartedActivity());

            final Activity home = Robolectric.buildActivity(ChannelActivity.class, next).setup().get();
            Looping.waitFor(() -> ((ViewSwitcher) home.findViewById(R.id.channel_overall_switcher)).getDisplayedChild() == 1);
            Looping.settle(1500);
            System.out.println("Screen: " + Looping.screenshot(home, "home").getAbsolutePath());
        } finally {
            site.stop();
        }
    }
}
