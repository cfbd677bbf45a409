/*
 * Checks the navigation drawer each screen carries and the notification switch they share through
 * preferences. navigates taps a screen's category row, settings button and both headers. It reads
 * each requested screen from NewsSite.next, which hands out started Intents one by one in order. A
 * second test stores a timer type and checks that closing, going back or picking a row finishes
 * the list screens. A third flips the switch and checks that every screen, including the restarted
 * home screen, shows the stored value.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.serchinastico.coolswitch.CoolSwitch;

import java.util.ArrayList;
import java.util.Arrays;

import lb.com.alahednews.Model.utils.Tags;
import lb.com.alahednews.Model.utils.search;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.favActivity;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity;
import lb.com.alahednews.ui.inappActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The notification switch and the navigation of every screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void server() throws Exception {
        // Drawer rows come from the server, so it must be running before screens open.
        NewsSite.start();
    }

    /** Header and its second row go home, the settings button opens settings, a row its category. */
    private void navigates(Activity screen, Class<?> category, boolean settings) throws Exception {
        RecyclerView rows = screen.findViewById(R.id.navigation_recyclerView);
        // Waits for the three rows the server sends; row 2 is category 3, اقتصاد.
        NewsSite.waitFor(() -> rows.getAdapter().getItemCount() == 3);
        NewsSite.click(rows, 2);
        // next takes one Intent off the queue, so each call below checks only the screen asked for
        // by the tap just before it.
        Intent row = NewsSite.next();
        assertEquals(category.getName(), row.getComponent().getClassName());
        assertEquals("3", row.getStringExtra("cid"));
        assertEquals("اقتصاد", row.getStringExtra("sID"));
        View fab = screen.findViewById(R.id.fab);
        // The button's visibility must match settings; on screens that hide it there is nothing to
        // click.
        assertEquals(settings, fab.getVisibility() == View.VISIBLE);
        if (settings) {
            fab.performClick();
            assertEquals(MyPreferencesActivity.class.getName(), NewsSite.next().getComponent().getClassName());
        }
        // Both header views are tapped. On the home screen they must start nothing; anywhere else
        // they must start MainActivity.
        for (int header : new int[] {R.id.navheader, R.id.navheaderoff}) {
            screen.findViewById(header).performClick();
            Intent home = NewsSite.next();
            if (screen instanceof MainActivity) {
                assertNull(home);
            } else {
                assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
            }
        }
    }

    @Test
    public void everyDrawerNavigates() throws Exception {
        // Two ids for the article screen, the first being the article it opens.
        ArrayList<String> ids = new ArrayList<>(Arrays.asList("1025", "1024"));
        // Home and inappActivity2 open a row as a pager, and the other screens open it as a list.
        // inappActivity2 and favourites hide the settings button.
        navigates(NewsSite.open(MainActivity.class, new Intent()), inappActivity2.class, true);
        navigates(NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "1").putExtra("sID", "لبنان")), inappActivity.class, true);
        navigates(NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "1").putExtra("sID", "لبنان")), inappActivity2.class, false);
        navigates(NewsSite.open(inNewsActivity.class, new Intent().putExtra("id", "1025").putExtra("cid", "1").putStringArrayListExtra("ids", ids)), inappActivity.class, true);
        navigates(NewsSite.open(favActivity.class, new Intent()), inappActivity.class, false);
        navigates(NewsSite.open(search.class, new Intent().putExtra("searchtext", "بيروت")), inappActivity.class, true);
        navigates(NewsSite.open(Tags.class, new Intent().putExtra("tagtext", "جنوب")), inappActivity.class, true);
    }

    @Test
    public void closeBackAndRowsLeaveTheListsWithATimerTypeSet() throws Exception {
        // commit writes at once, so the screens created below already read "daily".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("timerType", "daily").commit();
        // way 0 taps the close button, way 1 presses back and way 2 taps drawer row 2. The array
        // is built inside the loop, so each way gets four fresh screens.
        for (int way = 0; way < 3; way++) {
            for (Activity screen : new Activity[] {NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "1")),
                    NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "1")),
                    NewsSite.open(search.class, new Intent().putExtra("searchtext", "بيروت")),
                    NewsSite.open(Tags.class, new Intent().putExtra("tagtext", "جنوب"))}) {
                RecyclerView rows = screen.findViewById(R.id.navigation_recyclerView);
                if (way == 0) {
                    screen.findViewById(R.id.page_close).performClick();
                } else if (way == 1) {
                    screen.onBackPressed();
                } else {
                    // Rows arrive from the server, so the tap waits for them.
                    NewsSite.waitFor(() -> rows.getAdapter().getItemCount() == 3);
                    NewsSite.click(rows, 2);
                }
                // The message names the screen and the way, for example "search1" for back on the
                // search screen.
                assertTrue(screen.getClass().getSimpleName() + way, screen.isFinishing());
            }
        }
    }

    @Test
    public void notificationSwitchIsStoredAndShownEverywhere() throws Exception {
        // Built with its own controller instead of NewsSite.open, so the test can pause, stop and
        // later restart this same home screen.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        CoolSwitch homeSwitch = home.get().findViewById(R.id.cool_switch_foo);
        // With nothing stored, the switch starts on, matching the "on" default read below.
        assertTrue(homeSwitch.isChecked());
        homeSwitch.performClick();
        // One click stores "off" under "Notification".
        assertEquals("off", MyPreferencesActivity.loadString(home.get(), "Notification", "on"));
        home.pause().stop();

        // All six screens are created after the change, so each must read "off" while it is set
        // up.
        Activity[] screens = {
                NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "1")),
                NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "1")),
                NewsSite.open(inNewsActivity.class, new Intent().putExtra("id", "1025").putExtra("cid", "1")),
                NewsSite.open(favActivity.class, new Intent()),
                NewsSite.open(search.class, new Intent().putExtra("searchtext", "بيروت")),
                NewsSite.open(Tags.class, new Intent().putExtra("tagtext", "جنوب"))};
        for (Activity screen : screens) {
            assertFalse(screen.getClass().getSimpleName(), ((CoolSwitch) screen.findViewById(R.id.cool_switch_foo)).isChecked());
        }
        // A click on any one screen stores "on" again, which the stopped home screen must pick up.
        screens[0].findViewById(R.id.cool_switch_foo).performClick();
        assertEquals("on", MyPreferencesActivity.loadString(home.get(), "Notification", "on"));
        // Restarting runs the home screen's lifecycle again, and its switch must then show the
        // stored "on".
        home.restart().start().resume();
        assertTrue(homeSwitch.isChecked());
    }
}
