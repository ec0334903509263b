package com.melsarix.toolkit.muslim.daily.truth.core;

/**
 * The Helper class for doing math calculations.
 */
public class MathHelper {
    /**
     * Calculate the qibla bearing.
     * @param latitude The latitude.
     * @param longitude The longitude.
     * @return The qibla bearing.
     */
    public static double compute(double latitude,double longitude) {
        // Delegates directly to AstronomyUtils with the same arguments.
        return AstronomyUtils.qiblaBearing(latitude,longitude);
    }
}
