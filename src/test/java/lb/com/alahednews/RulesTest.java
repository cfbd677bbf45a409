/*
 * Checks two rules outside any screen. Utils.calculateTime gives the length of a window from start
 * to end, and FavoritePreference adds, removes and clears the app's stored favourites.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

import lb.com.alahednews.Model.helper.FavoritePreference;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the notification window and of the favourites list. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void timeWindowIsFromStartToEndWithinOneDay() {
        // From 08:00 to 17:30 is nine hours thirty.
        assertEquals("09:30", Utils.calculateTime(app, "08:00", "17:30"));
        // Equal start and end give an empty window, not a full day.
        assertEquals("00:00", Utils.calculateTime(app, "08:00", "08:00"));
        // An end before the start wraps past midnight: 00:01 to 00:00 is 23 hours 59 minutes.
        assertEquals("23:59", Utils.calculateTime(app, "00:01", "00:00"));
    }

    @Test
    public void favouriteIsRemovedByItsIdAndOnlyIt() {
        Gson gson = new Gson();
        model one = gson.fromJson("{\"id\":\"1\",\"title\":\"a\"}", model.class);
        model two = gson.fromJson("{\"id\":\"2\",\"title\":\"b\"}", model.class);
        FavoritePreference.addFavorite(app, one);
        FavoritePreference.addFavorite(app, two);
        // The model passed here has only an id and no title, so removal must match by id alone.
        FavoritePreference.removeFavorite(app, gson.fromJson("{\"id\":\"1\"}", model.class));
        List<model> left = FavoritePreference.getFavorites(app);
        assertEquals(1, left.size());
        assertEquals("b", left.get(0).getTitle());
        // removeall leaves an empty list, not null.
        FavoritePreference.removeall(app);
        assertEquals(0, FavoritePreference.getFavorites(app).size());
    }
}
