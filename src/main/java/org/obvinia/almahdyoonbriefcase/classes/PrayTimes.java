/*
 * Estimates daily sun and prayer times for the date, coordinates and time zone held in a
 * CalculTimes, each as a decimal hour of local clock time. Solar noon comes from getAlthoher, and
 * most other times add or subtract a span from T for a given sun angle below the horizon. Both
 * rely on getL, which returns a solar longitude for the date and also stores equationOfCenter as a
 * side effect. getAlasser works differently: it adds to noon a span that grows linearly from the
 * winter to the summer solstice.
 */
package org.obvinia.almahdyoonbriefcase.classes;

import java.util.Calendar;

import org.obvinia.almahdyoonbriefcase.models.CalculTimes;
import org.joda.time.Days;
import org.joda.time.LocalDate;

import static java.lang.Math.PI;
import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

public class PrayTimes {

    /**
     * Used for both sunrise and sunset, so the two sit at equal distances on either side of noon.
     */
    private static final double SUNRISE_ANGLE = 0.8333;

    private CalculTimes calculTimes;

    /**
     * Both getL overloads write this field, and each getAlthoher overload reads the value left by
     * the getL call it has just made.
     */
    private double equationOfCenter;

    public PrayTimes(CalculTimes calculTimes) {
        this.calculTimes = calculTimes;
    }

    public double getAlfajer() {
        double angleFajer = 17.5;
        return getAlthoher() - T(angleFajer);
    }

    /**
     * A larger angle gives T a longer span, so this 18 degree imsak falls earlier than the 17.5
     * degree fajr.
     */
    public double getImsak() {
        double angleFajer = 18.0;
        return getAlthoher() - T(angleFajer);
    }

    public double getShorok() {
        return getAlthoher() - T(SUNRISE_ANGLE);
    }
    public double getAlthoher() {
        double L = getL();
        double tmpDegree = 0;
        tmpDegree -= 2.4652 * sin(2 * L * PI / 180);
        tmpDegree += 0.053 * sin(4 * L * PI / 180);
        // Multiplying by 4 and then dividing by 60 is the same as dividing the degree sum by 15,
        // which turns it into hours.
        double equationOfTime = -(equationOfCenter + tmpDegree) * 4;
        // Example: with time zone 3 and longitude 45, this gives 12 + 3 - 3 = 12 before the
        // equation-of-time correction is subtracted.
        return 12 + calculTimes.getTimeZone() - calculTimes.getLatLng().longitude / 15 - equationOfTime / 60;
    }

    public double getAlthoher(int day,int month) {
        double L = getL(day,month);
        double tmpDegree = 0;
        tmpDegree -= 2.4652 * sin(2 * L * PI / 180);
        tmpDegree += 0.053 * sin(4 * L * PI / 180);
        double equationOfTime = -(equationOfCenter + tmpDegree) * 4;
        return 12 + calculTimes.getTimeZone() - calculTimes.getLatLng().longitude / 15 - equationOfTime / 60;
    }

    public double getAlasser() {

        // Get date from calendar
        int y=calculTimes.getCalendar().get(Calendar.YEAR);
        int m=calculTimes.getCalendar().get(Calendar.MONTH)+1;
        int d=  calculTimes.getCalendar().get(Calendar.DAY_OF_MONTH);

        LocalDate ld = new LocalDate(y, m, d);

        LocalDate winterSolistice = new LocalDate(ld.getYear(), 12, 21).plusYears(-1);

        LocalDate summerSolistice = new LocalDate(ld.getYear(), 6, 21);

        // The slope is 60 minutes spread over the days from the previous December 21 to June 21,
        // which is 182 days in a non-leap year. On March 21 that is 60/182*90 ≈ 29.7 minutes. From
        // late June on, the count runs toward the coming December 21, so the added time rises from
        // 60 minutes to 120 minutes at June 21 and then falls back.
        double minuteToAdd = ((double) 60/Math.abs(Days.daysBetween(winterSolistice, summerSolistice).getDays()))*Math.abs(Days.daysBetween((ld.compareTo(winterSolistice) < 0 || ld.compareTo(summerSolistice) > 0 ? winterSolistice.plusYears(1) : winterSolistice), ld).getDays());

        minuteToAdd += 60;

        return getAlthoher(ld.getDayOfMonth(), ld.getMonthOfYear()) + (minuteToAdd / 60) ;
    }

    public double getGhorob() {
        return getAlthoher() + T(SUNRISE_ANGLE);
    }

    public double getMaghreb() {
        return getAlthoher() + T(3.5);
    }

    public double getHomraMaghribia() {
        return getAlthoher() + T(9);
    }

    public double getMidnight(){
        // Gives the midpoint between sunset and the next fajr. Example: sunset 18 and fajr 4.5
        // give 18 + 10.5/2 = 23.25. The value is not wrapped, so 24.5 means half past midnight.
        return getGhorob()+(24d-getGhorob()+getAlfajer())/2;
    }

    /**
     * Index 1 gives fajr and index 3 gives maghreb. Indexes 0 and 2, and every other value, give
     * noon.
     */
    public double getPrayTimeByIndex(int index) {
        switch (index) {
            case 0:
                return getAlthoher();
            case 1:
                return getAlfajer();
            case 2:
                return getAlthoher();
            case 3:
                return getMaghreb();
        }
        return getAlthoher();
    }

    // Sun's longitude in degrees; also updates equationOfCenter
    private double getL() {
        double days;
        double tmpDegree;
        double L;
        int month = calculTimes.getCalendar().get(Calendar.MONTH) + 1;
        // month*275/9 uses integer division. Example: March 21 gives 825/9 = 91, then 91-2+21-30 =
        // 80, and 80*0.9856 = 78.848.
        days = ((month * 275 / 9) - 2 + calculTimes.getCalendar().get(Calendar.DAY_OF_MONTH) - 30) * 0.9856;
        tmpDegree = (356.8 + days) % 360;
        equationOfCenter = sin(tmpDegree * PI / 180) * 1.9137 + sin(2 * tmpDegree * PI / 180) * 0.0200;
        L = (280 + equationOfCenter + days) % 360;

        return L;
    }

    // Hours between noon and the sun reaching the given angle below the horizon
    private double T(double angle) {
        double declination;
        declination = asin(sin(getL() * PI / 180) * 0.39774) * 180 / PI;
        // Math.acos returns NaN when its argument lies outside -1..1, and that NaN then passes
        // into every time built on T. Multiplying by 12/PI turns radians into hours.
        return acos((-sin(angle * PI / 180) - sin(calculTimes.getLatLng().latitude * PI / 180) * sin(declination * PI / 180)) / (cos(calculTimes.getLatLng().latitude * PI / 180) * cos(declination * PI / 180))) * (12 / PI);
    }

    private double getL(int day, int month) {
        double days;
        double tmpDegree;
        double L;
        days = ((month * 275 / 9) - 2 + day - 30) * 0.9856;
        tmpDegree = (356.8 + days) % 360;
        equationOfCenter = sin(tmpDegree * PI / 180) * 1.9137 + sin(2 * tmpDegree * PI / 180) * 0.0200;
        L = (280 + equationOfCenter + days) % 360;
        return L;
    }

    private double T(double angle, int day,int month) {
        double declination;
        declination = asin(sin(getL(day,month) * PI / 180) * 0.39774) * 180 / PI;
        return acos((-sin(angle * PI / 180) - sin(calculTimes.getLatLng().latitude * PI / 180) * sin(declination * PI / 180)) / (cos(calculTimes.getLatLng().latitude * PI / 180) * cos(declination * PI / 180))) * (12 / PI);
    }

    private double getMinDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 21);
        calendar.set(Calendar.MONTH, Calendar.DECEMBER);
        double sunrise,sunset;
        int month = calendar.get(Calendar.MONTH) + 1;
        sunrise = getAlthoher(calendar.get(Calendar.DAY_OF_MONTH),month) - T(SUNRISE_ANGLE, calendar.get(Calendar.DAY_OF_MONTH),month);
        sunset = getAlthoher(calendar.get(Calendar.DAY_OF_MONTH),month) + T(SUNRISE_ANGLE, calendar.get(Calendar.DAY_OF_MONTH),month);
        return sunset - sunrise;
    }

    private double getMaxDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 21);
        calendar.set(Calendar.MONTH, Calendar.JUNE);
        double sunrise,sunset;
        int month = calendar.get(Calendar.MONTH) + 1;
        sunrise = getAlthoher(calendar.get(Calendar.DAY_OF_MONTH), month) - T(SUNRISE_ANGLE, calendar.get(Calendar.DAY_OF_MONTH), month);
        sunset = getAlthoher(calendar.get(Calendar.DAY_OF_MONTH), month) + T(SUNRISE_ANGLE, calendar.get(Calendar.DAY_OF_MONTH), month);
        return sunset - sunrise;
    }
}
