/*
 * Runs a text search against the news service and shows the matching articles in a list, with a
 * side drawer of categories. onCreate checks the search text from the intent, wires up the
 * toolbar, drawer and notification switch, and then calls loadNewsFeed. loadNewsFeed fetches up to
 * 60 results online, or reads the copy saved under a key built from the search text. parseResult
 * or parseOffResult then fills the drawer from the network or from the saved category list.
 * Results appear ten at a time: a load-more listener appends the next ten after a delay, and IDs
 * tracks the ids shown so far, which an article tap passes to inNewsActivity.
 */
package lb.com.alahednews.Model.utils;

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
import lb.com.alahednews.R;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three listeners. The switch animation callbacks write the Notification preference,
 * inClickListener opens a result, and NavigationClickListener opens a drawer category.
 */
public class search extends AppCompatActivity implements CoolSwitch.AnimationListener, inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {
    private static String cid;
    static final private int SETTINGS_RESULT = 1;
    List<model> demoData;
    private CoolSwitch coolSwitch;
    private RecyclerView mRecyclerView;
    private RestManager mManager;
    private RecyclerView.LayoutManager mLayoutManager;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;
    private NavigationAdapter mNavigationAdapter;
    private inCategoriesAdapter mAdapter;
    /**
     * Search results, taken from the latest response or from the saved list. Adapter positions
     * index into it, because the adapter is reset and then filled from it in order.
     */
    List<model> innewsList;
    /**
     * Category list behind the drawer. onClick reads it by drawer position, so its order must
     * match the order in which items were added to mNavigationAdapter.
     */
    List<model> newsList;
    /**
     * Cancelled on close, on back and on category navigation, but only when it is non-null and the
     * timerType preference isn't "none".
     */
    CountDownTimer timer;
    private String searchtext;
    /**
     * Ids of the results added to the adapter so far, in the same order as innewsList. Its size is
     * the index where the next load-more page starts.
     */
    private List<String> IDs;
    TextView toolbar_title;
    private RecyclerView mNavigationRecyclerView;
    private ImageButton mClose;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Forces right-to-left layout. setLayoutDirection exists only from API 17, hence the
        // version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_activity_page);

        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        searchtext = getIntent().getStringExtra("searchtext");
        // Rejects empty text and text of one or two characters, each with its own toast, and
        // closes the activity. For example "" gets search_text_null, "ab" (length 2) gets
        // search_text_more2, and "abc" passes. finish() doesn't end onCreate, so all further setup
        // sits in the else branch.
        if (searchtext.equals("") || searchtext.length() < 3) {
            if (searchtext.equals("")) {
                Toast.makeText(this, R.string.search_text_null, Toast.LENGTH_SHORT).show();
            } else if (searchtext.length() < 3) {
                Toast.makeText(this, R.string.search_text_more2, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else {
            Log.d("fav", "in activity");
            TextView titleNews = findViewById(R.id.titleNews);
            titleNews.setText(searchtext);
            toolbar_title = findViewById(R.id.in_toolbar_title);
            // Tapping the toolbar title, like either drawer header below, goes back to
            // MainActivity. CLEAR_TOP removes activities above an existing MainActivity from the
            // stack, and this activity is then finished.
            toolbar_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(search.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });

            DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            // The toggle drives the drawer from the toolbar's home button, and syncState makes the
            // indicator match the drawer's current state.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            // mapViews must run before the listener is added, since it is what assigns coolSwitch.
            mapViews();
            coolSwitch.addAnimationListener(this);

            // Sets the switch from the stored Notification preference, defaulting to on. The same
            // check repeats in onStart, onResume and onRestart, so the switch follows changes made
            // while this screen was in the background.
            if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
                coolSwitch.setChecked(true);
            } else {
                coolSwitch.setChecked(false);
            }

            LinearLayout navheaderoff = findViewById(R.id.navheaderoff);
            navheaderoff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(search.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });

            LinearLayout navheader = findViewById(R.id.navheader);
            navheader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(search.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });


            //Initialize
            mManager = new RestManager();

            // setHasFixedSize tells the RecyclerView that item changes don't change its own size.
            mRecyclerView = findViewById(R.id.in_recyclerView);
            mRecyclerView.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(mLayoutManager);

            String cid = getIntent().getStringExtra("cid");
            // The adapter must exist before loadNewsFeed runs, because that method resets it and
            // then adds results to it. The adapter receives the local cid read from the intent.
            mAdapter = new inCategoriesAdapter(this, getApplicationContext(), cid, mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);

            // loadNewsFeed also looks up mClose and builds mNavigationAdapter. It therefore has to
            // run before mClose gets its listener and before the drawer is filled below.
            loadNewsFeed();
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the timer only when timerType is set to something other than none and
                    // a timer exists, then closes the activity.
                    if (!PreferenceManager.getDefaultSharedPreferences(search.this)
                            .getString("timerType", "none").equals("none") && timer != null) {
                        timer.cancel();
                    }
                    finish();
                }
            });

            // Fills the drawer from the category request when online, and otherwise from the saved
            // pagerlistinfo list.
            if (getNetworkAvailability()) {
                parseResult();
            } else {
                parseOffResult();
            }
        }
    }

    private void mapViews() {
        coolSwitch = findViewById(R.id.cool_switch_foo);
    }

    /**
     * Walks the string by code point, advancing by Character.charCount so that a surrogate pair is
     * read once. Returns true at the first code point in 0x0600 to 0x06E0 inclusive. For example
     * "abc" gives false, any string containing U+0627 gives true, and an empty string gives false.
     */
    public static boolean isProbablyArabic(String s) {
        for (int i = 0; i < s.length(); ) {
            int c = s.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06E0)
                return true;
            i += Character.charCount(c);
        }
        return false;
    }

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

    /**
     * Shows a loading dialog, sets up the drawer list and the settings button, then starts loading
     * results online or offline. It uses a SpotsDialog on Lollipop and later and a ProgressDialog
     * below that. Each later dismiss repeats the same version check, so it dismisses whichever
     * dialog was created.
     */
    private void loadNewsFeed() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mDialog = new SpotsDialog(this, R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }
        // Clears any earlier results before new ones are added.
        mAdapter.reset();
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mDialog.show();
        } else {
            mDialogLower.show();
        }
        // mClose is assigned here rather than in onCreate, so onCreate depends on this method
        // having run first.
        mClose = findViewById(R.id.page_close);
        mNavigationRecyclerView = findViewById(R.id.navigation_recyclerView);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }
        // Opens the settings screen for a result, closes the drawer if it is open, and then
        // finishes this activity.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(i, SETTINGS_RESULT);
                DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                finish();
            }
        });
        

        mNavigationRecyclerView.setHasFixedSize(true);
        // The navigation list gets its own view pool instead of sharing one.
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));




        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        Log.d("fav3", "in activity");
        // Online, results come from getInFeed, whose callback dismisses the dialog. Offline,
        // getofflineInFeed dismisses the dialog itself.
        if (getNetworkAvailability()) {
            getInFeed();
            PreferenceManager.getDefaultSharedPreferences(this);
        } else {
            getofflineInFeed();
        }
    }


    /**
     * Offline path for the results list. It reads the list saved under "inasearchtextctivity" plus
     * the search text, writes it back under the same key, shows the first ten entries (or fewer),
     * and installs a load-more listener. With no saved list it dismisses the dialog and shows an
     * indefinite Snackbar whose X action has an empty handler.
     */
    private void getofflineInFeed() {

        if(MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+searchtext) != null && !MyPreferencesActivity.loadlist(getApplicationContext(),"inasearchtextctivity"+searchtext).isEmpty()) {
            IDs = new ArrayList<>();
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inasearchtextctivity"+searchtext);
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList,"inasearchtextctivity"+searchtext);
            // Each id goes into IDs at the same index as its entry in innewsList, so IDs.size()
            // equals the number of results shown.
            for (int i = 0; i < Math.min(10, innewsList.size()); i++) {
                model model1 = innewsList.get(i);
                Log.e("inappActivity2", "" + String.valueOf(innewsList.get(i)));
                IDs.add(i, innewsList.get(i).getId());
                mAdapter.addInCat(model1);

            }

            // The listener is installed whatever the list size. When onLoadMore fires on a list of
            // ten or fewer, index already equals end, so only the placeholder is added and
            // removed.
            mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    //add null , so the adapter will check view_type and show progress bar at bottom
                    mAdapter.addInCat(null);
                    mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                    // After a 5000 ms delay the placeholder is removed and the next page is added.
                    // notifyItemRemoved gets getItemCount() taken after the removal, which is the
                    // index the placeholder had.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int index = IDs.size();
                            mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                            mAdapter.notifyItemRemoved(mAdapter.getItemCount());

                            // Pages are ten items, capped by the list size and by end < 61. Trace
                            // with 25 items: the first call has index 10 and end 20 and adds 10 to
                            // 19. The second has index 20 and end 25 and adds 20 to 24. A third
                            // has index 25 and end 25, so the condition fails and neither
                            // notifyDataSetChanged nor setLoaded runs.
                            int end = Math.min(index + 10, innewsList.size());
                            if (index < end && end < 61) {
                                for (int i = index; i < end; i++) {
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


            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
            // make a Snackbar to show a message
            final Snackbar bar = Snackbar.make(mRecyclerView, "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }

                    });
            bar.show();

        }
    }

    /**
     * Online results path. It asks the service's Essay/EssaySearch action for up to 60 matches of
     * searchtext. IDs is reset before the request and filled in the callback. The callback saves
     * the response under the same key getofflineInFeed reads, and onResponse dismisses the loading
     * dialog after every branch.
     */
    private void getInFeed() {
        String limit="60";
        Call<List<model>> listCall = mManager.getNewsService(search.this, this.getString(R.string.url_main)).getInSearch("Essay", "EssaySearch", searchtext, limit);
        IDs = new ArrayList<>();
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {


                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        innewsList = response.body();
                        if (!innewsList.isEmpty()) {

                            // Only lists whose size is a multiple of ten are paged. Any other size
                            // is shown in full with no load-more listener. For example 30 results
                            // show 10 at once and 10 more per load-more step, while 23 results all
                            // show at once.
                            int list_num = innewsList.size();
                            if ((list_num % 10) == 0) {
                                if (list_num < 10) {
                                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inasearchtextctivity"+searchtext);
                                    Log.e("inappsize2", "" + innewsList.size());
                                    for (int i = 0; i < list_num; i++) {
                                        model model1 = innewsList.get(i);
                                        Log.e("inappsize2", "" + innewsList.size());
                                        IDs.add(i, innewsList.get(i).getId());
                                        mAdapter.addInCat(model1);

                                    }
                                } else {
                                    MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inasearchtextctivity"+searchtext);

                                    Log.e("inappsize2", "" + innewsList.size());
                                    for (int i = 0; i < 10; i++) {
                                        model model1 = innewsList.get(i);
                                        Log.e("inappsize2", "" + innewsList.size());
                                        IDs.add(i, innewsList.get(i).getId());
                                        mAdapter.addInCat(model1);

                                    }
                                    // Same load-more steps as getofflineInFeed: a null
                                    // placeholder, a 5000 ms delay, then the next ten items
                                    // starting at IDs.size(). With 60 results the last page ends
                                    // at 60, which still passes end < 61.
                                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                        @Override
                                        public void onLoadMore() {
                                            //add null , so the adapter will check view_type and show progress bar at bottom
                                            mAdapter.addInCat(null);
                                            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int index = IDs.size();
                                                    mAdapter.removeInCat(mAdapter.getItemCount() - 1);
                                                    mAdapter.notifyItemRemoved(mAdapter.getItemCount());

                                                    int end = Math.min(index + 10, innewsList.size());
                                                    if (index < end && end < 61) {
                                                        for (int i = index; i < end; i++) {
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


                                }
                            } else {

                                MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inasearchtextctivity"+searchtext);
                                Log.e("inappsize2", "" + innewsList.size());
                                for (int i = 0; i < list_num; i++) {
                                    model model1 = innewsList.get(i);
                                    Log.e("inappsize2", "" + innewsList.size());
                                    IDs.add(i, innewsList.get(i).getId());
                                    mAdapter.addInCat(model1);

                                }
                            }

                        } else {
                            // An empty result list is treated like a missing body: it shows
                            // no_results and closes the activity. The dialog is still dismissed
                            // after this if.
                            Toast.makeText(search.this, R.string.no_results, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(search.this, R.string.no_results, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                } else {
                    // Unsuccessful HTTP codes are only logged, with 400 and 404 told apart. The
                    // list stays empty, and the dialog is dismissed below.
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

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mDialog.dismiss();
                } else {
                    mDialogLower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                //Handle failure
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    mDialog.dismiss();
                } else {
                    mDialogLower.dismiss();
                }
                // On a network or conversion failure the throwable's message is shown, and the
                // activity stays open.
                Toast.makeText(search.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Fills the drawer offline from the category list saved under pagerlistinfo, adding entries in
     * list order so newsList matches drawer positions. When that list is missing or empty, nothing
     * is added.
     */
    private void parseOffResult() {

        if ( MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") != null&& !MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty() ) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int i = 0; i < newsList.size(); i++) {
                model model1 = newsList.get(i);
                Log.v("save2", "" + model1);
                mNavigationAdapter.addNavigation(model1);
            }
        }
    }


    /**
     * Requests the category list (Category/getCats) and adds each entry to the drawer in response
     * order, which keeps newsList in step with drawer positions for onClick. Error codes are
     * logged, and a failure shows its message in a toast.
     */
    private void parseResult() {
        demoData = new ArrayList<>();
        Call<List<model>> listCall = mManager.getNewsService(search.this, this.getString(R.string.url_main)).getCategories("Category", "getCats");
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    newsList = response.body();
                    for (int i = 0; i < newsList.size(); i++) {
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
                //Handle failure
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it cancel the
     * timer, under the same condition as the close button, and finish.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            if (!PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("timerType", "none").equals("none") && timer != null) {
                timer.cancel();
            }
            finish();
        }
    }

    /**
     * Delegates to Utils.isNetworkAvailable. Callers check it at each use, so each branch reflects
     * the connection state at that moment.
     */
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * Drawer item click. Online, it opens inappActivity for the category at that position, passing
     * its cid and catname as the "cid" and "sID" extras, then finishes this activity. Offline, it
     * only shows no_net.
     */
    @Override
    public void onClick(int position) {
        if (getNetworkAvailability()) {
            Intent intent = new Intent(this, inappActivity.class);
            intent.putExtra("cid", newsList.get(position).getCid());
            intent.putExtra("sID", newsList.get(position).getCatname());
            startActivity(intent);
            if (!PreferenceManager.getDefaultSharedPreferences(this)
                    .getString("timerType", "none").equals("none") && timer != null) {
                timer.cancel();
            }
            finish();

            DrawerLayout drawer = findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Result click: the position indexes innewsList, which matches the adapter's order. The whole
     * IDs list is passed along, and the cast holds because both code paths that assign IDs create
     * it as an ArrayList.
     */
    @Override
    public void inCategoriesRecycleClick(int position) {
        Intent intent = new Intent(this, inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("cid", innewsList.get(position).getCatid());
        intent.putExtra("id", innewsList.get(position).getId());

        startActivity(intent);
    }


    /**
     * The switch writes the Notification preference only when its animation finishes, as "on" here
     * and "off" below. These are the values the lifecycle methods read back.
     */
    @Override
    public void onCheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "off");
    }


}
