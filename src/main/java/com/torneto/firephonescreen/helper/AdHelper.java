package com.torneto.firephonescreen.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens the store's pages, in the store app or, where none is installed, in the browser. */
public class AdHelper {

    private static AdHelper instance;

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /** Opens storeUri (market://), or webUrl when no app handles it. */
    public void openStorePage(Activity activity, String storeUri, String webUrl) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        }
    }

    /** The store's list of the developer's apps. */
    public void openStoreList(Activity activity, String developer) {
        // Encoding keeps the developer name valid in both URLs. Example: Example Games becomes
        // Example%20Games.
        String name = Uri.encode(developer);
        openStorePage(activity, "market://search?q=pub:" + name, "https://play.google.com/store/apps/developer?id=" + name);
    }
}
