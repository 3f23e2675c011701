/*
 * Pairs banner views with PACKAGES by position. setupBanners stores the id array and wires one
 * click listener per view. refreshBanners hides each banner whose package is installed and needs
 * setupBanners to have run first. Index i of the ids always means PACKAGES[i], so at most eight
 * ids can be given. bannerIds is static, so it keeps the ids of the last activity that called
 * setupBanners.
 */
package com.torneto.firephonescreen.helper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

/**
 * The developer's promoted apps, one for each banner view, in the order of the ids given to
 * setupBanners. Entry 6 is this app: the rate dialog opens its store page.
 */
public class BannerHelper {

    private static final String[] PACKAGES = new String[]{"com.torneto.firewallpaper", "com.torneto.waterphonescreen",
            "com.torneto.snowphonescreen", "com.torneto.crackedscreen", "com.torneto.lightningscreen",
            "com.torneto.bubblesscreen", "com.torneto.firephonescreen", "com.torneto.leavesscreen"};

    /**
     * Empty until setupBanners runs, so an earlier refreshBanners changes nothing.
     */
    private static int[] bannerIds = new int[0];

    public static String getStoreUri(int i) {
        return "market://details?id=" + PACKAGES[i];
    }

    public static String getStoreUrl(int i) {
        return "https://play.google.com/store/apps/details?id=" + PACKAGES[i];
    }

    /** A click on banner i opens the store page of app i. */
    public static void setupBanners(final Activity activity, int[] ids) {
        bannerIds = ids;
        for (int i = 0; i < ids.length; i++) {
            // A final copy of i for the listener to capture, so each banner keeps its own index.
            final int app = i;
            activity.findViewById(ids[i]).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AdHelper.getInstance(activity).openStorePage(activity, getStoreUri(app), getStoreUrl(app));
                }
            });
        }
    }

    /** Shows a banner only while its app is not installed. */
    public static void refreshBanners(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        for (int i = 0; i < bannerIds.length; i++) {
            boolean installed = true;
            try {
                // getPackageInfo throws NameNotFoundException for a package that isn't installed.
                // That is the only way installed becomes false.
                pm.getPackageInfo(PACKAGES[i], 0);
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
            activity.findViewById(bannerIds[i]).setVisibility(installed ? View.GONE : View.VISIBLE);
        }
    }
}
