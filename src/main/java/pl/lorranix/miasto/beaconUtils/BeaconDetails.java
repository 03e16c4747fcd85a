/*
 * Holds one beacon's three identifiers as strings, its latest distance, and a category code set
 * when it wins the selection in BeaconLogic. Ordering and hashing parse id2 and id3 as integers,
 * so both must be decimal integer strings or those methods throw NumberFormatException. Equality
 * compares all three strings.
 */
package pl.lorranix.miasto.beaconUtils;

import android.support.annotation.NonNull;

public class BeaconDetails implements Comparable<BeaconDetails> {

    /**
     * Null until the first distance reading arrives; shouldConsider reports whether one has.
     */
    private Double measurement = null;
    private final String id1;
    private final String id2;
    private final String id3;
    private String code;

    public BeaconDetails(String id1, String id2, String id3) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMeasurement(Double measurement) {
        this.measurement = measurement;
    }

    /**
     * Writes the same field as setMeasurement.
     */
    public void setMeasurment(Double measurment) {
        this.measurement = measurment;
    }

    public boolean shouldConsider() {
        return measurement != null;
    }

    public Double getMeasurement() {
        return measurement;
    }

    public String getId3() {
        return id3;
    }

    public String getId1() {
        return id1;
    }

    public String getId2() {
        return id2;
    }

    /**
     * Orders by numeric id2, then numeric id3, and ignores id1. For example, (2, 9) sorts before
     * (2, 10), where string comparison would put "10" first.
     */
    @Override
    public int compareTo(@NonNull BeaconDetails beaconDetail) {
        int result = Integer.compare(Integer.parseInt(this.getId2()), Integer.parseInt(beaconDetail.getId2()));
        if (result != 0) {
            return result;
        }
        return Integer.compare(Integer.parseInt(this.getId3()), Integer.parseInt(beaconDetail.getId3()));
    }

    /**
     * The sum of numeric id2 and id3, so equal beacons get equal hashes. Different pairs can
     * collide: 1 and 4 and 2 and 3 both give 5.
     */
    @Override
    public int hashCode() {
        return Integer.parseInt(this.getId2()) + Integer.parseInt(this.getId3());
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof BeaconDetails) {
            BeaconDetails details = (BeaconDetails) obj;
            // Equality compares id1, id2 and id3, so beacons that differ only in id3 are
            // distinct.
            if (getId1().equals(details.getId1()) && getId2().equals(details.getId2())
                    && getId3().equals(details.getId3())) {
                result = true;
            }
        }
        return result;
    }
}
