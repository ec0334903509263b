// Stand-in for Google Mobile Ads: an ad request that carries nothing.
package com.google.android.gms.ads;

/**
 * An ad request. Built with {@link Builder}; nothing is ever requested with it.
 */
public class AdRequest {

    private AdRequest() {
    }

    /** Builds an {@link AdRequest}. */
    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
