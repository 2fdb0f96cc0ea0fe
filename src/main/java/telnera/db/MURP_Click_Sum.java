/*
 * Logs string keys with a timestamp into the murp_click table and reads them back as one flattened
 * string. Insert_Click stores each key with the current local time, Count_Click returns every row
 * as key|time pairs joined by '|', and Tosplit can break such a string back into its parts.
 * Clear_Click deletes all rows. Each method gets its database through MURP_SQLite_Helper's shared
 * handle, which is reopened on demand if someone closed it.
 */
package telnera.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import telnera.util.custom.Custom_String;

/**
 * telnera_Click_Sum 
 *
 */
public class MURP_Click_Sum{

    /**
     * 插入功能点记录
     * 
     * @param key
     * @param con
     */
    public static void Insert_Click(String key, Context con) {
        ContentValues values = null;
        // A null context or a null or empty key is silently ignored, so nothing is written and
        // nothing is logged.
        if (con != null && key != null && !key.equals("")) {
            try {
                // 如果数据库对象为空那么就对应创建 并且创建对应的表
                SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
                // The pattern gives 14 digits, year first, on a 24-hour clock, so sorting the
                // strings sorts the times.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String dateText = formatter.format(curDate);// 时间转化
                values = new ContentValues();
                values.put("keytitle", key);
                values.put("keytime", dateText);
                db.insert("murp_click", null, values);
                values.clear();
            } catch (Exception e) {
                // Failures are not rethrown; the method name, the key and the exception text are
                // handed to Custom_String.saveString instead.
                Custom_String.saveString("Insert_Click", key, e.toString());
            }
        }
    }

    /**
     * 统计功能点记录
     */
    public static String Count_Click(Context con) {
        return SelectClickSun(con);
    }
    
    /**
     * 清楚数据记录~~
     * @param con
     */
    public static void Clear_Click(Context con) {
        SQLiteDatabase	db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        String sqlstr = "delete from murp_click";
        db.execSQL(sqlstr);
    }


    /**
     * 获取使用记录
     * @param con
     * @return
     */
    private static String SelectClickSun(Context con) {
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        String sqlstr = "select * from murp_click";
        String tempstr = "";
        Cursor cur = db.rawQuery(sqlstr, null);
        // An empty table skips the loop and ends with an empty string.
        if (cur.getCount() > 0) {
            int keytitle = cur.getColumnIndex("keytitle");
            int keytime = cur.getColumnIndex("keytime");
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                // Each row adds key, separator, time, separator, so two rows build "k1|t1|k2|t2|"
                // before trimming.
                tempstr += cur.getString(keytitle) + "|" + cur.getString(keytime) + "|";
                cur.moveToNext();
            }
        }
        cur.close();
        if (tempstr.length() > 0) {
            // Drops the one trailing '|', turning "k1|t1|k2|t2|" into "k1|t1|k2|t2".
            tempstr = tempstr.substring(0, tempstr.length() - 1);
        }
        return tempstr;
    }

    /**
     * 分割字符串
     * @param str
     * @param splitsign
     * @return
     */
    public static String[] Tosplit(String str, String splitsign) {
        int index;
        String[] result = null;
        Vector<String> v = new Vector<String>();
        // pos marks the start of the current piece and index the next separator; each pass takes
        // the text between them and moves both past the separator.
        index = str.indexOf(splitsign);
        String temp;
        int pos = 0;
        while (index < str.length()) {
            if (index == -1)
                break;
            temp = str.substring(pos, index);
            v.addElement(temp);
            pos = index + splitsign.length();
            index = str.indexOf(splitsign, index + splitsign.length());

        }
        // The text after the last separator is always added, so "a|b|" with "|" gives "a", "b" and
        // "", and a string without the separator gives one element holding all of it.
        v.addElement(str.substring(pos));

        result = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            result[i] = v.elementAt(i);
        }
        return result;
    }
}
