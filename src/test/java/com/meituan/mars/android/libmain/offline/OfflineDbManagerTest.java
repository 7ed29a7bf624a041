/*
 * Checks that each call to OfflineDbManager.deleteInfo trims the stored rows to the newest
 * hundred, and that loadOfflineData reads the remaining rows into a map from name to value.
 */
package com.meituan.mars.android.libmain.offline;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OfflineDbManagerTest {

    @Test
    public void everyTrimKeepsTheNewestHundred() {
        OfflineDbManager manager = new OfflineDbManager(RuntimeEnvironment.getApplication());
        // Worked case: 101 rows with values 0 to 100, so the first trim drops cell0. After cell101
        // is added, the second trim drops cell1, which leaves cell2 to cell101, exactly 100 rows.
        // Insertion order and value order agree here, so either can decide which rows are newest.
        for (int i = 0; i < 101; i++) {
            manager.addInfo("cell" + i, i);
        }
        manager.deleteInfo();
        manager.addInfo("cell101", 101);
        manager.deleteInfo();

        Map<String, Long> rows = new HashMap<>();
        manager.loadOfflineData(RuntimeEnvironment.getApplication(), rows);
        assertEquals(100, rows.size());
        assertEquals(Long.valueOf(101), rows.get("cell101"));
        assertEquals(null, rows.get("cell1"));
    }
}
