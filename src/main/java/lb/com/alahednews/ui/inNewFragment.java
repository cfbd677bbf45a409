/*
 * Shows one article's HTML body in a web view, taken from the network or from a cache kept through
 * MyPreferencesActivity. newInstance fills the arguments bundle and sets flagId, cid and id
 * directly on the new instance. onActivityCreated then sets up the web view, creates the
 * RestManager and calls loadNewsFeed. loadNewsFeed shows a progress dialog and sends control to
 * getofflineFeed (when offline, or when a cached flag is non-zero) or to getFeed. Both paths load
 * the first item's body and dismiss the same dialog.
 */
package lb.com.alahednews.ui;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Controller.RestManager;
import lb.com.alahednews.Model.adapter.NewsAdapter;
import lb.com.alahednews.Model.callback.NewsFetchListener;
import lb.com.alahednews.Model.helper.Constants;
import lb.com.alahednews.Model.helper.ObservableWebView;
import lb.com.alahednews.Model.helper.WebAppInterface;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.Model.utils.Utils;
import lb.com.alahednews.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class inNewFragment extends Fragment implements NewsAdapter.NewsClickListener, NewsFetchListener, ObservableWebView.ScrollViewListener {
    /**
     * Bundle keys: the category id, the list of article ids and the current article id.
     */
    public static final String ARG_OBJECT = "object";
    public static final String ARG_list="list";
    public static final String ARG_id="id";
    public static final String ARG_CATNAME = "catname";
    /**
     * Index into the article-id list that picks the article this page shows. It is set only as a
     * field, not stored in the arguments.
     */
    int flagId;
    private String cid;
    private String id;
    /**
     * Static, so it is shared by every instance; each newInstance call replaces it with a new
     * list.
     */
    private static List<String> IDsall = new ArrayList<>();
    private List<String> IDs;
    private SpotsDialog mDialog;
    private ProgressDialog mDialogLower;

    private RecyclerView mRecyclerView;
    private NewsAdapter mNewsAdapter;
    private RestManager mManager;
    private Button mReload;

    List<model> newsList;

    TextView category;

    ValueAnimator animator;
    final int animationDuration = 1000;
    final float startSize = 16;
    final float endSize = 28;
    private ObservableWebView webView;

    /**
     * The ids are copied into a new ArrayList because the bundle needs an ArrayList. demoData is
     * only read for its size in the log line.
     */
    public static inNewFragment newInstance(List<model> demoData, List<String> IDs, int i, String Cid,String Id) {
        inNewFragment fragment = new inNewFragment();
        Bundle args = new Bundle();
        fragment.flagId = i;
        fragment.cid=Cid;
        fragment.id=Id;
        // A fresh list per call keeps ids from an earlier call out of this fragment's list.
        IDsall = new ArrayList<>();
        for(int j=0;j<IDs.size();j++)
        {
            IDsall.add(IDs.get(j));
        }
        args.putString(ARG_OBJECT, Cid);
        args.putStringArrayList(ARG_list, (ArrayList<String>) IDsall);
        args.putString(ARG_id, Id);
        Log.v("fragmentnoindemoData", "Json " + demoData.size());
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.page2, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run here rather than in onCreateView: configViews calls getView(), which is null
        // until onCreateView has returned. mManager must also exist before loadNewsFeed, because
        // getFeed uses it.
        configViews();
        mManager = new RestManager();
        loadNewsFeed();
    }

    private void loadNewsFeed() {
        // Only one of mDialog and mDialogLower is ever created, chosen by API level. Every later
        // dismiss repeats this same check so it touches the non-null one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDialog = new SpotsDialog(getContext(), R.style.NewDialog);
            mDialog.setCanceledOnTouchOutside(false);
        } else {
            mDialogLower = Utils.createProgressDialog(getContext());
            mDialogLower.setCanceledOnTouchOutside(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mDialog.show();
        else
            mDialogLower.show();

        if (getNetworkAvailability()) {
            // A stored non-zero flag means this article was already fetched and cached
            if(MyPreferencesActivity.loadFlag(getActivity(),"flag1"+getArguments().getStringArrayList(ARG_list).get(flagId)+Constants.getURL()+cid)!=null
                    && MyPreferencesActivity.loadFlag(getActivity(), "flag1" + getArguments().getStringArrayList(ARG_list).get(flagId) + Constants.getURL()+cid) != 0){
                getofflineFeed();

            } else{
                Log.v("fragmentnoinprefer",""+MyPreferencesActivity.loadFlag(getActivity(), "flag" + flagId + Constants.getURL()));
                getFeed();}
        }
        else getofflineFeed();

    }
    private void configViews() {
        webView = (ObservableWebView) getView().findViewById(R.id.webView2);
        webView.setOnScrollChangedCallback(this);
        // JavaScript and DOM storage are on so the article HTML can run scripts, while file access
        // is switched off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // The two file-URL settings exist only from Jelly Bean on, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public void onDeliverAllNews(List<model> model) {

    }

    @Override
    public void onDeliverNews(model model) {

    }

    /**
     * Dismisses whichever dialog loadNewsFeed created, using the same API-level split.
     */
    @Override
    public void onHideDialog() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mDialog.dismiss();
        else
            mDialogLower.dismiss();
    }
    public boolean getNetworkAvailability() {
        return Utils.isNetworkAvailable(getActivity());
    }
    /**
     * Reads the cached list stored under "innewsinfo1" + id + cid, taking cid from the arguments.
     * When nothing is cached, the dialog is still dismissed and the web view stays blank.
     */
    private void getofflineFeed() {
        Bundle args = getArguments();
        IDs=args.getStringArrayList(ARG_list);
        String cid = args.getString(ARG_OBJECT);
        if(MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1"+IDs.get(flagId)+cid) != null && !MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1"+IDs.get(flagId)+cid).isEmpty())
        {
            id = args.getString(ARG_id);
            List<model> newsList =MyPreferencesActivity.loadlist(getActivity(), "innewsinfo1"+IDs.get(flagId)+cid);
            // Exposes WebAppInterface to page scripts under the JavaScript name "Android".
            webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
            // The asset base URL lets relative links in the stored HTML resolve to files bundled
            // in the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mDialog.dismiss();
            else
                mDialogLower.dismiss();
        }
        else{
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mDialog.dismiss();
            else
                mDialogLower.dismiss();
        }
    }
    public void getFeed() {
        Bundle args = getArguments();
        String cid = args.getString(ARG_OBJECT);
        IDs=args.getStringArrayList(ARG_list);
        id=args.getString(ARG_id);
        // Requests the article with fixed parameters "Essay" and "essayDetail", plus the selected
        // id and the category id.
        Call<List<model>> listCall = mManager.getNewsService(getActivity(), getActivity().getString(R.string.url_main)).getInNews("Essay", "essayDetail", IDs.get(flagId), cid);
        listCall.enqueue(new Callback<List<model>>() {
            @Override
            public void onResponse(Call<List<model>> call, Response<List<model>> response) {
                // An empty or null body counts as a failure, so get(0) below always has an
                // element.
                if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    List<model> newsList = response.body();
                    String cidnow=newsList.get(0).getCid();
                    // The list is stored under the cid reported by the first returned item. The
                    // flag on the next line uses the argument cid, and getofflineFeed reads the
                    // list with the argument cid.
                    MyPreferencesActivity.storeList(getActivity(), newsList,"innewsinfo1"+IDs.get(flagId)+cidnow );
                    MyPreferencesActivity.storeFlag(getActivity(), 1, "flag1"+ IDs.get(flagId)+Constants.getURL()+cid );

                    webView.addJavascriptInterface(new WebAppInterface(getActivity()), "Android");
                    webView.loadDataWithBaseURL("file:///android_asset/", newsList.get(0).getBody(), "text/html", "charset=utf-8", null);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mDialog.dismiss();
                    else
                        mDialogLower.dismiss();

                } else {
                    // Reached for any non-success code, and also for a success with an empty body.
                    // In that case the code is not 400 or 404, so it falls to the generic log.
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
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mDialog.dismiss();
                    else
                        mDialogLower.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<model>> call, Throwable t) {
                // Transport failures, such as no connection or a parse error, show the exception
                // message and then close the dialog.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mDialog.dismiss();
                else
                    mDialogLower.dismiss();

            }
        });

    }
    @Override
    public void onClick(int position) {
        Bundle args = getArguments();
        String cid = args.getString(ARG_OBJECT);
        Intent intent = new Intent(getActivity(), inNewsActivity.class);
        intent.putStringArrayListExtra("ids", (ArrayList<String>) IDs);
        intent.putExtra("id", (newsList.get(position).getId()));
        intent.putExtra("cid", (newsList.get(position).getCatid()));
        startActivity(intent);
    }
    @Override
    public void onScrollChanged(ObservableWebView scrollView, int l, int t, int oldl, int oldt) {

    }
}
