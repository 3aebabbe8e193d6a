/*
 * Keeps the set of protected packages in the "app" table of facepass.db. Each read or write method
 * opens the database, does its work and closes it again. open first copies the bundled asset
 * database into the app's database folder when that file is missing, because the helper's onCreate
 * builds no tables. instance makes a new manager on each call, so callers share only the file on
 * disk. getApps and getApp pass on SQLException, while insertApp and deleteApp log errors and
 * return normally.
 */
package com.ve.facelock.free;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ve.facelock.to.PInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CRUDManager {

	private static final int DATABASE_VERSION = 1;
	
  private static final String TAG = CRUDManager.class.getSimpleName();

	private Context context = null;
	private DatabaseHelper dbHelper;

	private SQLiteDatabase db;

	/**
	 * This constructor takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources.
	 * @param _context
	 */
	public CRUDManager(Context _context) {
		context = _context;
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * Copies the bundled database asset into the given directory.
	 * @throws IOException
	 */
	public void copyDataBase(String dirpath) throws IOException {

		try {
			InputStream input;
			// The asset name and the on-disk name are the same constant, so the copy lands where
			// SQLiteOpenHelper will look for it.
			input = context.getAssets().open(Constant.DB_NAME);
			File f = new File(dirpath);
			if (!f.exists()) {
				f.mkdirs();
			}
			// The name is appended directly, so dirpath must end with a separator, as open
			// ensures.
			String outFileName = dirpath + Constant.DB_NAME;
			OutputStream output = new FileOutputStream(outFileName);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			// The loop stops when read returns 0 or -1 and writes at most 1024 bytes per pass.
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);

			}

			output.flush();

			output.close();
			input.close();
			Log.i(TAG, "  copyDataBase  success ");
		} catch (Exception e) {
			Log.e(TAG, "Error : copyDataBase  " + e.toString());
			// The exception is rethrown so open can turn it into an SQLException instead of
			// opening an empty database.
			throw e;
		}

	}

	/**
	 * Open the database connection.
	 */
	public void open() throws SQLException {
		// on first use, copy the bundled database, which holds the app table
		String dirpath = context.getDatabasePath(Constant.DB_NAME).getParent() + File.separator;
		// dirpath is the parent of the database path plus a separator, which is the form
		// copyDataBase and isDataBaseExist expect.
		if (!isDataBaseExist(dirpath)) {
			try {
				copyDataBase(dirpath);
			} catch (IOException e) {
				Log.e(TAG, "Error : open  " + e.toString());
				// an empty database would stand in its place from now on
				throw new SQLException("copyDataBase failed", e);
			}
		}
		// open the database
		db = dbHelper.getWritableDatabase();
	}

	/**
	 * Close the database connection.
	 */
	public void close() {
		// close the database
		dbHelper.close();
	}
	
	
	public Map<String, PInfo> getApps() throws SQLException {
		Map<String, PInfo> models = new HashMap<String, PInfo>();
		
		// Each query opens its own connection and closes it before returning, so the result does
		// not depend on earlier calls.
		open();
		String sql = "SELECT "+"" + " appname,pname" + " FROM app";
		Log.i("", "getApps  : " + sql);
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			PInfo model = new PInfo();

			model.setAppname(cursor.getString(0));
			model.setPname(cursor.getString(1));
			
			// The map is keyed by package name, so if a package appears twice the later row wins;
			// an empty table gives an empty map.
			models.put(model.getPname(), model);
			
		}
		cursor.close();

		close();
		return models;
	}

	public PInfo getApp(String pname) throws SQLException {

		PInfo model = null;
		
		open();

		String sql = "SELECT "+"" + " appname,pname" + " FROM app WHERE pname=?";
		Log.i("", "getApp  : " + sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(pname) });

		// If several rows match, the last one read is returned; with no match the result stays
		// null.
		while (cursor.moveToNext()) {

			 model = new PInfo();
			 
			 model.setAppname(cursor.getString(0));
			 model.setPname(cursor.getString(1));

		}
		cursor.close();

		close();
		return model;
	}
	
	public void insertApp(PInfo model) {
		try {
			open();

			ContentValues values = new ContentValues();

			
			values.put("appname", model.getAppname() );
			values.put("pname", model.getPname() );
			
			// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and that
			// value is ignored, so callers get no signal either way.
			db.insert(Constant.TABLE_APP, null, values);
			
			close();
			
		} catch (Exception e) {
			Log.e(TAG, "Error : insertApp  " + e.toString());
		}
	}
	
	public void deleteApp(PInfo model) {
		try{
		
		open();
		
		
		// Every row with this package name is removed; a package with no row leaves the table
		// unchanged.
		db.delete(Constant.TABLE_APP, "pname=?" , new String[] { String.valueOf(model.getPname()) });
		
		
		close();
		}catch (Exception e) {
				Log.e(TAG, "Error : deleteApp  "+ e.toString());
			}
	}
	
	
	/**
	 * After any method here returns, close has already run, so this handle refers to a closed
	 * connection until open is called again.
	 */
	public SQLiteDatabase getDB() {
		return db;
	}


	/**
	 * No instance is cached; each call builds a new helper around the given context.
	 */
	public static CRUDManager instance(Context _context) {

		return new CRUDManager(_context);

	}

	private boolean isDataBaseExist(String dirpath) {
		File dbFile = new File(dirpath + Constant.DB_NAME);
		return dbFile.exists();

	}

	/**
	 * The helper opens facepass.db at version 1; its onCreate is empty because the schema arrives
	 * with the copied asset.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, Constant.DB_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


			Log.w(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS users");

			onCreate(db);

		}

	}

}
