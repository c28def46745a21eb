/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper from getInstance, creates
 * account_table from CREATE_ACCOUNT_TABLE_SQL on first use, and on any version change drops that
 * table and creates it again, so stored accounts do not survive an upgrade.
 */
package com.lanbevio.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanbevio.common.database.table.AccountTable;

/**
 * Opens lanbevio.db, which holds only account_table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "lanbevio.db";
	/**
	 * Changing this number makes the next open run onUpgrade, which wipes account_table.
	 */
	private static final int DATABASE_VERSION = 6;

	DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ACCOUNT_TABLE_SQL);
	}

	/**
	 * Column names must equal the AccountTable constants that AccountDBTask uses; the defaults
	 * apply only to inserts that leave a column out.
	 */
	static final String CREATE_ACCOUNT_TABLE_SQL = "create table account_table("
			+ "uid integer text,"
			+ "username text,"
			+ "gender text,"
			+ "mobile text,"
			+ "headimage text,"
			+ "birthday text," 
			+ "email text," 
			+ "loginstate text,"
			+ "myprice text," 
			+ "nickname text," 
			+ "realname text," 
			+ "allincome text default '0.00'," 
			+ "latestmonthincome text default '0.00'," 
			+ "addupstudents text default '0'," 
			+ "addupcomments text default '0',"
			+ "msgUid text,"
			+ "msgChannel text,"
			+ "msgDevice text,"
			
			+ "uinfo text,"
			+ "uIdNumber text,"
			+ "uClubName text,"
			+ "uClubCity text,"
			+ "uAliPay text,"
			+ "uJiaoNum text,"
			+ "uRen text,"
			+ "uPriceTime text,"
			+ "uSumKing text,"
			+ "uClubTel text,"
			+ "uRealName text,"
			+ "uAge text,"
			+ "uTeachNum text,"
			
			+ "uInNum text);";

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The version numbers are ignored: every upgrade is a drop followed by a fresh create.
		deleteAllTable(db);
		onCreate(db);
	}

	private void deleteAllTableExceptAccount(SQLiteDatabase db) {

	}

	public void deleteAllTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + AccountTable.TABLE_NAME);
		deleteAllTableExceptAccount(db);
	}

	private static DatabaseHelper singleton = null;

	/**
	 * synchronized so two concurrent first calls cannot build two helpers; after the first call
	 * the context argument is ignored.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (singleton == null) {
			singleton = new DatabaseHelper(context);
		}
		return singleton;
	}
}
