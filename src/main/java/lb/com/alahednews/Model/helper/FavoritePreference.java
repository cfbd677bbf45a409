/*
 * Every method loads the whole favourites list from MyPreferencesActivity, changes it in memory
 * and stores it back. Nothing is cached between calls, so each change rewrites the full list.
 */
package lb.com.alahednews.Model.helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import lb.com.alahednews.Model.model;
import lb.com.alahednews.ui.MyPreferencesActivity;

/**
 * The favourite articles, kept through MyPreferencesActivity.storeFavorites and loadFavorites.
 */
public class FavoritePreference {

    public static List<model> getFavorites(Context context) {
        return MyPreferencesActivity.loadFavorites(context);
    }

    public static void addFavorite(Context context, model item) {
        List<model> favorites = getFavorites(context);
        // With no stored list yet, an empty one is started.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // No duplicate check: adding the same article twice stores it twice, and removeFavorite
        // then drops both.
        favorites.add(item);
        MyPreferencesActivity.storeFavorites(context, favorites);
    }

    public static void removeFavorite(Context context, model item) {
        List<model> favorites = getFavorites(context);
        if (favorites != null) {
            // Walks backwards so removing index i does not shift entries still to be checked;
            // every entry with a matching id is removed.
            for (int i = favorites.size() - 1; i >= 0; i--) {
                // Compares ids rather than objects, so an article loaded again from the API still
                // matches its stored copy.
                if (favorites.get(i).getId().equals(item.getId())) {
                    favorites.remove(i);
                }
            }
            MyPreferencesActivity.storeFavorites(context, favorites);
        }
    }

    public static void removeall(Context context) {
        MyPreferencesActivity.storeFavorites(context, new ArrayList<model>());
    }
}
