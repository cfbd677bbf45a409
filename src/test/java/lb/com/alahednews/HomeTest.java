/*
 * Covers the home screen: a pager with one page per category, each listing its newest articles. It
 * also has drawer, search and favourites buttons that start other screens. The first test loads
 * everything from the server and taps through the page and the drawer. It then reopens the home
 * screen offline and expects the same titles from the cache. The second test opens the screen
 * offline with nothing loaded and expects the no-network text.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import lb.com.alahednews.Model.utils.search;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.favActivity;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen, online, offline from its caches, and offline without them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Category 1's four newest titles as the home page lists them. Article 25 ends in بيروت
     * because it is a multiple of five; the others end in الجنوب.
     */
    private static final List<String> NEWEST = Arrays.asList("خبر 25: بيروت", "خبر 24: الجنوب", "خبر 23: الجنوب", "خبر 22: الجنوب");

    @Before
    public void server() throws Exception {
        NewsSite.start();
    }

    @Test
    public void pagesAreCategoriesWithTheirNewestArticlesAlsoOffline() throws Exception {
        MainActivity home = NewsSite.open(MainActivity.class, new Intent());
        ViewPager pager = home.findViewById(R.id.main_pager);
        RecyclerView first = NewsSite.homePage(home, 0);
        // Three categories give three pages, the third titled اقتصاد.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("اقتصاد", pager.getAdapter().getPageTitle(2));
        assertEquals(NEWEST, NewsSite.titles(first));
        // The category list is stored under "pagerlistinfo" with one entry per page, which the
        // offline reopening reads.
        assertEquals(3, MyPreferencesActivity.loadlist(home, "pagerlistinfo").size());
        // Drawer row 1 and page 1 are the same category, العالم, whose newest article is number 6.
        assertEquals(Arrays.asList("العالم", "خبر 6: العالم"),
                Arrays.asList(NewsSite.titles(home.findViewById(R.id.navigation_recyclerView)).get(1),
                        NewsSite.titles(NewsSite.homePage(home, 1)).get(0)));

        // pull to refresh loads the page again, once
        NewsSite.pullToRefresh((SwipeRefreshLayout) first.getParent());
        // After a refresh the page must hold the same four rows, not eight.
        NewsSite.waitFor(() -> first.getAdapter().getItemCount() == 4);
        assertEquals(NEWEST, NewsSite.titles(first));

        NewsSite.click(first, 1);
        Intent article = NewsSite.next();
        assertEquals(inNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1024", article.getStringExtra("id"));
        assertEquals("1", article.getStringExtra("cid"));
        // ids lists the page's rows in order, so the article screen can move between them.
        assertEquals(Arrays.asList("1025", "1024", "1023", "1022"), article.getStringArrayListExtra("ids"));

        NewsSite.click(home.findViewById(R.id.navigation_recyclerView), 1);
        Intent category = NewsSite.next();
        assertEquals(inappActivity2.class.getName(), category.getComponent().getClassName());
        // Drawer row 1 opens category 2 as a pager.
        assertEquals("2", category.getStringExtra("cid"));
        assertEquals("العالم", category.getStringExtra("sID"));

        ((EditText) home.findViewById(R.id.search_text)).setText("الجنوب");
        // The typed text goes into the search screen's searchtext extra.
        home.findViewById(R.id.search_button).performClick();
        Intent searching = NewsSite.next();
        assertEquals(search.class.getName(), searching.getComponent().getClassName());
        assertEquals("الجنوب", searching.getStringExtra("searchtext"));
        home.findViewById(R.id.fav_button).performClick();
        assertEquals(favActivity.class.getName(), NewsSite.next().getComponent().getClassName());

        NewsSite.offline();
        MainActivity offline = NewsSite.open(MainActivity.class, new Intent());
        // Reopened offline, page 0 and the page count come from what the first load stored.
        assertEquals(NEWEST, NewsSite.titles(NewsSite.homePage(offline, 0)));
        assertEquals(3, ((ViewPager) offline.findViewById(R.id.main_pager)).getAdapter().getCount());
    }

    @Test
    public void offlineWithoutCacheSaysSo() throws Exception {
        // The network is off before anything was loaded in this test, so there is no cache to show
        // and the screen must say so.
        NewsSite.offline();
        MainActivity home = NewsSite.open(MainActivity.class, new Intent());
        NewsSite.waitFor(() -> NewsSite.shows(home, RuntimeEnvironment.getApplication().getString(R.string.no_net)));
    }
}
