package lb.com.alahednews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lb.com.alahednews.ui.MySplash;
import lb.com.alahednews.ui.splashStartLang;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in news server once (stubs/server), switches the network off, and
 * waits on the main looper for the server's answers.
 */
public final class NewsSite {
    private static Process server;

    public static synchronized void start() throws Exception {
        if (server != null && server.isAlive()) {
            return;
        }
        String dir = System.getProperty("stub.dir");
        File log = new File(dir, "updatelang.log");
        log.delete();
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "NewsServer", System.getProperty("stub.data"),
                dir + "/server.p12", "changeit", log.getPath()).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8)).readLine();
        if (!"news server ready".equals(line)) {
            throw new IllegalStateException("news server did not start: " + line);
        }
    }

    /** Stops the server, so that requests fail as on a lost connection; start() brings it back. */
    public static synchronized void stop() throws Exception {
        server.destroy();
        server.waitFor();
    }

    /** The "token lang stat" lines the server has received on updatelang. */
    public static List<String> updatelang() throws Exception {
        File log = new File(System.getProperty("stub.dir"), "updatelang.log");
        return log.exists() ? Files.readAllLines(log.toPath()) : List.of();
    }

    public static void offline() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the app from its launcher and lets the splash run through to the home screen. */
    public static MainActivity launch() {
        MySplash splash = Robolectric.buildActivity(MySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        Activity lang = Robolectric.buildActivity(splashStartLang.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(lang).getNextStartedActivity()).setup().get();
    }

    /** The home page at that position, once its articles have arrived. */
    public static RecyclerView homePage(MainActivity home, int position) throws InterruptedException {
        ViewPager pager = home.findViewById(R.id.main_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position);
        pager.setCurrentItem(position);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        waitFor(() -> page.getView() != null
                && ((RecyclerView) page.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** The texts of a list's rows, as its adapter binds them (null for a loading row). */
    public static List<String> titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(holder.itemView instanceof TextView ? ((TextView) holder.itemView).getText().toString() : null);
        }
        return titles;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The next screen that was asked for, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Does what a pull on the list does: calls the layout's refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Lays a list out (again, while its rows change) and taps its row at that position. */
    public static void click(RecyclerView list, int position) {
        list.scrollToPosition(position);
        for (int i = 0; i < 3 && list.findViewHolderForAdapterPosition(position) == null; i++) {
            list.requestLayout();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
        }
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Whether a view of the screen shows that text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
