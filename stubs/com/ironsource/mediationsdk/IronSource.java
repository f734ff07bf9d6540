/*
 * Stand-in for the IronSource ad service's SDK, which this build can't have: it makes banner
 * layouts for the app to place and loads no ad, with no network. Destroying a banner takes it off
 * the screen.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.view.ViewGroup;

public class IronSource {

    public enum AD_UNIT { BANNER }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
