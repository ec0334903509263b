package com.melsarix.toolkit.muslim.daily.truth.core;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;

/**
 * Stateless: each call builds new adhan Coordinates and Qibla objects.
 */
public class AstronomyUtils {
    /**
     * The Qibla bearing in degrees clockwise from true north, as adhan computes it.
     */
    public static double qiblaBearing(double latitude, double longitude) {
        return new Qibla(new Coordinates(latitude, longitude)).direction;
    }
}
