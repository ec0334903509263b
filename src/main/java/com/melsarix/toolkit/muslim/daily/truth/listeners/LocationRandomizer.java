package com.melsarix.toolkit.muslim.daily.truth.listeners;

import android.location.Location;

import java.util.Random;

public class LocationRandomizer {
    private final Random random = new Random();

    /**
     * Returns a random point within a circle of the given radius around the center point.
     * The radius is turned into degrees at about 111 km a degree.
     *
     * @param centerPoint center of the circle
     * @param radiusInKm  radius of the circle
     * @return the random point
     */
    Location jitterLocation(Location centerPoint, double radiusInKm) {
        double lon = centerPoint.getLongitude(),
                lat = centerPoint.getLatitude(),
                radiusInDegree = radiusInKm / 111.0,

                x0 = lon, y0 = lat,
                r = radiusInDegree;

// Random longitude within the horizontal extent of the circle
        double x1 = (x0 - r) + ((x0 + r) - (x0 - r)) * random.nextDouble();

// Half the height of the circle at that longitude
        double halfChord = Math.sqrt(Math.pow(r, 2) - Math.pow(x1 - x0, 2));

// Random latitude within the circle at that longitude
        double y1 = (y0 - halfChord) + ((y0 + halfChord) - (y0 - halfChord)) * random.nextDouble();

        // The provider name is left empty; only the latitude and longitude are set.
        Location newLoc = new Location("");
        newLoc.setLatitude(y1);
        newLoc.setLongitude(x1);

        return newLoc;
    }
}
