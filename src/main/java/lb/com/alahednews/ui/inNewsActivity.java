/*
 * Shows one news article in a web view inside a drawer screen, together with a category list in
 * the drawer, a notification switch, sharing, a favorite toggle and forward/back stepping through
 * a list of article ids. onCreate wires the views and then picks a path by network state. Online,
 * it fetches the article (or reuses its cached copy) and the categories over Retrofit. Offline, it
 * reads both from lists cached in preferences under "innewsinfo"+id and "inNewsNavigation". A
 * loading dialog opened by loadNewsFeed stays up until one of these paths dismisses it, so
 * loadNewsFeed has to run before them. The fields id, cid and IDs come from the launching intent
 * and are shared by the loaders, the share button and the stepping buttons.
 */
package lb.com.alahednews.ui;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import lb.com.alahednews.Model.helper.FavoritePreference;
import lb.com.alahednews.Model.helper.ObservableWebView;
import lb.com.alahednews.Model.helper.WebAppInterface;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Font;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three callbacks: the switch's animation-end events persist the notification setting,
 * the adapter's item clicks open a category, and the web view's scroll events are received but
 * ignored.
 */
public class inNewsActivity extends AppCompatActivity implements CoolSwitch.AnimationListener, NavigationAdapter.NavigationClickListener, ObservableWebView.ScrollViewListener {
    /**
     * Both analytics fields are static, so each new instance built in onCreate replaces them for
     * the whole class, including instances still on the back stack.
     */
    public static Tracker tracker;
    public static GoogleAnalytics analytics;
    /**
     * Request code sent with the settings screen launch from the floating button.
     */
    private static final int SETTINGS_RESULT = 1;
    GridLayout buttons;
    private ObservableWebView webView;
    /**
     * Article id from the required "id" extra; it is reread from the intent in the loaders and
     * becomes part of every cache key for this article.
     */
    private String id;
    /**
     * Category id from the "cid" extra, which may be null; the stepping buttons turn "0" into an
     * empty string before passing it on.
     */
    private String cid;
    /**
     * Target index kept as a string and parsed back with Integer.parseInt right before use.
     */
    private String newPos;
    /**
     * Ordered article ids from the "ids" extra; null when the launcher sent none, which hides the
     * stepping buttons.
     */
    ArrayList<String> IDs;
    ValueAnimator animator;
    /**
     * Holds the category list only, since the article loaders use local variables of the same
     * name; onClick(position) therefore indexes into categories.
     */
    List<model> newsList;
    /**
     * Only one of the two dialogs is created, chosen by SDK level in loadNewsFeed, and every
     * dismiss call repeats that same SDK test to reach the right one.
     */
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;
    private ImageButton mClose, mForward, mBackward;
    private String url;
    private String flagshare;
    private ImageView share_button, favorites;
    /**
     * The title text shrinks from endSize to startSize, 28 to 16 sp, over 1000 ms once an article
     * is shown.
     */
    final int animationDuration = 1000;
    final float startSize = 16f;
    final float endSize = 28f;
    List<model> demoData;
    RecyclerView.LayoutManager mLayoutManager;
    private RestManager mManager;
    TextView title_in_news, category, toolbar_title;
    String lang;
    private RecyclerView mNavigationRecyclerView;
    private NavigationAdapter mNavigationAdapter;
    private CoolSwitch coolSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces right-to-left layout; setLayoutDirection only exists from API 17, so older
        // devices keep the default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        setContentView(R.layout.in_news_page);

        analytics = GoogleAnalytics.getInstance(this);
        // Local hits are batched and sent every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-00000000-0");
        // The tracker reports uncaught exceptions, collects the advertising id and logs activity
        // views without manual screen calls.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

       /**
         * To get the toolbar to replace the actionBar we just need to call setSupportActionBar and pass in our reference to the Toolbar.
         * **/
        Toolbar toolbar = (Toolbar) findViewById(R.id.in_news_toolbar);
        // Must come before getSupportActionBar, which returns null until a toolbar has been
        // installed.
        setSupportActionBar(toolbar);

        /**
         *
         * getSupportActionBar() return a reference to the Toolbar after the call to setSupportActionBar.
         * At this point we can interact with the ActionBar as if setSupportActionBar() was not used.
         *
         * **/
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }

        // The language comes from the "model" extra when present, else from the saved "lang_id"
        // preference with "ar" as default; it later picks which host the article is fetched from.
        if (getIntent().hasExtra("model")) {
            lang = getIntent().getStringExtra("model");
        } else {
            lang = MyPreferencesActivity.loadString(getApplicationContext(), "lang_id", "ar");
        }
        category = (TextView) findViewById(R.id.category);
        // Custom font is applied only on API 18 and up; older devices keep the system font.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, category);
        }
        toolbar_title = (TextView) findViewById(R.id.in_news_toolbar_title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, toolbar_title);
        }
        // Tapping the toolbar title returns to the main screen and closes this one.
        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inNewsActivity.this, MainActivity.class);
        /*
        *In order to avoid multiple instance of the activity we should pass the flag FLAG_ACTIVITY_CLEAR_TOP as below to the intent so
        * other activities present above activity will be removed from the stack until the required activity("Intent(.this)","Intent(.this,getClass())") by itself.
        *
        * */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_news_drawer_layout);
        // The toggle links the toolbar's menu icon to the drawer; syncState after adding it as a
        // listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Must run before addAnimationListener, since coolSwitch stays null until mapViews looks
        // it up.
        mapViews();
        coolSwitch.addAnimationListener(this);
        // The switch mirrors the "Notification" preference, which counts as "on" when it was never
        // stored.
        if (MyPreferencesActivity.loadString(this, "Notification", "on").equals("on")) {
            coolSwitch.setChecked(true);
        } else {
            coolSwitch.setChecked(false);
        }


        // This header and the next one do the same thing as the toolbar title: clear back to the
        // main screen and finish this one.
        LinearLayout navheaderoff = (LinearLayout) findViewById(R.id.navheaderoff);
        navheaderoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inNewsActivity.this, MainActivity.class);
        /*
        *In order to avoid multiple instance of the activity we should pass the flag FLAG_ACTIVITY_CLEAR_TOP as below to the intent so
        * other activities present above activity will be removed from the stack until the required activity("Intent(.this)","Intent(.this,getClass())") by itself.
        *
        * */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        LinearLayout navheader = (LinearLayout) findViewById(R.id.navheader);
        navheader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(inNewsActivity.this, MainActivity.class);
        /*
        *In order to avoid multiple instance of the activity we should pass the flag FLAG_ACTIVITY_CLEAR_TOP as below to the intent so
        * other activities present above activity will be removed from the stack until the required activity("Intent(.this)","Intent(.this,getClass())") by itself.
        *
        * */
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        webView = (ObservableWebView) findViewById(R.id.webView);
        webView.setOnScrollChangedCallback(this);
        // JavaScript is needed for the "Android" bridge that the loaders add before loading the
        // article body; file access stays off even though bodies are loaded with an asset base
        // URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        mManager = new RestManager();
        title_in_news = (TextView) findViewById(R.id.title_in_news);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Font.GeSSBold.apply(this, title_in_news);
        }
        // Runs from 28 down to 16, and each frame sets the current value as the title size; it is
        // only started after content is shown.
        animator = ValueAnimator.ofFloat(endSize, startSize);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                title_in_news.setTextSize(animatedValue);
            }
        });
        title_in_news.setTextColor(Color.parseColor("#a11111"));

        // An article id is required, so launching without it throws during creation before any
        // view is filled.
        if (!getIntent().hasExtra("id"))
            throw new IllegalArgumentException(
                    "Activity cannot find  extras id");
        id = getIntent().getStringExtra("id");
        // May be null here; the share code checks for null only when there is no "share" extra.
        cid = getIntent().getStringExtra("cid");
        favorites = (ImageView) findViewById(R.id.favorites);
        // Favorite state is stored per article as "1" or "0" under "favState"+id, with "0" (not a
        // favorite) as default, and picks the starting icon.
        if (MyPreferencesActivity.loadString(getApplicationContext(), "favState" + id, "0").equals("1")) {
            favorites.setBackgroundResource(R.mipmap.favoritesremove);
        } else {
            favorites.setBackgroundResource(R.mipmap.favorites);
        }
        favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle only works once the article has been cached under "innewsinfo"+id;
                // before that, clicks do nothing. Example: state "0" adds the cached first item to
                // favorites, stores "1" and shows the remove icon; the next click reverses all
                // three.
                if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
                    String favstate = MyPreferencesActivity.loadString(getApplicationContext(), "favState" + id, "0");
                    switch (favstate) {
                        case "0":
                            List<model> favList = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
                            FavoritePreference.addFavorite(getApplicationContext(), favList.get(0));
                            MyPreferencesActivity.storeString(getApplicationContext(), "favState" + id, "1");
                            favorites.setBackgroundResource(R.mipmap.favoritesremove);
                            break;
                        case "1":
                            List<model> favList2 = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
                            FavoritePreference.removeFavorite(getApplicationContext(), favList2.get(0));
                            MyPreferencesActivity.storeString(getApplicationContext(), "favState" + id, "0");
                            favorites.setBackgroundResource(R.mipmap.favorites);
                            break;
                    }
                }

            }
        });
        // Shows the loading dialog and binds the stepping buttons and drawer list that the loaders
        // below rely on.
        loadNewsFeed();
        // Online, the article comes from cache or network and the categories from the network;
        // offline, both come only from cache.
        if (getNetworkAvailability()) {
            getInNewsFeed();
            parseResult();
        } else {
            getofflineFeed();
            parseofflineResult();
        }
        // The "time" extra is only logged and does not change the screen.
        if (getIntent().hasExtra("time")) {
            String time = getIntent().getStringExtra("time");
            Log.e("messagetime", "messageimportance= " + time);
        }
        share_button = (ImageView) findViewById(R.id.share_button);
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Here is the code for sharing the contents
                url = getString(R.string.url_main);
                if (getIntent().hasExtra("share")) {
                    flagshare = getIntent().getStringExtra("share");
                    // With "share" equal to "1", the host is picked from the "model" language; an
                    // unknown language or a missing "model" extra leaves the main URL unchanged.
                    if (flagshare.equals("1")) {
                        if (getIntent().hasExtra("model")) {
                            String language = getIntent().getStringExtra("model");
                            switch (language) {
                                case "fr":
                                    // A cid of "-1" selects the fastnewsdetails page keyed by
                                    // fstid; any other cid selects essaydetails with eid and cid.
                                    // Example: id "42", cid "7" gives
                                    // essaydetails.php?eid=42&cid=7.
                                    if (cid.equals("-1")) {
                                        url = "http://frenchn.news-site.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "http://french.news-site.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "ar":
                                    if (cid.equals("-1")) {
                                        url = "https://www.news-site.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://www.news-site.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "en":
                                    if (cid.equals("-1")) {
                                        url = "https://english.news-site.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://english.news-site.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                                case "es":
                                    if (cid.equals("-1")) {
                                        url = "https://spanish.news-site.example/fastnewsdetails.php?fstid=" + id;
                                    } else {
                                        url = "https://spanish.news-site.example/essaydetails.php?eid=" + id + "&cid=" + cid;
                                    }
                                    break;
                            }
                        }
                    } else {
                        // Any other "share" value builds the link on the main site URL using the
                        // same cid rule.
                        if (cid.equals("-1")) {
                            url = getString(R.string.url_main) + "fastnewsdetails.php?fstid=" + id;
                        } else {
                            url = getString(R.string.url_main) + "essaydetails.php?eid=" + id + "&cid=" + cid;
                        }
                    }
                } else {
                    // Without a "share" extra, a null cid leaves the plain main site URL as the
                    // link.
                    if (cid != null) {
                        if (cid.equals("-1")) {
                            url = getString(R.string.url_main) + "fastnewsdetails.php?fstid=" + id;
                        } else {
                            url = getString(R.string.url_main) + "essaydetails.php?eid=" + id + "&cid=" + cid;
                        }
                    }
                }
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // The body goes into EXTRA_TEXT and is then replaced by the url under the same
                // key, so the url is the text that gets shared.
                String shareBody = "Here is the share content body " + "" + id + "" + "cid" + "" + cid;
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, url);
                // A chooser lets the user pick the receiving app each time.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        // Read again here because the loaders above may have set IDs already; this value decides
        // whether stepping is shown.
        IDs = getIntent().getStringArrayListExtra("ids");

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With an id list present, forward and back open neighbouring articles and wrap around at
        // both ends.
        if (IDs != null) {
            mBackward.setVisibility(View.VISIBLE);
            mForward.setVisibility(View.VISIBLE);
            mForward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // cid is reread from the intent rather than using the field, and "0" is sent
                    // on as an empty string.
                    cid = getIntent().getStringExtra("cid");
                    if ((cid != null) && (cid.equals("0"))) {
                        cid = "";
                    }
                    // Moving past the last index wraps to the first. Example: five ids with the
                    // current one at index 4 gives index 0; at index 2 it gives 3.
                    if (getPos(id) == (IDs.size() - 1)) {
                        newPos = "" + 0;
                    } else {
                        newPos = "" + (getPos(id) + 1);
                    }
                    // This local id shadows the field; getPos above still used the field, the
                    // current article's id.
                    String id = IDs.get(Integer.parseInt(newPos));
                    // Starts a fresh copy of this screen for the new id and finishes the current
                    // one, so stepping does not stack screens; only "ids", "id" and "cid" are
                    // forwarded.
                    Intent intent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    intent.putStringArrayListExtra("ids", IDs);
                    intent.putExtra("id", id);
                    intent.putExtra("cid", cid);
                    startActivity(intent);
                    finish();
                }
            });
            mBackward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cid = getIntent().getStringExtra("cid");
                    if ((cid != null) && (cid.equals("0"))) {
                        cid = "";
                    }
                    // Moving before the first index wraps to the last. Example: five ids with the
                    // current one at index 0 gives index 4; at index 3 it gives 2.
                    if (getPos(id) == 0) {
                        newPos = "" + (IDs.size() - 1);
                    } else {
                        newPos = "" + (getPos(id) - 1);
                    }
                    String id = IDs.get(Integer.parseInt(newPos));
                    Intent intent = new Intent(inNewsActivity.this, inNewsActivity.class);
                    intent.putStringArrayListExtra("ids", IDs);
                    intent.putExtra("id", id);
                    intent.putExtra("cid", cid);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Without an id list, the buttons stay in the layout but are invisible; the loaders
            // may also hide them for gallery items.
            mBackward.setVisibility(View.INVISIBLE);
            mForward.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks up the notification switch; onCreate relies on it before adding the animation
     * listener.
     */
    private void mapViews() {
        coolSwitch = (CoolSwitch) findViewById(R.id.cool_switch_foo);
    }

    public boolean getNetworkAvailability() {
        // Returns the current connectivity result; onCreate uses it to choose the loading path,
        // and onClick uses it before opening a category.
        return Utils.isNetworkAvailable(this);
    }

    /**
     * Opens the loading dialog and binds the close and stepping buttons, the drawer list and its
     * adapter; the loaders and the navigation code read these fields, so this must run first.
     */
    private void loadNewsFeed() {
        // API 21 and up get the dotted dialog and older devices get a progress dialog; neither can
        // be closed by tapping outside.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog = new SpotsDialog(this, R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            mDialogLower = Utils.createProgressDialog(this);
            mDialogLower.show();
            mDialogLower.setCanceledOnTouchOutside(false);
        }
        mClose = (ImageButton) findViewById(R.id.news_close);
        mForward = (ImageButton) findViewById(R.id.news_forward);
        mBackward = (ImageButton) findViewById(R.id.news_back);
        mNavigationRecyclerView = (RecyclerView) findViewById(R.id.navigation_recyclerView);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        // Attaching to the drawer list makes the floating button react to that list's scrolling.
        fab.attachToRecyclerView(mNavigationRecyclerView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setColorRipple(ContextCompat.getColor(this, R.color.white));
        }
        // Opens settings for a result, closes the drawer if it is open, and then finishes this
        // screen.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), MyPreferencesActivity.class);
                startActivityForResult(i, SETTINGS_RESULT);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_news_drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                finish();
            }
        });


        // Items are appended one by one as categories arrive, into a vertical list with its own
        // recycled view pool.
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets this screen as its click listener, so taps arrive in onClick(position).
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationRecyclerView.setAdapter(mNavigationAdapter);
    }



    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_news_drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to
        // the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows the article from the list cached under "innewsinfo"+id; with no cached copy it only
     * dismisses the loading dialog and leaves the page empty.
     */
    private void getofflineFeed() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
            // id and IDs are reread from the intent; the cache lookup just above already used the
            // field value.
            id = getIntent().getStringExtra("id");
            IDs = getIntent().getStringArrayListExtra("ids");
           List<model> newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id);
            category.setText(newsList.get(0).getCatname());
            title_in_news.setText(newsList.get(0).getTitle());
            // Adds the "Android" bridge before loading so the page script can reach it as soon as
            // it runs.
            webView.addJavascriptInterface(new WebAppInterface(this), "Android");
            // Only the first list item is shown; the asset base URL lets relative links in the
            // body resolve against the app's bundled assets.
            webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
            // The title shrink starts 2000 ms after the body is handed to the web view.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animator.start();
                }
            }, 2000);
            // Gallery items hide the stepping buttons even when an id list was sent.
            if ("gallery".equals(newsList.get(0).getType())) {
                mBackward.setVisibility(View.INVISIBLE);
                mForward.setVisibility(View.INVISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
        }
    }

    /**
     * Loads the article for the intent's id and cid, preferring the cached copy; otherwise it
     * queries the host for the chosen language and caches the reply.
     */
    private void getInNewsFeed() {
        id = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        IDs = getIntent().getStringArrayListExtra("ids");
        // A cached, non-empty list skips the network and is shown through getofflineFeed.
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id) != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "innewsinfo" + id).isEmpty()) {
            getofflineFeed();
        } else {
            // "fr", "es" and "en" each go to their own host; every other value, including the
            // default "ar", uses the default branch.
            switch (lang) {
                case "fr":
                    // The service call passes the class "Essay", the action "essayDetail", the id
                    // and the cid; the logged URL shows the equivalent request.
                    Call<List<model>> listCallf = mManager.getNewsService(this, "https://french.news-site.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl13", "https://french.news-site.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    listCallf.enqueue(new retrofit2.Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                            // Only a successful reply with a non-empty body is shown; anything
                            // else is logged by status code and just closes the dialog.
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                List<model> newsList = response.body();
                                // Storing the reply lets the favorite toggle work and lets later
                                // visits or offline starts read the article from cache.
                                MyPreferencesActivity.storeList(getApplicationContext(), newsList, "innewsinfo" + id);
                                category.setText(newsList.get(0).getCatname());
                                title_in_news.setText(newsList.get(0).getTitle());
                                webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
                                if ("gallery".equals(newsList.get(0).getType())) {
                                    mBackward.setVisibility(View.INVISIBLE);
                                    mForward.setVisibility(View.INVISIBLE);
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animator.start();
                                    }
                                }, 2000);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            } else {
                                // 400 and 404 get their own log lines; every other status falls to
                                // the generic message.
                                int sc = response.code();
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            // A failed call shows the no-network toast and closes the dialog,
                            // leaving the page empty.
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mDialog.dismiss();
                            } else {
                                mDialogLower.dismiss();
                            }
                        }
                    });
                    break;
                case "es":
                    Call<List<model>> listCalls = mManager.getNewsService(this, "https://spanish.news-site.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl14", "https://spanish.news-site.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    listCalls.enqueue(new retrofit2.Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                List<model> newsList = response.body();
                                MyPreferencesActivity.storeList(getApplicationContext(), newsList, "innewsinfo" + id);
                                category.setText(newsList.get(0).getCatname());
                                title_in_news.setText(newsList.get(0).getTitle());
                                webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
                                if ("gallery".equals(newsList.get(0).getType())) {
                                    mBackward.setVisibility(View.INVISIBLE);
                                    mForward.setVisibility(View.INVISIBLE);
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animator.start();
                                    }
                                }, 2000);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            } else {
                                int sc = response.code();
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mDialog.dismiss();
                            } else {
                                mDialogLower.dismiss();
                            }
                            // Unlike the other language branches, a failed Spanish call also
                            // finishes the screen.
                            finish();
                        }
                    });
                    break;
                case "en":
                    Call<List<model>> listCalle = mManager.getNewsService(this, "https://english.news-site.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl12", "https://english.news-site.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    listCalle.enqueue(new retrofit2.Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                List<model> newsList = response.body();
                                MyPreferencesActivity.storeList(getApplicationContext(), newsList, "innewsinfo" + id);
                                category.setText(newsList.get(0).getCatname());
                                title_in_news.setText(newsList.get(0).getTitle());
                                webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
                                if ("gallery".equals(newsList.get(0).getType())) {
                                    mBackward.setVisibility(View.INVISIBLE);
                                    mForward.setVisibility(View.INVISIBLE);
                                }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animator.start();
                                    }
                                }, 2000);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            } else {
                                int sc = response.code();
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mDialog.dismiss();
                            } else {
                                mDialogLower.dismiss();
                            }
                        }
                    });
                    break;
                default:
                    // Covers "ar" and any unmatched language, using the default host.
                    Call<List<model>> listCall = mManager.getNewsService(this, "https://www.news-site.example/").getInNews("Essay", "essayDetail", id, cid);
                    Log.e("errorurl11", "https://www.news-site.example/mobileapp/android/api/index.php?class=Essay&action=essayDetail&id=" + id + "&cid=" + cid);
                    listCall.enqueue(new retrofit2.Callback<List<model>>() {
                        @Override
                        public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                List<model> newsList = response.body();
                                MyPreferencesActivity.storeList(getApplicationContext(), newsList, "innewsinfo" + id);
                                 if (newsList != null) {
                                     category.setText(newsList.get(0).getCatname());
                                     title_in_news.setText(newsList.get(0).getTitle());
                                     webView.addJavascriptInterface(new WebAppInterface(inNewsActivity.this), "Android");
                                     webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
                                     if ("gallery".equals(newsList.get(0).getType())) {
                                         mBackward.setVisibility(View.INVISIBLE);
                                         mForward.setVisibility(View.INVISIBLE);
                                     }
                                 }
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        animator.start();
                                    }
                                }, 2000);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // This branch dismisses only a dialog that exists and is still
                                    // showing; the error and failure paths below dismiss without
                                    // that check.
                                    if ((mDialog != null) && (mDialog.isShowing())) {
                                        mDialog.dismiss();
                                    }
                                } else {
                                    if ((mDialogLower != null) && (mDialogLower.isShowing())) {
                                        mDialogLower.dismiss();
                                    }
                                }
                            } else {
                                int sc = response.code();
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
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mDialog.dismiss();
                                } else {
                                    mDialogLower.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<List<model>> call, Throwable t) {
                            Toast.makeText(inNewsActivity.this, R.string.no_net, Toast.LENGTH_SHORT).show();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                mDialog.dismiss();
                            } else {
                                mDialogLower.dismiss();
                            }
                        }
                    });
            }
        }
    }

    /**
     * Returns the index of the id in IDs, or -1 when it is absent; IDs must be non-null when this
     * is called.
     */
    private int getPos(String id) {
        return IDs.indexOf(id);
    }

    /**
     * Fills the drawer from the cached category list; with no cache it shows an indefinite
     * no-network bar instead.
     */
    private void parseofflineResult() {
        if (MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation") != null && !MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation").isEmpty()) {
            // Sets the field, so onClick(position) can resolve taps on the cached categories.
            newsList = MyPreferencesActivity.loadlist(getApplicationContext(), "inNewsNavigation");
            for (int i = 0; i < newsList.size(); i++) {
                model model = newsList.get(i);

                mNavigationAdapter.addNavigation(model);

            }
        } else {
            // The bar stays until dismissed; its empty X action still closes it, since tapping a
            // Snackbar action dismisses the bar.
            Snackbar bar = Snackbar.make(mNavigationRecyclerView, R.string.no_net, Snackbar.LENGTH_INDEFINITE)
                    .setActionTextColor(ContextCompat.getColor(inNewsActivity.this, R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

            bar.show();
        }
    }


    /**
     * Fetches categories from the main site URL, caches them under "inNewsNavigation" for offline
     * starts, and appends each one to the drawer in reply order.
     */
    private void parseResult() {
        demoData = new ArrayList<>();

        Call<List<model>> listCall = mManager.getNewsService(this,getString(R.string.url_main)).getCategories("Category", "getCats");
        listCall.enqueue(new retrofit2.Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // Unlike the article reply, an empty body is accepted here; it is cached and adds
                // no items.
                if (response.isSuccessful() && response.body() != null) {
                    newsList = response.body();
                    MyPreferencesActivity.storeList(getApplicationContext(), newsList, "inNewsNavigation");
                    for (int i = 0; i < newsList.size(); i++) {
                        model model = newsList.get(i);

                        mNavigationAdapter.addNavigation(model);

                    }
                } else {
                    int sc = response.code();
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
                // A failed category call only shows a toast; the drawer stays empty and the cache
                // keeps its previous contents.
                Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(int position) {
        if (getNetworkAvailability()) {
            Intent intent = new Intent(this, inappActivity.class);
            intent.putExtra("cid", newsList.get(position).getCid());
            intent.putExtra("sID", newsList.get(position).getCatname());
            startActivity(intent);
            finish();
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.in_news_drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.no_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Required by the scroll interface; scroll changes trigger nothing here.
     */
    @Override
    public void onScrollChanged(ObservableWebView scrollView, int x, int y, int oldx, int oldy) {

    }

    /**
     * Saves "on" once the switch finishes its checked animation; onCreate and the lifecycle
     * methods below read this value.
     */
    @Override
    public void onCheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "on");
    }


    /**
     * Saves "off" once the switch finishes its unchecked animation.
     */
    @Override
    public void onUncheckedAnimationFinished() {
        MyPreferencesActivity.storeString(this, "Notification", "off");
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
}
