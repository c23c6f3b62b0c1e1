// Stand-in for the Google Mobile Ads SDK's ad size (see MobileAds).
package com.google.android.gms.ads;

public class AdSize {
    /** Full width and auto height: -2, which as a layout height acts as wrap content. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
