// Stand-in for Google Mobile Ads (not served by the registries here): there is no ad service, so
// the banner loads nothing and stays an empty banner-sized area. See README.md.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp, heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
