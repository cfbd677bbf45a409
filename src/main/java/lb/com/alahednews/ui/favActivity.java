/*
 * Shows the user's saved favorite articles in a list, beside a drawer that lists news categories.
 * onCreate sets up the toolbar, a trash button that clears all favorites, header taps that return
 * to MainActivity, and a notification indicator. It then calls loadNewsFeed, which shows a
 * progress dialog and builds the drawer list before getInFeed fills the favorites adapter from
 * FavoritePreference and dismisses the dialog. The drawer is filled from the server when a network
 * is available, or else from the cached "pagerlistinfo" list. onRestart and onResume reset the
 * adapter and reload favorites, so changes made on other screens show up. Tapping a favorite opens
 * inNewsActivity, and tapping a category opens inappActivity.
 */
package lb.com.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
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
import lb.com.alahednews.Model.helper.FavoritePreference;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Font;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives clicks on favorites from inCategoriesAdapter and clicks on categories from
 * NavigationAdapter.
 */
public class favActivity extends AppCompatActivity implements inCategoriesAdapter.inClickListener, NavigationAdapter.NavigationClickListener {

    private RecyclerView mRecyclerView;
    private RecyclerView mNavigationRecyclerView;
    private inCategoriesAdapter mAdapter;
    private NavigationAdapter mNavigationAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ImageButton mClose;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;
    private RestManager mManager;
    /**
     * Categories shown in the drawer, kept in the order they were added to mNavigationAdapter, so
     * onClick can index them by position.
     */
    List<model> newsList;
    List<model> demoData;
    /**
     * Favorites currently shown, in adapter order; inCategoriesRecycleClick and the trash handler
     * read it by position.
     */
    List<model> innewsList;
    /**
     * Holds the ids of innewsList at the same indexes; it is rebuilt on every getInFeed call.
     */
    private List<String> IDs;
    /**
     * Static, so one value is shared by every instance of this activity; it is overwritten from
     * the intent extra on each load or click.
     */
    private static String cid;
    TextView toolbar_title;
    CountDownTimer timer;
    private CoolSwitch coolSwitch;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        setContentView(R.layout.in_activity_page);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.in_toolbar);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        Log.d("fav","in activity");

        LinearLayout notiCollection=(LinearLayout)findViewById(R.id.noti_collection) ;
        // The notification row is hidden and the trash button is shown in its place on this
        // screen.
        notiCollection.setVisibility(View.INVISIBLE);
        ImageButton trash=(ImageButton) findViewById(R.id.trash);
        trash.setVisibility(View.VISIBLE);
        trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the favorites store, then resets each loaded item's "favState<id>" string
                // in the "pkey" file. Example: favorites with ids "12" and "40" get favState12 and
                // favState40 set to "0".
                FavoritePreference.removeall(favActivity.this);
                if (innewsList != null && !innewsList.isEmpty())
                    for (int i=0; i<innewsList.size(); i++)
                    {
                        MyPreferencesActivity.storeString(getApplicationContext(),"favState"+innewsList.get(i).getId(),"0");
                    }

                finish();
            }
        });


        TextView titleNews=(TextView)findViewById(R.id.titleNews);
        // The custom font is applied only on API 18 and above; older devices keep the default
        // typeface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this,titleNews);
        }
        titleNews.setText(R.string.fav);

        toolbar_title=(TextView)findViewById(R.id.in_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this,toolbar_title);
        }

        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(favActivity.this, MainActivity.class);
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
        coolSwitch = (CoolSwitch) this.findViewById(R.id.cool_switch_foo);
        final String state= MyPreferencesActivity.loadString(this,"Notification","on");
        String time=MyPreferencesActivity.loadString(this,"Timer","on");
        // Checked only when both "Notification" and "Timer" are "on", and both default to "on"
        // when unset. Making it unclickable leaves it as a display-only indicator.
        if(state.equals("on")&&time.equals("on")){
            coolSwitch.setChecked(true);
        }
        else
            coolSwitch.setChecked(false);
        coolSwitch.setClickable(false);
        LinearLayout navheaderoff=(LinearLayout)findViewById(R.id.navheaderoff);
        navheaderoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(favActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        LinearLayout navheader=(LinearLayout)findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(favActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });



         //init rest Manager
        mManager = new RestManager();

        mRecyclerView = (RecyclerView) findViewById(R.id.in_recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // This local cid hides the static field; the adapter receives the intent extra directly.
        String cid = getIntent().getStringExtra("cid");
        mAdapter = new inCategoriesAdapter(this, getApplicationContext(), cid,mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Must run before mClose is used below, because loadNewsFeed is what assigns mClose.
        loadNewsFeed();



        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(favActivity.this);
                String timerType = sharedPref.getString("timerType", "none");

                // The timer is cancelled only when a timer type is chosen and a timer object
                // exists.
                if(!timerType.equals("none") && timer != null)
                {    timer.cancel();

                }
                finish();
            }
        });

        // Only the drawer's categories depend on the network; favorites are always read from local
        // storage.
        if(getNetworkAvailability()){
            parseResult();
        }
        else
            parseOffResult();


    }
    @Override
    protected void onRestart() {
        // onRestart is followed by onResume, so after a restart the feed is reset and reloaded
        // twice in a row.
        super.onRestart();
        mAdapter.reset();
        getInFeed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting first means getInFeed refills the adapter from its reset state on each return
        // to the screen.
        mAdapter.reset();
        getInFeed();

    }


    private void loadNewsFeed() {
        // SpotsDialog is used on API 21 and above and ProgressDialog below. The same version check
        // guards show and dismiss, so only the dialog that was created is touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Do something for lollipop and above versions
            mDialog= new SpotsDialog(this,R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
        } else{
            // do something for phones running an SDK before lollipop
            // Create ProgressDialog instance from our Util class
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.setCanceledOnTouchOutside(false); // Disallow Cancel on Touch

        }

        mAdapter.reset();
        // Show dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog.show(); }
        else{ mDialogLower.show();}

        // mClose and the drawer list are looked up here, not in onCreate, which is why onCreate
        // depends on this call.
        mClose = (ImageButton) findViewById(R.id.page_close);
        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recyclerView);

        FloatingActionButton fab= (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);

        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));

        mNavigationAdapter = new NavigationAdapter(this);

        mNavigationRecyclerView.setAdapter(mNavigationAdapter);

        Log.d("fav3","in activity");

        // Both branches load favorites the same way, since they come from local storage.
        if(getNetworkAvailability()){
            getInFeed();
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

        }
        else {
            getInFeed();

        }


    }

    /**
     * Re-reads the intent's cid into the static field, then copies each favorite into the adapter
     * and its id into IDs. The dialog is dismissed even when there are no favorites.
     */
    private void getInFeed() {
        cid = getIntent().getStringExtra("cid");
        Log.d("infavActivity",""+cid);
        IDs=new ArrayList<>();
        Log.v("PreferetloadFirst",""+FavoritePreference.getFavorites(getApplicationContext()));
        innewsList=FavoritePreference.getFavorites(getApplicationContext());

        if (innewsList != null && !innewsList.isEmpty())
        {
            for (int i=0; i<innewsList.size(); i++)
            {
                model  model=innewsList.get(i);
                mAdapter.addInCat(model);
                // i always equals IDs' current size here, so this appends and keeps IDs aligned
                // with innewsList.
                IDs.add(i,innewsList.get(i).getId());
            }
            Log.d("countrecycler", "" + innewsList.size());

        }  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog.dismiss(); }
            else{ mDialogLower.dismiss();}

    }

    private void parseOffResult() {

        // Each loadlist call re-reads and re-parses the stored JSON. A missing or empty cache
        // leaves the drawer empty.
        if(MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo")!=null&&
                !MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo").isEmpty()){

            newsList=MyPreferencesActivity.loadlist(getApplicationContext(),"pagerlistinfo");
            for (int i=0; i<newsList.size(); i++)
            {
                model  model=newsList.get(i);
                Log.v("save2",""+model);
                mNavigationAdapter.addNavigation(model);

            }  }
        }

    private void parseResult() {

        demoData = new ArrayList<>();

        // enqueue runs the request off the main thread; Retrofit on Android delivers the callbacks
        // on the main thread, so updating adapters there is allowed.
        Call<List<model>> listCall = mManager.getNewsService(this, getString(R.string.url_main)).getCategories("Category", "getCats");
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // A non-2xx status or an empty body leaves the drawer empty and logs the code: 400
                // and 404 get their own messages, and any other code is logged as generic.
                if (response.isSuccessful() && response.body() != null) {
                    newsList = response.body();
                    for (int i = 0; i < newsList.size(); i++) {
                        model model = newsList.get(i);
                        Log.v("save2", "" + model);
                        mNavigationAdapter.addNavigation(model);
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
                // Transport failures, such as no connection or a timeout, show the exception
                // message as a short toast.
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        // A first back press closes an open drawer; only when the drawer is closed does back
        // finish the screen.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            String timerType = sharedPref.getString("timerType", "none");

            if(!timerType.equals("none") && timer != null)
            {    timer.cancel();

            }

            finish();

        }
    }

    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(this);
    }

    @Override
    public void onClick(int position) {
        Intent intent = new Intent(this, inappActivity.class);

        intent.putExtra("cid", newsList.get(position).getCid());
        intent.putExtra("sID",newsList.get(position).getCatname());
        startActivity(intent);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String timerType = sharedPref.getString("timerType", "none");

        if(!timerType.equals("none") && timer != null)
        {    timer.cancel();

        }

        // This screen finishes after opening the category; the drawer close that follows acts on a
        // finishing activity.
        finish();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        }

    }

    @Override
    public void inCategoriesRecycleClick(int position) {
        cid = getIntent().getStringExtra("cid");
        Log.e("cid",""+innewsList.get(position).getCid());
        Intent intent = new Intent(this, inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("cid",innewsList.get(position).getCid());
        intent.putExtra("id", innewsList.get(position).getId());
        startActivity(intent);
    }
}
