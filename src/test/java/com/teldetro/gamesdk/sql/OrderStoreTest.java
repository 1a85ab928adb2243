package com.teldetro.gamesdk.sql;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderStoreTest {

    @Test
    public void orderTableKeepsAnUnfinishedOrder() {
        SQLiteDatabase db = MyDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MyDatabaseHelper.ORDER_ID, "order-1");
        values.put(MyDatabaseHelper.ORDER_PAYPARAMS, "{\"money\":6}");
        values.put(MyDatabaseHelper.ORDER_TYPE, "alipay");
        values.put(MyDatabaseHelper.ORDER_IS_REPORT_FAIL, 0);
        db.insert(MyDatabaseHelper.TABLE_SH, null, values);
        Cursor cursor = db.query(MyDatabaseHelper.TABLE_SH, null, MyDatabaseHelper.ORDER_ID + "=?",
                new String[]{"order-1"}, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("alipay", cursor.getString(cursor.getColumnIndex(MyDatabaseHelper.ORDER_TYPE)));
        cursor.close();
    }
}
