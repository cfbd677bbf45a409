/*
 * Names font files in the app's assets and sets them on TextViews; apply creates the Typeface from
 * the asset file on each call, caching nothing.
 */
package lb.com.alahednews.Model.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's fonts in assets/fonts.
 */
public enum Font {
    GeSSBold("fonts/GeSSBold.ttf");

    private final String asset;

    Font(String asset) {
        this.asset = asset;
    }

    public void apply(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), asset));
    }
}
