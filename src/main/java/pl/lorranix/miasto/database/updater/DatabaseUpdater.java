/*
 * Holds schema migrations. Each method is tagged with the database version it brings the schema
 * to, and returns one ALTER TABLE statement that adds a single column to an existing table. Only
 * the statement text is built here; running it is left to whatever reads the version annotation.
 */
package pl.lorranix.miasto.database.updater;

import android.util.Log;

import pl.lorranix.miasto.database.models.TourExhibitJoin;
import pl.lorranix.miasto.qblib.annotations.datasmart.SmartVersion;

public class DatabaseUpdater {

    private static final String TAG = "DatabaseUpdater";

    @SmartVersion(2)
    public String updateToVersion2() {
        Log.e(TAG, "tmp: ");
        // With the model constants this formats to ALTER TABLE TourExhibitJoin ADD COLUMN
        // IS_DELETED INTEGER, which matches the column the join model maps.
        return String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", TourExhibitJoin.TABLE_NAME, TourExhibitJoin.COLUMN_IS_DELETED);
    }

    @SmartVersion(3)
    public String updateToVersion3() {
        Log.e(TAG, "tmp: ");
        return String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "Exhibit", "YOUTUBE");
    }

    @SmartVersion(4)
    public String updateToVersion4() {
        Log.e(TAG, "tmp: ");
        return String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "Tour", "VISIBILITY");
    }

    @SmartVersion(5)
    public String updateToVersion5() {
        Log.e(TAG, "tmp: ");
        return String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "Tour", "ID_PARENT");
    }

    @SmartVersion(6)
    public String updateToVersion6() {
        Log.e(TAG, "tmp: ");
        return String.format("ALTER TABLE %s ADD COLUMN %s TEXT", "Tour", "DESCRIPTION");
    }

    @SmartVersion(7)
    public String updateToVersion7() {
        Log.e(TAG, "tmp: ");
        return String.format("ALTER TABLE %s ADD COLUMN %s INTEGER", "Picture", "COUPON_ID");
    }
}
