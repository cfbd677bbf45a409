/*
 * Static helpers: a progress dialog the user cannot dismiss, a network check and the duration
 * between two clock times.
 */
package lb.com.alahednews.Model.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class Utils {

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // Not cancelable, so back does not close it; the caller must dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null; connected means a link is up, not that the news site
        // answers.
        return info != null && info.isConnected();
    }

    /**
     * The length of the window from start to end, both HH:mm, as HH:mm; an end earlier than the
     * start runs across midnight.
     */
    public static String calculateTime(Context context, String start, String end) {
        // Example: start 22:30 and end 01:15 give 75 − 1350 = −1275, plus 1440 is 165, printed as
        // 02:45. Equal times give 00:00, never 24:00.
        int minutes = toMinutes(end) - toMinutes(start);
        if (minutes < 0) {
            minutes += 24 * 60;
        }
        // Locale.US keeps ASCII digits whatever the default locale, which splashStartLang sets
        // from the chosen language.
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int toMinutes(String time) {
        String[] parts = time.split(":");
        // Both parts are required: a value without a colon throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }
}
