/*
 * Builds the home screen: a pager with one newFragment per category, titled by catname, and a
 * navigation drawer listing the same categories. onCreate wires the toolbar, drawer and buttons,
 * then loads categories from the API when a network is up, or from the cache otherwise.
 * parseResult falls back to parseOffResult on an HTTP error, a null body or a failure. Both paths
 * end in showCategories, which fills the drawer and pager and keeps the list in newsList for
 * drawer taps. The notification switch mirrors the "Notification" preference, reread on every
 * resume.
 */
package lb.com.alahednews;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.melnykov.fab.FloatingActionButton;
import com.serchinastico.coolswitch.CoolSwitch;

import java.util.List;

import lb.com.alahednews.Controller.RestManager;
import lb.com.alahednews.Model.adapter.NavigationAdapter;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.Model.utils.search;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.favActivity;
import lb.com.alahednews.ui.inappActivity2;
import lb.com.alahednews.ui.newFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen: one page a category (newFragment), titled with its name, and a drawer of the
 * categories. The categories are cached under "pagerlistinfo" for every screen's offline drawer.
 */
public class MainActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, NavigationAdapter.NavigationClickListener {
    private static final int SETTINGS_RESULT = 1;
    private RestManager mManager;
    private NavigationAdapter mNavigationAdapter;
    private CoolSwitch coolSwitch;
    private ViewPager mViewPager;
    private DrawerLayout drawer;
    /**
     * Categories last shown, in the order their rows were added to the drawer, so a drawer
     * position indexes it directly; null until showCategories runs.
     */
    List<model> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces right-to-left layout whatever the chosen language; the call needs API 17, so
        // older devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState after adding the listener draws the toggle icon for the drawer's current open
        // or closed state.
        toggle.syncState();

        coolSwitch = (CoolSwitch) findViewById(R.id.cool_switch_foo);
        // The switch reports to this activity's AnimationListener methods, which store the new
        // state once the animation ends.
        coolSwitch.addAnimationListener(this);

        // One listener shared by the online and offline headers; either just closes the drawer.
        View.OnClickListener home = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(GravityCompat.START);
            }
        };
        ((LinearLayout) findViewById(R.id.navheader)).setOnClickListener(home);
        ((LinearLayout) findViewById(R.id.navheaderoff)).setOnClickListener(home);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed as the settings screen opens, so it is shut on return.
                startActivityForResult(new Intent(getApplicationContext(), MyPreferencesActivity.class), SETTINGS_RESULT);
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        final EditText searchText = (EditText) findViewById(R.id.search_text);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, search.class);
                // The search screen receives the raw text, which may be empty.
                intent.putExtra("searchtext", searchText.getText().toString());
                startActivity(intent);
            }
        });
        ((ImageButton) findViewById(R.id.fav_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, favActivity.class));
            }
        });

        RecyclerView navigation = (RecyclerView) findViewById(R.id.navigation_recyclerView);
        navigation.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        navigation.setAdapter(mNavigationAdapter);

        mViewPager = (ViewPager) findViewById(R.id.main_pager);
        mManager = new RestManager();
        // Offline, the request is skipped and the cache is read at once, the same path used when
        // the request fails.
        if (Utils.isNetworkAvailable(this)) {
            parseResult();
        } else {
            parseOffResult();
        }
    }

    private void parseResult() {
        // A new Retrofit client is built for each call; class Category with action getCats asks
        // for the category list.
        Call<List<model>> listCall = mManager.getNewsService(this, getString(R.string.url_main)).getCategories("Category", "getCats");
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // Only a 2xx answer with a parsed body refreshes the cache, and the cache is
                // written before the views are filled, so other screens read the same list.
                if (response.isSuccessful() && response.body() != null) {
                    MyPreferencesActivity.storeList(getApplicationContext(), response.body(), "pagerlistinfo");
                    showCategories(response.body());
                } else {
                    parseOffResult();
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                parseOffResult();
            }
        });
    }

    private void parseOffResult() {
        List<model> cached = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
        // A missing or empty cache shows the no-network message instead of an empty pager.
        if (cached != null && !cached.isEmpty()) {
            showCategories(cached);
        } else {
            // Indefinite, so it stays until acted on; the X action's handler is empty and the
            // Snackbar dismisses itself when its action is tapped.
            Snackbar.make(mViewPager, R.string.no_net, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
        }
    }

    /**
     * Rows are appended, not replaced, so the drawer and newsList stay index-aligned only while
     * this runs once per activity, as both load paths ensure.
     */
    private void showCategories(List<model> categories) {
        newsList = categories;
        for (int i = 0; i < categories.size(); i++) {
            mNavigationAdapter.addNavigation(categories.get(i));
        }
        // FragmentStatePagerAdapter keeps fragments only for nearby pages and saves the state of
        // the others.
        mViewPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager(), categories));
    }

    /**
     * A drawer row opens that category's pages.
     */
    @Override
    public void onClick(int position) {
        // The drawer position indexes newsList; for example, tapping the third row sends the cid
        // and name of categories.get(2).
        Intent intent = new Intent(this, inappActivity2.class);
        intent.putExtra("cid", newsList.get(position).getCid());
        intent.putExtra("sID", newsList.get(position).getCatname());
        startActivity(intent);
        drawer.closeDrawer(GravityCompat.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Defaults to on when the preference was never written; reading it on resume picks up
        // changes made while another screen was in front.
        coolSwitch.setChecked(MyPreferencesActivity.loadString(this, "Notification", "on").equals("on"));
    }

    @Override
    public void onCheckedAnimationFinished() {
        // Stored only when the animation finishes, so the preference follows the state the switch
        // ends in.
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "off");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Static, so it holds no reference to the activity; it keeps the list it was given rather than
     * a copy of its own.
     */
    static class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        private final List<model> categories;

        CategoryPagerAdapter(FragmentManager fm, List<model> categories) {
            super(fm);
            this.categories = categories;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole category list and its own index.
            return newFragment.newInstance(categories, position);
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles use catname, the same text as the drawer rows.
            return categories.get(position).getCatname();
        }
    }
}
