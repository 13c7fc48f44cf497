package com.telrodor.fyt.hycsplugin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens telrodorPlugin.db at version 1. onCreate runs only when the database file does not exist
 * yet.
 */
public class ChargeSQLiteOpenHelper extends SQLiteOpenHelper{

	private final static String DATA_BASE_NAME = "telrodorPlugin.db";
	
	private final static int VERSION = 1;
	
	public ChargeSQLiteOpenHelper(Context context) {
		super(context, DATA_BASE_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS charge (id INTEGER VARCHAR KEY, orderId VARCHAR,orderCode VARCHAR, tradeId VARCHAR, returnCode INTEGER, chargeTime VARCHAR, count INTEGER)");
	}

	/**
	 * This is empty, so raising VERSION leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
