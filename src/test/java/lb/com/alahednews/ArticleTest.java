/*
 * Robolectric tests that drive inNewsActivity and favActivity against NewsSite, which is started
 * before each test. read opens an article with id, cid and an optional ids list and waits until
 * the title view shows the expected text; next presses a button and returns the id extra of the
 * activity it started. The tests cover the category and body shown, circular stepping through ids,
 * per-language sites, the loading dialog closing on a missing article or a stopped server,
 * favourites, and share links.
 */
package lb.com.alahednews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import lb.com.alahednews.Model.helper.WebAppInterface;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.favActivity;
import lb.com.alahednews.ui.inNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Reading an article, favourites and sharing. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * List order 1025, 1024, 1023: forward moves to the next entry and back to the previous one,
     * wrapping at both ends.
     */
    private static final ArrayList<String> IDS = new ArrayList<>(Arrays.asList("1025", "1024", "1023"));

    @Before
    public void server() throws Exception {
        NewsSite.start();
    }

    private static inNewsActivity read(String id, String cid, ArrayList<String> ids, String title) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("cid", cid);
        // Without ids the extra is left out entirely, the case in which the arrows hide.
        inNewsActivity article = NewsSite.open(inNewsActivity.class, ids == null ? intent : intent.putStringArrayListExtra("ids", ids));
        TextView shown = article.findViewById(R.id.title_in_news);
        // The title appears after an asynchronous load, so the helper waits instead of asserting
        // at once.
        NewsSite.waitFor(() -> shown.getText().toString().equals(title));
        return article;
    }

    private static String next(inNewsActivity article, int button) {
        article.findViewById(button).performClick();
        // The started intent's id extra tells which article the button led to.
        return NewsSite.next().getStringExtra("id");
    }

    @Test
    public void articleShowsItsCategoryTitleAndBodyAndMovesThroughIds() throws Exception {
        inNewsActivity article = read("1025", "1", IDS, "خبر 25: بيروت");
        assertEquals("لبنان", ((TextView) article.<TextView>findViewById(R.id.category)).getText().toString());
        WebView body = article.findViewById(R.id.webView);
        // Only the start is checked, as more markup may follow the article text.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.startsWith("<p>نص المقال 25: بيروت.</p>"));
        // The page's JavaScript gets the WebAppInterface under the name Android.
        assertTrue(shadowOf(body).getJavascriptInterface("Android") instanceof WebAppInterface);
        RecyclerView drawer = article.findViewById(R.id.navigation_recyclerView);
        // The drawer fills from a separate request, so the test waits for its three categories.
        NewsSite.waitFor(() -> drawer.getAdapter().getItemCount() == 3);
        // From 1025, index 0: forward gives index 1 (1024), and back wraps to index 2 (1023).
        assertEquals("1024", next(article, R.id.news_forward));
        assertEquals("1023", next(article, R.id.news_back));
        inNewsActivity last = read("1023", "1", IDS, "خبر 23: الجنوب");
        // From 1023, the last index: forward wraps to index 0 (1025), and back gives index 1
        // (1024).
        assertEquals("1025", next(last, R.id.news_forward));
        assertEquals("1024", next(last, R.id.news_back));

        inNewsActivity alone = read("1024", "1", null, "خبر 24: الجنوب");
        // Without an ids list both arrows are INVISIBLE, keeping their space in the layout.
        assertEquals(View.INVISIBLE, alone.findViewById(R.id.news_forward).getVisibility());
        assertEquals(View.INVISIBLE, alone.findViewById(R.id.news_back).getVisibility());

        // Offline, the article and the three drawer rows must come from what the earlier reads
        // stored.
        NewsSite.offline();
        inNewsActivity cached = read("1025", "1", IDS, "خبر 25: بيروت");
        assertEquals(3, ((RecyclerView) cached.findViewById(R.id.navigation_recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void articleComesFromTheSiteOfTheLanguage() throws Exception {
        // Each row holds a language, an article id served by that language's site, and the title
        // expected for it.
        String[][] sites = {{"en", "2001", "Report 1: South"}, {"fr", "3002", "Article 2: Sud"}, {"es", "4003", "Noticia 3: Sur"}};
        for (String[] site : sites) {
            // Stored before opening, so the request goes to the site of that language.
            MyPreferencesActivity.storeString(RuntimeEnvironment.getApplication(), "lang_id", site[0]);
            read(site[1], "1", null, site[2]);
        }
    }

    @Test
    public void loadingDialogClosesWhenTheArticleIsMissingOrTheSiteIsDown() throws Exception {
        // First a missing article (9999) with the server up, then an existing id with the server
        // stopped.
        for (String id : new String[] {"9999", "1025"}) {
            if (id.equals("1025")) {
                // Stopped once, before the second pass; every language of that pass runs against
                // the stopped server.
                NewsSite.stop();
            }
            for (String language : new String[] {"ar", "en", "fr", "es"}) {
                MyPreferencesActivity.storeString(RuntimeEnvironment.getApplication(), "lang_id", language);
                NewsSite.open(inNewsActivity.class, new Intent().putExtra("id", id).putExtra("cid", "1"));
                // Passes only once the latest dialog, the loading one, has been dismissed for that
                // language.
                NewsSite.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            }
        }
    }

    private static int star(inNewsActivity article) {
        // Reads which drawable the star's background came from: favorites when not saved,
        // favoritesremove when saved.
        return shadowOf(article.findViewById(R.id.favorites).getBackground()).getCreatedFromResId();
    }

    @Test
    public void favouritesAreAddedListedOpenedRemovedAndCleared() throws Exception {
        inNewsActivity first = read("1025", "1", IDS, "خبر 25: بيروت");
        assertEquals(R.mipmap.favorites, star(first));
        first.findViewById(R.id.favorites).performClick();
        assertEquals(R.mipmap.favoritesremove, star(first));
        read("1024", "1", IDS, "خبر 24: الجنوب").findViewById(R.id.favorites).performClick();
        inNewsActivity third = read("1023", "1", IDS, "خبر 23: الجنوب");
        // Two clicks add and then remove, so the third article ends unsaved.
        third.findViewById(R.id.favorites).performClick();
        third.findViewById(R.id.favorites).performClick();
        assertEquals(R.mipmap.favorites, star(third));

        favActivity favourites = NewsSite.open(favActivity.class, new Intent());
        RecyclerView list = favourites.findViewById(R.id.in_recyclerView);
        // Only the first two remain, in the order they were added.
        assertEquals(Arrays.asList("خبر 25: بيروت", "خبر 24: الجنوب"), NewsSite.titles(list));
        // Tapping row 1 opens inNewsActivity with id 1024.
        NewsSite.click(list, 1);
        Intent open = NewsSite.next();
        assertEquals(inNewsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1024", open.getStringExtra("id"));

        // The trash button clears every favourite: a newly opened list is empty and the articles'
        // stars show not saved again.
        favourites.findViewById(R.id.trash).performClick();
        assertEquals(0, NewsSite.titles(NewsSite.open(favActivity.class, new Intent()).<RecyclerView>findViewById(R.id.in_recyclerView)).size());
        assertEquals(R.mipmap.favorites, star(read("1025", "1", IDS, "خبر 25: بيروت")));
        assertEquals(R.mipmap.favorites, star(read("1024", "1", IDS, "خبر 24: الجنوب")));
    }

    @Test
    public void shareSendsTheArticleLink() throws Exception {
        // A cid of -1 selects a different page kind whose link carries only the article id; other
        // cids link with both the article id and the cid.
        String[][] links = {{"1", "https://www.news-site.example/essaydetails.php?eid=1025&cid=1"},
                {"-1", "https://www.news-site.example/fastnewsdetails.php?fstid=1025"}};
        for (String[] link : links) {
            read("1025", link[0], null, "خبر 25: بيروت").findViewById(R.id.share_button).performClick();
            Intent chooser = NewsSite.next();
            // Sharing goes through a chooser; the link is the EXTRA_TEXT of the intent the chooser
            // wraps.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(link[1], chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
