package pl.lorranix.miasto.qblib.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import pl.lorranix.miasto.database.models.Tour;

@RunWith(RobolectricTestRunner.class)
public class SmartDatabaseTest {

    @After
    public void close() {
        SmartDatabase.close();
    }

    @Test
    public void savedRowsReadBackByColumn() {
        SmartDatabase.initDatabase(RuntimeEnvironment.getApplication(), "test.db", 1, Tour.class);
        Tour root = new Tour();
        root.setID(1L);
        root.setName("Old town");
        root.setId_parent(0L);
        root.setLanguage("pl");
        Tour sub = new Tour();
        sub.setID(2L);
        sub.setName("Market square");
        sub.setId_parent(1L);
        sub.setLanguage("pl");
        SmartModel.saveAll(Arrays.asList(root, sub));

        List<Tour> children = SmartModel.get(Tour.class, Tour.COLUMN_PARENT_ID, 1L);
        assertEquals(1, children.size());
        assertEquals("Market square", children.get(0).getName());
        assertNull(SmartModel.getSingle(Tour.class, Tour.COLUMN_ID_NAME, 3L));
    }
}
