// Stand-in for Google Mobile Ads (not served by the registries here): there is no ad service, so
// the banner loads nothing and stays an empty banner-sized area. See README.md.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
