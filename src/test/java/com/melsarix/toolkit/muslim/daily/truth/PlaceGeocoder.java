package com.melsarix.toolkit.muslim.daily.truth;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * Robolectric's geocoder answers only on the instance it was told about; the app makes its own,
 * so this one answers every instance with the addresses of the place the device stands at.
 */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    /**
     * Static, so every Geocoder shares it. It is empty until a Place feeds, and each feed replaces
     * it.
     */
    static List<Address> addresses = Collections.emptyList();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses;
    }
}
