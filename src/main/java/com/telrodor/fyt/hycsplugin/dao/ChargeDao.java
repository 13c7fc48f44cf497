package com.telrodor.fyt.hycsplugin.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrodor.fyt.hycsplugin.db.ChargeSQLiteOpenHelper;
import com.telrodor.fyt.hycsplugin.dom.ChargeBean;
import com.telrodor.fyt.hycsplugin.service.PluginService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps charge records in the local charge table. Each write opens its own connection and
 * transaction and closes both before it returns.
 */
public class ChargeDao {
	
	private ChargeSQLiteOpenHelper chargeSQLiteOpenHelper;
	
	public ChargeDao(Context context) {
		chargeSQLiteOpenHelper = new ChargeSQLiteOpenHelper(context);
	}
	
	/**
	 * Inserts the record with count 1, then trims the table in the same transaction, so both
	 * happen or neither does. Returns false on any failure; exceptions are logged, never thrown.
	 * Values are bound as text, so a null field is stored as the text "null".
	 */
	public boolean saveCharge2Database(ChargeBean chargeBean){
		final SQLiteDatabase sd;
		boolean result = false;
		try {
			sd = chargeSQLiteOpenHelper.getWritableDatabase();
			sd.beginTransaction();
			try {
				sd.execSQL("INSERT INTO charge(id, orderId, orderCode, tradeId, returnCode, chargeTime, count) "
						 + "VALUES (?, ?, ?, ?, ?, ?, 1)",
						 new Object[]{String.valueOf(chargeBean.getId()), String.valueOf(chargeBean.getOrderId()), String.valueOf(chargeBean.getOrderCode()),
						 		String.valueOf(chargeBean.getTradeId()), String.valueOf(chargeBean.getReturnCode()), String.valueOf(chargeBean.getChargeTime())});
				// keep only the newest 500 records
				sd.execSQL("DELETE FROM charge WHERE (SELECT count(*) FROM charge) > 500 AND id IN (SELECT id FROM charge ORDER BY id DESC LIMIT (SELECT count(*) FROM charge) OFFSET 500)");
				// Without this call, endTransaction in closeTransAndDatabase rolls the insert
				// back.
				sd.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				PluginService.printExceptionLog(e);
			} finally{
				// Runs on success and on failure. If getWritableDatabase throws, sd is never
				// assigned and only the outer catch runs.
				closeTransAndDatabase(sd);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
		return result;
	}
	
	/**
	 * Adds one to the count of the row with this id. An unknown id changes nothing but still
	 * returns true.
	 */
	public boolean updateCharge2Database(String id){
		final SQLiteDatabase sd;
		boolean result = false;
		try {
			sd = chargeSQLiteOpenHelper.getWritableDatabase();
			sd.beginTransaction();
			try {
				sd.execSQL("UPDATE charge SET count = count + 1 WHERE id = ?", new Object[]{id});
				sd.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				PluginService.printExceptionLog(e);
			} finally{
				closeTransAndDatabase(sd);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
		return result;
	}
	
	public boolean deleteChargeById(String id){
		final SQLiteDatabase sd;
		boolean result = false;
		try {
			sd = chargeSQLiteOpenHelper.getWritableDatabase();
			sd.beginTransaction();
			try {
				sd.execSQL("DELETE FROM charge WHERE id = ?", new Object[]{id});
				sd.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				PluginService.printExceptionLog(e);
			} finally{
				closeTransAndDatabase(sd);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
		return result;
	}
	
	/**
	 * Drops rows whose count has reached 7, the same cutoff the find methods exclude with count <
	 * 7.
	 */
	public boolean deleteByCount(){
		final SQLiteDatabase sd;
		boolean result = false;
		try {
			sd = chargeSQLiteOpenHelper.getWritableDatabase();
			sd.beginTransaction();
			try {
				sd.execSQL("DELETE FROM charge WHERE count >= 7 ");
				sd.setTransactionSuccessful();
				result = true;
			} catch (Exception e) {
				PluginService.printExceptionLog(e);
			} finally{
				closeTransAndDatabase(sd);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		}
		return result;
	}
	
	/**
	 * endTransaction commits only if setTransactionSuccessful was called, otherwise it rolls back.
	 * close is attempted even if endTransaction throws.
	 */
	public static void closeTransAndDatabase(SQLiteDatabase sd){
		try {
			sd.endTransaction();
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		} finally {
			try {
				sd.close();
			} catch (Exception e) {
				PluginService.printExceptionLog(e);
			}
		}
	}
	
	/**
	 * Returns rows with count below 7, oldest id first, as maps where returnCode and count are
	 * Integer and the rest String. Returns an empty list when nothing matches. Returns null if the
	 * database cannot be opened, and the rows read so far if a later step fails.
	 */
	public List<Map<String, Object>> findCharge()
	{
		SQLiteDatabase sd = null;
		Cursor cursor = null;
		List<Map<String, Object>> chargeList = null;
		try {
			sd = chargeSQLiteOpenHelper.getReadableDatabase();
			chargeList = new ArrayList<Map<String, Object>>();
			cursor = sd.query("charge", new String[]{"id", "orderId", "orderCode", "tradeId", "returnCode", "chargeTime", "count"}, "count < 7 ", null, null, null, "id ASC");
			while (cursor.moveToNext())
			{
				Map<String, Object> chargeMap = new HashMap<String, Object>();
				chargeMap.put("id", cursor.getString(0));
				chargeMap.put("orderId", cursor.getString(1));
				chargeMap.put("orderCode", cursor.getString(2));
				chargeMap.put("tradeId", cursor.getString(3));
				chargeMap.put("returnCode", cursor.getInt(4));
				chargeMap.put("chargeTime", cursor.getString(5));
				chargeMap.put("count", cursor.getInt(6));
				chargeList.add(chargeMap);
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return chargeList;
	}
	
	/**
	 * Uses the same filter and order as findCharge but reads at most one row. Returns an empty
	 * map, not null, when no row qualifies.
	 */
	public Map findChargeFirst(){
		SQLiteDatabase sd = null;
		Cursor cursor = null;
		Map<String, Object> chargeMap = null;
		try {
			sd = chargeSQLiteOpenHelper.getReadableDatabase();
			chargeMap = new HashMap<String, Object>();
			cursor = sd.query("charge", new String[]{"id", "orderId", "orderCode", "tradeId", "returnCode", "chargeTime", "count"}, "count < 7", null, null, null, "id ASC limit 0,1");
			while (cursor.moveToNext())
			{
				chargeMap.put("id", cursor.getString(0));
				chargeMap.put("orderId", cursor.getString(1));
				chargeMap.put("orderCode", cursor.getString(2));
				chargeMap.put("tradeId", cursor.getString(3));
				chargeMap.put("returnCode", cursor.getInt(4));
				chargeMap.put("chargeTime", cursor.getString(5));
				chargeMap.put("count", cursor.getInt(6));
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return chargeMap;
	}
	
	/**
	 * Returns an empty map when no row has this id. If several rows share the id, the last one
	 * read fills the map.
	 */
	public Map<String, Object> findChargeById(String id)
	{
		SQLiteDatabase sd = null;
		Cursor cursor = null;
		Map<String, Object> chargeMap = null;
		try {
			sd = chargeSQLiteOpenHelper.getReadableDatabase();
			chargeMap = new HashMap<String, Object>();
			cursor = sd.query("charge", new String[]{"id", "orderId", "orderCode", "tradeId", "returnCode", "chargeTime", "count"}, "id = ?", new String[]{id}, null, null, null);
			while (cursor.moveToNext())
			{
				chargeMap.put("id", cursor.getString(0));
				chargeMap.put("orderId", cursor.getString(1));
				chargeMap.put("orderCode", cursor.getString(2));
				chargeMap.put("tradeId", cursor.getString(3));
				chargeMap.put("returnCode", cursor.getInt(4));
				chargeMap.put("chargeTime", cursor.getString(5));
				chargeMap.put("count", cursor.getInt(6));
			}
		} catch (Exception e) {
			PluginService.printExceptionLog(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (sd != null) {
				sd.close();
			}
		}
		return chargeMap;
	}
}
