package lb.com.alahednews.Model.helper;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import lb.com.alahednews.Model.utils.Tags;

/**
 * The article page's JavaScript bridge "Android": a tag link opens the list of that tag.
 */
public class WebAppInterface {
    private Context mContext;

    public WebAppInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void openTag(String tag) {
        Intent intent = new Intent(mContext, Tags.class);
        intent.putExtra("tagtext", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
