/*
 * Reads and writes milestone rows as DistanceInfo objects, getting a database from DBOpenHelper
 * anew inside each method. Each call overwrites the shared db field, and only insertAndGetMes is
 * synchronized. Rows enter through insert, then updateDistanceAndDuration rewrites the moving
 * fields of every row at once, while getById and findAll map rows back to objects with the same
 * column-to-setter mapping.
 */
package cn.syvitra.driver.distance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.syvitra.driver.distance.model.DistanceInfo;

import java.util.ArrayList;
import java.util.List;

public class DistanceInfoDao {
	
	private String tableName = "milestone";
	private SQLiteDatabase db;
	private DBOpenHelper helper;
	
	public DistanceInfoDao(Context context){
		helper = new DBOpenHelper(context);
	}
	
	/**
	 * Copies twelve fields into same-named columns and leaves id out so SQLite assigns it;
	 * beginTime and the four fixed price values are written only here, since the update method
	 * never changes them.
	 */
	public void insert(DistanceInfo info){
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("distance", info.getDistance());
		cv.put("longitude", info.getLongitude());
		cv.put("latitude", info.getLatitude());
		cv.put("currentTime", info.getCurrentTime());
		cv.put("beginTime", info.getBeginTime());
		cv.put("perMinutePrice", info.getPerMinutePrice());
		cv.put("perKmPrice", info.getPerKmPrice());
		cv.put("startSteptPrice", info.getStartSteptPrice());
		cv.put("startSteptKm", info.getStartSteptKm());
		cv.put("realCost", info.getRealCost());
		cv.put("longPrice", info.getLongPrice());
		cv.put("longKm", info.getLongKm());
		db.insert(tableName, null, cv);
		db.close();
	}
	

	/**
	 * An aggregate without GROUP BY returns one row, so on an empty table the value comes from
	 * reading the NULL MAX with getInt, not from the -1 default.
	 */
	public int getMaxId(){
		
		db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT MAX(id) as id from milestone", null);
		int id = -1;
		if(c.moveToFirst()){
			id = c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		return id;
	}
	
	/**
	 * Same query shape as getMaxId, giving the smallest id, that is the oldest row still present.
	 */
	public int getMinId(){
		
		db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT MIN(id) as id from milestone", null);
		int id = -1;
		if(c.moveToFirst()){
			id = c.getInt(c.getColumnIndex("id"));
		}
		c.close();
		return id;
	}
	
	/**
	 * Gets the new row's id by reading MAX(id) right after the insert; for example with rows 1 to
	 * 4 present, the insert adds id 5 and 5 is returned. Synchronization keeps two calls on this
	 * object from interleaving between insert and lookup.
	 */
	public synchronized int insertAndGetMes(DistanceInfo info){
		
		insert(info);
		return getMaxId();
	}
	
	
	/**
	 * Returns null when no row has the id; otherwise one object filled from that row.
	 */
	public DistanceInfo getById(int id){
		db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * from milestone WHERE id = ?", 
				new String[]{String.valueOf(id)});
		DistanceInfo info =null;
		if(c.moveToFirst()){
			info = new DistanceInfo();
			info.setId(c.getInt(c.getColumnIndex("id")));
			info.setDistance(c.getFloat(c.getColumnIndex("distance")));
			info.setLongitude(c.getFloat(c.getColumnIndex("longitude")));
			info.setLatitude(c.getFloat(c.getColumnIndex("latitude")));
			info.setBeginTime(c.getLong(c.getColumnIndex("beginTime")));
			info.setCurrentTime(c.getLong(c.getColumnIndex("currentTime")));
			info.setPerMinutePrice(c.getFloat(c.getColumnIndex("perMinutePrice")));
			info.setPerKmPrice(c.getFloat(c.getColumnIndex("perKmPrice")));
			info.setStartSteptPrice(c.getFloat(c.getColumnIndex("startSteptPrice")));
			info.setStartSteptKm(c.getFloat(c.getColumnIndex("startSteptKm")));
			info.setRealCost(c.getFloat(c.getColumnIndex("realCost")));
			info.setLongPrice(c.getFloat(c.getColumnIndex("longPrice")));
			info.setLongKm(c.getFloat(c.getColumnIndex("longKm")));
		}
		c.close();
		db.close();
		return info;
	}
	/**
	 * 更新距离、位置、当前时间和费用相关字段（作用于表中所有记录）
	 * @param info
	 */
	public void updateDistanceAndDuration(DistanceInfo info){
		// A null info is ignored without opening the database.
		if(info == null){
			return;
		}
		db = helper.getWritableDatabase();
		// Only distance, position, currentTime, realCost, longPrice and longKm change; beginTime,
		// per-minute, per-km and start-step values keep what insert wrote.
		String sql = "update milestone set distance=" +
					info.getDistance() + ",longitude=" + info.getLongitude()+
					",latitude="+info.getLatitude()+",currentTime="+info.getCurrentTime()+
					",realCost="+info.getRealCost()+",longPrice="+info.getLongPrice()+
					",longKm="+info.getLongKm();
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * delete a track point by id
	 * @param id
	 */
	public void delete(int id){
		// Ids of zero or below are skipped, as AUTOINCREMENT ids start at 1.
		if(id==0||id<0){
			return;
		}
		db = helper.getWritableDatabase();
		String sql ="delete from " + "milestone"+" where id = " + id;
		db.execSQL(sql);
		db.close();
	}
	
	/**
	 * Empties the table; with AUTOINCREMENT, later inserts still get ids above every earlier one.
	 */
	public void deleteAll(){
		db = helper.getWritableDatabase();
		String sql = "delete from milestone";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Maps every row in the order SQLite returns them, since no ORDER BY is given; an empty table
	 * yields an empty list, never null.
	 */
	public List<DistanceInfo> findAll(){
		db = helper.getWritableDatabase();
		
		DistanceInfo info = null;
		List<DistanceInfo> list = new ArrayList<DistanceInfo>();

		Cursor c = db.query(tableName, null, null, null, null, null, null);
		if(c.moveToFirst()){
			do{
				info = new DistanceInfo();
				
				info.setId(c.getInt(c.getColumnIndex("id")));
				info.setDistance(c.getFloat(c.getColumnIndex("distance")));
				info.setLongitude(c.getFloat(c.getColumnIndex("longitude")));
				info.setLatitude(c.getFloat(c.getColumnIndex("latitude")));
				info.setBeginTime(c.getLong(c.getColumnIndex("beginTime")));
				info.setCurrentTime(c.getLong(c.getColumnIndex("currentTime")));
				info.setPerMinutePrice(c.getFloat(c.getColumnIndex("perMinutePrice")));
				info.setPerKmPrice(c.getFloat(c.getColumnIndex("perKmPrice")));
				info.setStartSteptPrice(c.getFloat(c.getColumnIndex("startSteptPrice")));
				info.setStartSteptKm(c.getFloat(c.getColumnIndex("startSteptKm")));
				info.setRealCost(c.getFloat(c.getColumnIndex("realCost")));
				info.setLongPrice(c.getFloat(c.getColumnIndex("longPrice")));
				info.setLongKm(c.getFloat(c.getColumnIndex("longKm")));
				list.add(info);	
			}while(c.moveToNext());
		}
		c.close();
		db.close();
		return list;
	}
	
}
