package org.obvinia.almahdyoonbriefcase.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;

/**
 * The place, the day and the UTC offset in hours that PrayTimes computes a day's times for.
 */
public class CalculTimes {

    private LatLng latLng;

    private Calendar calendar;

    private double timeZone;

    /**
     * timeZone is in hours and may be fractional, e.g. 3 or 5.5; the calendar is kept as given, so
     * a later change to it changes the day computed.
     */
    public CalculTimes(LatLng latLng, Calendar calendar, double timeZone) {
        this.latLng = latLng;
        this.calendar = calendar;
        this.timeZone = timeZone;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public double getTimeZone() {
        return timeZone;
    }
}
