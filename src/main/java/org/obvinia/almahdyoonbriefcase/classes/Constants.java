/*
 * Holds the shared-preferences file name and its keys, the intent extra names and the base URLs
 * used across the app. The class is abstract, so it cannot be instantiated directly; it is used
 * only through its static fields.
 */
package org.obvinia.almahdyoonbriefcase.classes;

public abstract class Constants {
    // preferences names
    public static final String PREFERENCES = "obvinia";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String TIMEZONE = "timeZone";
    /**
     * AlarmSettings writes the ADAN and NOTIFICATION time keys with the text of each prayer's next
     * scheduled alarm and reminder.
     */
    public static final String ADAN_FAJER_TIME = "adanFajerTime";
    public static final String ADAN_DOHER_TIME = "adanDoherTime";
    public static final String ADAN_MAGHREB_TIME = "adanMaghrebTime";
    public static final String ADAN_SOUND_FAJER = "adanSoundFajer";
    public static final String ADAN_SOUND_DOHER = "adanSoundDoher";
    public static final String ADAN_SOUND_MAGHREB = "adanSoundMaghreb";
    public static final String ADAN_URI = "adanUri";
    public static final String NOTIFICATION_FAJER_TIME = "notificationFajerTime";
    public static final String NOTIFICATION_DOHER_TIME = "notificationDoherTime";
    public static final String NOTIFICATION_MAGHREB_TIME = "notificationMaghrebTime";
    /**
     * The lead time in minutes between a prayer's reminder and the prayer itself. Readers use 5
     * when it is unset, and NotificationReceiver has its own wording for 10, 15 and 20.
     */
    public static final String NOTIFICATION_PRAY_TIME = "notificationPrayTime";
    /**
     * The boot, daily and package-replaced receivers set this to true after they schedule the
     * alarms.
     */
    public static final String IS_ALARM_SET = "isAlarmSet";
    public static final String FIRST_LAUNCH = "firstLaunch";
    public static final String DONT_SHOW_AGAIN = "dontShowAgain";
    /**
     * PackageReplacedReceiver clears this key, together with LAST_DAY_MONTH, STRING_29_DATE and
     * IS_30, after an app update.
     */
    public static final String IS_ON_LOOKING_FOR_DATE = "isOnLookingDate";
    public static final String STRING_29_DATE = "string29Date";
    public static final String CURRENT_DAY_MONTH = "currentDayMonth";
    public static final String LAST_DAY_MONTH = "lastDayMonth";
    public static final String TEXT_BACKGROUND = "textBackground";
    public static final String OFF_SET_DATE = "offSetDate";
    public static final String IS_30 = "is_30";

    // extras
    public static final String WORSHIP_ID_EXTRA = "worshipID";
    public static final String PRAYER_ID_EXTRA = "prayerID";

    //URL
    public static final String GOOGLE_API_URL = "https://maps.googleapis.com/maps/api/";
    public static final String DATE_HIJRI_URL = "https://hijri-date.example/api/public/";

}
