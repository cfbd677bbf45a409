/*
 * Reads lang_id (default ar), maps it to the site section in Constants, sets the default Locale
 * and this app's resource configuration to that language, then starts MainActivity and finishes
 * itself so it leaves no back-stack entry. Constants is set before MainActivity starts, since
 * cache keys are built from it.
 */
package lb.com.alahednews.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

import lb.com.alahednews.MainActivity;
import lb.com.alahednews.Model.helper.ChangeActivityHelper;
import lb.com.alahednews.Model.helper.Constants;

/**
 * Applies the saved language (lang_id: locale and site section), then opens the home screen.
 */
public class splashStartLang extends Activity {

    public static void startThisActivity(Activity activity) {
        activity.startActivity(new Intent(activity, splashStartLang.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = MyPreferencesActivity.loadString(this, "lang_id", "ar");
        switch (lang) {
            case "en":
                Constants.setURL("english");
                break;
            case "fr":
                Constants.setURL("french");
                break;
            case "es":
                Constants.setURL("spanish");
                break;
            // Any other code, ar or an unknown value, uses the www section, while the Locale is
            // still built from the raw code.
            default:
                Constants.setURL("www");
        }
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = getResources().getConfiguration();
        // Writes the language into the current Configuration, which updateConfiguration then
        // applies to the resources.
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        ChangeActivityHelper.changeActivity(this, MainActivity.class, true);
    }
}
