// Stand-in for Chartboost's com.chartboost.sdk.Model.CBError: the error kinds it reports (only those used here).
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        NETWORK_FAILURE, NO_AD_FOUND, IMPRESSION_ALREADY_VISIBLE
    }

    public enum CBClickError {
    }
}
