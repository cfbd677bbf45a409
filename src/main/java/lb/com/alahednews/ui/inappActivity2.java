/*
 * Shows one category's articles in a swipeable pager, with a side drawer that lists all
 * categories. onCreate binds the views through loadNewsFeed and gives the pager adapter the
 * category id, the current article id and any id list from the launching intent. It then fills the
 * pager and drawer from the network (getInFeed and parseResult, both asynchronous Retrofit calls)
 * or, when offline, from lists cached in preferences (getofflineInFeed and parseOffResult). Each
 * successful article fetch is written under the same cache key that the offline path reads.
 * newsList holds the drawer's categories, and onClick uses it by position to open another category
 * in a fresh instance of this activity.
 */
package lb.com.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.melnykov.fab.FloatingActionButton;
import com.serchinastico.coolswitch.CoolSwitch;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Controller.RestManager;
import lb.com.alahednews.MainActivity;
import lb.com.alahednews.Model.adapter.NavigationAdapter;
import lb.com.alahednews.Model.adapter.inPagerAdapter;
import lb.com.alahednews.Model.callback.NewsFetchListener;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Font;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the pager, drawer and news-delivery callbacks, but only the drawer's onClick does any
 * work; the page-change and NewsFetchListener methods have empty bodies.
 */
public class inappActivity2 extends AppCompatActivity implements ViewPagerEx.OnPageChangeListener, NavigationAdapter.NavigationClickListener, NewsFetchListener {

    ViewPager mViewPager;

    private CoolSwitch coolSwitch;

    private RestManager mManager;
    private RecyclerView mNavigationRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    private ImageButton mClose;

    inPagerAdapter mPagerAdapter;
    private List<String> IDs;
    /**
     * Categories shown in the drawer, in adapter order; each category response or cache load
     * replaces the whole list, and onClick reads it by position.
     */
    List<model> newsList;
    List<model> demoData;

    /**
     * Articles of the current category, either fetched or read from the cache key built from cid.
     */
    List<model> innewsList;
    TextView toolbar_title;


    /**
     * Static, so every instance shares one GoogleAnalytics and one Tracker, and each onCreate
     * replaces both.
     */
    public static GoogleAnalytics analytics;
    public static Tracker tracker;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;


    /**
     * title is static, so every instance of this activity shares it. Each onCreate overwrites it
     * with the extras of the instance created last.
     */
    private static String title;
    /**
     * Category id from the launching intent; it selects the article request and builds the cache
     * key.
     */
    private String cid;
    /**
     * Id of the article to start on, passed to the pager adapter; it is null when a drawer click
     * launches this activity.
     */
    private String id;

    /**
     * Cancelled only when the timerType preference is something other than none and the timer is
     * non-null.
     */
    CountDownTimer timer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces a right-to-left layout on API 17 and up, where View.setLayoutDirection exists.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_drawer_app_layout);

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are batched and dispatched every 1800 seconds.
        analytics.setLocalDispatchPeriod(1800);
        tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Replace with actual tracker/property Id
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_app_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        LinearLayout notiCollection = (LinearLayout) findViewById(R.id.noti_collection);
        // INVISIBLE hides the notification row but keeps the space it takes in the layout.
        notiCollection.setVisibility(View.INVISIBLE);

        // Any of these extras may be missing; a drawer click passes only cid and sID, which leaves
        // IDs and id null.
        IDs = getIntent().getStringArrayListExtra("ids");
        cid = getIntent().getStringExtra("cid");
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("sID");
        Log.e("getcidinapp2",cid+":"+id);

        toolbar_title = (TextView) findViewById(R.id.in_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbar_title);
        }
        // A later setOnClickListener call on the same view replaces this listener, so a title tap
        // actually returns to MainActivity.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
            }
        });





        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_app_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the drawer icon to match whether the drawer starts open or closed.
        toggle.syncState();


        coolSwitch =  (CoolSwitch)findViewById(R.id.cool_switch_foo);
        // Both preferences default to on when they were never saved.
        String toggleStatus = MyPreferencesActivity.loadString(this, "Notification", "on");
        String timerStatus = MyPreferencesActivity.loadString(this, "Timer", "on");
        // The switch shows on only when notifications and the timer are both on; for example,
        // Notification on with Timer off shows it off.
        if (toggleStatus.equals("on") && timerStatus.equals("on")) {
            coolSwitch.setChecked(true);
        }
        else {
            coolSwitch.setChecked(false);
        }
        // Because it is not clickable, the switch only reflects the stored preferences.
        coolSwitch.setClickable(false);

        final PagerTitleStrip pagerTitleStrip = (PagerTitleStrip) findViewById(R.id.pager_title_strip_2);
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled a second time.
        pagerTitleStrip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.pager_size));


        LinearLayout navheaderoff = (LinearLayout) findViewById(R.id.navheaderoff);
        navheaderoff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity,
                // and finish also closes this one.
                Intent homeIntent = new Intent(inappActivity2.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        });


        LinearLayout navheader = (LinearLayout) findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent homeIntent = new Intent(inappActivity2.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        });

        // Set last, so this is the listener the title keeps.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(inappActivity2.this, MainActivity.class);
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(homeIntent);
                finish();
            }
        });


        mManager = new RestManager();
        // Must run before the mPagerAdapter calls below, because loadNewsFeed is what creates
        // mPagerAdapter, mClose and mNavigationAdapter.
        loadNewsFeed();
        // These calls depend on the adapter that loadNewsFeed just created.
        mPagerAdapter.setcid(cid);
        mPagerAdapter.setcurrentid(id);
        // the navigation menu starts this activity without an id list
        if (IDs != null) {
            // Ids are added in intent order, so the adapter gets the same ordering as the
            // launching list.
            for (int i = 0; i < IDs.size();i++){
                mPagerAdapter.addIDs(IDs.get(i));
            }
        }

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same teardown as onBackPressed: cancel the timer when one is configured and
                // exists, then close.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(inappActivity2.this);
                String timerType = pref.getString("timerType", "none");
                if (!timerType.equals("none") && timer != null) {

                    timer.cancel();

                }


                finish();
            }
        });
        // The pager adapter is cleared before any articles are added to it.
        mPagerAdapter.reset();
        // When online, both fetches run asynchronously, so onCreate returns before the pager or
        // drawer has any items; when offline, both are filled synchronously from the cache.
        if(getNetworkAvailability()) {
            getInFeed();
            parseResult();

        }
        else
        {
            getofflineInFeed();
            parseOffResult();
        }

    }

    /**
     * Binds the views and creates the pager and drawer adapters; onCreate then loads the article
     * list once. Everything that touches these fields depends on this running first.
     */
    private void loadNewsFeed() {
        mClose = (ImageButton) findViewById(R.id.page_close);
        // A new adapter is attached to the pager here, so later setcid and addcats calls affect
        // the pager on screen.
        mPagerAdapter = new inPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.in_pager);
        mViewPager.setAdapter(mPagerAdapter);
        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recyclerView);
        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setVisibility(View.GONE);
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter calls back into this activity's onClick(int) when a category is tapped.
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);
    }


    /**
     * Fills the drawer from the category list cached under pagerlistinfo; if that list is null or
     * empty, nothing happens and newsList stays unchanged.
     */
    private void parseOffResult(){
        if (MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo")!= null && !MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty() ) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo");
            for (int i = 0; i < newsList.size(); i++) {
                final model model = newsList.get(i);
                Log.v("save2",""+model);
                // Adding in list order keeps drawer position i pointing at newsList.get(i), which
                // onClick relies on.
                mNavigationAdapter.addNavigation(model);
            }

        }
    }

    /**
     * Requests the category list and appends each category to the drawer when it arrives; demoData
     * is reset to an empty list but is not filled here.
     */
    private void parseResult(){
        demoData = new ArrayList<>();
        Call<List<model>> cats = mManager.getNewsService(this,getString(R.string.url_main)).getCategories("Category", "getCats");
        Log.v("save1",""+mManager.getNewsService(this,getString(R.string.url_main)).getCategories("Category", "getCats"));
        cats.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // A successful response with a null body also goes to the error branch and logs
                // its status code.
                if (response.isSuccessful() && response.body() != null){
                        // The response replaces newsList, which onClick reads later by position.
                        newsList = response.body();

                        for (int i = 0; i < newsList.size(); i++) {
                            final model model = newsList.get(i);
                            Log.v("save2",""+model);
                            mNavigationAdapter.addNavigation(model);
                        }

                }
                else
                {
                    int statusCode  = response.code();
                    Log.e("responsecode",""+response.code());
                    // handle request errors depending on status code
                    switch (statusCode){
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Network failures, unlike HTTP errors, reach the user as a short toast with the
                // exception message.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Offline path: loads this category's articles from the key inappActivity1 followed by cid
     * (cid 12 gives inappActivity112) and adds each one to the pager.
     */
    private void getofflineInFeed(){
        if (MyPreferencesActivity.loadlist(getApplicationContext(),"inappActivity1"+cid)!= null && !MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity1"+cid).isEmpty() ) {
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(),"inappActivity1"+cid);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList,  "inappActivity1"+cid);
            for (int i = 0; i < innewsList.size(); i++) {
                final model model = innewsList.get(i);
                Log.e("inappActivity2",""+String.valueOf(innewsList.get(i)));
                mPagerAdapter.addcats(model);
            }

        }
    }
    /**
     * Online path: requests this category's articles with 60 as the last argument, where
     * newFragment passes 4, and fills the pager when they arrive.
     */
    private void getInFeed(){
        Call<List<model>> articles = mManager.getNewsService(this,this.getString(R.string.url_main)).getAllNews("Essay", "categoryAndEssays",cid,"60");
        Log.e("inappActivitydsda",""+cid);
        articles.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful() && response.body() != null){
                    innewsList = response.body();
                    // Cached before the pager is filled, under the key getofflineInFeed reads, so
                    // the next offline open shows this list.
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity1" + cid);
                    Log.e("inappActivity13432",""+String.valueOf(response.body()));
                    for (int i = 0; i < innewsList.size(); i++) {
                        final model model = innewsList.get(i);
                        Log.e("inappActivity2",""+String.valueOf(innewsList.get(i)));
                        mPagerAdapter.addcats(model);
                    }

                }
                else
                {
                    int statusCode  = response.code();
                    Log.e("responsecode",""+response.code());
                    // handle request errors depending on status code
                    switch (statusCode){
                        case 400:
                            Log.e("Error 400", "Bad Request");
                            break;
                        case 404:
                            Log.e("Error 404", "Not Found");
                            break;
                        default:
                            Log.e("Error1", "Generic Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Dismisses whichever dialog type this API level uses, with each one guarded by a
                // null check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else if (mDialogLower != null) {
                    mDialogLower.dismiss();
                }
                Toast.makeText(inappActivity2.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a press with the drawer closed cancels the timer
        // and finishes.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_app_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            String timerType = pref.getString("timerType", "none");
            if (!timerType.equals("none") && timer != null) {

                timer.cancel();

            }
            finish();
        }
    }
    @Override
    public void onDeliverNews(model model) {

    }

    @Override
    public void onDeliverAllNews(List<model> model) {

    }

    @Override
    public void onHideDialog() {

    }

    /**
     * Checked once in onCreate to choose between the network and the cache.
     */
    public boolean getNetworkAvailability() {

        return Utils.isNetworkAvailable(this);
    }


    /**
     * Opens the selected category from the navigation menu.
     */

    @Override
    public void onClick(int position) {

        // Opens the tapped category in a new instance of this activity with only cid and sID, so
        // that instance has no id list and no current article id; for example, tapping position 0
        // passes the cid and category name of newsList.get(0).
        Intent articleIntent = new Intent(inappActivity2.this, inappActivity2.class);
        articleIntent.putExtra("cid", newsList.get(position).getCid());
        articleIntent.putExtra("sID", newsList.get(position).getCatname());
        startActivity(articleIntent);
        // The timer is cancelled and this instance finished, so the new instance replaces it
        // instead of stacking on top of it.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        String timerType = pref.getString("timerType", "none");
        if (!timerType.equals("none") && timer != null) {

            timer.cancel();

        }
        finish();
        // The drawer is closed after finish has been called, while this activity is already
        // closing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_app_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
    }

}
