// Stand-in for Fresco's RoundingParams: whether a drawee shows its image as a circle.
package com.facebook.drawee.generic;

public class RoundingParams {
    private boolean mRoundAsCircle;

    public RoundingParams setRoundAsCircle(boolean roundAsCircle) {
        mRoundAsCircle = roundAsCircle;
        return this;
    }

    public boolean getRoundAsCircle() {
        return mRoundAsCircle;
    }
}
