/*
 * Backs a pager of article pages: cats holds the articles and IDs their ids, and each page builds
 * an inNewFragment from both lists, its index, the category id and the current id. addcats keeps
 * both lists in step, while addIDs appends an id alone, which makes IDs longer than cats; getCount
 * follows cats only.
 */
package lb.com.alahednews.Model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.model;
import lb.com.alahednews.ui.inNewFragment;

/**
 * One page a category article: page i shows article i.
 */
public class inPagerAdapter extends FragmentStatePagerAdapter {
    private final List<model> cats = new ArrayList<>();
    private final List<String> IDs = new ArrayList<>();
    private String cid;
    private String currentid;

    public inPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setcid(String cid) {
        this.cid = cid;
    }

    public void setcurrentid(String currentid) {
        this.currentid = currentid;
    }

    public void addIDs(String id) {
        IDs.add(id);
    }

    public void addcats(model article) {
        cats.add(article);
        IDs.add(article.getId());
        notifyDataSetChanged();
    }

    public void reset() {
        cats.clear();
        IDs.clear();
        // Both lists are cleared together, so ids added afterwards line up with articles again.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        // cid and currentid are read when each page is created, so they must be set before the
        // pager asks for pages.
        return inNewFragment.newInstance(cats, IDs, i, cid, currentid);
    }

    @Override
    public int getCount() {
        return cats.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return cats.get(position).getTitle();
    }
}
