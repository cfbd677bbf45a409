/*
 * Drives a category's two screens against the local news server: inappActivity as a list that
 * loads ten rows at a time, and inappActivity2 as a pager of article pages. Each test opens a
 * screen through NewsSite and pumps the main looper until rows or page bodies arrive. It then
 * compares them with titles built by newest or with the expected start of each page's HTML.
 * Screens are reopened after NewsSite.offline to check that what was loaded online comes back from
 * the cache. One test stops and restarts the server on purpose, so the @Before hook has to bring
 * it back up before each test.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lb.com.alahednews.ui.inNewFragment;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity;
import lb.com.alahednews.ui.inappActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A category as a list and as pages. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void server() throws Exception {
        // start returns at once while the server process is still alive, so after the first test
        // this costs little.
        NewsSite.start();
    }

    /**
     * Builds the expected titles newest first, from `from` down to `to + 1`. For example,
     * newest(1, 25, 15) gives ten titles for articles 25 to 16: 25 and 20 end in بيروت because
     * they are multiples of five, and the rest end in الجنوب. Any other category gives العالم for
     * every title.
     */
    private static List<String> newest(int category, int from, int to) {
        List<String> titles = new ArrayList<>();
        for (int k = from; k > to; k--) {
            titles.add("خبر " + k + ": " + (category == 1 ? (k % 5 == 0 ? "بيروت" : "الجنوب") : "العالم"));
        }
        return titles;
    }

    /** Scrolls to the end of the list, sees the loading row, then the rows it brought. */
    private static void loadMore(RecyclerView list) throws Exception {
        // count is read before scrolling, so the wait below can tell the extra loading row apart
        // from the rows of the next page.
        int count = list.getAdapter().getItemCount();
        list.scrollToPosition(count - 1);
        NewsSite.waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        // The loading row's view is not a TextView, so titles reports it as null; seeing it proves
        // the list asked for more rows.
        assertNull(NewsSite.titles(list).get(count));
        // Moves the main looper six seconds ahead so that work posted with a delay runs before the
        // caller reads the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    @Test
    public void listPagesTenAtATimeAlsoOffline() throws Exception {
        inappActivity screen = NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "1").putExtra("sID", "لبنان"));
        assertEquals("لبنان", ((TextView) screen.findViewById(R.id.titleNews)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.in_recyclerView);
        // The first page is ten rows, articles 25 down to 16.
        NewsSite.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(newest(1, 25, 15), NewsSite.titles(list));
        // Two loads give 20 rows and then 25. The second load brings only five rows because
        // category 1 has 25 articles.
        loadMore(list);
        assertEquals(newest(1, 25, 5), NewsSite.titles(list));
        loadMore(list);
        assertEquals(newest(1, 25, 0), NewsSite.titles(list));

        // Row 21 of the 25 is article 4 (25 − 21), expected with id 1004. The ids extra carries
        // every loaded row, so the article screen gets all 25.
        NewsSite.click(list, 21);
        Intent article = NewsSite.next();
        assertEquals(inNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1004", article.getStringExtra("id"));
        assertEquals(25, article.getStringArrayListExtra("ids").size());

        // A refresh restarts the screen: it finishes itself and asks for a new one with the same
        // cid.
        NewsSite.pullToRefresh(screen.findViewById(R.id.swipeRefreshLayout_1));
        assertTrue(screen.isFinishing());
        assertEquals("1", NewsSite.next().getStringExtra("cid"));

        NewsSite.offline();
        // Opened offline without waiting, so the first ten rows must already be there from the
        // cache written above.
        RecyclerView offline = NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "1")).findViewById(R.id.in_recyclerView);
        assertEquals(newest(1, 25, 15), NewsSite.titles(offline));
        loadMore(offline);
        assertEquals(newest(1, 25, 5), NewsSite.titles(offline));

        // cid 9 was never loaded online, so there is no cache and the screen shows the no_net
        // text.
        inappActivity none = NewsSite.open(inappActivity.class, new Intent().putExtra("cid", "9"));
        NewsSite.waitFor(() -> NewsSite.shows(none, RuntimeEnvironment.getApplication().getString(R.string.no_net)));
    }

    /**
     * instantiateItem returns the fragment the adapter holds for that position, so the wait
     * follows the page the pager shows. The result is the HTML last passed to its WebView through
     * loadDataWithBaseURL.
     */
    private static String body(ViewPager pager, int position) throws Exception {
        pager.setCurrentItem(position);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        NewsSite.waitFor(() -> page.getView() != null
                && shadowOf((WebView) page.getView().findViewById(R.id.webView2)).getLastLoadDataWithBaseURL() != null);
        return shadowOf((WebView) page.getView().findViewById(R.id.webView2)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void pagesShowEachArticleOnceAlsoOffline() throws Exception {
        inappActivity2 screen = NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "2").putExtra("sID", "العالم"));
        ViewPager pager = screen.findViewById(R.id.in_pager);
        // Category 2 has six articles, one page each, newest first.
        NewsSite.waitFor(() -> pager.getAdapter().getCount() == 6);
        // Extra looper time lets any late answer add pages; the count must still be six, so no
        // article is added twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(6, pager.getAdapter().getCount());
        // The body is also the failure message, so a failed check prints the page that was shown.
        assertTrue(body(pager, 0), body(pager, 0).startsWith("<p>نص المقال 6: العالم.</p>"));
        assertTrue(body(pager, 1).startsWith("<p>نص المقال 5: العالم.</p>"));
        assertTrue(body(pager, 2).startsWith("<p>نص المقال 4: العالم.</p>"));

        // Navigation row 2 opens category 3 (as DrawerTest expects), whose four pages must each
        // hold a different economy article.
        NewsSite.click(screen.findViewById(R.id.navigation_recyclerView), 2);
        inappActivity2 other = NewsSite.open(inappActivity2.class, NewsSite.next());
        ViewPager otherPager = other.findViewById(R.id.in_pager);
        NewsSite.waitFor(() -> otherPager.getAdapter().getCount() == 4);
        HashSet<String> bodies = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            String body = body(otherPager, i);
            assertTrue(body, body.contains("اقتصاد"));
            bodies.add(body);
        }
        // The set drops duplicates, so four entries mean four different bodies.
        assertEquals(4, bodies.size());

        NewsSite.offline();
        ViewPager offline = NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "2")).findViewById(R.id.in_pager);
        assertEquals(6, offline.getAdapter().getCount());
        assertTrue(body(offline, 1).startsWith("<p>نص المقال 5: العالم.</p>"));
        // Pages 0 and 1 must hold different articles offline too.
        assertFalse(body(offline, 0).equals(body(offline, 1)));
    }

    /** Adds to the screen a page for that one article, as the pager makes it. */
    private static WebView page(inappActivity2 screen, String id) {
        // Passes an empty first list, a list holding the one id, position 0 and category "2".
        // commitNow makes the page's view exist before this returns.
        inNewFragment page = inNewFragment.newInstance(new ArrayList<>(), Arrays.asList(id), 0, "2", null);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView().findViewById(R.id.webView2);
    }

    @Test
    public void pageClosesItsDialogOnAFailedOrEmptyAnswerAndLoadsOnTheNextTry() throws Exception {
        // With the server down, the page's request fails.
        NewsSite.stop();
        inappActivity2 screen = NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "2"));
        page(screen, "1031");
        // The page's dialog must close once the request fails rather than stay open.
        NewsSite.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        NewsSite.start();
        WebView again = page(screen, "1031");
        // Once the server is back, the same id loads into the WebView.
        NewsSite.waitFor(() -> shadowOf(again).getLastLoadDataWithBaseURL() != null);
        // For an id the server does not know, the dialog closes and nothing is loaded.
        WebView missing = page(screen, "9999");
        NewsSite.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(missing).getLastLoadDataWithBaseURL());
    }

    @Test
    @Config(qualifiers = "+xhdpi")
    public void pageTitlesTakeTheirSizeOnce() {
        // Offline keeps the test off the server; the title strip exists as soon as the screen is
        // set up.
        NewsSite.offline();
        inappActivity2 screen = NewsSite.open(inappActivity2.class, new Intent().putExtra("cid", "2"));
        // A PagerTitleStrip holds the previous, current and next titles in that order, so child 1
        // is the current title.
        TextView title = (TextView) ((PagerTitleStrip) screen.findViewById(R.id.pager_title_strip_2)).getChildAt(1);
        // At xhdpi one dp is two pixels, so a size converted to pixels twice would be double the
        // dimension and fail. The 0.5 tolerance covers rounding.
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.pager_size), title.getTextSize(), 0.5f);
    }
}
