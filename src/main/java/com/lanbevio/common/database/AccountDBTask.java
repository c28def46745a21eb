/*
 * Persists one account per uid in account_table and reads it back as an AccountBean.
 * insertOrUpdateAccount flattens the bean into ContentValues keyed by the AccountTable column
 * names, then updates the rows that already carry the bean's uid or inserts a new row.
 * removeAccount deletes by uid, while getAccount looks a row up by mobile and hands the cursor to
 * setValue, which copies each column it knows back into a fresh bean. Every method is static,
 * keeps no state and works on a SQLiteDatabase the caller has already opened.
 */
package com.lanbevio.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanbevio.bean.AccountBean;
import com.lanbevio.common.CommonUtil;
import com.lanbevio.common.database.table.AccountTable;

public class AccountDBTask {
	/**
	 * Private so the class is used only through its static methods.
	 */
	private AccountDBTask() {
	}

	//插入或更新
	public static String insertOrUpdateAccount(SQLiteDatabase db, AccountBean account) {
		// Every key below is put even when the bean returns null, which stores SQL NULL; that is
		// also why the column defaults in the create statement never apply to rows written here.
		ContentValues cv = new ContentValues();
		// The same uid is used below as the match key, so a bean with a different uid writes a
		// separate row rather than changing an existing one.
		cv.put(AccountTable.UID, account.getUid());
		cv.put(AccountTable.USERNAME, account.getUserName());
		cv.put(AccountTable.NICKNAME, account.getNickName());
		cv.put(AccountTable.GENDER, account.getGender());
		cv.put(AccountTable.MOBILE, account.getMobile());
		cv.put(AccountTable.HEAD_IMAGE, account.getHeadimage());
		cv.put(AccountTable.BIRTHDAY, account.getBirthday());
		cv.put(AccountTable.EMAIL, account.getEmail());
		cv.put(AccountTable.LOGIN_STATE, account.getLoginstate());
		cv.put(AccountTable.MY_PRICE,account.getMyprice());
		cv.put(AccountTable.ALL_INCOME, account.getAllIncome());
		cv.put(AccountTable.LATEST_MONTH_INCOME, account.getLatestMonthIncome());
		cv.put(AccountTable.ADDUP_STUDENTS,account.getAddupStudents());
		cv.put(AccountTable.ADDUP_COMMENTS,account.getAddupComments());
		cv.put(AccountTable.MSGUID,account.getMsgUid());
		cv.put(AccountTable.MSGCHANNEL,account.getMsgChannel());
		cv.put(AccountTable.MSGDEVICE,account.getMsgDevice());
		
		cv.put(AccountTable.UINFO,account.getUinfo());
		cv.put(AccountTable.UIDNUMBER, account.getuIdNumber());
		cv.put(AccountTable.UCLUBNAME, account.getuClubName());
		cv.put(AccountTable.UCLUBCITY, account.getuClubCity());
		cv.put(AccountTable.UALIPAY, account.getuAliPay());
		cv.put(AccountTable.UJIAONUM, account.getuJiaoNum());
		cv.put(AccountTable.UREN, account.getuRen());
		cv.put(AccountTable.UPRICETIME, account.getuPriceTime());
		cv.put(AccountTable.USUMKING, account.getuSumKing());
		cv.put(AccountTable.UCLUBTEL, account.getuClubTel());
		cv.put(AccountTable.UINNUM, account.getuInNum());
		
		// The real name goes to the uRealName column, the one setValue reads back; the plain
		// realname column is not written here.
		cv.put(AccountTable.UREALNAME, account.getRealName());
		cv.put(AccountTable.UAGE, account.getAge());
		cv.put(AccountTable.UTEACHNUM, account.getuTeachNum());

		// The string names the branch taken, "update_success" or "insert_success"; the row count
		// from update and the row id from insert do not change it.
		String return_msg = "";

		// if the account already exists, update its data
		Cursor c = db.query(AccountTable.TABLE_NAME, null, AccountTable.UID
				+ "=?", new String[] { account.getUid() }, null, null, null);
		// Any row with this uid sends the call to the update branch, which rewrites that row.
		// Otherwise a new row is inserted.
		if (c != null && c.getCount() > 0) {
			// account_table declares no key or unique constraint on uid, so this rewrites every
			// row that shares the uid, not just one.
			db.update(AccountTable.TABLE_NAME, cv, AccountTable.UID + "=?",
					new String[] { account.getUid() });
			return_msg = "update_success";
		} else {
			// UID is passed as the nullColumnHack, which insert uses only when cv is empty; here
			// cv always holds all the keys put above.
			db.insert(AccountTable.TABLE_NAME, AccountTable.UID, cv);
			return_msg = "insert_success";
		}
		c.close();
		return return_msg;
	}

	//删除
	public static String removeAccount(SQLiteDatabase db, String uid) {
		// Deleting a uid that has no rows is not an error and still returns "success"; only an
		// SQLException from execSQL turns the result into "fail", after its stack trace is
		// printed.
		String result = "success";
		String sql = "delete from " + AccountTable.TABLE_NAME + " where "
				+ AccountTable.UID + "=?";
		try {
			db.execSQL(sql, new String[] { uid });
		} catch (SQLException e) {
			e.printStackTrace();
			result = "fail";
		}
		return result;
	}

	//获取
	public static AccountBean getAccount(SQLiteDatabase db, String mobile) {
		// Looks up by mobile, not by uid; if several rows share a mobile, only the first one the
		// cursor returns is used, and null is returned when none match.
		Cursor c = db.query(AccountTable.TABLE_NAME, null,
				AccountTable.MOBILE + "=?", new String[] { mobile }, null,
				null, null);
		// The return value is computed before finally runs, so setValue copies the row before c is
		// closed, and c is closed on both branches and also if setValue throws.
		try {
			if (c.moveToNext()) {
				return setValue(c);
			} else {
				return null;
			}
		} finally {
			c.close();
		}

	}

	//封装数据
	private static AccountBean setValue(Cursor c) {
		// Reads the cursor's current row, which the caller must already have moved to; the cursor
		// must include every column named below, as the null projection in getAccount gives,
		// because getColumnIndex yields -1 for a missing column and the get that follows then
		// fails.
		AccountBean tempAccount = new AccountBean();
		int j;
		// Reused for each string column; each value CommonUtil.isNotEmpty rejects is replaced by
		// "", so those bean fields get "" instead of the raw value.
		String tString = "";
		
		// Unlike the other fields, uid is read with getInt and turned back into text, so it comes
		// out in plain decimal form, e.g. a stored 42 gives "42", and it skips the empty-string
		// fallback.
		j=c.getColumnIndex(AccountTable.UID);
		int uidInt=c.getInt(j);
		tempAccount.setUid(String.valueOf(uidInt));

		j = c.getColumnIndex(AccountTable.USERNAME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setUserName(tString);
		}else{
			tempAccount.setUserName("");
		}

		j = c.getColumnIndex(AccountTable.NICKNAME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setNickName(tString);
		}else{
			tempAccount.setNickName("");
		}
		
		j = c.getColumnIndex(AccountTable.GENDER);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setGender(tString);
		}else{
			tempAccount.setGender("");
		}
		
		j = c.getColumnIndex(AccountTable.MOBILE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setMobile(tString);
		}else{
			tempAccount.setMobile("");
		}
		
		j = c.getColumnIndex(AccountTable.HEAD_IMAGE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setHeadimage(tString);
		}else{
			tempAccount.setHeadimage("");
		}
		
		j = c.getColumnIndex(AccountTable.BIRTHDAY);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setBirthday(tString);
		}else{
			tempAccount.setBirthday("");
		}
		
		j = c.getColumnIndex(AccountTable.EMAIL);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setEmail(tString);
		}else{
			tempAccount.setEmail("");
		}
		
		j = c.getColumnIndex(AccountTable.LOGIN_STATE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setLoginstate(tString);
		}else{
			tempAccount.setLoginstate("");
		}
		
		// Money and count columns such as myprice, allincome and addupstudents are also read as
		// text, so the bean gets the stored string, e.g. "0.00", not a number.
		j = c.getColumnIndex(AccountTable.MY_PRICE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setMyprice(tString);
		}else{
			tempAccount.setMyprice("");
		}
		
		j = c.getColumnIndex(AccountTable.ALL_INCOME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setAllIncome(tString);
		}else{
			tempAccount.setAllIncome("");
		}
		
		j = c.getColumnIndex(AccountTable.LATEST_MONTH_INCOME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setLatestMonthIncome(tString);
		}else{
			tempAccount.setLatestMonthIncome("");
		}
		
		j = c.getColumnIndex(AccountTable.ADDUP_STUDENTS);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setAddupStudents(tString);
		}else{
			tempAccount.setAddupStudents("");
		}
		
		j = c.getColumnIndex(AccountTable.ADDUP_COMMENTS);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setAddupComments(tString);
		}else{
			tempAccount.setAddupComments("");
		}
		
		j = c.getColumnIndex(AccountTable.MSGUID);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setMsgUid(tString);
		}else{
			tempAccount.setMsgUid("");
		}
		
		j = c.getColumnIndex(AccountTable.MSGCHANNEL);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setMsgChannel(tString);
		}else{
			tempAccount.setMsgChannel("");
		}
		
		j = c.getColumnIndex(AccountTable.MSGDEVICE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setMsgDevice(tString);
		}else{
			tempAccount.setMsgDevice("");
		}
		
		j = c.getColumnIndex(AccountTable.UINFO);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setUinfo(tString);
		}else{
			tempAccount.setUinfo("");
		}
		
		
		j = c.getColumnIndex(AccountTable.UIDNUMBER);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuIdNumber(tString);
		}else{
			tempAccount.setuIdNumber("");
		}
		
		j = c.getColumnIndex(AccountTable.UCLUBNAME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuClubName(tString);
		}else{
			tempAccount.setuClubName("");
		}
		
		j = c.getColumnIndex(AccountTable.UCLUBCITY);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuClubCity(tString);
		}else{
			tempAccount.setuClubCity("");
		}
		
		j = c.getColumnIndex(AccountTable.UALIPAY);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuAliPay(tString);
		}else{
			tempAccount.setuAliPay("");
		}
		
		j = c.getColumnIndex(AccountTable.UJIAONUM);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuJiaoNum(tString);
		}else{
			tempAccount.setuJiaoNum("");
		}
		
		j = c.getColumnIndex(AccountTable.UREN);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuRen(tString);
		}else{
			tempAccount.setuRen("");
		}
		
		j = c.getColumnIndex(AccountTable.UPRICETIME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuPriceTime(tString);
		}else{
			tempAccount.setuPriceTime("");
		}
		
		j = c.getColumnIndex(AccountTable.USUMKING);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuSumKing(tString);
		}else{
			tempAccount.setuSumKing("");
		}
		
		j = c.getColumnIndex(AccountTable.UCLUBTEL);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuClubTel(tString);
		}else{
			tempAccount.setuClubTel("");
		}
		
		j = c.getColumnIndex(AccountTable.UINNUM);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuInNum(tString);
		}else{
			tempAccount.setuInNum("");
		}
		
		// Real name comes from uRealName, matching where insertOrUpdateAccount writes it.
		j = c.getColumnIndex(AccountTable.UREALNAME);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setRealName(tString);
		}else{
			tempAccount.setRealName("");
		}
		
		j = c.getColumnIndex(AccountTable.UAGE);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setAge(tString);
		}else{
			tempAccount.setAge("");
		}
		
		j = c.getColumnIndex(AccountTable.UTEACHNUM);
		tString = c.getString(j);
		if(CommonUtil.isNotEmpty(tString)){
			tempAccount.setuTeachNum(tString);
		}else{
			tempAccount.setuTeachNum("");
		}
		
		// The bean is built fresh on each call, so callers may change it without touching the
		// database.
		return tempAccount;
	}
}
