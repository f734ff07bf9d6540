/*
 * Stand-in for the IronSource ad service's banner sizes: only the size that the app asks for.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {

    public static final ISBannerSize SMART = new ISBannerSize();
}
