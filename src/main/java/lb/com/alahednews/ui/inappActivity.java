/*
 * Shows one news category's articles in a paged list, beside a drawer that lists all categories, a
 * notification switch and a settings button. onCreate builds the views and calls loadNewsFeed,
 * which creates both adapters and fills the article list from the network through getInFeed (which
 * also caches the result per category id) or from that cache through getofflineInFeed; parseResult
 * or parseOffResult then fills the drawer in the same way. Articles appear ten at a time, with ten
 * more after each load-more request and a 5-second delay, up to 60. IDs collects the ids shown so
 * far, while innewsList and newsList hold the full article and category lists that the click
 * handlers index by adapter position. Header taps, drawer picks, the close button and the settings
 * button all finish this activity, but opening an article does not.
 */
package lb.com.alahednews.ui;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import lb.com.alahednews.Model.adapter.inCategoriesAdapter;
import lb.com.alahednews.Model.callback.OnLoadMoreListener;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Font;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own listener for the switch animation, for article taps (inCategoriesRecycleClick)
 * and for drawer taps (onClick), so those callbacks work directly on this activity's fields.
 */
public class inappActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, inCategoriesAdapter.inClickListener,
        NavigationAdapter.NavigationClickListener{

    public SwipeRefreshLayout mSwipeRefreshLayout;
    private RestManager mManager;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;
    /**
     * Ids of the articles added to mAdapter so far, in display order. Its size is the start index
     * of the next page, and the whole list goes to inNewsActivity when an article is tapped.
     */
    private List<String> IDs;
    /**
     * Full article list for this category, from the response or the cache. Adapter positions index
     * into it because items are added from index 0 in list order.
     */
    List<model> innewsList;
    List<model> demoData;
    TextView toolbar_title;
    private ImageButton mClose;
    /**
     * Cancelled before leaving only when it is non-null and the timerType preference is not
     * "none".
     */
    CountDownTimer timer;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Request code used when the floating button opens the settings screen.
     */
    private static final int SETTINGS_RESULT = 1;
    /**
     * Written only when getInFeed runs.
     */
    private String cid;
    /**
     * Static, so each new instance of this activity replaces the tracker and analytics set by an
     * earlier one.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Forces right-to-left layout. setLayoutDirection exists only from API 17, which matches
        // the TargetApi annotation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.in_activity_page);

        analytics = GoogleAnalytics.getInstance(this);
        // Hits are held locally and dispatched every 1800 seconds, which is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0"); // Replace with actual tracker/property Id
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView titleNews = (TextView) findViewById(R.id.titleNews);
        // The custom font is applied only on API 18 and above, so older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(inappActivity.this, titleNews);
        }

        // onClick of this class puts the category name here as sID. Without the extra, the heading
        // keeps the layout's text.
        if(getIntent().hasExtra("sID")) {
            titleNews.setText(getIntent().getStringExtra("sID"));
        }

        toolbar_title = (TextView) findViewById(R.id.in_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            Font.GeSSBold.apply(inappActivity.this, toolbar_title);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        // mapViews must run first, because it assigns coolSwitch and the next lines dereference
        // it.
        mapViews();
        coolSwitch.addAnimationListener(this);
        // The switch starts from the stored Notification value, and a missing value counts as on.
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }

        // Both drawer headers and the toolbar title return to MainActivity. CLEAR_TOP removes
        // activities above an existing MainActivity, and finish drops this one.
        LinearLayout navheaderoff = (LinearLayout) findViewById(R.id.navheaderoff);
        navheaderoff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        LinearLayout navheader = (LinearLayout) findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        toolbar_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inappActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        mManager = new RestManager();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_1);
        mRecyclerView  = (RecyclerView) findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This local cid shadows the field.
        String cid = getIntent().getStringExtra("cid");
        // The adapter receives the category id and the RecyclerView it pages. It must exist before
        // loadNewsFeed, which resets and fills it.
        mAdapter = new inCategoriesAdapter(this, getApplicationContext(), cid, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        // loadNewsFeed also assigns mClose and creates mNavigationAdapter, so the close listener
        // and the drawer loaders below must come after it.
        loadNewsFeed();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshItems();

            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels the timer only when a timer type other than none is set and a timer
                // exists, then closes this screen.
                if(!PreferenceManager.getDefaultSharedPreferences(inappActivity.this).getString("timerType", "none").equals("none") && timer != null){
                    timer.cancel();
                }

                finish();
            }
        });

        // Drawer categories come from the network when it is reachable, and otherwise from the
        // list cached under pagerlistinfo.
        if (getNetworkAvailability()) {
            parseResult();
        } else {
            parseOffResult();
        }
    }

    /**
     * Refreshes by restarting this activity with its own intent, so onCreate reloads everything.
     * The spinner stops at once because nothing here waits for the new load.
     */
    void refreshItems() {
                // Reload by restarting the activity
                finish();
                startActivity(getIntent());

                // Load complete
                onItemsLoadComplete();
            }

    void onItemsLoadComplete() {
                // Stop refresh animation
                mSwipeRefreshLayout.setRefreshing(false);
            }

    /**
     * Creates the loading dialog and the drawer views, empties the article adapter and starts the
     * article load. The dialog type depends on the API level, and every later show or dismiss
     * checks the same level, so only the matching dialog field is used.
     */
    private void loadNewsFeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mDialog = new SpotsDialog(this, R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
        }else{
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }

        // Clears whatever the adapter holds before this load adds new items.
        mAdapter.reset();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mDialog.show();
        }else{
            mDialogLower.show();
        }

        mClose = (ImageButton) findViewById(R.id.page_close);

        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recyclerView);
        // The floating button hides and reappears as the drawer list scrolls.
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(inappActivity.this, R.color.white));
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                // Opens settings with SETTINGS_RESULT, closes the drawer if it is open, and then
                // finishes this activity.
                startActivityForResult(i, SETTINGS_RESULT);

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                finish();

            }
        });

        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        // Online, the articles are fetched and cached. Offline, the cache written by an earlier
        // online load for the same category is read.
        if (getNetworkAvailability()) {
            getInFeed();
            PreferenceManager.getDefaultSharedPreferences(this);

        } else {
            getofflineInFeed();
        }

    }

    /**
     * Reads the list cached under "inappActivity" plus the category id, the same key that
     * getInFeed writes. It takes cid straight from the intent, so the cid field stays unset on
     * this path. With no cache, it closes the dialog and shows a no-network Snackbar instead.
     */
    private void getofflineInFeed() {
        String cid = getIntent().getStringExtra("cid");
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + cid) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + cid).isEmpty()) {

            IDs = new ArrayList<>();
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inappActivity" + cid);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity" + cid);

            // The first page holds at most ten items. A cache of 4 items adds all 4, leaving IDs
            // with size 4.
            for(int i = 0; i < 10 && i < innewsList.size(); i++) {
                model model1 = innewsList.get(i);
                Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                IDs.add(i, innewsList.get(i).getId());
                mAdapter.addInCat(model1);
            }

                // The listener is set even when the first page held everything. A later request
                // then adds nothing, because the loop starts at or past the end of the list.
                mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // A null entry is appended as a temporary last row while the next page
                        // waits. The delayed task removes it first.
                        mAdapter.addInCat(null);
                        mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The next page starts where the ids end. After the first page,
                                // index is 10 and end is 20, so items 10 to 19 are added, or fewer
                                // if the list is shorter.
                                int index = IDs.size();
                                mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                                mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                                int end = index + 10;
                                // This bound caps the list at 60. With 50 ids, end is 60 and the
                                // last page is added. With 60 ids, end is 70, so nothing is added
                                // and setLoaded is not called.
                                if (end < 61) {
                                    for (int i = index; i < end && i < innewsList.size(); i++) {
                                        model model1 = innewsList.get(i);
                                        Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                                        IDs.add(i, innewsList.get(i).getId());
                                        mAdapter.addInCat(model1);
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.setLoaded();
                                }
                            }
                        }, 5000);

                    }
                });

            // Uses the same API check as loadNewsFeed to pick which dialog to close, because the
            // other field is null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mDialog.dismiss();
            }else{
                mDialogLower.dismiss();
            }
        } else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mDialog.dismiss();
            }else{
                mDialogLower.dismiss();
            }

            // Indefinite, so the bar stays until X is tapped. Clicking a Snackbar action dismisses
            // the bar, and the empty handler adds nothing to that.
            Snackbar bar = Snackbar.make(mRecyclerView, R.string.no_net, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(inappActivity.this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            bar.show();
        }

    }

    /**
     * Loads the category named by the cid extra through getAllNews, with "60" as the last
     * argument, and fills the adapter in the response callback on the main thread.
     */
    private void getInFeed() {

        if(getIntent().hasExtra("cid")) {
            cid = getIntent().getStringExtra("cid");
        }else {
            // A missing cid throws here, and the exception passes through loadNewsFeed into
            // onCreate.
            throw new IllegalArgumentException("Activity cannot find extras cid");
        }

        Call<List<model>> listCall = mManager.getNewsService(this, this.getString(R.string.url_main)).getAllNews("Essay", "categoryAndEssays", cid, "60");
        Log.d("inappActivity", "" + cid);
        // IDs starts empty for this load, and the callback fills it in list order.
        IDs = new ArrayList<>();
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                if (response.isSuccessful() && response.body() != null) {

                    innewsList = response.body();
                    // Caches the response under the per-category key, so getofflineInFeed can show
                    // it later without a network.
                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inappActivity" + cid);
                    Log.e("inappActivity1", "" + String.valueOf(response.body()));
                    Log.e("inappActivity456", "" + innewsList.size());
                    // More than ten items means ten are shown and the rest are paged. Exactly ten
                    // or fewer take the else branch, where all are shown and no load-more listener
                    // is set.
                    if(innewsList.size() > 10) {

                        for(int i = 0; i < 10 ; i++) {
                            model model1 = innewsList.get(i);
                            Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                            IDs.add(i, innewsList.get(i).getId());
                            mAdapter.addInCat(model1);
                        }
                        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                mAdapter.addInCat(null);
                                mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                                Log.e("inappActivity1", "" + mAdapter.getItemCount());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With 25 results, the second request adds items 10 to 19
                                        // and the third adds 20 to 24, because the loop also stops
                                        // at the list size.
                                        int index = IDs.size();
                                        mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                                        mAdapter.notifyItemRemoved(mAdapter.getItemCount());
                                        int end;
                                        // With fewer than 60 results, the next ten (or what is
                                        // left of them) are added too.
                                        if(innewsList.size() < 60) {
                                            end = index + 10;

                                        }else{
                                            end = index + 10;
                                        }
                                        // The same 60-item cap as the offline path applies here.
                                        if (end < 61) {
                                            for (int i = index; i < end && i < innewsList.size(); i++) {
                                                model model1 = innewsList.get(i);
                                                Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                                                IDs.add(i, innewsList.get(i).getId());
                                                mAdapter.addInCat(model1);
                                            }

                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.setLoaded();
                                        }
                                    }
                                }, 5000);

                            }
                        });
                    }else {
                        // An empty body adds nothing but is still marked loaded, and the dialog is
                        // closed below.
                        for (int i = 0; i < innewsList.size(); i++) {
                            model model1 = innewsList.get(i);
                            Log.e("inappActivity456", "" + mAdapter.getItemCount());
                            IDs.add(i, innewsList.get(i).getId());
                            mAdapter.addInCat(model1);
                        }

                        mAdapter.notifyDataSetChanged();
                        mAdapter.setLoaded();
                    }
                } else {
                    // Failed responses are only logged by status code. The list stays empty, and
                    // the dialog is closed below.
                    int sc = response.code();
                    Log.e("responsecode", "" + response.code());
                    switch (sc) {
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
                // Dismisses only a dialog that is showing. The null checks cover the field that
                // was not created for this API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if (mDialog != null && mDialog.isShowing())
                       mDialog.dismiss();
                } else if (mDialogLower != null && mDialogLower.isShowing()){
                    mDialogLower.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    if (mDialog != null && mDialog.isShowing())
                       mDialog.dismiss();
                } else if (mDialogLower != null && mDialogLower.isShowing()){
                    mDialogLower.dismiss();
                }

                // On a transport failure the list stays empty, and a short no-network toast
                // appears.
                Toast.makeText(inappActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Fills the drawer from the category list cached under pagerlistinfo. With no cached list, the
     * drawer stays empty and newsList stays null.
     */
    private void parseOffResult() {

        if (MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty()) {

            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for(int i = 0; i < newsList.size() ; i++){
                model model1 = newsList.get(i);
                Log.v("save2", "" + model1);
                mNavigationAdapter.addNavigation(model1);
            }
        }

    }

    /**
     * Loads the categories into newsList and the drawer adapter in response order, so a drawer
     * position maps to the same index in newsList.
     */
    private void parseResult() {
        demoData = new ArrayList<>();
        Call<List<model>> listCall = mManager.getNewsService(this, this.getString(R.string.url_main)).getCategories("Category", "getCats");
        Log.v("save1", "" + mManager.getNewsService(this, this.getString(R.string.url_main)).getCategories("Category", "getCats"));
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    newsList = response.body();

                    for(int i = 0; i < newsList.size() ; i++){
                        model model1 = newsList.get(i);
                        Log.v("save2", "" + model1);
                        mNavigationAdapter.addNavigation(model1);
                    }
                } else {
                    int sc = response.code();
                    Log.e("responsecode", "" + response.code());
                    switch (sc) {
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
                // On failure the drawer stays empty, and only a toast is shown.
                Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Back first closes an open drawer. Only a later press leaves the screen, cancelling the timer
     * under the same rule as the close button.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else
        {
            if(!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none") && timer != null){
                timer.cancel();
            }
            finish();
        }
    }

    /**
     * Checked separately in onCreate, loadNewsFeed and onClick, so the article and drawer sources
     * can differ if connectivity changes between checks.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * A drawer tap opens a fresh inappActivity for the category at that position, passing its cid
     * and its name as sID, then finishes this one. Offline it only shows a toast, even when the
     * drawer was filled from the cache.
     */
    @Override
    public void onClick(int position) {
        if (getNetworkAvailability()) {
            Intent intent = new Intent(inappActivity.this, inappActivity.class);
            intent.putExtra("cid", newsList.get(position).getCid());
            intent.putExtra("sID", newsList.get(position).getCatname());
            startActivity(intent);
            if(!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none") && timer != null){
                timer.cancel();
            }
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }

    private void mapViews() {
        coolSwitch = (CoolSwitch) findViewById(R.id.cool_switch_foo);
    }

    /**
     * Opens an article. The position indexes innewsList, and the full IDs list is passed along.
     * The cast holds because IDs is created as an ArrayList on both load paths. Unlike a drawer
     * tap, this does not finish the screen.
     */
    @Override
    public void inCategoriesRecycleClick(int position) {

        Intent intent = new Intent(inappActivity.this, inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("cid", innewsList.get(position).getCatid());
        intent.putExtra("id", innewsList.get(position).getId());
        intent.putExtra("sID", innewsList.get(position).getTitle());
        startActivity(intent);
}

    /**
     * onStart, onResume and onRestart each re-read Notification, so the switch shows the stored
     * value whenever the screen comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }
    }

    @Override
    public void onCheckedAnimationFinished() {
        // The preference is written only when the checking animation ends, not when the tap
        // begins.
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        // Mirrors the checked case and stores off once the unchecking animation ends.
        MyPreferencesActivity.storeString(this, "Notification", "off");
    }

    private RecyclerView mRecyclerView;
    /**
     * Category list behind the drawer. parseResult or parseOffResult fills it, and onClick indexes
     * it.
     */
    List<model> newsList;

    private NavigationAdapter mNavigationAdapter;
    private inCategoriesAdapter mAdapter;
    private RecyclerView mNavigationRecyclerView;
    /**
     * Assigned by mapViews and read by every lifecycle method that syncs the switch.
     */
    private CoolSwitch coolSwitch;
}
