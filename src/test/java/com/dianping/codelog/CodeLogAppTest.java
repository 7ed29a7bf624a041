/*
 * Exercises the code log's local SQLite store through DBHelper: info and log entries are kept, and
 * an error entry leaves the table empty. Before each test, reflection clears the cached CodeLogApp
 * instance, so each test's logging opens the current Robolectric application's database. The
 * second test fills the table directly with 5000 rows and checks that deleteAll leaves room for a
 * new row.
 */
package com.dianping.codelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dianping.codelog.Utils.DBHelper;
import com.meituan.android.singleton.ContextSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Code logs are kept until an error sends them on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CodeLogAppTest {
    /** The code log keeps the database of the first app that logged in this JVM; this test needs its own. */
    @Before
    public void forgetEarlierApps() throws Exception {
        // With the static field set to null, the next CodeLogApp call has to build a new instance.
        // This throws NoSuchFieldException if the field is renamed.
        Field instance = CodeLogApp.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void infoKeepsEntriesAndErrorSendsThemAll() {
        // The context is bound before the first log call, because the code log reaches the
        // application through ContextSingleton.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        CodeLogApp.info(CodeLogAppTest.class, "first");
        CodeLogApp.log(CodeLogAppTest.class, "tag", "second");
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals(2, db.getAllLogs().size());
        // The second entry's category is the class name joined to the tag with "#", here
        // "com.dianping.codelog.CodeLogAppTest#tag".
        assertEquals(CodeLogAppTest.class.getName() + "#tag", db.getAllLogs().get(1).optString("category"));

        CodeLogApp.error(CodeLogAppTest.class, "failed");
        assertEquals(0, db.queryNumRows());
    }

    /** A full table that is sent and cleared takes new entries again. */
    @Test
    public void aFullTableThatIsClearedKeepsNewEntries() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase rows = new DBHelper(app).getWritableDatabase();
        // A single transaction wraps the 5000 inserts to keep the fill fast. Only the log column
        // is set; the other columns are left unset.
        rows.beginTransaction();
        for (int n = 0; n < 5000; n++) {
            ContentValues values = new ContentValues();
            values.put(DBHelper.LOGS_COLUMN_LOG, "old");
            rows.insert("codelog_table", null, values);
        }
        rows.setTransactionSuccessful();
        rows.endTransaction();
        // A new helper is opened over the already filled table, so the check covers a helper
        // created after the rows exist.
        DBHelper db = new DBHelper(app);
        db.deleteAll();

        assertTrue(db.insertLog("info", 1L, "category", "new"));
        assertEquals(1, db.queryNumRows());
    }
}
