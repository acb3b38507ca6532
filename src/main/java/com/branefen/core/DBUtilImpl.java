/*
 * Stores local login records in a SQLite table named user_info through the inner SQLiteOpenHelper.
 * Each method takes a handle from that helper, runs one statement and closes its cursor. Only
 * SelectAll, the two Check methods and the write methods also close the database handle. Names are
 * lowercased by InsertUser and by the name lookups, so lookups by name ignore case for rows
 * written here. Records come back newest first by the stored logindate value.
 */
package com.branefen.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branefen.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class DBUtilImpl {

	/**
	 * One helper shared by every method; each call asks it for a fresh readable or writable
	 * handle.
	 */
	private Mydb db;
	
	public DBUtilImpl(Context context){
		db = new Mydb(context);
	}
	
	public class Mydb extends SQLiteOpenHelper {

        public Mydb(Context context) {
            // No cursor factory and schema version 1; onCreate runs only when the database file is
            // first created.
            super(context, "caohua_data.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // loginstate is read back as true only when it holds "1".
            db.execSQL("create table user_info(id BIGINT PRIMARY KEY, name varchar(200), pwd varchar(200), logindate  DATETIME,loginstate char(1))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
	}
	
	/**
	 * 查询所有用户登录记录
	 */
	public List<UserInfoEntity> SelectAll() {
	   SQLiteDatabase db1 = db.getReadableDatabase();
	   // Rows are ordered by the stored logindate values, compared as text when stored as strings.
	   String SQL = "Select * From user_info order by logindate desc";
	   Cursor c = db1.rawQuery(SQL, null);
	   List<UserInfoEntity> list = new ArrayList<UserInfoEntity>();
	   while (c.moveToNext()) {
		   UserInfoEntity userinfo = new UserInfoEntity();
		   userinfo.UserID = c.getLong(c.getColumnIndex("id"));
		   userinfo.UserName = c.getString(c.getColumnIndex("name"));
		   userinfo.PassWord = c.getString(c.getColumnIndex("pwd"));
		   userinfo.LoginDate = c.getString(c.getColumnIndex("logindate"));
		   // Any other value, including null, maps to false.
		   if ("1".equals(c.getString(c.getColumnIndex("loginstate")))) {
			   userinfo.LoginState = true;
		   } else {
			   userinfo.LoginState = false;
		   }
		   list.add(userinfo);
	   }
	   c.close();
	   db1.close();
	   return list;
	}
	
	/**
	 * 查询当前设备用户登录数
	 */
	public int GetTotalDevcieUser() {
		SQLiteDatabase db = this.db.getReadableDatabase();
		// Needs SDKInstace.sEntity set. Any name containing the lowercased device ID is counted;
		// for example, ID "AB12" matches "guest_ab12". A % or _ in the ID acts as a wildcard.
		String UserName = String.valueOf(SDKInstace.sEntity.DeviceID);
		String SQL = "Select count(*) as count From user_info where name like ?";
		Cursor cursor = db.rawQuery(SQL, new String[] { "%" + UserName.toLowerCase() + "%" });
		// count(*) always yields one row, so this succeeds and gives 0 for no matches.
		cursor.moveToFirst();
		int count = cursor.getInt(cursor.getColumnIndex("count"));
		cursor.close();
		return count;
	}

	/**
	 * 查询当前用户最后一次登陆记录
	 */
	public UserInfoEntity GetLastLoginUser() {
		UserInfoEntity userinfo = null;
		// limit 1 picks the newest record; the method returns null when the table is empty.
		String SQL = "Select * From user_info order by logindate desc limit 1";
		SQLiteDatabase db = this.db.getReadableDatabase();
		Cursor cursor = db.rawQuery(SQL, null);
		if (cursor.moveToFirst()) {
			userinfo = new UserInfoEntity();
			userinfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
			userinfo.UserName = cursor.getString(cursor.getColumnIndex("name"));
			userinfo.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
			userinfo.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
			if ("1".equals(cursor.getString(cursor.getColumnIndex("loginstate")))) {
				userinfo.LoginState = true;
			} else {
				userinfo.LoginState = false;
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return userinfo;
	}
	
	/**
	 * 查询用户名在数据库里的全部信息
	 */
	public UserInfoEntity SelectUserInfoForName(String Name) {
		SQLiteDatabase db = this.db.getReadableDatabase();
		// A null Name throws here; otherwise the lowercased name is matched exactly.
		Cursor cursor = db.rawQuery("select * from user_info where name = ?", new String[] { Name.toLowerCase()});
		UserInfoEntity userinfo = null;
		if (cursor.moveToFirst()) {
			userinfo = new UserInfoEntity();
			userinfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
			userinfo.UserName = cursor.getString(cursor.getColumnIndex("name"));
			userinfo.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
			userinfo.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
			if ("1".equals(cursor.getString(cursor.getColumnIndex("loginstate")))) {
				userinfo.LoginState = true;
			} else {
				userinfo.LoginState = false;
			}
			cursor.close();
		} else {
			cursor.close();
		}
		return userinfo;
	}

	/**
	 * 检测用户id是否存在
	 * @param Id 用户:id
	 */
	public boolean CheckUserForId(String Id) {
		SQLiteDatabase db = this.db.getReadableDatabase();
		// The id column's integer affinity makes a text argument such as "42" match the stored
		// number 42.
		Cursor cursor = db.rawQuery("select * from user_info where id = ?", new String[] { Id});
		boolean exist = false;
		if (cursor.moveToFirst()) {
			exist = true;
		}
		cursor.close();
		db.close();
		return exist;
	}
	
	/**
	 * 检测用户名称是否存在
	 * @param Name 用户名
	 */
	public boolean CheckUserInfoForName(String Name) {
		SQLiteDatabase db = this.db.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from user_info where name = ?", new String[] { Name.toLowerCase()});
		boolean exist = false;
		if (cursor.moveToFirst()) {
			exist = true;
		}
		cursor.close();
		db.close();
		return exist;
	}
	
	/**
	 * 增加用户资料
	 */
	public void InsertUser(UserInfoEntity Parameter) {
		if (Parameter != null) {
			SQLiteDatabase db = this.db.getWritableDatabase();
			// loginstate is left null, so this row reads back as false. A duplicate id breaks the
			// primary key and makes execSQL throw. A null UserName throws before the insert, and a
			// null LoginDate is stored as the text "null".
			db.execSQL("insert into user_info(id, name, pwd, logindate) values (?, ?, ?, ?)", 
					new String[] { String.valueOf(Parameter.UserID), Parameter.UserName.toLowerCase(), Parameter.PassWord, String.valueOf(Parameter.LoginDate) });
			db.close();
		}
	}
	
	/**
	 * 更新资料
	 */
	public void UpdateUser(UserInfoEntity Parameter) {
		if (Parameter != null) {
			SQLiteDatabase db = this.db.getWritableDatabase();
			// Only the password and date change, matched by id; if no row has that id, nothing is
			// updated.
			db.execSQL("update user_info set pwd=?,logindate=? where id=?", 
					new String[] { Parameter.PassWord, Parameter.LoginDate, String.valueOf(Parameter.UserID) });
			db.close();
		}
	}
	
	/**
	 * 删除用户资料
	 */
	public void DeleteUsers(long Parameter) {
		// An id of 0 is treated as no user and nothing is deleted.
		if (Parameter != 0) {
			SQLiteDatabase db = this.db.getWritableDatabase();
			db.delete("user_info", "id=?", new String[] { String.valueOf(Parameter) });
			db.close();
		}
	} 
}
