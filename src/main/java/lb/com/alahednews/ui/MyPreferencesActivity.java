/*
 * Runs a settings screen that forces a right-to-left layout and shows a preference fragment for
 * choosing the app language. It also offers static helpers that save and load ints, strings, JSON
 * text and lists of model in the "pkey" preferences file, plus a favorites list kept in the
 * PREFS_NAME file. When the saved "lang_id" code ("ar", "en", "fr" or "es") is read, it preselects
 * the language entry. Choosing an entry calls updateLanguage, sets the Constants URL segment and
 * stores the new code. updateLanguage changes the locale, reopens this screen and finishes the old
 * one.
 */
package lb.com.alahednews.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lb.com.alahednews.MainActivity;
import lb.com.alahednews.Model.helper.Constants;
import lb.com.alahednews.Model.model;
import lb.com.alahednews.R;

import org.json.JSONArray;

public class MyPreferencesActivity extends PreferenceActivity {
    /**
     * Request code passed to startActivityForResult when the custom preference opens MyPref2.
     */
    private static final int SETTINGS_RESULT = 1;
    /**
     * Favorites live in their own file under the FAVORITES key, apart from the "pkey" file the
     * other helpers share.
     */
    public static final String PREFS_NAME="NKDROID_APP";
    public static final String FAVORITES="Favorite";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection only exists from API 17, so older devices keep the default direction;
        // RTL is forced whatever language is chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MyPreferenceFragment())
                .commit();


    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task;
        // this screen then finishes itself.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public static void storeFlag(Context context, int flag,String id) {
        // Mode 0 is MODE_PRIVATE; apply() makes the value readable at once and writes it to disk
        // in the background.
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(id, flag);
        editor.apply();
    }
    public static void storeString(Context context, String id,String value) {
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(id, value);
        editor.apply();
    }
    public static void storeJson(Context context, JSONArray list, String id){
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        SharedPreferences.Editor editor = pref.edit();
        // Stored as the array's JSON text, so it can be read back with loadString or loadFirst
        // under the same id.
        editor.putString(id, list.toString());
        editor.apply();
    }

    public static void storeList(Context context, List<model> list, String id){
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        // Gson writes the list as a JSON array string; loadlist reads it back under the same id.
        String jsonlist = gson.toJson(list);
        editor.putString(id, jsonlist);
        editor.apply();
    }

    public static Integer loadFlag(Context context,String id) {
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        // Returns 0 when the id was never stored.
        return pref.getInt(id, 0);
    }
    public static String loadString(Context context,String id,String defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        return pref.getString(id, defaultValue);
    }
    public static String loadFirst(Context context,String id) {
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        // Unlike loadString, this returns null when the id is absent.
        return pref.getString(id, null);
    }

    public static List<model> loadlist(Context context,String id){
        SharedPreferences pref = context.getSharedPreferences("pkey", 0);
        // When the id is absent json is null, Gson returns null, and callers such as favActivity
        // must check for it.
        String json = pref.getString(id, null);
        Gson gson = new Gson();

        // The anonymous TypeToken keeps the generic ArrayList<model> type, so the elements come
        // back as model objects and not as generic maps.
        Type listType = new TypeToken<ArrayList<model>>(){}.getType();
        List<model> jsonlist = gson.fromJson(json, listType);
        return jsonlist;
    }


    public static class MyPreferenceFragment extends PreferenceFragment {
        private ImageButton mClose;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.preferences);
            // "langType" must exist in R.xml.preferences as a ListPreference, or this cast or the
            // calls below fail.
            final ListPreference langListPreference= (ListPreference) findPreference("langType");

            String lang_id=loadString(getActivity(),"lang_id","ar");


            // Example: a saved "en" selects index 1, the second entry. A code not in the four
            // cases leaves the current selection as it is.
            switch (lang_id)
            {

                case "ar":  langListPreference.setValueIndex(0);

                    break;
                case "en":  langListPreference.setValueIndex(1);

                    break;
                case "fr":  langListPreference.setValueIndex(2);

                    break;
                case "es":  langListPreference.setValueIndex(3);
                    break;
            }

            getPreferenceScreen().findPreference("langType");

            langListPreference.setOnPreferenceChangeListener(languageChangeListener);

            Preference customPref = findPreference("customPref");
            customPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(Preference preference) {

                    // The editor's change is only committed after the new activity is started,
                    // below.
                    SharedPreferences customSharedPreference = getActivity().getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = customSharedPreference.edit();
                    editor.putString("myCustomPref", "The preference has been clicked");


                    Intent i = new Intent(getActivity(), MyPref2.class);
                    // NEW_TASK together with CLEAR_TASK starts MyPref2 in a fresh task and clears
                    // the existing task, this settings screen included.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivityForResult(i, SETTINGS_RESULT);
                    editor.commit();
                    return true;
                }
        });
        }

        Preference.OnPreferenceChangeListener languageChangeListener=new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // newValue is the chosen entry value. Example: "3" switches the locale to "fr",
                // sets the URL segment "french" and stores "fr" as lang_id.
                switch (newValue.toString())
                {
                    case "1":   updateLanguage(getActivity(),"ar",getActivity()); Constants.setURL("www");
                        storeString(getActivity(),"lang_id","ar");
                        break;
                    case "2":   updateLanguage(getActivity(),"en",getActivity()); Constants.setURL("english");storeString(getActivity(),"lang_id","en");
                        break;
                    case "3":   updateLanguage(getActivity(),"fr",getActivity()); Constants.setURL("french");storeString(getActivity(),"lang_id","fr");
                        break;
                    case "4":   updateLanguage(getActivity(),"es",getActivity()); Constants.setURL("spanish");storeString(getActivity(),"lang_id","es");
                        break;
                }



                // Returning true lets the ListPreference save newValue, even when no case matched.
                return true;

            }
        };



    }
    /**
     * Uses commit(), which writes synchronously, unlike the apply() calls in the "pkey" helpers.
     */
    public static void storeFavorites(Context context,List favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();
    }

    public static ArrayList loadFavorites(Context context) {
        SharedPreferences settings;
        ArrayList favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        // Returns null when nothing was ever stored; otherwise the parsed list is copied into a
        // new ArrayList.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<model>>(){}.getType();
            List<model> favoriteItems = gson.fromJson(jsonFavorites, listType);

            favorites = new ArrayList(favoriteItems);
        } else
            return null;

        return favorites;
    }

    public static void updateLanguage(Context ctx, String lang,Activity activity)
    {
        // Locale.setDefault changes the process-wide default, and updateConfiguration applies the
        // locale to ctx's resources.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = ctx.getResources().getConfiguration();
        config.locale = locale;
        ctx.getResources().updateConfiguration(config, ctx.getResources().getDisplayMetrics());
        // A fresh MyPreferencesActivity is started and the passed activity is finished, so the
        // screen is rebuilt with strings for the new locale.
        Intent refresh = new Intent(ctx, MyPreferencesActivity.class);
        ctx.startActivity(refresh);
        activity.finish();
    }

}
