/*
 * Holds app-wide constants: a quiz-only switch, the beacon scan sampling period, and major ID
 * strings named for tour, exhibit, quiz and coupon beacons.
 */
package pl.lorranix.miasto;

public class QRTagConfiguration {

    public final static boolean ONLY_QUIZ = false;

    // beacon
    public final static Long BEACON_SCAN_SAMPLE_TIME_IN_MS = Long.valueOf(1000); // scan samples every 1000ms
    public static String BEACON_TOUR_MAJOR_ID = "1";
    public static String BEACON_EXHIBIT_MAJOR_ID = "2";
    public static String BEACON_QUIZ_MAJOR_ID = "3";
    public static String BEACON_COUPON_MAJOR_ID = "4";
}
