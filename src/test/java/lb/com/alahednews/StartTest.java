/*
 * Robolectric tests of the start path: MySplash hands over to splashStartLang, which applies the
 * saved language and opens MainActivity, and the back key on the splash leads home. Delayed steps
 * are run by advancing the main looper's clock with idleFor rather than by waiting in real time.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import java.time.Duration;

import lb.com.alahednews.Model.helper.Constants;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.MySplash;
import lb.com.alahednews.ui.splashStartLang;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash runs through the saved language to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        NewsSite.start();
    }

    @Test
    public void splashAppliesTheSavedLanguageAndOpensHome() throws Exception {
        // The language is stored before the splash is built, so the start path reads en.
        MyPreferencesActivity.storeString(RuntimeEnvironment.getApplication(), "lang_id", "en");
        MySplash splash = Robolectric.buildActivity(MySplash.class).setup().get();
        // Ten seconds on the looper clock bring the splash to showing the portal's address; five
        // more and it has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(NewsSite.shows(splash, "www.newsportal.example"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        // The next intent is the hand-over to splashStartLang, which is built from it and sets the
        // english site.
        splashStartLang lang = Robolectric.buildActivity(splashStartLang.class, NewsSite.next()).setup().get();
        assertEquals("english", Constants.getURL());
        MainActivity home = NewsSite.open(MainActivity.class, NewsSite.next());
        // splashStartLang finishes once it has started MainActivity.
        assertTrue(lang.isFinishing());
        ViewPager pager = home.findViewById(R.id.main_pager);
        NewsSite.waitFor(() -> pager.getAdapter() != null);
        assertEquals("Lebanon", pager.getAdapter().getPageTitle(0));
        // The home tabs come from the English site: Lebanon, then World.
        assertEquals("World", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void backOnTheSplashOpensHome() {
        MySplash splash = Robolectric.buildActivity(MySplash.class).setup().get();
        // Back on the splash finishes it and starts home at once.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), NewsSite.next().getComponent().getClassName());
    }

    @Test
    public void backWhileTheHandOverIsPendingOpensOnlyHome() {
        MySplash splash = Robolectric.buildActivity(MySplash.class).setup().get();
        // Two seconds in, the hand-over to splashStartLang is still pending when back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.onBackPressed();
        assertEquals(MainActivity.class.getName(), NewsSite.next().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After five more seconds no second intent follows the one to home, so the pending
        // hand-over must be dropped on back.
        assertNull(NewsSite.next());
    }
}
