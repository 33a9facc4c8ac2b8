/*
 * Read-only record of a time-zone lookup: a status string, the zone's id and name, and two offsets
 * kept as doubles. All five are fixed by the constructor and only read through getters; nothing
 * here converts or combines the offsets.
 */
package org.obvinia.almahdyoonbriefcase.models;

public class TimeZone {

    private String status;

    private String timeZoneId;

    private String timeZoneName;

    private double dstOffset;

    private double rawOffset;

    public TimeZone(String status, String timeZoneId, String timeZoneName, double dstOffset, double rawOffset) {
        this.status = status;
        this.timeZoneId = timeZoneId;
        this.timeZoneName = timeZoneName;
        this.dstOffset = dstOffset;
        this.rawOffset = rawOffset;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public double getDstOffset() {
        return dstOffset;
    }

    public double getRawOffset() {
        return rawOffset;
    }

}
