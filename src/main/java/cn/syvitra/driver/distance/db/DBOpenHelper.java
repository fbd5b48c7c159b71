/*
 * Creates the SQLite database file and its single milestone table, which keeps one row per
 * recorded position with running distance, coordinates, timestamps and pricing values.
 */
package cn.syvitra.driver.distance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{

	private static final int VERSION = 1;

	public static final String DB_NAME = "compute_distance.db";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes the statement harmless when the table is already there;
		// AUTOINCREMENT ids only grow, which DistanceInfoDao relies on when it takes MAX(id) as
		// the newest row.
		db.execSQL("CREATE TABLE IF NOT EXISTS milestone(id INTEGER PRIMARY KEY AUTOINCREMENT, distance INTEGER,"
				+"longitude DOUBLE," +
				" latitude DOUBLE ,"+
				"currentTime LONG,"+
				"beginTime long,"+
				"perMinutePrice float,"+
				"perKmPrice float ,"+
				"startSteptPrice float ,"+
				"startSteptKm float,"+
				"realCost float," +
				"longPrice float," +
				"longKm float"+
				")");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
