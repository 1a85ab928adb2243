/*
 * Opens one SQLite database with a single order table, creating the table on first open and adding
 * the type and report-fail columns when an install at version 1 is upgraded. getInstance hands out
 * one shared helper, and the DAO builds its SQL from the column-name constants here, so the create
 * statement, the alter statements and those queries must all name the same columns.
 */
package com.teldetro.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teldetro.gamesdk.utils.LogUtil;

/**
 * 创建对应的数据库和表
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number runs onUpgrade on existing installs. Fresh installs run onCreate only,
     * so CREATE_ORDER_TABLE must already hold every column of the current version.
     */
    private static final String DB_NAME = "nof.db";
    private static final int DB_VERSION = 2;

    /**
     * One helper for the whole process, created lazily by getInstance under the class lock.
     */
    private static MyDatabaseHelper sInstance;

    public static final String TABLE_SH = "nof_order_table";
    public static final String NOF_ID = "id";
    public static final String ORDER_ID = "order_id";  //订单id
    public static final String ORDER_PAYPARAMS = "pay_params";  //支付参数
    public static final String ORDER_TYPE = "type";  //订单类型
    public static final String ORDER_IS_REPORT_FAIL = "is_report_fail";  //是否上报失败：1为上报失败，0为支付失败

    public static final String CREATE_ORDER_TABLE = "create table " + TABLE_SH + " ( " +
            NOF_ID + " integer primary key autoincrement, "+
            ORDER_ID + " text, " +
            ORDER_PAYPARAMS + " text,"+
            ORDER_TYPE + " text,"+
            ORDER_IS_REPORT_FAIL + " integer)";

    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored
     * once the instance exists.
     */
    public static MyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (MyDatabaseHelper.class) {
                if (sInstance == null) {
                    sInstance = new MyDatabaseHelper(context);
                }
            }
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.e("数据表格创建成功");
        db.execSQL(CREATE_ORDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.e("更新数据表");
        // Runs only when the target is version 2. Rows that existed before the upgrade get type ''
        // and is_report_fail 0, so they read as pay-failure rows.
        if (newVersion == 2) {
            String alter_sql = "alter table " + TABLE_SH + " add column " + ORDER_TYPE + " text default ''";
            String alter2_sql = "alter table " + TABLE_SH + " add column " + ORDER_IS_REPORT_FAIL + " integer default 0";
            db.execSQL(alter_sql);
            db.execSQL(alter2_sql);
        }

    }
}
