package lb.com.alahednews;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the host's part only. Starts the stand-in server, launches the app from its
 * launcher under Robolectric and prints what the home screen shows. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        NewsSite.start();
        MainActivity home = NewsSite.launch();
        ViewPager pager = home.findViewById(R.id.main_pager);
        java.util.List<String> first = NewsSite.titles(NewsSite.homePage(home, 0));
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("page: " + pager.getAdapter().getPageTitle(i));
        }
        for (String title : first) {
            System.out.println("  article: " + title);
        }
    }
}
