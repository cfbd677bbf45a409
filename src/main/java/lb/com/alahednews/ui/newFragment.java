/*
 * Shows one category's article list inside a pager page, loading articles from the network or,
 * when offline, from a preferences cache. newInstance puts the category id and name into the
 * fragment arguments. onActivityCreated binds the list through configViews and then runs
 * loadNewsFeed, which shows a loading dialog, clears the adapter and calls getFeed or
 * getofflineFeed. Both fill newsList and IDs in the same order, so a tapped position maps to its
 * article and to its slot in the id list handed to inNewsActivity. Swipe-to-refresh reruns
 * loadNewsFeed.
 */
package lb.com.alahednews.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Controller.RestManager;
import lb.com.alahednews.Model.adapter.NewsAdapter;
import lb.com.alahednews.Model.callback.NewsFetchListener;
import lb.com.alahednews.Model.helper.Constants;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * onDeliverNews appends one article to the list; onDeliverAllNews has an empty body.
 */
public class newFragment extends Fragment implements NewsAdapter.NewsClickListener,NewsFetchListener{

    public static final String ARG_OBJECT = "object";
    public static final String ARG_CATNAME = "catname";

    private RestManager mManager;
    private NewsAdapter mNewsAdapter;
    private RecyclerView mRecyclerView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    private Button mReload;
    List<model> newsList;
    /**
     * Static, so all instances share the cid and catname of the fragment created last; each
     * fragment's own values come from its arguments instead.
     */
    private static String cid;
    private static String catname;

    /**
     * Article ids in list order, passed as a whole to the article screen.
     */
    private List<String> IDs;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;

    /**
     * The num this fragment was created with.
     */
    int flagId;


    /**
     * Creates a fragment for the category at position num.
     */
    public static newFragment newInstance(List<model> demoData, int num) {
        // Reads the category at index num (num 2 takes demoData.get(2)) and stores its cid and
        // name in the arguments, which the framework keeps when it recreates the fragment.
        newFragment f = new newFragment();

        Bundle args = new Bundle();
        // flagId is set as a plain field, not as an argument.
        f.flagId = num;
        cid = demoData.get(num).getCid();
        catname = demoData.get(num).getCatname();
        args.putString(ARG_OBJECT, cid);
        args.putString(ARG_CATNAME, catname);
        Log.v("fragmentnoin", "Json " + catname);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves nothing beyond the default fragment state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page, container, false);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // configViews runs here because it reads getView, which is set only after onCreateView
        // returns; loadNewsFeed needs both the adapter from configViews and mManager.
        super.onActivityCreated(savedInstanceState);
        configViews();
        mManager = new RestManager();

        loadNewsFeed();



    }

    private void loadNewsFeed() {
        // Each call creates a new dialog, a SpotsDialog on API 21 and up and a ProgressDialog
        // below; the same API check later decides which one is dismissed.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog = new SpotsDialog(getContext(), R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        }


            // The list is cleared before loading, so a refresh replaces the articles instead of
            // appending to them.
            mNewsAdapter.reset();
             if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                 mDialog.show();
           }
            else{
             mDialogLower.show();
           }
            // getFeed returns at once and dismisses the dialog from its callback, while
            // getofflineFeed dismisses it before returning.
            if (getNetworkAvailability()) {
                 getFeed();

            }
            else {
            getofflineFeed();

        }

    }

    private void configViews(){

        mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRefreshLayout);

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
        // The adapter receives the category id from the arguments, not from the static cid.
        mNewsAdapter = new NewsAdapter(this,getContext(),getArguments().getString(ARG_OBJECT));
        mRecyclerView.setAdapter(mNewsAdapter);

        // A pull-down gesture calls refreshItems.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                refreshItems();
            }

        });
    }
    /**
     * loadNewsFeed returns before network data arrives, so the refresh spinner stops at once and
     * the loading dialog covers the wait.
     */
    void refreshItems() {
        // Load items
        loadNewsFeed();
        // Load complete
        onItemsLoadComplete();
    }

    void onItemsLoadComplete() {
        // Stop refresh animation
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void onDeliverNews(model model) {
        mNewsAdapter.addNews(model);

    }

    @Override
    public void onDeliverAllNews(List<model> model) {

    }

    @Override
    public void onHideDialog() {
        // Requires loadNewsFeed to have created the dialog for this API level first.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog.dismiss();
        } else  {
            mDialogLower.dismiss();
    }
    }
    public boolean getNetworkAvailability() {

        return Utils.isNetworkAvailable(getActivity());
    }

    /**
     * Reads the list cached under pagerFragmentinfo plus cid plus Constants.getURL() (cid 5 gives
     * pagerFragmentinfo5 followed by the URL), which is the same key getFeed writes.
     */
    private void getofflineFeed(){
        final String cid = getArguments().getString(ARG_OBJECT);
        if (MyPreferencesActivity.loadlist(getActivity(),"pagerFragmentinfo"+cid+Constants.getURL())!= null && !MyPreferencesActivity.loadlist(getActivity(), "pagerFragmentinfo"+cid+Constants.getURL()).isEmpty() ) {
            IDs = new ArrayList<>();
            newsList = MyPreferencesActivity.loadlist(getActivity(),"pagerFragmentinfo"+cid+Constants.getURL());
            for (int i = 0; i < newsList.size();i++){
                final model model = newsList.get(i);
                Log.e("newsListloopoff",""+String.valueOf(newsList.get(i)));
                // Inserting at index i keeps IDs aligned with newsList positions.
                IDs.add(i,newsList.get(i).getId());
                mNewsAdapter.addNews(model);
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
        }
        else {
            // With no cache, the dialog is still dismissed and an indefinite Snackbar stays on
            // screen until its X action is tapped.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDialog.dismiss();
            } else {
                mDialogLower.dismiss();
            }
            Snackbar mySnackbar = Snackbar.make(mRecyclerView,
                    "لا يوجد انترنت", Snackbar.LENGTH_INDEFINITE);
            mySnackbar.setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark))
                    .setAction("X", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }

                    });
            mySnackbar.show();
        }
    }
    /**
     * will show all News.
     *
     */
    public void getFeed(){

        // The per-fragment cid comes from the arguments and shadows the static field.
        final String cid = getArguments().getString(ARG_OBJECT);

            // Uses 4 as the last argument, where inappActivity2 passes 60.
            Call<List<model>> articles = mManager.getNewsService(getContext(),getContext().getString(R.string.url_main)).getAllNews("Essay", "categoryAndEssays",cid,"4");
            Log.e("firstrowprob1",""+cid);
            Log.e("newsList",""+articles);

            // IDs is replaced before the request is sent, so it stays empty until the response
            // arrives.
            IDs = new ArrayList<>();

            articles.enqueue(new Callback<List<model>>() {
                @Override
                public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        String cid = getArguments().getString(ARG_OBJECT);
                        newsList = response.body();
                        if (newsList != null) {
                            // The body is cached before the list is filled, so the offline path
                            // can show it later.
                            MyPreferencesActivity.storeList(getActivity(), newsList, "pagerFragmentinfo" + cid + Constants.getURL());
                        }

                        Log.e("firstrowprob2",""+cid);
                        for (int i = 0; i < newsList.size(); i++) {
                            final model model = newsList.get(i);
                            Log.e("newsListloop",""+String.valueOf(newsList.get(i)));
                            IDs.add(i,newsList.get(i).getId());
                            mNewsAdapter.addNews(model);
                        }

                    } else {
                        int statusCode = response.code();
                        Log.e("responsecode", "" + response.code());
                        // handle request errors depending on status code
                        switch (statusCode) {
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
                    // The dialog is dismissed after both success and error responses, with each
                    // dismiss guarded by isShowing.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } else {
                        if (mDialogLower != null && mDialogLower.isShowing()) {
                            mDialogLower.dismiss();
                        }
                    }
                }


                @Override
                public void onFailure(Call<List<model>> call, Throwable t) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } else {
                        if (mDialogLower != null && mDialogLower.isShowing()) {
                            mDialogLower.dismiss();
                        }
                    }
                    // Network failures show the exception message as a toast, while HTTP errors
                    // are only logged.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        // Runs right after enqueue, before any response, so the flag is set to 1 even if the
        // request then fails; flagId 3 gives the key flag3 followed by the URL.
        MyPreferencesActivity.storeFlag(getActivity(), 1, "flag" + flagId+ Constants.getURL());
    }

    /**
     * Opens the selected article.
     *
     * @param position
     */

    @Override
    public void onClick(int position) {
        getArguments().getString(newFragment.ARG_OBJECT);

        // The article screen receives the whole id list plus the tapped article's id and catid,
        // all read by position from newsList.
        Intent articleIntent = new Intent(getActivity(), inNewsActivity.class);
        articleIntent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        articleIntent.putExtra("id", newsList.get(position).getId());
        articleIntent.putExtra("cid", newsList.get(position).getCatid());
        startActivity(articleIntent);


    }




}
