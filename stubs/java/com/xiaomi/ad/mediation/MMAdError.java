package com.xiaomi.ad.mediation;

/* Stand-in for the ad-mediation SDK (not rebuilt): init completes, every ad load answers "no ad" through the SDK's own failure callback. */
public class MMAdError {
    /** The code the stand-in answers every load with: no ad to fill the request. */
    public static final int NO_AD = -300;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static MMAdError noAd() {
        return new MMAdError(NO_AD, "no ad");
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + "," + externalErrorCode + "," + errorMessage + "}";
    }
}
