/*
 * Shows the articles for one tag, passed in the launching intent as "tagtext", next to a
 * navigation drawer of categories and a notification switch. onCreate builds the toolbar, drawer
 * and switch, creates the article adapter, then calls loadNewsFeed, which shows a progress dialog
 * and fills the article list from the network (getInFeed) or from a per-tag cache
 * (getofflineInFeed). parseResult or parseOffResult then fills the drawer the same way. The click
 * callbacks index into the shared fields innewsList, IDs and newsList, so they read whatever the
 * last load stored. The switch mirrors the "Notification" preference in both directions.
 */
package lb.com.alahednews.Model.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import lb.com.alahednews.Model.model;
import lb.com.alahednews.R;
import lb.com.alahednews.ui.MyPreferencesActivity;
import lb.com.alahednews.ui.inNewsActivity;
import lb.com.alahednews.ui.inappActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tags extends AppCompatActivity implements CoolSwitch.AnimationListener,inCategoriesAdapter.inClickListener,
        NavigationAdapter.NavigationClickListener{
    List<model> demoData;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    CountDownTimer timer;
    private static final int SETTINGS_RESULT=1;
    private String tagtext;
    private ProgressDialog mDialogLower;
    private RestManager mManager;
    private SpotsDialog mDialog;
    List<model> newsList;
    private NavigationAdapter mNavigationAdapter;
    private ImageButton mClose;
    TextView toolbar_title;
    private RecyclerView mNavigationRecyclerView;
    private CoolSwitch coolSwitch;
    private inCategoriesAdapter mAdapter;
    List<model> innewsList;
    /**
     * Static, so it would be shared by every instance; onCreate declares a local cid of the same
     * name, which is what the adapter receives.
     */
    private static String cid;
    private List<String> IDs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, so older devices keep the default direction;
        // newer ones get the right-to-left layout the Arabic content needs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_activity_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The tag text is the page title, the search parameter in getInFeed and the suffix of the
        // cache key "inasearchtextctivity"+tagtext; if the extra is missing it is null and Java
        // string concatenation turns the key into the prefix followed by "null".
        tagtext=getIntent().getStringExtra("tagtext");
        Log.d("fav","in activity");

       TextView titleNews=(TextView)findViewById(R.id.titleNews);
        titleNews.setText(tagtext);
        toolbar_title= (TextView) findViewById(R.id.in_toolbar_title);
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Tags.this, MainActivity.class);
                // With CLEAR_TOP, an existing MainActivity in the task has the activities above it
                // removed instead of getting a second copy; finish() then drops this page as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        mapViews();
        // The listener is registered before the switch is set from the preference, so the switch's
        // own animation callbacks are the only path that writes "Notification".
        coolSwitch.addAnimationListener(this);

        // A missing preference defaults to "on", so the switch starts checked on first launch.
        if (MyPreferencesActivity.loadString(this,"Notification","on").equals("on")){
            coolSwitch.setChecked(true);

        }else {
            coolSwitch.setChecked(false);

        }

        LinearLayout navheaderoff=(LinearLayout)findViewById(R.id.navheaderoff);
        navheaderoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Tags.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        LinearLayout navheader=(LinearLayout)findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Tags.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });
        mManager = new RestManager();

        mRecyclerView = (RecyclerView) findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

       String cid=getIntent().getStringExtra("cid");
        // The adapter must exist before loadNewsFeed runs, because loadNewsFeed calls
        // mAdapter.reset() and both feed loaders add items to it.
        mAdapter = new inCategoriesAdapter(this, getApplicationContext(),cid, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        loadNewsFeed();
        // mClose is only looked up inside loadNewsFeed, so this listener has to be attached after
        // that call or mClose would still be null.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 // The timer is cancelled only when a "timerType" preference other than "none" is
                 // stored and a timer object exists; otherwise the page just closes.
                 if (!PreferenceManager.getDefaultSharedPreferences(Tags.this).getString("timerType", "none").equals("none") && timer != null){
                timer.cancel();
            }
            finish();
            }
        });
  // Must follow loadNewsFeed, which creates mNavigationAdapter that both drawer loaders fill; the
  // same network check as the article feed picks live categories or the cached copy.
  if (getNetworkAvailability()) {
            parseResult();
        }else {
            parseOffResult();
        }

    }

    /**
     * Only the switch is looked up here, and it must be called before the switch is used in
     * onCreate.
     */
    private void mapViews() {
        coolSwitch = (CoolSwitch) findViewById(R.id.cool_switch_foo);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same preference check runs again in onStart, onResume and onRestart, so a value
        // changed while this page was in the background shows once it returns.
        if (MyPreferencesActivity.loadString(this,"Notification","on").equals("on")){
            coolSwitch.setChecked(true);

        }else {
            coolSwitch.setChecked(false);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MyPreferencesActivity.loadString(this,"Notification","on").equals("on")){
            coolSwitch.setChecked(true);

        }else {
            coolSwitch.setChecked(false);

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if (MyPreferencesActivity.loadString(this,"Notification","on").equals("on")){
            coolSwitch.setChecked(true);

        }else {
            coolSwitch.setChecked(false);

        }


    }
    /**
     * Chooses the dialog by API level; every later show and dismiss tests the same constant
     * condition, so the dialog closed is always the one created here. The method then sets up the
     * close button, settings button and drawer list, and starts the article load.
     */
    private void loadNewsFeed() {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //use code for Lollipop+
            mDialog = new SpotsDialog(Tags.this,R.style.NewDialog );
            mDialog.setCanceledOnTouchOutside(false);

        }else {
            //User code for Lower than lollipop

            mDialogLower=Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false);
        }



        // reset runs before either loader adds items, so the list starts from the adapter's reset
        // state on each load.
        mAdapter.reset();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            mDialog.show();
        }else {


            mDialogLower.show();
        }

        mClose = (ImageButton) findViewById(R.id.page_close);

        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recyclerView);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //use code for Lollipop+
            fab.setColorRipple(ContextCompat.getColor(this,R.color.white));

        }


        // Opens settings, closes the drawer if it is open, and finishes this page, so Back from
        // settings does not return here.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(i, SETTINGS_RESULT);

                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.in_drawer_layout);
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }

                finish();
            }
        });

        mNavigationRecyclerView.setHasFixedSize(true);
        // The drawer list gets its own view pool instead of sharing recycled views with another
        // list.
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());

        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        Log.d("fav3","in activity");
        if (getNetworkAvailability()) {
            getInFeed();
            PreferenceManager.getDefaultSharedPreferences(this);

        }else {
            getofflineInFeed();

        }


    }

    /**
     * Rebuilds the article list from the per-tag cache that getInFeed writes. With nothing cached,
     * or an empty list, it only dismisses the dialog and shows the no-internet bar.
     */
    private void getofflineInFeed() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inasearchtextctivity" + tagtext) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "inasearchtextctivity" + tagtext).isEmpty()) {
            IDs=new ArrayList<String>();
            innewsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inasearchtextctivity"+tagtext);
            // The list just loaded is written back under the same key, so the cache keeps its
            // content.
            MyPreferencesActivity.storeList(getApplicationContext(), innewsList, "inasearchtextctivity"+tagtext);
            for (int i = 0; i < innewsList.size(); i++) {
                model model = innewsList.get(i);
                Log.e("inappActivity2", innewsList.get(i) + "dsad " + mAdapter.getItemCount());
                // IDs starts empty and i goes up by one each pass, so add(i, ...) appends; IDs and
                // innewsList stay aligned by index, which inCategoriesRecycleClick relies on.
                IDs.add(i, innewsList.get(i).getId());
                mAdapter.addInCat(model);



            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            }else {
                mDialogLower.dismiss();

            }
        }else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            }else {
                mDialogLower.dismiss();

            }
            // LENGTH_INDEFINITE keeps the bar until it is dismissed; the "X" action has an empty
            // handler, so tapping it only dismisses the bar.
            Snackbar bar = Snackbar.make(mRecyclerView,"لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

            bar.show();

        }
    }

    private void getInFeed() {
        // Asks the server for at most 20 tag results; the service method takes the limit as a
        // string.
        String limit="20";
        Call<List<model>> listCall = mManager.getNewsService(this, getString(R.string.url_main))
                .getInSearch("Essay","EssayTag",tagtext,limit);

        // IDs is replaced before the request is queued, so a click that arrives before the
        // response sees an empty ID list.
        IDs=new ArrayList<String>();
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // A successful status with a null body takes the error branch too; there its 2xx
                // code matches no case and is logged as a generic error.
                if (response.isSuccessful() && response.body() != null) {
                    innewsList = response.body();
                    // Each successful result replaces the cache for this tag, which is what
                    // getofflineInFeed reads when the device is offline.
                    MyPreferencesActivity.storeList(getApplicationContext(),innewsList,"inasearchtextctivity"+tagtext);
                    Log.e("inappActivity1",innewsList.size()+"");
                    for (int i=0; i < innewsList.size();i++) {
                        model model = innewsList.get(i);
                        Log.e("inappActivity2",innewsList.get(i)+"dsad "+ mAdapter.getItemCount());
                        IDs.add(i,innewsList.get(i).getId());
                        mAdapter.addInCat(model);



                    }

                } else {

                    int sc = response.code();
                    Log.e("responsecode", response.code()+"");
                    // Only 400 and 404 get their own log text; any other code, for example 500,
                    // falls to the default.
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
                // The dialog is dismissed after both the success and the error branch, and again
                // in onFailure, so every outcome of the call clears it.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialog.dismiss();
                }else {
                    mDialogLower.dismiss();

                }


            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mDialog.dismiss();
                }else {
                    mDialogLower.dismiss();
                }

                // Network or parsing failures show the exception message briefly and leave the
                // list as reset left it.
                Toast.makeText(Tags.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Fills the drawer from the cached "pagerlistinfo" list, which this class reads but never
     * writes; a missing or empty list leaves the drawer empty without any message.
     */
    private void parseOffResult() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo") != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo").isEmpty()) {
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "pagerlistinfo");
            for (int i=0; i < newsList.size();i++){
                model model = newsList.get(i);
                Log.v("save2",""+model);
                mNavigationAdapter.addNavigation(model);

            }
        }

    }

    /**
     * Loads categories for the drawer; unlike getInFeed, the response is not cached, and a failed
     * call leaves the drawer empty.
     */
    private void parseResult() {
        demoData = new ArrayList<>();
        Call<List<model>> listCall = mManager.getNewsService(this, getString(R.string.url_main))
                .getCategories("Category","getCats");
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {

                if (response.isSuccessful() && response.body() != null) {
                    // newsList is what onClick indexes into, so drawer positions match the order
                    // returned here.
                    newsList = response.body();
                    for(int i=0; i < newsList.size();i++){
                        model model = newsList.get(i);
                        Log.v("save2",""+model);
                        mNavigationAdapter.addNavigation(model);

                    }

                } else {
                    int sc = response.code();
                    Log.e("responsecode", response.code()+"");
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
                Toast.makeText(Tags.this.getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second Back cancels the timer and finishes the
        // page.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            if (!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none") && timer != null){
                timer.cancel();
            }
            finish();
        }
    }

    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    /**
     * Drawer click: going to a category needs the network, so offline it only shows a toast and
     * stays on this page. Online it starts the category page with the entry's cid and name,
     * cancels the timer if one is set, then finishes.
     */
    @Override
    public void onClick(int position) {
        if (getNetworkAvailability()) {
            Intent intent = new Intent(Tags.this, inappActivity.class);
            intent.putExtra("cid",newsList.get(position).getCid());
            intent.putExtra("sID",newsList.get(position).getCatname());
            startActivity(intent);

              if (!PreferenceManager.getDefaultSharedPreferences(this).getString("timerType", "none").equals("none") && timer != null){
                timer.cancel();
            }
            finish();
            // This runs after finish(); finish() only requests the close, so the drawer can still
            // be closed here.
            DrawerLayout drawer = (DrawerLayout)findViewById(R.id.in_drawer_layout);
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            }



        }else {

            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Opens the tapped article with the full ordered ID list, so the next page knows every result
     * of this search as well as the tapped id. The cast holds because both loaders assign IDs a
     * new ArrayList.
     */
    @Override
    public void inCategoriesRecycleClick(int position) {
        Intent intent = new Intent(Tags.this, inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("cid",innewsList.get(position).getCatid());
        intent.putExtra("id",innewsList.get(position).getId());
        startActivity(intent);

    }

    /**
     * The checked and unchecked callbacks are the only places here that write "Notification", and
     * the lifecycle methods read it back.
     */
    @Override
    public void onCheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this,"Notification","on");
    }

    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this,"Notification","off");
    }

}
