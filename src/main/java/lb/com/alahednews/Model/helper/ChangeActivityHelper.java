package lb.com.alahednews.Model.helper;

import android.app.Activity;
import android.content.Intent;

public class ChangeActivityHelper {

    /**
     * Opens the given screen; with finish the current one is closed.
     */
    public static void changeActivity(Activity activity, Class<?> target, boolean finish) {
        activity.startActivity(new Intent(activity, target));
        if (finish) {
            activity.finish();
        }
    }
}
