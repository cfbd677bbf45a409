/*
 * Covers the search and tag screens, which are fed by the server and then by their caches. results
 * opens a search and waits for a given row count, and refused checks that bad input closes the
 * screen with a toast. The tag test starts from openTag, follows the Intent into the tag list and
 * then into an article. Both tests reopen screens offline and expect the cached rows.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.time.Duration;
import java.util.List;

import lb.com.alahednews.Model.helper.WebAppInterface;
import lb.com.alahednews.Model.utils.Tags;
import lb.com.alahednews.Model.utils.search;
import lb.com.alahednews.ui.inNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search and tags. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() throws Exception {
        NewsSite.start();
    }

    private static RecyclerView results(String text, int count) throws Exception {
        RecyclerView list = NewsSite.open(search.class, new Intent().putExtra("searchtext", text)).findViewById(R.id.in_recyclerView);
        // Waits for exactly count rows, so a search that returns more or fewer times out.
        NewsSite.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void refused(String text, int message) throws Exception {
        // a screen that finishes in onCreate is not started (as on a device)
        search screen = Robolectric.buildActivity(search.class, new Intent(RuntimeEnvironment.getApplication(), search.class)
                .putExtra("searchtext", text)).create().get();
        // Waiting lets a refusal decided after a server answer, as for no results, still finish
        // the screen.
        NewsSite.waitFor(screen::isFinishing);
        // Only the newest toast is read, so each call is checked against the message it caused.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchesTenAtATimeOrAllAtOnce() throws Exception {
        // الجنوب matches 20 articles, more than one page. The first ten come, then scrolling to
        // the last row adds a loading row (11) and then the next ten.
        RecyclerView south = results("الجنوب", 10);
        south.scrollToPosition(9);
        NewsSite.waitFor(() -> south.getAdapter().getItemCount() == 11);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        List<String> titles = NewsSite.titles(south);
        assertEquals(20, titles.size());
        // Every row must be a real title with no loading row left, and all 20 must differ.
        assertTrue(titles.stream().allMatch(t -> t != null && t.endsWith("الجنوب")));
        assertEquals(20, titles.stream().distinct().count());

        // بيروت matches five articles (25, 20, 15, 10, 5), fewer than a page, so all of them
        // arrive at once.
        RecyclerView beirut = results("بيروت", 5);
        assertEquals("خبر 25: بيروت", NewsSite.titles(beirut).get(0));
        // Row 4 is article 5, expected with id 1005.
        NewsSite.click(beirut, 4);
        Intent article = NewsSite.next();
        assertEquals(inNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1005", article.getStringExtra("id"));

        // Empty text, two-character text and text with no matches are each refused with their own
        // message.
        refused("", R.string.search_text_null);
        refused("ab", R.string.search_text_more2);
        refused("لا يوجد هذا", R.string.no_results);

        NewsSite.offline();
        // The بيروت search done online above comes back the same from the cache; العالم was never
        // searched, so that screen shows no_net.
        assertEquals(NewsSite.titles(beirut), NewsSite.titles(results("بيروت", 5)));
        search never = NewsSite.open(search.class, new Intent().putExtra("searchtext", "العالم"));
        NewsSite.waitFor(() -> NewsSite.shows(never, RuntimeEnvironment.getApplication().getString(R.string.no_net)));
    }

    @Test
    public void tagLinkListsTheArticlesOfTheTag() throws Exception {
        // openTag must start the Tags screen for the tag it is given.
        new WebAppInterface(RuntimeEnvironment.getApplication()).openTag("سياسة");
        Intent tag = NewsSite.next();
        assertEquals(Tags.class.getName(), tag.getComponent().getClassName());
        RecyclerView list = NewsSite.open(Tags.class, tag).findViewById(R.id.in_recyclerView);
        // The tag lists 16 articles.
        NewsSite.waitFor(() -> list.getAdapter().getItemCount() == 16);
        NewsSite.click(list, 0);
        Intent article = NewsSite.next();
        String id = article.getStringExtra("id");
        inNewsActivity opened = NewsSite.open(inNewsActivity.class, article);
        NewsSite.waitFor(() -> shadowOf((android.webkit.WebView) opened.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        // The article's HTML must link back to the same tag; its id is the failure message.
        assertTrue(id, shadowOf((android.webkit.WebView) opened.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("openTag('سياسة')"));

        NewsSite.offline();
        // Reopening the same Intent offline must list the same rows from the cache.
        RecyclerView cached = NewsSite.open(Tags.class, tag).findViewById(R.id.in_recyclerView);
        assertEquals(NewsSite.titles(list), NewsSite.titles(cached));
    }
}
