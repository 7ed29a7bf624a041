/*
 * Stores ANR records in the tb_anr table through the shared CacheDBHelper and reads them back.
 * addAnrData maps an AnrEntity's getters to columns. getAnrData rebuilds the entries with the
 * highest ids using the same field-to-column pairing. deleteAnrData removes rows by guid.
 */
package com.meituan.android.common.performance.serialize;

import android.content.ContentValues;
import android.database.Cursor;

import com.meituan.android.common.performance.statistics.anr.AnrEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AnrDao {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Fetched once at class load; every method here goes through this one helper.
	 */
	private static CacheDBHelper mDB = CacheDBHelper.getInstance();

	public static boolean addAnrData(AnrEntity data){
		Object[] params = {data};
		if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "e426959e33ceef1900102988f76a647a",
				6917529027641081856L)) {
			return (Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
					"e426959e33ceef1900102988f76a647a");
		}
		// A null entity returns false; otherwise true is returned without checking the insert's
		// outcome.
		if(data == null){
			return false;
		}

        // Column names must match getAnrData's projection, e.g. getShortMst is stored under desc
        // and read back into setShortMst.
        ContentValues values = new ContentValues();
		values.put("activity", data.getActivity());
		values.put("desc", data.getShortMst());
		values.put("error", data.getErrorMsg());
		values.put("guid", data.getGuid());
		values.put("main", data.getMainThread());
		values.put("other", data.getOtherThread());
		values.put("trace", data.getTraceFile());
		values.put("ts", data.getTimestamp());
        values.put("version", data.getAnrVersion());
        values.put("activitys", data.getcActivity());
        values.put("ch", data.getCh());
        values.put("city", data.getCity());
        values.put("net", data.getNet());
        values.put("uuid", data.getUuid());

        mDB.insert("tb_anr", values);
        return true;
    }

	/*
	* 按指定数量取
	*/
	public static List<AnrEntity> getAnrData(int num) {
		Object[] params = {Integer.valueOf(num)};
		if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "33fdcd58ce4d29b0d5bd01c01ab2e498",
				6917529027641081856L)) {
			return (List) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
					"33fdcd58ce4d29b0d5bd01c01ab2e498");
		}
		List<AnrEntity> anrEntities = new ArrayList<>();
		Cursor cursor = null;
		try {
            // Sorted by id DESC and limited to num rows, so num = 5 yields the five rows with the
            // highest id, highest first.
            cursor = mDB.query("tb_anr", new String[]{"version", "guid", "activity",
                            "error", "desc", "trace", "other", "main",
                            "ts", "activitys", "ch", "city", "net", "uuid"},
					null, null, null, null, "id DESC", String.valueOf(num));

			if (cursor != null && cursor.moveToFirst()) {
				do {
					AnrEntity anrEntity = new AnrEntity();
                    // Indices follow the projection order above (0 = version through 13 = uuid);
                    // reordering that array without updating these reads puts values into the
                    // wrong fields.
                    anrEntity.setAnrVersion(cursor.getString(0));
					anrEntity.setGuid(cursor.getString(1));
					anrEntity.setActivity(cursor.getString(2));
					anrEntity.setErrorMsg(cursor.getString(3));
					anrEntity.setShortMst(cursor.getString(4));
					anrEntity.setTraceFile(cursor.getString(5));
					anrEntity.setOtherThread(cursor.getString(6));
					anrEntity.setMainThread(cursor.getString(7));
					// Only ts and city are read as longs; every other column is read as a string.
					anrEntity.setTimestamp(cursor.getLong(8));
                    anrEntity.setcActivity(cursor.getString(9));
                    anrEntity.setCh(cursor.getString(10));
                    anrEntity.setCity(cursor.getLong(11));
                    anrEntity.setNet(cursor.getString(12));
                    anrEntity.setUuid(cursor.getString(13));

					anrEntities.add(anrEntity);
				} while (cursor.moveToNext());
			}

		} catch (Throwable e) {
		} finally {
			// Any throwable while querying or reading is swallowed, so the caller gets the
			// entities built before it, possibly an empty list; the cursor is still closed.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}

		return anrEntities;
	}

	public static boolean deleteAnrData(String[] keys){
		Object[] params = {keys};
		if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "ad7ecf7cd499aee728c921e08c2eeec3",
				6917529027641081856L)) {
			return (Boolean) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true,
					"ad7ecf7cd499aee728c921e08c2eeec3");
		}
        // keys are bound as the selection arguments of guid=?, and true is returned once the
        // delete call returns.
        mDB.delete("tb_anr", "guid=?",
                keys);
        return true;
	}
}
