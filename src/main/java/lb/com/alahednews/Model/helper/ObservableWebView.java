/*
 * Extends WebView only to forward each onScrollChanged, with the new and old scroll offsets, to
 * one registered listener. Setting another listener replaces the previous one, and null stops the
 * reports.
 */
package lb.com.alahednews.Model.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling to a ScrollViewListener.
 */
public class ObservableWebView extends WebView {
    private ScrollViewListener scrollViewListener;

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so the WebView's own scroll handling is done before the
        // listener sees the offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface ScrollViewListener {
        void onScrollChanged(ObservableWebView scrollView, int l, int t, int oldl, int oldt);
    }
}
