/*
 * Robolectric tests of the two settings screens: the language list in MyPreferencesActivity and
 * the notification screen MyPref2 with its timer fields. The server from NewsSite is started
 * before each test, screens are opened through NewsSite, and their listeners and views are driven
 * directly instead of through dialogs. Results are checked in three places: the strings read back
 * with MyPreferencesActivity.loadString, the intents the test takes from NewsSite.next(), and the
 * updatelang lines the server has logged. The first test switches to English and then French on
 * the same reopened screen, so its steps must stay in that order.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Locale;

import lb.com.alahednews.Model.helper.Constants;
import lb.com.alahednews.ui.MyPref2;
import lb.com.alahednews.ui.MyPreferencesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The language and the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Application context for reading back what the screens stored through the same loadString and
     * storeString helpers.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void server() throws Exception {
        // Runs before each test, so the server is up before any screen opens.
        NewsSite.start();
    }

    /**
     * Finds the language list under the key langType in the preference fragment placed in
     * android.R.id.content; the cast fails if the screen is built another way.
     */
    private static ListPreference languages(MyPreferencesActivity settings) {
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (ListPreference) fragment.findPreference("langType");
    }

    @Test
    public void languageChoiceSwitchesLocaleSiteAndHome() throws Exception {
        MyPreferencesActivity settings = NewsSite.open(MyPreferencesActivity.class, new Intent());
        ListPreference list = languages(settings);
        // The list opens on 1; the test then maps 2 to en and the english site, and 3 to fr and
        // the french site.
        assertEquals("1", list.getValue());
        // Calling the change listener directly stands in for a pick in the dialog, so everything
        // asserted below comes from that listener alone.
        list.getOnPreferenceChangeListener().onPreferenceChange(list, "2");
        assertEquals("en", Locale.getDefault().getLanguage());
        assertEquals("english", Constants.getURL());
        assertEquals("en", MyPreferencesActivity.loadString(app, "lang_id", "ar"));
        // The listener finishes the screen; the test takes the next intent as its restart, and
        // opening with it shows value 2 and the English main URL.
        assertTrue(settings.isFinishing());
        MyPreferencesActivity reopened = NewsSite.open(MyPreferencesActivity.class, NewsSite.next());
        assertEquals("2", languages(reopened).getValue());
        assertEquals("https://english.news-site.example/", reopened.getString(R.string.url_main));
        ViewPager home = NewsSite.open(MainActivity.class, new Intent()).findViewById(R.id.main_pager);
        // The pager adapter may not be set at once, so the test waits before reading the first
        // title.
        NewsSite.waitFor(() -> home.getAdapter() != null);
        assertEquals("Lebanon", home.getAdapter().getPageTitle(0));

        // Switches again from the reopened screen, whose list is read afresh through the helper.
        languages(reopened).getOnPreferenceChangeListener().onPreferenceChange(languages(reopened), "3");
        assertEquals("french", Constants.getURL());
        assertEquals("fr", MyPreferencesActivity.loadString(app, "lang_id", "ar"));
        assertEquals("https://french.news-site.example/", NewsSite.open(MyPreferencesActivity.class, NewsSite.next()).getString(R.string.url_main));

        Preference custom = ((PreferenceFragment) reopened.getFragmentManager().findFragmentById(android.R.id.content)).findPreference("customPref");
        custom.getOnPreferenceClickListener().onPreferenceClick(custom);
        // A click on customPref starts MyPref2.
        assertEquals(MyPref2.class.getName(), NewsSite.next().getComponent().getClassName());
        reopened.onBackPressed();
        // Back on the settings screen starts MainActivity rather than only closing.
        assertEquals(MainActivity.class.getName(), NewsSite.next().getComponent().getClassName());
    }

    @Test
    public void notificationSettingsAreStoredShownAndSent() throws Exception {
        MyPref2 pref = NewsSite.open(MyPref2.class, new Intent());
        int[] boxes = {R.id.vibrate_time, R.id.mute_time, R.id.Arabic_Notification, R.id.English_Notification,
                R.id.French_Notification, R.id.Spanish_Notification};
        boolean[] before = new boolean[boxes.length];
        // Each box's start state is saved and the box is clicked, so every box ends flipped
        // whatever its start; the reopened screen is later checked against the opposite of these
        // states.
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = pref.findViewById(boxes[i]);
            before[i] = box.isChecked();
            box.performClick();
        }
        // The defaults passed are the opposite of the expected values, so these checks fail if
        // nothing was stored.
        assertEquals("off", MyPreferencesActivity.loadString(app, "vibration", "on"));
        assertEquals("on", MyPreferencesActivity.loadString(app, "english", "off"));
        NewsSite.waitFor(() -> {
            try {
                // Four language boxes were clicked, so the test waits for four logged lines; a
                // read error becomes an AssertionError because the lambda cannot throw a checked
                // exception.
                return NewsSite.updatelang().size() == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Sorted because the calls may be logged in any order; each line starts with a space
        // because the token field before it is empty.
        assertEquals(Arrays.asList(" ar no", " en yes", " fr yes", " sp yes"), NewsSite.updatelang().stream().sorted().toList());

        ((Spinner) pref.findViewById(R.id.importance)).setSelection(1);
        // Spinner position 1 is stored as "2", one more than the position; the store comes after
        // the selection callback, hence the wait.
        NewsSite.waitFor(() -> MyPreferencesActivity.loadString(app, "importance", "1").equals("2"));

        View min = pref.findViewById(R.id.min);
        // The start field stays hidden until timer_on is checked, which also shows the 24-hour
        // toggle.
        assertEquals(View.INVISIBLE, min.getVisibility());
        pref.findViewById(R.id.timer_on).performClick();
        assertEquals(View.VISIBLE, min.getVisibility());
        assertEquals(View.VISIBLE, pref.findViewById(R.id.mode_24_hours).getVisibility());
        min.performClick();
        // onTimeSet fills whichever field was clicked last: min gets 22:05, then ela gets 06:15.
        pref.onTimeSet(null, 22, 5, 0);
        pref.findViewById(R.id.ela).performClick();
        pref.onTimeSet(null, 6, 15, 0);
        assertEquals("22:05", ((TextView) min).getText().toString());
        assertEquals("06:15", MyPreferencesActivity.loadString(app, "timerela", ""));
        // Intimer is the span across midnight: 22:05 to 24:00 is 1:55, plus 6:15 gives 08:10.
        assertEquals("08:10", MyPreferencesActivity.loadString(app, "Intimer", ""));

        // A fresh MyPref2 must show every stored value: flipped boxes, spinner position 1 and the
        // 22:05 start.
        MyPref2 again = NewsSite.open(MyPref2.class, new Intent());
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(!before[i], ((CheckBox) again.findViewById(boxes[i])).isChecked());
        }
        assertEquals(1, ((Spinner) again.findViewById(R.id.importance)).getSelectedItemPosition());
        assertEquals("22:05", ((TextView) again.findViewById(R.id.min)).getText().toString());
        // A second click on timer_on unchecks it and hides the start field again.
        again.findViewById(R.id.timer_on).performClick();
        assertEquals(View.INVISIBLE, again.findViewById(R.id.min).getVisibility());
        assertFalse(((CheckBox) again.findViewById(R.id.timer_on)).isChecked());

        again.findViewById(R.id.save_preferences_activity).performClick();
        // Save starts MainActivity.
        assertEquals(MainActivity.class.getName(), NewsSite.next().getComponent().getClassName());
    }

    @Test
    public void endTimePickedAfterARotationIsTheEndAndRecomputesTheSpan() {
        // Stored values stand for a timer already set from 22:05 to 06:15.
        MyPreferencesActivity.storeString(app, "timer", "on");
        MyPreferencesActivity.storeString(app, "timermin", "22:05");
        MyPreferencesActivity.storeString(app, "timerela", "06:15");
        ActivityController<MyPref2> pref = Robolectric.buildActivity(MyPref2.class).setup();
        // Clicking ela selects the end field; idling the looper lets the picker it opens come up
        // before the rotation.
        pref.get().findViewById(R.id.ela).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity stands in for a rotation; the selected field must survive it.
        pref.recreate();
        pref.get().onTimeSet(null, 23, 5, 0);
        assertEquals("22:05", MyPreferencesActivity.loadString(app, "timermin", ""));
        assertEquals("23:05", MyPreferencesActivity.loadString(app, "timerela", ""));
        // The time lands on the end and the start is kept: 22:05 to 23:05 gives a span of 01:00.
        assertEquals("01:00", MyPreferencesActivity.loadString(app, "Intimer", ""));
    }
}
