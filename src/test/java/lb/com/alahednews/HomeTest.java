package lb.com.alahednews;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        NewsSite.start();
    }

    @Test
    public void homeShowsCategories() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.main_pager);
        NewsSite.waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("لبنان", pager.getAdapter().getPageTitle(0));
    }
}
