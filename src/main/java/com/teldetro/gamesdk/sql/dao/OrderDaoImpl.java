/*
 * Reads and writes the order table through the shared helper, converting between Order objects and
 * ContentValues or cursor columns. Rows are told apart by order id together with the report-fail
 * flag, so one order id can sit in the table once as a pay failure and once as a report failure.
 * replace runs its delete and insert inside one transaction.
 */
package com.teldetro.gamesdk.sql.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldetro.gamesdk.sql.MyDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class OrderDaoImpl implements OrderDao {

    MyDatabaseHelper myDatabaseHelper;

    /**
     * Only the helper singleton is held, so every DAO instance works on the same database.
     */
    public OrderDaoImpl(Context applicationContext) {
        myDatabaseHelper = MyDatabaseHelper.getInstance(applicationContext);
    }
    @Override
    public void add(Order order) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        contentValues.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        contentValues.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        contentValues.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());

        // The id column is left out so SQLite's autoincrement assigns it.
        sqLiteDatabase.insert(MyDatabaseHelper.TABLE_SH, null, contentValues);
        contentValues.clear();
    }

    @Override
    public void delete(String orderId, int isReportFail) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        // Both order id and flag must match; for example, delete("A1", 1) removes A1's
        // report-failure row and leaves a pay-failure row for A1 in place. The flag is bound as
        // text, and the column's integer affinity makes '1' compare equal to 1.
        sqLiteDatabase.delete(MyDatabaseHelper.TABLE_SH,
                MyDatabaseHelper.ORDER_ID + "=? and " + MyDatabaseHelper.ORDER_IS_REPORT_FAIL + "=?",
                new String[]{orderId, ""+isReportFail});
    }

    @Override
    public void update(Order order) {
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
        contentValues.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
        contentValues.put(MyDatabaseHelper.ORDER_TYPE, order.getType());
        contentValues.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, order.getIsReportFail());

        // Matches on order id alone, so every row with that id, whatever its flag, gets all four
        // columns overwritten, the flag included.
        sqLiteDatabase.update(MyDatabaseHelper.TABLE_SH, contentValues,
                MyDatabaseHelper.ORDER_ID + "=?",
                new String[]{ String.valueOf(order.getOrderId()) });
        contentValues.clear();
    }

    @Override
    public List<Order> query() {
        List<Order> orders = null;
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getReadableDatabase();
        //查询获得游标
        Cursor cursor = sqLiteDatabase.query(MyDatabaseHelper.TABLE_SH, null, null, null, null, null, null);
        //判断游标是否为空
        if (cursor != null) {
            // An empty table gives an empty list. Only id, order id and pay params are filled;
            // type stays null and the flag stays 0.
            orders = new ArrayList<>();
            //遍历游标
            while (cursor.moveToNext()) {
                Order order = new Order();
                order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.NOF_ID)));

                //获得对应列中的数据
                order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
                order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));

                orders.add(order);
            }
        }
        cursor.close();
        return orders;
    }

    public Order queryFirst(String selection, String[] selectionArgs) {
        Order order = null;
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.query(MyDatabaseHelper.TABLE_SH,null,
                selection,selectionArgs,null,null,null);
        // moveToFirst is false on an empty result, so null is returned; otherwise only the first
        // matching row is read.
        if (cursor != null && cursor.moveToFirst()) {
                order = new Order();
                order.setId(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.NOF_ID)));
                order.setOrderId(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_ID)));
                order.setPayParams(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_PAYPARAMS)));
                order.setType(cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
                order.setIsReportFail(cursor.getInt(cursor.getColumnIndex(MyDatabaseHelper.ORDER_IS_REPORT_FAIL)));
                cursor.close();
                return order;
        }
        cursor.close();
        return order;
    }

    /**
     * 清空表并添加一条数据
     * @param order
     */
    @Override
    public void replace(Order order) {
        // Only order id and pay params are written. The other columns take their defaults: NULL on
        // a table made by onCreate, or '' and 0 on one upgraded from version 1.
        SQLiteDatabase sqLiteDatabase = myDatabaseHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        try {
            sqLiteDatabase.delete(MyDatabaseHelper.TABLE_SH,null,null);
            ContentValues contentValues = new ContentValues();
            contentValues.put(MyDatabaseHelper.ORDER_ID, order.getOrderId());
            contentValues.put(MyDatabaseHelper.ORDER_PAYPARAMS, order.getPayParams());
            sqLiteDatabase.insert(MyDatabaseHelper.TABLE_SH, null, contentValues);
            // An exception before this line leaves the transaction unmarked, so endTransaction
            // rolls the delete back and the old rows remain.
            sqLiteDatabase.setTransactionSuccessful();
            contentValues.clear();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
        }
    }


}
