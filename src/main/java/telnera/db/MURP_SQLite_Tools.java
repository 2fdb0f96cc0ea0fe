/*
 * Caches school data that arrives from a SOAP web service and from XMPP pushes in the app's SQLite
 * database, and reads it back for display as lists of HashMaps keyed by column names. Methods that
 * take a Context get the database through MURP_SQLite_Helper.getMURPSQLiteReadableDb. Batch
 * writers open a transaction, often delete the table's old rows first, insert the new ones and
 * mark success only at the end, so any failure rolls the whole batch back. Readers copy cursor
 * rows field by field and close the cursor in finally. Failures are logged and mostly turned into
 * fallback return values (0, -1, false, an empty list or map) instead of being thrown.
 */
package telnera.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import telnera.Custom_Test;
import telnera.communication.packet.Murp_GroupState;
import telnera.communication.packet.SchoolExtensionPacket;
import telnera.logic.MURP_Main_Service;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_School_Notice;
import telnera.util.custom.Custom_String;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.ksoap2.serialization.SoapObject;

/**
 * 这个类用于存取客户端数据库SQLite的工具
 */
public class MURP_SQLite_Tools {


    /****************************MURP_SchoolNews 学校新闻表***********************/
    //通过Webservice接口抽离出数据到SQLite
    public int SchoolNews_Put(Context con, SoapObject box, Integer judge) {
        // Stores a SOAP list of news items. With judge 0 every child is inserted and the result is
        // the child count. With any other judge only ids not yet stored are inserted and the
        // result counts those. Example: children with ids 5, 6 and 7, id 6 already stored, judge
        // 1: ids 5 and 7 are inserted and 2 is returned.
        int countbox = 0;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        // Every insert and the extend2 update below run in this one transaction, so they are
        // committed together or not at all.
        db.beginTransaction();
        try {
            if (judge == 0) {
                // Each property of box is cast to SoapObject, so every child must itself be a
                // SoapObject or the cast throws and the batch rolls back.
                int index = box.getPropertyCount();
                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) box.getProperty(i);
                    SchoolNews_Insert(db, groupdetail);
                }
                countbox = index;
            } else {
                int index = box.getPropertyCount();
                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) box.getProperty(i);
                    // The overload that takes the open db is used so the lookup runs inside this
                    // transaction and also sees rows inserted earlier in this loop. A non-numeric
                    // Id makes parseInt throw, which aborts the whole batch.
                    if (!SchoolNews_IdIsExist(db, Integer.parseInt(groupdetail.getProperty("Id").toString()))) {
                        SchoolNews_Insert(db, groupdetail);
                        countbox++;
                    }
                }
            }
            // Leaves at most one row with extend2=1: the one with the highest id. Every flagged
            // row with a smaller id is reset to 0. Example: flagged ids 3, 8 and 12 become 0, 0
            // and 1. With no flagged rows the subquery yields NULL, the comparison is never true,
            // and nothing changes.
            String sql2 = "update murp_news set extend2=0 where id<(select max(id) from murp_news where extend2=1) and extend2=1";
            db.execSQL(sql2);
            // Only reached when every statement succeeded. endTransaction in finally then commits;
            // if this line is not reached, it rolls back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_Put", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return countbox;
    }

    //一条新闻入库
    private void SchoolNews_Insert(SQLiteDatabase db, SoapObject groupdetail) {
        // Bind arguments carry the values, so quotes inside the text are stored as they are. The
        // SOAP property names differ from the columns they fill: Begintime goes to time, Kcid to
        // type, Bname to title, Occupancy to nettime, Week to intime, Weeknum to href, Teacher to
        // filepath and Lesson to dres. Id and Extend2 pass through NullToNumber, the rest through
        // NullToString, and the array order must match the column list.
        String sql1 = "INSERT INTO murp_news(id,time,type,title,nettime,intime,href,filepath,dres,extend1,extend2)VALUES(?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql1, new Object[]{
                Custom_String.NullToNumber(groupdetail.getProperty("Id").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Begintime").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Bname").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Occupancy").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Week").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Weeknum").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Teacher").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()),
                Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()),
                Custom_String.NullToNumber(groupdetail.getProperty("Extend2").toString())});
    }

    //显示最新又大图的新闻
    public ArrayList<HashMap<String, Object>> SchoolNews_GetIncBB(Context con) {
        // Builds the news list with the flagged item first: at most one row where extend2=1, then
        // up to ten ordinary rows (extend2=0), newest id first. The result therefore holds between
        // 0 and 11 maps.
        Cursor cursor = null;
        Cursor cursor1 = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where extend2=1";
            String sql1 = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where extend2=0 order by id desc limit 10";
            // Column indexes are looked up once per cursor, before any row is read, and reused for
            // every row.
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("id");
                int timeIndex = cursor.getColumnIndex("time");
                int titleIndex = cursor.getColumnIndex("title");
                int hrefIndex = cursor.getColumnIndex("href");
                int filepathIndex = cursor.getColumnIndex("filepath");
                int dresIndex = cursor.getColumnIndex("dres");
                int isreadIndex = cursor.getColumnIndex("isread");
                int typeIndex = cursor.getColumnIndex("type");
                int nettimeIndex = cursor.getColumnIndex("nettime");
                int intimeIndex = cursor.getColumnIndex("intime");
                int extend1Index = cursor.getColumnIndex("extend1");
                int extend2Index = cursor.getColumnIndex("extend2");
                // Only the first flagged row is read. SchoolNews_Put clears every flagged row
                // except the highest id, so after a put at most one exists.
                cursor.moveToFirst();
                // id, isread and extend2 are read as int and the other columns as strings, under
                // keys equal to the column names. The readers below use the same layout.
                HashMap mapset = new HashMap();
                mapset.put("id", cursor.getInt(idIndex));
                mapset.put("time", cursor.getString(timeIndex));
                mapset.put("title", cursor.getString(titleIndex));
                mapset.put("href", cursor.getString(hrefIndex));
                mapset.put("filepath", cursor.getString(filepathIndex));
                mapset.put("dres", cursor.getString(dresIndex));
                mapset.put("isread", cursor.getInt(isreadIndex));
                mapset.put("type", cursor.getString(typeIndex));
                mapset.put("nettime", cursor.getString(nettimeIndex));
                mapset.put("intime", cursor.getString(intimeIndex));
                mapset.put("extend1", cursor.getString(extend1Index));
                mapset.put("extend2", cursor.getInt(extend2Index));
                myGroup.add(mapset);
            }

            // The second cursor is opened even when the flagged query found nothing, so a list
            // without a flagged item still holds the ten newest ordinary rows.
            cursor1 = db.rawQuery(sql1, null);
            if (cursor1.getCount() > 0) {
                int idIndex = cursor1.getColumnIndex("id");
                int timeIndex = cursor1.getColumnIndex("time");
                int titleIndex = cursor1.getColumnIndex("title");
                int hrefIndex = cursor1.getColumnIndex("href");
                int filepathIndex = cursor1.getColumnIndex("filepath");
                int dresIndex = cursor1.getColumnIndex("dres");
                int isreadIndex = cursor1.getColumnIndex("isread");
                int typeIndex = cursor1.getColumnIndex("type");
                int nettimeIndex = cursor1.getColumnIndex("nettime");
                int intimeIndex = cursor1.getColumnIndex("intime");
                int extend1Index = cursor1.getColumnIndex("extend1");
                int extend2Index = cursor1.getColumnIndex("extend2");
                cursor1.moveToFirst();
                while (!cursor1.isAfterLast()) {
                    HashMap mapset = new HashMap();
                    mapset.put("id", cursor1.getInt(idIndex));
                    mapset.put("time", cursor1.getString(timeIndex));
                    mapset.put("title", cursor1.getString(titleIndex));
                    mapset.put("href", cursor1.getString(hrefIndex));
                    mapset.put("filepath", cursor1.getString(filepathIndex));
                    mapset.put("dres", cursor1.getString(dresIndex));
                    mapset.put("isread", cursor1.getInt(isreadIndex));
                    mapset.put("type", cursor1.getString(typeIndex));
                    mapset.put("nettime", cursor1.getString(nettimeIndex));
                    mapset.put("intime", cursor1.getString(intimeIndex));
                    mapset.put("extend1", cursor1.getString(extend1Index));
                    mapset.put("extend2", cursor1.getInt(extend2Index));
                    myGroup.add(mapset);
                    cursor1.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("ArrayList", "查询错误信息 =" + ex.toString());
        } finally {
            // The two cursors are closed separately. If the first query throws, cursor1 is still
            // null and is skipped.
            if (cursor != null) {
                cursor.close();
            }
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return myGroup;
    }

    //从本地数据库中获取新闻
    public ArrayList<HashMap<String, Object>> SchoolNews_Get(Context con, Integer newsid, Integer i) {
        // Reads a window of ordinary news next to the anchor id newsid, excluding newsid itself
        // and the far bound. Example: newsid=100 and i=5 gives ids 101 to 104. newsid=100 and i=-5
        // gives ids 96 to 99. i=0 gives an empty list.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql;
            // If i is null, unboxing it throws inside the try, so the method logs the error and
            // returns an empty list.
            if (i >= 0) {
                sql = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where " +
                        " extend2=0 and id>" + newsid + " and id<" + (newsid + i) +
                        "  order by id desc";
            } else {
                sql = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where " +
                        " extend2=0 and id<" + newsid + " and id>" + (newsid + i) +
                        "  order by id desc";
            }
            // Rows come back in descending id order whichever direction i points.
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("id");
                int timeIndex = cursor.getColumnIndex("time");
                int titleIndex = cursor.getColumnIndex("title");
                int hrefIndex = cursor.getColumnIndex("href");
                int filepathIndex = cursor.getColumnIndex("filepath");
                int dresIndex = cursor.getColumnIndex("dres");
                int isreadIndex = cursor.getColumnIndex("isread");
                int typeIndex = cursor.getColumnIndex("type");
                int nettimeIndex = cursor.getColumnIndex("nettime");
                int intimeIndex = cursor.getColumnIndex("intime");
                int extend1Index = cursor.getColumnIndex("extend1");
                int extend2Index = cursor.getColumnIndex("extend2");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap mapset = new HashMap();
                    mapset.put("id", cursor.getInt(idIndex));
                    mapset.put("time", cursor.getString(timeIndex));
                    mapset.put("title", cursor.getString(titleIndex));
                    mapset.put("href", cursor.getString(hrefIndex));
                    mapset.put("filepath", cursor.getString(filepathIndex));
                    mapset.put("dres", cursor.getString(dresIndex));
                    mapset.put("isread", cursor.getInt(isreadIndex));
                    mapset.put("type", cursor.getString(typeIndex));
                    mapset.put("nettime", cursor.getString(nettimeIndex));
                    mapset.put("intime", cursor.getString(intimeIndex));
                    mapset.put("extend1", cursor.getString(extend1Index));
                    mapset.put("extend2", cursor.getInt(extend2Index));
                    myGroup.add(mapset);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("查询新闻无大图", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    //判断本地是否已经存在，根据端上最后一条ID判断
    public ArrayList<HashMap<String, Object>> SchoolNews_GetNetOrLocal(Context con, Integer newsid, Integer i) {
        // Same window as SchoolNews_Get, except that the far bound is included, so it spans
        // exactly |i| ids. Example: newsid=100 and i=-10 covers ids 90 to 99.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql;
            if (i >= 0) {
                sql = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where " +
                        " extend2=0 and id>" + newsid + " and id<=" + (newsid + i) +
                        "  order by id desc";
            } else {
                sql = "select id,time,title,href,filepath,dres,isread,type,nettime,intime,extend1,extend2 from murp_news where " +
                        " extend2=0 and id<" + newsid + " and id>=" + (newsid + i) +
                        "  order by id desc";
            }
            cursor = db.rawQuery(sql, null);
            // Rows are returned only when all |i| ids in the window exist locally with extend2=0.
            // If even one is missing or flagged, the count falls short and an empty list means the
            // local copy of that window is incomplete. Example: with id 95 absent, 9 rows is not
            // 10, so nothing is returned.
            if (cursor.getCount() > 0 && cursor.getCount() == Math.abs(i)) {
                int idIndex = cursor.getColumnIndex("id");
                int timeIndex = cursor.getColumnIndex("time");
                int titleIndex = cursor.getColumnIndex("title");
                int hrefIndex = cursor.getColumnIndex("href");
                int filepathIndex = cursor.getColumnIndex("filepath");
                int dresIndex = cursor.getColumnIndex("dres");
                int isreadIndex = cursor.getColumnIndex("isread");
                int typeIndex = cursor.getColumnIndex("type");
                int nettimeIndex = cursor.getColumnIndex("nettime");
                int intimeIndex = cursor.getColumnIndex("intime");
                int extend1Index = cursor.getColumnIndex("extend1");
                int extend2Index = cursor.getColumnIndex("extend2");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap mapset = new HashMap();
                    mapset.put("id", cursor.getInt(idIndex));
                    mapset.put("time", cursor.getString(timeIndex));
                    mapset.put("title", cursor.getString(titleIndex));
                    mapset.put("href", cursor.getString(hrefIndex));
                    mapset.put("filepath", cursor.getString(filepathIndex));
                    mapset.put("dres", cursor.getString(dresIndex));
                    mapset.put("isread", cursor.getInt(isreadIndex));
                    mapset.put("type", cursor.getString(typeIndex));
                    mapset.put("nettime", cursor.getString(nettimeIndex));
                    mapset.put("intime", cursor.getString(intimeIndex));
                    mapset.put("extend1", cursor.getString(extend1Index));
                    mapset.put("extend2", cursor.getInt(extend2Index));
                    myGroup.add(mapset);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_GetNetOrLocal", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    //根据传上来的ID判断本地数据库是否存在新闻
    public boolean SchoolNews_IdIsExist(Context con, Integer newsid) {
        // True when any row has this id, whatever its extend2 flag. The id is spliced into the
        // SQL. A null newsid gives "id=null", which matches no row in SQL, so the result is false.
        boolean Is_Exist = false;
        Cursor cursor = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select id from murp_news where id=" + newsid;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                Is_Exist = true;
            }
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_IdIsExist", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Is_Exist;
    }

    //根据传上来的ID判断本地数据库是否存在新闻，使用传入的数据库连接
    public boolean SchoolNews_IdIsExist(SQLiteDatabase dbbox, Integer newsid) {
        boolean Is_Exist = false;
        Cursor cursor = null;
        try {
            String sql = "select id from murp_news where id=" + newsid;
            cursor = dbbox.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                Is_Exist = true;
            }
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_IdIsExist", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Is_Exist;
    }

    //查询MAX ID
    public int SchoolNews_GetMaxId(Context con) {
        // max() always yields exactly one row, even on an empty table. On an empty table its value
        // is NULL, which Android's SQLite cursor reads as 0 through getInt, so 0 comes back either
        // way.
        int idbox = 0;
        Cursor cursor = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select max(id) as id from murp_news";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("id");
                cursor.moveToFirst();
                idbox = cursor.getInt(idIndex);
            }
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_GetMaxId", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idbox;
    }

    //通过Webservice接口抽离出数据到SQLite
    public int SchoolNews_Get(Context con, SoapObject box, Integer judge) {
        // Same flow and result as SchoolNews_Put, but the values are spliced into the SQL text
        // inside single quotes instead of being bound. A value containing a single quote ends its
        // literal early, so execSQL throws and the whole batch rolls back.
        int countbox = 0;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            if (judge == 0) {
                int index = box.getPropertyCount();
                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) box.getProperty(i);
                    String sql1 = "INSERT INTO murp_news(id,time,type,title,nettime,intime,href,filepath,dres,extend1,extend2)VALUES(" +
                            Custom_String.NullToNumber(groupdetail.getProperty("Id").toString()) + ",'" +
                            Custom_String.NullToString(groupdetail.getProperty("Begintime").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Bname").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Occupancy").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Week").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Weeknum").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Teacher").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()) + "','" +
                            Custom_String.NullToNumber(groupdetail.getProperty("Extend2").toString()) + "')";
                    db.execSQL(sql1);
                }
                countbox = index;
            } else {
                int index = box.getPropertyCount();
                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) box.getProperty(i);
                    // The duplicate check runs on the transaction's own connection, so an Id
                    // repeated within one response is inserted only once.
                    if (!SchoolNews_IdIsExist(db, Integer.parseInt(groupdetail.getProperty("Id").toString()))) {
                        String sql1 = "INSERT INTO murp_news(id,time,type,title,nettime,intime,href,filepath,dres,extend1,extend2)VALUES(" +
                                Custom_String.NullToNumber(groupdetail.getProperty("Id").toString()) + ",'" +
                                Custom_String.NullToString(groupdetail.getProperty("Begintime").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Bname").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Occupancy").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Week").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Weeknum").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Teacher").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()) + "','" +
                                Custom_String.NullToNumber(groupdetail.getProperty("Extend2").toString()) + "')";
                        db.execSQL(sql1);
                        countbox++;
                    }
                }
            }
            // Same extend2 normalisation as in SchoolNews_Put: only the highest-id flagged row
            // keeps extend2=1.
            String sql2 = "update murp_news set extend2=0 where id<(select max(id) from murp_news where extend2=1) and extend2=1";
            db.execSQL(sql2);
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_Get", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return countbox;
    }

    /****************************MURP_Schedule 课表与通知通告表***********************/
    //通过Webservice接口抽离出数据到SQLite
    public boolean Schedule_Put(Context con, SoapObject box) {
        // Replaces the whole schedule table. The delete and all inserts share one transaction, so
        // if any insert fails the previous schedule stays in place. The result is true only after
        // every row is written.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            String sql0 = "delete from murp_schedule";
            db.execSQL(sql0);

            int index = box.getPropertyCount();
            for (int i = 0; i < index; i++) {
                SoapObject groupdetail = (SoapObject) box.getProperty(i);
                // Id, Week, Bid and Extend3 pass through NullToNumber, the rest through
                // NullToString. Every value, numbers included, is written inside single quotes.
                String sql1 = "INSERT INTO murp_schedule(id,lesson,begintime,classroom,occupancy,kcid,teacher,week,endtime,weeknum,bid,bname,extend1,extend2,extend3)VALUES(" +
                        Custom_String.NullToNumber(groupdetail.getProperty("Id").toString()) + ",'" +
                        Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Begintime").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Classroom").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Occupancy").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Teacher").toString()) + "','" +
                        Custom_String.NullToNumber(groupdetail.getProperty("Week").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Endtime").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Weeknum").toString()) + "','" +
                        Custom_String.NullToNumber(groupdetail.getProperty("Bid").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Bname").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()) + "','" +
                        Custom_String.NullToString(groupdetail.getProperty("Extend2").toString()) + "','" +
                        Custom_String.NullToNumber(groupdetail.getProperty("Extend3").toString()) + "')";
                db.execSQL(sql1);
            }
            db.setTransactionSuccessful();
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("Schedule_Put", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return Is_Success;
    }

    //从SQLite数据库中取出需要的数据显示
    public ArrayList<HashMap<String, Object>> Schedule_Get(Context con) {
        // Merges two sources into one schedule-shaped list. The first is schedule rows whose
        // insqlitetime is today or later in local time. The second is school messages of type 4 or
        // 5 whose begintime lies within a two-day window from the current UTC date.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select * from (" +
                    "select mainid,id,lesson,begintime,classroom,occupancy,kcid,teacher,week,endtime,weeknum,bid,bname,extend1,extend2,extend3 from murp_schedule where insqlitetime>=date('now','localtime') " +
                    " union " +
                    "select conid,0,spname||':'||schoolcontent,begintime,classroom,'',conid,host,0,endtime,'',conid,title,type,'',0 from murp_messagecontentschool where (type=4 or type=5) and " +
                    " (begintime<date(date(),'+2 day') and begintime>date(date()))) a"
                    + " order by extend1 desc";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("id");
                int lessonIndex = cursor.getColumnIndex("lesson");
                int begintimeIndex = cursor.getColumnIndex("begintime");
                int classroomIndex = cursor.getColumnIndex("classroom");
                int occupancyIndex = cursor.getColumnIndex("occupancy");
                int kcidIndex = cursor.getColumnIndex("kcid");
                int teacherIndex = cursor.getColumnIndex("teacher");
                int weekIndex = cursor.getColumnIndex("week");
                int endtimeIndex = cursor.getColumnIndex("endtime");
                int weeknumIndex = cursor.getColumnIndex("weeknum");
                int bidIndex = cursor.getColumnIndex("bid");
                int bnameIndex = cursor.getColumnIndex("bname");
                int extend1Index = cursor.getColumnIndex("extend1");
                int extend2Index = cursor.getColumnIndex("extend2");
                int extend3Index = cursor.getColumnIndex("extend3");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap mapset = new HashMap();
                    mapset.put("id", cursor.getInt(idIndex));
                    mapset.put("lesson", cursor.getString(lessonIndex));
                    mapset.put("begintime", cursor.getString(begintimeIndex));
                    mapset.put("classroom", cursor.getString(classroomIndex));
                    mapset.put("occupancy", cursor.getString(occupancyIndex));
                    mapset.put("kcid", cursor.getString(kcidIndex));
                    mapset.put("teacher", cursor.getString(teacherIndex));
                    mapset.put("week", cursor.getInt(weekIndex));
                    mapset.put("endtime", cursor.getString(endtimeIndex));
                    mapset.put("weeknum", cursor.getString(weeknumIndex));
                    mapset.put("bid", cursor.getInt(bidIndex));
                    mapset.put("bname", cursor.getString(bnameIndex));
                    mapset.put("extend1", cursor.getString(extend1Index));
                    mapset.put("extend2", cursor.getString(extend2Index));
                    mapset.put("extend3", cursor.getInt(extend3Index));
                    myGroup.add(mapset);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("Schedule_Get", "查询错误信息 =" + ex.toString(), -1);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    /****************************MURP_XiaoLi 校历学年表***********************/
    //通过Webservice接口抽离出数据到SQLite
    public boolean Xl_Put(Context con, SoapObject box, int type) {
        // Replaces one calendar type in three tables. The children come in order: first
        // section-time rows with a non-zero XiaoLi_JieCi, then one state row with JieCi "0", then
        // timetable rows. Example: JieCi 1, JieCi 2, JieCi 0, lesson A, lesson B gives two murp_xl
        // rows, one murp_xlstate row and two murp_timetable rows.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        int parsingindex = 0;
        // The child count is read before the try. A null box therefore throws to the caller before
        // any transaction is opened.
        int temsize = box.getPropertyCount();
        db.beginTransaction();
        try {
            //先清空该类型的原有数据
            String sql0 = "delete from murp_xlstate where type = " + type;
            db.execSQL(sql0);
            String sql10 = "delete from murp_xl where type = " + type;
            db.execSQL(sql10);
            String sql100 = "delete from murp_timetable where type = " + type;
            db.execSQL(sql100);

            for (int i = 0; i < temsize; i++) {
                SoapObject groupdetail = (SoapObject) box.getProperty(i);
                // Null children and children whose text form is the empty anyType{} are skipped,
                // and they do not move the parser to the next phase.
                if (groupdetail != null && !groupdetail.toString().equals("anyType{}")) {
                    if (parsingindex == 0) {
                        String jieci = groupdetail.getProperty("XiaoLi_JieCi").toString();
                        if (jieci != null && !jieci.equals("0")) {
                            String sql2 = "INSERT INTO murp_xl(sectionnum,sectiontime,type)VALUES(" +
                                    Custom_String.NullToNumber(groupdetail.getProperty("XiaoLi_JieCi").toString()) + ",'" +
                                    Custom_String.NullToString(groupdetail.getProperty("XiaoLi_ShiJian").toString()) +
                                    "'," + type + ")";
                            db.execSQL(sql2);
                        } else {
                            String sql1 = "INSERT INTO murp_xlstate(schoolyear,sectioncount,weeknum,termstart,type)VALUES('" +
                                    Custom_String.NullToString(groupdetail.getProperty("XiaoLi_XueNian").toString()) + "'," +
                                    Custom_String.NullToNumber(groupdetail.getProperty("XiaoLi_Count").toString()) + "," +
                                    Custom_String.NullToNumber(groupdetail.getProperty("Week").toString()) + ",'" +
                                    Custom_String.NullToString(groupdetail.getProperty("XiaoLi_TermStart").toString()) +
                                    "'," + type + ")";
                            db.execSQL(sql1);
                            // From now on every remaining child is treated as a timetable row. A
                            // second JieCi "0" row later in the list is not recognised as state.
                            parsingindex = 1;
                        }
                    } else if (parsingindex == 1) {
                        // The timetable mapping is shifted: Extend1 fills occupancy, Occupancy
                        // fills classindex, and Week fills weekindex. Numeric values are unquoted
                        // and go through NullToNumber.
                        String sql3 = "INSERT INTO murp_timetable" +
                                "(lesson,begintime,classroom,occupancy,kcid,teacher,weekindex,endtime,weeknum,bid,bname,classindex,extend2,extend3,type)" +
                                "VALUES('" +
                                Custom_String.NullToString(groupdetail.getProperty("Lesson").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Begintime").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Classroom").toString()) + "'," +
                                Custom_String.NullToNumber(groupdetail.getProperty("Extend1").toString()) + ",'" +
                                Custom_String.NullToString(groupdetail.getProperty("Kcid").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Teacher").toString()) + "'," +
                                Custom_String.NullToNumber(groupdetail.getProperty("Week").toString()) + ",'" +
                                Custom_String.NullToString(groupdetail.getProperty("Endtime").toString()) + "','" +
                                Custom_String.NullToString(groupdetail.getProperty("Weeknum").toString()) + "'," +
                                Custom_String.NullToNumber(groupdetail.getProperty("Bid").toString()) + ",'" +
                                Custom_String.NullToString(groupdetail.getProperty("Bname").toString()) + "'," +
                                Custom_String.NullToNumber(groupdetail.getProperty("Occupancy").toString()) + ",'" +
                                Custom_String.NullToString(groupdetail.getProperty("Extend2").toString()) + "'," +
                                Custom_String.NullToNumber(groupdetail.getProperty("Extend3").toString()) + "," + type + ")";
                        db.execSQL(sql3);
                    }
                }
            }
            db.setTransactionSuccessful();
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("Xl_Put", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return Is_Success;
    }

    //从校历状态表中获取校历信息
    public HashMap<String, Object> XlState_Get(Context con, int type) {
        // Returns the state row of one calendar type as a map with schoolyear, sectioncount,
        // weeknum and termstart. The map is empty when no row exists or the query fails. If
        // several rows match, only the first one is used.
        Cursor cursor = null;
        HashMap mapset = new HashMap();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select schoolyear,sectioncount,weeknum,termstart from murp_xlstate where type = " + type;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int schoolyearIndex = cursor.getColumnIndex("schoolyear");
                int sectioncountIndex = cursor.getColumnIndex("sectioncount");
                int weeknumIndex = cursor.getColumnIndex("weeknum");
                int termstartIndex = cursor.getColumnIndex("termstart");
                cursor.moveToFirst();
                mapset.put("schoolyear", cursor.getString(schoolyearIndex));
                mapset.put("sectioncount", cursor.getInt(sectioncountIndex));
                mapset.put("weeknum", cursor.getInt(weeknumIndex));
                mapset.put("termstart", cursor.getString(termstartIndex));
            }
        } catch (Exception ex) {
            Custom_Test.Log("XlState_Get", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mapset;
    }

    //从校历状态表中获取当前是第几周
    public String XlStateBar_Get(Context con) {
        // Builds a label made of the teaching week number and MURP_Task.mWeek, counted from the
        // term start in murp_xlstate. There is no type filter, so the first row of any type is
        // used. Without a row, or on any error, it returns the current date from MURP_Task's year,
        // month and day instead.
        Cursor cursor = null;
        String XlNow = "";
        Date nowDate = new Date(System.currentTimeMillis());
        long secbox = -1;
        Date d1 = null;
        Integer weekday = -1;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            //取开学时间、开学所在周的周一及开学当天是星期几
            String sql = "select termstart,datetime(termstart,'localtime','start of day','-7 day','weekday 1') as termstartweekday,strftime('%w',termstart,'localtime') as weekday from murp_xlstate";

            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int termstartIndex = cursor.getColumnIndex("termstart");
                int termstartweekdayIndex = cursor.getColumnIndex("termstartweekday");
                int weekdayIndex = cursor.getColumnIndex("weekday");
                cursor.moveToFirst();
                String termstart = cursor.getString(termstartIndex);
                String termstartweekday = cursor.getString(termstartweekdayIndex);
                weekday = cursor.getInt(weekdayIndex);
                // When the term starts on a Monday, the seven-day step above would land a week
                // early, so termstart itself is used. It is parsed as stored, with its own time of
                // day.
                if (weekday == 1) {
                    d1 = sdf.parse(termstart);
                } else {
                    d1 = sdf.parse(termstartweekday);
                }
                // Whole days elapsed since that Monday, truncated by integer division. A date
                // string that does not match the yyyy-MM-dd HH:mm:ss pattern makes parse throw,
                // and the catch falls back to the date label.
                secbox = (nowDate.getTime() - d1.getTime()) / (24 * 3600 * 1000);
                // Sunday is counted as the end of the week, not the start of the next. Example:
                // term Monday plus 6 days gives secbox 6; (1+6)/7 is week 1, where the general
                // formula would give week 2. On the Wednesday of week 3, secbox is 16 and (17)/7+1
                // is 3.
                if (MURP_Task.mWeek.equals("周日")) {
                    XlNow = "第" + ((1 + secbox) / 7) + "周 " + MURP_Task.mWeek;
                } else {
                    XlNow = "第" + ((1 + secbox) / 7 + 1) + "周 " + MURP_Task.mWeek;
                }
            } else {
                XlNow = "" + MURP_Task.mYear + "-" + MURP_Task.mMonth + "-" + MURP_Task.mDay;
            }
        } catch (Exception ex) {
            Custom_Test.Log("XlStateBar_Get", "查询错误信息 =" + ex.toString());
            XlNow = "" + MURP_Task.mYear + "-" + MURP_Task.mMonth + "-" + MURP_Task.mDay;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return XlNow;
    }

    //判断是否需要从网络更新校历：本地周数与当前计算出的周数一致时不需要
    public boolean XlState_GetWithNet(Context con, int type) {
        // Returns false, meaning no refresh is needed, only when the stored weeknum of this type
        // equals the week computed from termstart. This uses the general formula (1+days)/7+1,
        // without the Sunday case of XlStateBar_Get.
        boolean state = true;
        Cursor cursor = null;
        Date nowDate = new Date();
        long secbox = 0;
        Date d1 = null;
        Integer weekday = -1;
        Integer weeknum = -1;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String sql = "select termstart,datetime(termstart,'localtime','start of day','-7 day','weekday 1') as termstartweekday,strftime('%w',termstart,'localtime') as weekday,weeknum from murp_xlstate where type = " + type;

            cursor = db.rawQuery(sql, null);
            // With no row, secbox stays 0 and weeknum stays -1. The computed week 1 then never
            // matches, so the result stays true.
            if (cursor.getCount() > 0) {
                int termstartIndex = cursor.getColumnIndex("termstart");
                int termstartweekdayIndex = cursor.getColumnIndex("termstartweekday");
                int weekdayIndex = cursor.getColumnIndex("weekday");
                int weeknumIndex = cursor.getColumnIndex("weeknum");
                cursor.moveToFirst();
                String termstart = cursor.getString(termstartIndex).toString();
                String termstartweekday = cursor.getString(termstartweekdayIndex);
                weeknum = cursor.getInt(weeknumIndex);
                weekday = cursor.getInt(weekdayIndex);
                if (weekday == 1) {
                    d1 = sdf.parse(termstart);
                } else {
                    d1 = sdf.parse(termstartweekday);
                }
                secbox = (nowDate.getTime() - d1.getTime()) / (24 * 3600 * 1000);
            }
            // Example: stored weeknum 3 and secbox 16 give (17)/7+1 = 3, so the data counts as
            // current. If the query or the parse throws, this line is skipped and true is
            // returned.
            if (((1 + secbox) / 7 + 1) == weeknum) {
                state = false;
            }
        } catch (Exception ex) {
            Custom_Test.Log("XlState_GetWithNet", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return state;
    }

    //从校历作息时间表中获取
    public ArrayList<HashMap<String, Object>> XlRestTime_Get(Context con, int type) {
        // Returns the section times of one calendar type. Each map puts sectionnum under the key
        // "occupancy" and sectiontime under "time", and the list is empty when none are stored.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select sectionnum,sectiontime from murp_xl where type = " + type;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int sectionnumIndex = cursor.getColumnIndex("sectionnum");
                int sectiontimeIndex = cursor.getColumnIndex("sectiontime");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap calendars = new HashMap();
                    calendars.put("occupancy", cursor.getInt(sectionnumIndex));
                    calendars.put("time", cursor.getString(sectiontimeIndex));
                    myGroup.add(calendars);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("XlRestTime_Get", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    //从课程表中获取
    public ArrayList<HashMap<String, Object>> XlTimeTable_Get(Context con, int type) {
        // Returns every timetable row of one calendar type. The keys mostly match the column
        // names, but weekindex is read as an int and teacher is stored under the key "teache",
        // which readers of these maps must use as it stands.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select lesson,begintime,classroom,occupancy,kcid,teacher,weekindex,endtime,weeknum,bid,bname,classindex,extend2,extend3 from murp_timetable where type = " + type;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int lessonIndex = cursor.getColumnIndex("lesson");
                int begintimeIndex = cursor.getColumnIndex("begintime");
                int classroomIndex = cursor.getColumnIndex("classroom");
                int occupancyIndex = cursor.getColumnIndex("occupancy");
                int kcidIndex = cursor.getColumnIndex("kcid");
                int teacherIndex = cursor.getColumnIndex("teacher");
                int weekIndex = cursor.getColumnIndex("weekindex");
                int endtimeIndex = cursor.getColumnIndex("endtime");
                int weeknumIndex = cursor.getColumnIndex("weeknum");
                int bidIndex = cursor.getColumnIndex("bid");
                int bnameIndex = cursor.getColumnIndex("bname");
                int classindexIndex = cursor.getColumnIndex("classindex");
                int extend2Index = cursor.getColumnIndex("extend2");
                int extend3Index = cursor.getColumnIndex("extend3");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap schedule = new HashMap();
                    schedule.put("lesson", cursor.getString(lessonIndex));
                    schedule.put("begintime", cursor.getString(begintimeIndex));
                    schedule.put("classroom", cursor.getString(classroomIndex));
                    schedule.put("occupancy", cursor.getInt(occupancyIndex));
                    schedule.put("kcid", cursor.getString(kcidIndex));
                    schedule.put("teache", cursor.getString(teacherIndex));
                    schedule.put("weekindex", cursor.getInt(weekIndex));
                    schedule.put("endtime", cursor.getString(endtimeIndex));
                    schedule.put("weeknum", cursor.getString(weeknumIndex));
                    schedule.put("bid", cursor.getInt(bidIndex));
                    schedule.put("bname", cursor.getString(bnameIndex));
                    schedule.put("classindex", cursor.getInt(classindexIndex));
                    schedule.put("extend2", cursor.getString(extend2Index));
                    schedule.put("extend3", cursor.getInt(extend3Index));
                    myGroup.add(schedule);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("XlTimeTable_Get", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    /****************************MURP_MyCollege 本校表***********************/
    //通过Webservice接口抽离出数据到SQLite
    public boolean MyCollege_Put(Context con, SoapObject box, String keyname) {
        // Replaces every row stored under keyname. Children whose Extend1 and Extend2 are both
        // empty are skipped, so a response of only empty pairs leaves the key with no rows.
        // keyname is spliced into the SQL inside quotes.
        boolean statebox = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            String sql0 = "delete from murp_schoolcontent where keyname='" + keyname + "'";
            db.execSQL(sql0);
            int index = box.getPropertyCount();
            for (int i = 0; i < index; i++) {
                SoapObject groupdetail = (SoapObject) box.getProperty(i);
                if (Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()).equals("") && Custom_String.NullToString(groupdetail.getProperty("Extend2").toString()).equals("")) {

                } else {
                    String sql1 = "INSERT INTO murp_schoolcontent(keyname,leftcontent,rightcontent)VALUES(" +
                            "'" + keyname + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Extend1").toString()) + "','" +
                            Custom_String.NullToString(groupdetail.getProperty("Extend2").toString()) + "')";
                    db.execSQL(sql1);
                }
            }
            // statebox becomes true before the commit is marked. Any exception in the loop skips
            // both, so false means the old rows were kept.
            statebox = true;
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_Put", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return statebox;
    }

    //从SQLite数据库中取出需要的数据显示
    public ArrayList<HashMap<String, Object>> MyCollege_Get(Context con, String keyname) {
        // leftcontent and rightcontent are returned under the keys extend1 and extend2, the same
        // names as the SOAP fields MyCollege_Put read them from.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select leftcontent,rightcontent from murp_schoolcontent where keyname='" + keyname + "'";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int leftcontentIndex = cursor.getColumnIndex("leftcontent");
                int rightcontentIndex = cursor.getColumnIndex("rightcontent");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap calendars = new HashMap();
                    calendars.put("extend1", cursor.getString(leftcontentIndex));
                    calendars.put("extend2", cursor.getString(rightcontentIndex));
                    myGroup.add(calendars);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_Get", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }

    //根据键获取值的更新时间距今的小时数
    public long MyCollege_GetSaveLong(Context con, String keyname) {
        // Hours since the first stored row of keyname was saved, truncated: 90 minutes gives 1. It
        // returns -1 when the key has no rows or when insqlitetime does not parse as yyyy-MM-dd
        // HH:mm:ss in the device's time zone.
        Cursor cursor = null;
        long timelong = -1;
        Date d1 = null;
        Date nowDate = new Date();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String sql = "select insqlitetime from murp_schoolcontent where keyname='" + keyname + "'";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int insqlitetimeIndex = cursor.getColumnIndex("insqlitetime");
                cursor.moveToFirst();
                String insqlitetime = cursor.getString(insqlitetimeIndex).toString();
                d1 = sdf.parse(insqlitetime);
                timelong = (nowDate.getTime() - d1.getTime()) / (60 * 60 * 1000);
            }
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_GetSaveLong", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timelong;
    }

    /****************************MURP_MessageContentSchool 学校消息表***********************/
    //判断学校推送下来的信息并持久化
    public boolean MessageContentSchool_Put(Context con, SchoolExtensionPacket box) {
        // Checks a pushed school message and stores it as one row. Each known spname label maps to
        // a type string from 1 to 5. The return value is true only when a row was inserted.
        boolean Is_Success = false;
        int conid = -1;
        int multif = -1;
        String spname, mcid, schoolcontent, msgtype, phoneno, sendtime, spno, begintime, endtime, classroom, source, host, answerif, answerinfo, title;
        // These locals are set to null before the try because the catch block prints them, and
        // Java requires them to be definitely assigned on every path into that block.
        schoolcontent = null;
        msgtype = null;
        sendtime = null;
        begintime = null;
        endtime = null;
        classroom = null;
        source = null;
        host = null;
        answerinfo = null;
        title = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            String type = "";

            spname = Custom_String.NullToString(box.getSpname());
            conid = box.getConid();
            multif = box.getMultif();
            mcid = Custom_String.NullToString(box.getMcid());
            schoolcontent = Custom_String.NullToString(box.getContent());
            msgtype = Custom_String.NullToString(box.getMsgType());
            phoneno = Custom_String.NullToString(box.getPhoneno());
            sendtime = Custom_String.NullToString(box.getSendtime());
            spno = Custom_String.NullToString(box.getSpno());
            begintime = Custom_String.NullToString(box.getBegintime());
            endtime = Custom_String.NullToString(box.getEndtime());
            classroom = Custom_String.NullToString(box.getClassroom());
            source = Custom_String.NullToString(box.getSource());
            host = Custom_String.NullToString(box.getHost());
            answerif = Custom_String.NullToString(box.getAnswerif());
            answerinfo = Custom_String.NullToString(box.getAnswerinfo());
            title = Custom_String.NullToString(box.getTitle());

            // Every known type requires conid > 0, non-empty mcid, content, sendtime, begintime
            // and endtime, and multif >= 0. Types 2 and 3 also need answerinfo, type 4 needs title
            // and host, and type 5 needs title.
            if (spname.equals("通知")) {
                type = "1";
                if (conid > 0 && !mcid.equals("") && !schoolcontent.equals("") &&
                        !sendtime.equals("") && !begintime.equals("") && !endtime.equals("")) {
                    if (multif < 0) {
                        // A bare Exception is the rejection signal. It jumps to the catch, which
                        // saves the field values, and the transaction is not marked successful.
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else if (spname.equals("调研")) {
                type = "2";
                if (conid > 0 && !mcid.equals("") && !schoolcontent.equals("") &&
                        !sendtime.equals("") && !begintime.equals("") && !endtime.equals("")) {
                    if (multif < 0 || answerinfo.equals("")) {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else if (spname.equals("投票")) {
                type = "3";
                if (conid > 0 && !mcid.equals("") && !schoolcontent.equals("") &&
                        !sendtime.equals("") && !begintime.equals("") && !endtime.equals("")) {
                    if (multif < 0 || answerinfo.equals("")) {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else if (spname.equals("讲座")) {
                type = "4";
                if (conid > 0 && !mcid.equals("") && !schoolcontent.equals("") &&
                        !sendtime.equals("") && !begintime.equals("") && !endtime.equals("")) {
                    if (multif < 0) {
                        throw new Exception();
                    }

                    if (title.equals("") || host.equals("")) {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            } else if (spname.equals("会议及活动")) {
                type = "5";
                if (conid > 0 && !mcid.equals("") && !schoolcontent.equals("") &&
                        !sendtime.equals("") && !begintime.equals("") && !endtime.equals("")) {
                    if (multif < 0) {
                        throw new Exception();
                    }
                    if (title.equals("")) {
                        throw new Exception();
                    }
                } else {
                    throw new Exception();
                }
            }
            // An unknown spname leaves type empty, so nothing is inserted and false is returned,
            // although the empty transaction is still marked successful.
            if (!type.equals("")) {
                String sql1 = "INSERT INTO murp_messagecontentschool(conid,mcid,schoolcontent,msgtype,phoneno,sendtime,spname,spno,begintime,endtime,classroom,source,host,answerif,multif,answerinfo,title,type)VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // conid and multif are read from box again, and they are the same values that
                // passed the checks. mcid goes through NullToNumber, and all other text is bound,
                // so quotes in the content need no escaping.
                db.execSQL(sql1,
                        new Object[]{box.getConid(),
                                Custom_String.NullToNumber(mcid),
                                Custom_String.NullToString(schoolcontent),
                                Custom_String.NullToString(msgtype),
                                Custom_String.NullToString(phoneno),
                                Custom_String.NullToString(sendtime),
                                Custom_String.NullToString(spname),
                                Custom_String.NullToString(spno),
                                Custom_String.NullToString(begintime),
                                Custom_String.NullToString(endtime),
                                Custom_String.NullToString(classroom),
                                Custom_String.NullToString(source),
                                Custom_String.NullToString(host),
                                Custom_String.NullToString(answerif),
                                box.getMultif(),
                                Custom_String.NullToString(answerinfo),
                                Custom_String.NullToString(title),
                                type});
                Is_Success = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Rejections and database errors are saved through Custom_String.saveString, with
            // every field that was read, and not logged through Custom_Test.
            Custom_String.saveString("MessageContentSchool_Put", "conid:" + conid + " schoolcontent:" + schoolcontent + " msgtype:" + msgtype + " sendtime:" + sendtime +
                    " begintime:" + begintime + " endtime:" + endtime + " classroom:" + classroom + " source:" + source + " host:" + host +
                    " multif:" + multif + " answerinfo:" + answerinfo + " title:" + title, ex.toString());
        } finally {
            db.endTransaction();
        }
        return Is_Success;
    }

    /**
     * 分页获取本机的学校消息，每页10条
     * type
     * 0=全部 1=通知 2=调研 3=投票 4=讲座 5=会议及活动
     */
    public ArrayList<HashMap<String, Object>> MessageContentSchool_Get(Context con, int pagenow, int type) {
        // Pages are counted from 1 and hold ten rows, newest id first: pagenow 3 gives offset 20,
        // so rows 21 to 30. type 0 lists all types. SQLite treats a negative offset such as
        // pagenow 0 as zero.
        ArrayList<HashMap<String, Object>> messageContentSchoolBox = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        HashMap<String, Object> messageContentSchoolBoxUnit;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql;
            if (type == 0) {
                sql = "select id,conid,schoolcontent,phoneno,spno,msgtype,sendtime,spname,state,begintime,endtime,classroom,source,host,answerif,multif,answerinfo,title,expire,type,replycontent from murp_messagecontentschool order by id desc limit 10 offset " + String.valueOf((pagenow - 1) * 10);
            } else {
                sql = "select id,conid,schoolcontent,phoneno,spno,msgtype,sendtime,spname,state,begintime,endtime,classroom,source,host,answerif,multif,answerinfo,title,expire,type,replycontent from murp_messagecontentschool where type=" + type + " order by id desc limit 10 offset " + String.valueOf((pagenow - 1) * 10);
            }
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                // Column indexes are looked up on every row. These list maps carry fewer keys than
                // MessageContentSchool_GetOne and expose schoolcontent under the key "content".
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    messageContentSchoolBoxUnit = new HashMap<String, Object>();
                    messageContentSchoolBoxUnit.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                    messageContentSchoolBoxUnit.put("conid", cursor.getInt(cursor.getColumnIndex("conid")));
                    messageContentSchoolBoxUnit.put("content", cursor.getString(cursor.getColumnIndex("schoolcontent")));
                    messageContentSchoolBoxUnit.put("phoneno", cursor.getString(cursor.getColumnIndex("phoneno")));
                    messageContentSchoolBoxUnit.put("spno", cursor.getString(cursor.getColumnIndex("spno")));
                    messageContentSchoolBoxUnit.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                    messageContentSchoolBoxUnit.put("sendtime", cursor.getString(cursor.getColumnIndex("sendtime")));
                    messageContentSchoolBoxUnit.put("spname", cursor.getString(cursor.getColumnIndex("spname")));
                    messageContentSchoolBoxUnit.put("state", cursor.getInt(cursor.getColumnIndex("state")));
                    messageContentSchoolBoxUnit.put("multif", cursor.getInt(cursor.getColumnIndex("multif")));
                    messageContentSchoolBoxUnit.put("replycontent", cursor.getString(cursor.getColumnIndex("replycontent")));
                    messageContentSchoolBox.add(messageContentSchoolBoxUnit);
                    cursor.moveToNext();
                }
                //0为有数据，-1为无数据，-2为查询出错
                MURP_School_Notice.errorCode = 0;
            } else {
                MURP_School_Notice.errorCode = -1;
            }
        } catch (Exception ex) {
            Custom_Test.Log("MessageContentSchool_Get", "查询错误信息 =" + ex.toString());
            MURP_School_Notice.errorCode = -2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageContentSchoolBox;
    }

    //根据conid获取一条学校消息
    public HashMap<String, Object> MessageContentSchool_GetOne(Context con, int conid) {
        // Returns the first row with this conid as a map, or an empty map when none exists or the
        // query fails. If conid is duplicated, which row comes first is left to SQLite.
        HashMap<String, Object> messageContentSchoolBoxUnit = new HashMap<String, Object>();
        Cursor cursor = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select id,conid,schoolcontent,phoneno,spno,msgtype,sendtime,spname,state,begintime,endtime,classroom,source,host,answerif,multif,answerinfo,title,expire,type,replycontent from murp_messagecontentschool where conid=" + String.valueOf(conid);
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                messageContentSchoolBoxUnit.put("id", cursor.getInt(cursor.getColumnIndex("id")));
                messageContentSchoolBoxUnit.put("conid", cursor.getInt(cursor.getColumnIndex("conid")));
                messageContentSchoolBoxUnit.put("content", cursor.getString(cursor.getColumnIndex("schoolcontent")));
                messageContentSchoolBoxUnit.put("phoneno", cursor.getString(cursor.getColumnIndex("phoneno")));
                messageContentSchoolBoxUnit.put("spno", cursor.getString(cursor.getColumnIndex("spno")));
                messageContentSchoolBoxUnit.put("type", cursor.getInt(cursor.getColumnIndex("type")));
                messageContentSchoolBoxUnit.put("sendtime", cursor.getString(cursor.getColumnIndex("sendtime")));
                messageContentSchoolBoxUnit.put("spname", cursor.getString(cursor.getColumnIndex("spname")));
                messageContentSchoolBoxUnit.put("state", cursor.getInt(cursor.getColumnIndex("state")));
                messageContentSchoolBoxUnit.put("begintime", cursor.getString(cursor.getColumnIndex("begintime")));
                messageContentSchoolBoxUnit.put("endtime", cursor.getString(cursor.getColumnIndex("endtime")));
                messageContentSchoolBoxUnit.put("classroom", cursor.getString(cursor.getColumnIndex("classroom")));
                messageContentSchoolBoxUnit.put("source", cursor.getString(cursor.getColumnIndex("source")));
                messageContentSchoolBoxUnit.put("host", cursor.getString(cursor.getColumnIndex("host")));
                messageContentSchoolBoxUnit.put("answerif", cursor.getString(cursor.getColumnIndex("answerif")));
                messageContentSchoolBoxUnit.put("multif", cursor.getInt(cursor.getColumnIndex("multif")));
                messageContentSchoolBoxUnit.put("answerinfo", cursor.getString(cursor.getColumnIndex("answerinfo")));
                messageContentSchoolBoxUnit.put("title", cursor.getString(cursor.getColumnIndex("title")));
                messageContentSchoolBoxUnit.put("expire", cursor.getInt(cursor.getColumnIndex("expire")));
                messageContentSchoolBoxUnit.put("replycontent", cursor.getString(cursor.getColumnIndex("replycontent")));
            }
        } catch (Exception ex) {
            Custom_Test.Log("MessageContentSchool_GetOne", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messageContentSchoolBoxUnit;
    }


    //改变是否已读的信息
    public boolean MessageContentSchool_UpdateState(Context con, int conid) {
        // Sets state=1 on every row with this conid. It runs as a single statement without a
        // transaction and returns true even when no row matched, because execSQL does not report
        // affected rows.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "update murp_messagecontentschool set state=1 where conid=" + conid;
            db.execSQL(sql);
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("MessageContentSchool_UpdateState", "查询错误信息 =" + ex.toString());
        }
        return Is_Success;
    }

    //改变过期的信息
    public boolean MessageContentSchool_UpdateExpire(Context con, int conid) {
        // Sets expire=1 on every row with this conid. As with UpdateState, true only means the
        // statement ran without error.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "update murp_messagecontentschool set expire=1 where conid=" + conid;
            db.execSQL(sql);
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("MessageContentSchool_UpdateExpire", "查询错误信息 =" + ex.toString());
        }
        return Is_Success;
    }

    //修改回复内容
    public boolean MessageContentSchool_UpdateReplycontent(Context con, int conid, String replycontent) {
        // The reply text is bound, so it is stored as given. The int conid is spliced into the
        // SQL.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "update murp_messagecontentschool set replycontent=? where conid=" + conid;
            db.execSQL(sql, new Object[]{replycontent});
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("MessageContentSchool_UpdateReplycontent", "查询错误信息 =" + ex.toString());
        }
        return Is_Success;
    }

    /*********************MURP_GroupBase 群组表*******************/
    //通讯服务器下来的群组信息持久化
    public int Group_Put(Context con, List<Murp_GroupState> box) {
        // Replaces the whole group table with one row per Murp_GroupState: Stime empty and
        // msgcount "0". It returns the list size on success, and 0 on any failure, a null list
        // included, in which case the old rows are kept.
        int countbox = 0;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            String sql0 = "delete from murp_groupbase";
            db.execSQL(sql0);
            int index = box.size();
            String sql = "INSERT INTO murp_groupbase(bid,bname,btype,Stime,msgcount,username,groupname)VALUES(?,?,?,?,?,?,?)";
            for (int i = 0; i < index; i++) {
                db.execSQL(sql,
                        new Object[]{
                                Custom_String.NullToNumber(box.get(i).getRoomId()),
                                Custom_String.NullToString(box.get(i).getRoomName()),
                                Custom_String.NullToNumber(box.get(i).getBtype()),
                                "",
                                "0",
                                Custom_String.NullToString(box.get(i).getUsername()),
                                Custom_String.NullToString(box.get(i).getName())});
            }
            countbox = index;
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Custom_Test.Log("Group_Put", "查询错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return countbox;
    }

    //离线群聊消息存入本地
    public boolean MessageGroupHistory_Put(Context con, List<Message> list) {
        // Stores a batch of offline group messages in one transaction. A message already known by
        // its id is marked delivered, and a new message is inserted. Any failure, such as a split
        // sender string shorter than the indexes used, rolls back the whole batch and returns
        // false.
        boolean Is_Success = false;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                Message message = list.get(i);
                Custom_Test.Log("MessageGroupHistory_Put群组离线消息 ", message.toXML(), 0);
                // f comes from splitting the sender with splitgroupsname, and from from splitting
                // it with splitsname. The subject split f1 gives the sender name at index 0 and
                // the message id at index 1. Without a subject, a fixed display name and an empty
                // id are used.
                String[] f = Custom_String.splitgroupsname(message.getFrom());
                String[] from = Custom_String.splitsname(message.getFrom());
                String[] f1;
                if (message.getSubject() == null) {
                    f1 = new String[]{"神秘的来访者", ""};
                } else {
                    f1 = Custom_String.splitsname(message.getSubject());
                }
                // Messages whose sender does not split into more than one group part are skipped
                // silently.
                if (f.length > 1) {
                    //1、判断是他人消息还是自己消息
                    //2、是时间戳还是非时间戳
                    DelayInformation pe = (DelayInformation) message.getExtension("delay", "urn:xmpp:delay");
                    Date date = null;
                    if (pe != null) {
                        date = pe.getStamp();
                    } else {
                        date = new Date();
                    }
                    String dateString = sdf.format(date);
                    //是否是已存在消息，自己发送的消息的回执
                    String sql = "select bmsgID from murp_messagecontent where bmsgID=?";
                    Cursor cursor = db.rawQuery(sql, new String[]{f1[1]});
                    boolean isExist = cursor.getCount() > 0;
                    // The cursor is closed immediately. It only served to check whether the
                    // message id already exists.
                    cursor.close();
                    String sendumcid[] = Custom_String.splitgroupsname(from[2]);
                    if (isExist) {
                        //已存在消息，修改消息记录
                        //修改本地的消息从：等待，正在发送->发送成功
                        Custom_Test.Log("修改本地消息记录 ", "自己发送消息的回执 =" + f1[1]);
                        // An existing bmsgID gets bstate=1 and the server dataid taken from
                        // from[3]. No second row is inserted.
                        sql = "update murp_messagecontent set bstate=1,dataid=" + Custom_String.NullToNumber(from[3]) + " where bmsgID=?";
                        db.execSQL(sql, new Object[]{f1[1]});
                    } else {
                        //不存在则插入
                        //消息入库语句
                        String sql1 = "INSERT INTO murp_messagecontent(umcid,messagetype,messagecontent,sendtime,sendumcid,groupid,btype,dataid,isread,sendname)VALUES(?,?,?,?,?,?,?,?,?,?)";
                        // Entry 2 of the split sender is split again and its first part compared
                        // with MURP_Main_Service.umcid. The match decides whether btype is "1" or
                        // "0"; isread is "1" either way. A null umcid throws here and rolls back
                        // the batch.
                        if (sendumcid[0].equals(Integer.toString(MURP_Main_Service.umcid))) {
                            Custom_Test.Log("修改本地消息记录 ", "自己发送消息的消息 ");
                            db.execSQL(sql1,
                                    new Object[]{
                                            MURP_Main_Service.umcid.toString(),
                                            "group",
                                            Custom_String.NullToString(message.getBody()),
                                            Custom_String.NullToString(dateString),
                                            Custom_String.NullToNumber(sendumcid[0]),
                                            Custom_String.NullToNumber(f[0]),
                                            "1",
                                            Custom_String.NullToNumber(from[3]),
                                            "1",//已读与否
                                            Custom_String.NullToString(f1[0])});
                        } else {
                            Custom_Test.Log("修改本地消息记录 ", "别人的消息");
                            db.execSQL(sql1,
                                    new Object[]{
                                            MURP_Main_Service.umcid.toString(),
                                            "group",
                                            Custom_String.NullToString(message.getBody()),
                                            Custom_String.NullToString(dateString),
                                            Custom_String.NullToNumber(sendumcid[0]),
                                            Custom_String.NullToNumber(f[0]),
                                            "0",
                                            Custom_String.NullToNumber(from[3]),
                                            "1",//已读与否
                                            Custom_String.NullToString(f1[0])});
                        }
                        Custom_Test.Log("群组消息入库 ", "conid = " + from[2] + " dataid = " + Custom_String.NullToNumber(from[3]) + " messagecontent = " + Custom_String.NullToString(message.getBody()));
                    }
                }
            }
            db.setTransactionSuccessful();
            Is_Success = true;
        } catch (Exception ex) {
            Custom_Test.Log("MessageGroupHistory_Put", "插入群组历史消息错误信息 =" + ex.toString());
        } finally {
            db.endTransaction();
        }
        return Is_Success;
    }

    /*****************MURP_MessageGroup 群组消息表*******************/
    //查询MAX ID
    public int MessageGroup_GetMaxId(Context con, int mbid) {
        // Highest dataid of one group, ignoring rows at or above 9999999999. A group with no
        // messages yields NULL from max(), read as 0. If the query fails, -2 is returned.
        int idbox = -2;
        Cursor cursor = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select max(dataid) as dataid from murp_messagecontent where dataid<9999999999 and groupid = " + mbid;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("dataid");
                cursor.moveToFirst();
                idbox = cursor.getInt(idIndex);
            } else {
                //如果没有消息，那么从第0条开始
                idbox = 0;
            }
        } catch (Exception ex) {
            Custom_Test.Log("SchoolNews_GetMaxId", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return idbox;
    }

    //查询加载旧消息的步长：传进来的dataid - 1 - 本群之前最大的dataid，最高一个极限10，返回负值
    public int MessageGroup_GetStep(Context con, Integer datanum, Integer mbid) {
        // How many older messages to load, as a negative number. It is datanum-1 minus the largest
        // dataid below datanum in the group, capped at 10. Example: datanum 50 with 45 stored
        // gives 4, so -4. With 19 stored the gap is 30, so -10.
        int step = 0;
        Cursor cursor = null;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select max(dataid) as dataid from murp_messagecontent where dataid<" + datanum + " and groupid = ?";
            cursor = db.rawQuery(sql, new String[] { String.valueOf(mbid) });
            // The aggregate always returns one row. With nothing below datanum the value reads as
            // 0, so step is datanum-1; datanum 1 then yields 0.
            if (cursor.getCount() > 0) {
                int idIndex = cursor.getColumnIndex("dataid");
                cursor.moveToFirst();
                int idbox = cursor.getInt(idIndex);
                step = datanum - 1 - idbox;
            } else {
                step = 10;
            }
        } catch (Exception ex) {
            Custom_Test.Log("MessageGroup_GetStep", "查询错误信息 =" + ex.toString());
            step = 10;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The gap is never negative, because the maximum is below datanum. After the cap and the
        // sign flip the result lies between -10 and 0. An error sets 10, which becomes -10.
        if (step > 10) {
            step = 10;
        }
        if (step > 0) {
            step = -step;
        }
        return step;
    }

    /*********************成绩相关方法*******************/
    //获取成绩数据保存时间距今的小时数
    public long MyCollege_GetRecordsSaveLong(Context con) {
        // Same hour count as MyCollege_GetSaveLong, but taken from the first row of
        // murp_school_records. It returns -1 when the table is empty or the timestamp does not
        // parse.
        Cursor cursor = null;
        long timelong = -1;
        Date d1 = null;
        Date nowDate = new Date();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String sql = "select insqlitetime from murp_school_records";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int insqlitetimeIndex = cursor.getColumnIndex("insqlitetime");
                cursor.moveToFirst();
                String insqlitetime = cursor.getString(insqlitetimeIndex).toString();
                d1 = sdf.parse(insqlitetime);
                timelong = (nowDate.getTime() - d1.getTime()) / (60 * 60 * 1000);
            }
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_GetSaveLong", "查询错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return timelong;
    }

    //把从服务器上下载的成绩信息存入数据库
    public int MyCollege_Records_Put(Context con, SoapObject box) {
        // Rebuilds the grade table. The SOAP rows are split into runs of equal Extend4, and each
        // run gets one type number, counting up from 0. The return value is the number of runs
        // written.
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        db.beginTransaction();
        try {
            int type = 0;
            // The inner catch swallows errors so the return statement is still reached. The outer
            // finally ends the transaction, so a failure rolls back the delete and the inserts,
            // while the returned count reflects the runs flushed before the error.
            try {
                String sql0 = "delete from murp_school_records";
                db.execSQL(sql0);
                //从0开始
                String save = null;
                int index = box.getPropertyCount();
                ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i < index; i++) {
                    SoapObject groupdetail = (SoapObject) box.getProperty(i);
                    String str = Custom_String.NullToString(groupdetail.getProperty("Extend4").toString());
                    // Runs break only where Extend4 changes between neighbouring rows. Example: A,
                    // A, B gives type 0 for the two A rows and type 1 for B, and returns 2. A, B,
                    // A gives three runs.
                    if (i == 0) {
                        save = str;
                    } else if (!save.equals(str)) {
                        for (int l = 0; l < myGroup.size(); l++) {
                            if (l == 0) {
                                // Each run starts with a header row whose name and score are built
                                // from the first row's xn and xq, with the same type as the run.
                                String sql1 = "INSERT INTO murp_school_records(name,score,termcode,xn,xq,type,kckh,ywm,xz,xf,bz)VALUES(" +
                                        "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "学年',"
                                        + "'第 " + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + " 学期',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("termcode").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + "',"
                                        + type + ","
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("kckh").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("ywm").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xz").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xf").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("bz").toString()) + "')";
                                db.execSQL(sql1);
                            }
                            // A course row is written only if its name or score is non-empty.
                            // Empty pairs leave just the header for the run.
                            if (Custom_String.NullToString(myGroup.get(l).get("classname").toString()).equals("") && Custom_String.NullToString(myGroup.get(l).get("classscore").toString()).equals("")) {
                            } else {
                                String sql1 = "INSERT INTO murp_school_records(name,score,termcode,xn,xq,type,kckh,ywm,xz,xf,bz)VALUES(" +
                                        "'" + Custom_String.NullToString(myGroup.get(l).get("classname").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("classscore").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("termcode").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + "',"
                                        + type + ","
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("kckh").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("ywm").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xz").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xf").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("bz").toString()) + "')";
                                db.execSQL(sql1);
                            }
                        }
                        // The buffer is flushed before the current row is added, so the row that
                        // changed Extend4 opens the next run.
                        myGroup.clear();
                        type++;
                        save = str;
                    }
                    // Values are stored raw here; NullToString is applied only when flushing. The
                    // "type" entry in this map is never read, because the flush uses the loop
                    // variable.
                    HashMap map = new HashMap();
                    map.put("classname", groupdetail.getProperty("Extend2").toString());
                    map.put("classscore", groupdetail.getProperty("Extend3").toString());
                    map.put("termcode", groupdetail.getProperty("Extend4").toString());
                    map.put("xn", groupdetail.getProperty("Extend5").toString());
                    map.put("xq", groupdetail.getProperty("Extend6").toString());
                    map.put("type", Integer.toString(type));
                    map.put("kckh", groupdetail.getProperty("Extend7").toString());
                    map.put("ywm", groupdetail.getProperty("Extend8").toString());
                    map.put("xz", groupdetail.getProperty("Extend9").toString());
                    map.put("xf", groupdetail.getProperty("Extend10").toString());
                    map.put("bz", groupdetail.getProperty("Extend11").toString());
                    myGroup.add(map);
                    // The last row flushes whatever is buffered, its own run included. An empty
                    // box skips the loop, leaves the table cleared and returns 0.
                    if (i == index - 1) {
                        for (int l = 0; l < myGroup.size(); l++) {
                            if (l == 0) {
                                String sql1 = "INSERT INTO murp_school_records(name,score,termcode,xn,xq,type,kckh,ywm,xz,xf,bz)VALUES(" +
                                        "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "学年',"
                                        + "'第 " + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + " 学期',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("termcode").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + "',"
                                        + type + ","
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("kckh").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("ywm").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xz").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xf").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("bz").toString()) + "')";
                                db.execSQL(sql1);
                            }
                            if (Custom_String.NullToString(myGroup.get(l).get("classname").toString()).equals("") && Custom_String.NullToString(myGroup.get(l).get("classscore").toString()).equals("")) {
                            } else {
                                String sql1 = "INSERT INTO murp_school_records(name,score,termcode,xn,xq,type,kckh,ywm,xz,xf,bz)VALUES(" +
                                        "'" + Custom_String.NullToString(myGroup.get(l).get("classname").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("classscore").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("termcode").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xn").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xq").toString()) + "',"
                                        + type + ","
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("kckh").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("ywm").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xz").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("xf").toString()) + "',"
                                        + "'" + Custom_String.NullToString(myGroup.get(l).get("bz").toString()) + "')";
                                db.execSQL(sql1);
                            }
                        }
                        type++;
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Custom_Test.Log("MyCollege_Records_Put", "历史成绩查询错误信息 =" + ex.toString());
            }
            return type;
        } finally {
            db.endTransaction();
        }
    }

    //判断本机存数据的数量，为了历史成绩页面显示
    public int MyCollege_GetRecordsSaveSize(Context con) {
        // Counts the stored grade runs as the highest type plus one, because MyCollege_Records_Put
        // numbers runs from 0. Example: types 0, 1 and 2 give 3.
        Cursor cursor = null;
        int size = -1;
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select max(type) type from murp_school_records";
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int type = cursor.getColumnIndex("type");
                cursor.moveToFirst();
                size = cursor.getInt(type) + 1;
            }
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_GetSaveLong", "查询错误信息 =" + ex.toString());
            // On a query error the grade table is cleared outside any transaction and -2 is
            // returned. If this delete also throws, the exception reaches the caller.
            String sql0 = "delete from murp_school_records";
            db.execSQL(sql0);
            size = -2;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    //从SQLite数据库中取出需要的成绩显示
    public ArrayList<HashMap<String, Object>> MyCollege_Records_Get(Context con, int type) {
        // Returns every row of one grade run, header row included, with name, score, kckh, ywm,
        // xz, xf and bz. There is no ORDER BY, so row order is left to SQLite.
        Cursor cursor = null;
        ArrayList<HashMap<String, Object>> myGroup = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(con);
        try {
            String sql = "select name,score,termcode,xn,xq,type,kckh,ywm,xz,xf,bz from murp_school_records where type=" + type;
            cursor = db.rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                int name = cursor.getColumnIndex("name");
                int score = cursor.getColumnIndex("score");
                int kckh = cursor.getColumnIndex("kckh");
                int ywm = cursor.getColumnIndex("ywm");
                int xz = cursor.getColumnIndex("xz");
                int xf = cursor.getColumnIndex("xf");
                int bz = cursor.getColumnIndex("bz");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    HashMap calendars = new HashMap();
                    calendars.put("name", cursor.getString(name));
                    calendars.put("score", cursor.getString(score));
                    calendars.put("kckh", cursor.getString(kckh));
                    calendars.put("ywm", cursor.getString(ywm));
                    calendars.put("xz", cursor.getString(xz));
                    calendars.put("xf", cursor.getString(xf));
                    calendars.put("bz", cursor.getString(bz));
                    myGroup.add(calendars);
                    cursor.moveToNext();
                }
            }
        } catch (Exception ex) {
            Custom_Test.Log("MyCollege_Records_Get", "获取历史成绩错误信息 =" + ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return myGroup;
    }
}
