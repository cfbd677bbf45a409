// Stand-in for Google Cloud Messaging's registrar (push registration is not rebuilt here): the
// device is never registered, so its registration id is empty.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    public static String getRegistrationId(Context context) {
        return "";
    }
}
