/*
 * Opens every screen once with the network off and the extras its callers send. Each one is
 * created, started and resumed without a server, so it must cope with getting no answers.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertFalse;
import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import lb.com.alahednews.Model.utils.Tags;
import lb.com.alahednews.Model.utils.search;
import lb.com.alahednews.ui.MyPref2;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.MySplash;
import lb.com.alahednews.ui.favActivity;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity;
import lb.com.alahednews.ui.inappActivity2;
import lb.com.alahednews.ui.splashStartLang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen of the manifest opens offline, with empty caches and its callers' extras.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenScreensTest {

    private <T extends Activity> void opens(Class<T> screen, Intent intent) {
        // Set before each build so every screen starts without a network.
        NewsSite.offline();
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        // The screen's simple name is the failure message, so a failing run names the screen.
        assertFalse(screen.getSimpleName(), activity.isDestroyed());
    }

    @Test
    public void everyScreenOpensOffline() {
        // Two ids for the article screen, the first matching its id extra.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("1", "2"));
        opens(MySplash.class, new Intent());
        opens(splashStartLang.class, new Intent());
        opens(MainActivity.class, new Intent());
        opens(MyPreferencesActivity.class, new Intent());
        opens(MyPref2.class, new Intent());
        opens(favActivity.class, new Intent());
        // The article screen gets id, cid and ids, as the list screens send them.
        opens(inNewsActivity.class, new Intent().putExtra("id", "1").putExtra("cid", "2").putStringArrayListExtra("ids", ids));
        opens(inappActivity.class, new Intent().putExtra("cid", "2").putExtra("sID", "x"));
        opens(inappActivity2.class, new Intent().putExtra("cid", "2").putExtra("sID", "x"));
        opens(search.class, new Intent().putExtra("searchtext", "abc"));
        opens(Tags.class, new Intent().putExtra("tagtext", "x"));
    }
}
