/*
 * Reads and writes the NOTES and ALARM_CTL tables through one writable SQLite database opened in
 * the constructor and kept in a field for every later call. Whole notes go in and out as NoteDTO,
 * the three frequency columns alone as AlarmSetDTO, and alarm times as AlarmDTO rows keyed by
 * intent id. selectNotes either lists every note in the order chosen in the default shared
 * preferences or fetches rows matching one column. outputLog_selectedTABLE writes a whole table to
 * the debug log.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.zalravan.rocking9chair.alarmnote2.NameList.*;

public class NoteDAO {

    /**
     * Mode values understood by selectNotes: "all" lists every row with ordering, "one" filters on
     * a single column.
     */
    private final String MODE_ALL_="all";
    private final String MODE_ONE_ ="one";
    SQLiteDatabase mydb_;
    Context context_;

    public NoteDAO(Context baseContext) {
        context_=baseContext;
        mydb_=openDB(baseContext);
    }

    /**
     * Each call makes a new MySQLiteOpenHelper; the constructor calls it once and stores the
     * result.
     */
    public SQLiteDatabase openDB(Context context){
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper( context);
        return helper.getWritableDatabase();
    }

    /**
     * Removes only the NOTES row; any ALARM_CTL row for the same id is left for
     * deleteOneAlarmFromALARM_CTL.
     */
    public void deleteOneNote(String id_pass) {
        String whereClause="_id = ?";
        mydb_.delete(TBL_NOTES,whereClause,new String[]{String.valueOf(id_pass)});
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on error; the id in dto is ignored
     * because the values carry no _id.
     */
    public long insertOneNote(NoteDTO dto) {
        ContentValues values = getALLRegisteredContentValues(dto);
        return mydb_.insert(TBL_NOTES,null,values);
    }

    /**
     * Omitting _id lets insert get a fresh id and lets update keep the existing one.
     */
    public ContentValues getALLRegisteredContentValues(NoteDTO dto) {
        ContentValues values = new ContentValues();
        values.put(COL_NOTES_TITLE,dto.getTitle());
        values.put(COL_NOTES_CONTENTS,dto.getContents());
        values.put(COL_NOTES_SECTION_FREQUENCY,dto.getSection_frequency());
        values.put(COL_NOTES_DETAIL_FREQUENCY,dto.getDetail_frequency());
        values.put(COL_NOTES_TIME_FREQUENCY,dto.getTime_frequency());
        values.put(COL_NOTES_UPD_TIME,new Date().getTime());
        return values;
    }

    /**
     * Rewrites every content column and refreshes UPD_TIME for the row whose _id equals dto's id,
     * so an edited note moves to the top of the update ordering.
     */
    public void updateOneNote(NoteDTO dto) {
        ContentValues values = getALLRegisteredContentValues(dto);
        String id=dto.getID_note();
        String[] params = new String[]{id};
        mydb_.update(TBL_NOTES,values," _id = ? ",params);
    }

    /**
     * Only the three frequency columns change; UPD_TIME is not touched, so changing an alarm does
     * not reorder the update-ordered list.
     */
    public void updateFrequencyColumns(String id, AlarmSetDTO alarmSetDTO) {
        ContentValues values = new ContentValues();
        values.put(COL_NOTES_SECTION_FREQUENCY,alarmSetDTO.getSection_frequency());
        values.put(COL_NOTES_DETAIL_FREQUENCY,alarmSetDTO.getDetail_frequency());
        values.put(COL_NOTES_TIME_FREQUENCY,alarmSetDTO.getTime_frequency());
        String[] params = new String[]{id};
        mydb_.update(TBL_NOTES,values," _id = ? ",params);
    }

    /**
     * The first row is read without checking the result of moveToFirst, so the caller must pass an
     * id that exists.
     */
    public AlarmSetDTO selectOneAlarmData(String id) {
        String sql="select * from "+TBL_NOTES+" where "+COL_NOTES_ID+" = ?;";
        Cursor cursor = mydb_.rawQuery(sql,new String[]{String.valueOf(id)});
        cursor.moveToFirst();
        String section_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_SECTION_FREQUENCY));
        String detail_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_DETAIL_FREQUENCY));
        String time_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_TIME_FREQUENCY));
        AlarmSetDTO dto = new AlarmSetDTO(section_frequency,detail_frequency,time_frequency);
        cursor.close();
        return dto;
    }


    public ArrayList<NoteDTO> selectNotes(String tableName,String mode,String key,String param) {
        ArrayList<NoteDTO> list = new ArrayList<>();
        String sql = "";
        String[] selectionArgs = null;
        if (mode.equals(MODE_ALL_)) {
            // The ordering key defaults to the alarm ordering when the preference has never been
            // set.
            SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(context_);
            String order=settings.getString(context_.getString(R.string.myPref_order)
                    ,context_.getString(R.string.myPref_order_alarm));
            if(order.equals(context_.getString(R.string.myPref_order_create))){
                sql = "select * "+ " from " + tableName + " order by _id ASC ;";
            }else if(order.equals(context_.getString(R.string.myPref_order_update))){
                sql = "select * "+ " from " + tableName + " order by UPD_TIME DESC ;";
            }else if(order.equals(context_.getString(R.string.myPref_order_alarm))){
                // The left outer join keeps notes that have no ALARM_CTL row, and coalesce gives
                // them YEAR 9999 so they sort after every note with a real alarm year below that;
                // the rest sort by year, month, day, hour and minutes.
                sql = "select NOTES.*,coalesce(YEAR,9999) as YEAR" + " from " + tableName+" as NOTES "+
                        "left outer join ALARM_CTL as CTL on NOTES._id =  CTL.INTENT_ID "+
                        "order by YEAR ASC ,MONTH ASC ,DAY ASC ,HOUR ASC ,MINUTES ASC ;";
            }
        } else if (mode.equals(MODE_ONE_)) {
            // Table and column are placed into the text while the value is bound as a parameter;
            // callers pass the column name, such as _id, as key.
            sql = "select * from "+ tableName +" where "+ key +" = ?;";
            selectionArgs = new String[]{String.valueOf(param)};
        }
        Log.d("sql_selectNotes()",sql);
        Cursor cursor = mydb_.rawQuery(sql, selectionArgs);
        // moveToFirst returns false on an empty result, so no rows yields an empty list.
        boolean is_move_to_first = cursor.moveToFirst();
        while(is_move_to_first){
            String id = cursor.getString(cursor.getColumnIndex(COL_NOTES_ID));
            String title = cursor.getString(cursor.getColumnIndex(COL_NOTES_TITLE));
            String contents = cursor.getString(cursor.getColumnIndex(COL_NOTES_CONTENTS));
            // Only list mode flattens title and contents to one line; "one" mode returns the
            // stored text unchanged.
            if(mode.equals(MODE_ALL_)) {
                title = FunctionClass.getOneLineString(title);
                contents = FunctionClass.getOneLineString(contents);
            }
            String section_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_SECTION_FREQUENCY));
            String detail_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_DETAIL_FREQUENCY));
            String time_frequency = cursor.getString(cursor.getColumnIndex(COL_NOTES_TIME_FREQUENCY));

            Log.d("mytable","id:"+id+", time_frequency"+time_frequency);
            NoteDTO dto = new NoteDTO(id,title,contents,section_frequency,detail_frequency,time_frequency);
            list.add(dto);
            is_move_to_first = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Reads every ALARM_CTL row with getInt, so a NULL column comes back as 0.
     */
    public ArrayList<AlarmDTO> selectALLAlarmList() {
        String sql = "select * from ALARM_CTL";
        Cursor cursor = mydb_.rawQuery(sql,null);
        boolean is_move_to_first = cursor.moveToFirst();
        ArrayList<AlarmDTO> list = new ArrayList<>();
        while(is_move_to_first){
            AlarmDTO alarmDTO = new AlarmDTO();
            alarmDTO.intentID = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_INTENT_ID));
            alarmDTO.year = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_YEAR));
            alarmDTO.month = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_MONTH));
            alarmDTO.day = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_DAY));
            alarmDTO.hour = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_HOUR));
            alarmDTO.minutes = cursor.getInt(cursor.getColumnIndex(ALARM_CTL_MINUTES));
            list.add(alarmDTO);
            is_move_to_first = cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public void insert_update_ALARM_CTL(int intent_id,int year,int month,int day,int hour,int minutes){
        // SQLite REPLACE inserts the row, or replaces an existing one when a unique or primary key
        // would conflict; values follow the table's column order, and plain ints need no quoting.
        String sql = "replace into ALARM_CTL values ("+intent_id+","+year+","+month+","+day+","+hour+","+minutes+");";
        mydb_.execSQL(sql);
    }

    public void deleteOneAlarmFromALARM_CTL(int intentID) {
        String sql = "delete from ALARM_CTL where INTENT_ID = " + intentID;
        mydb_.execSQL(sql);
        Log.d("sql",sql);
    }

    /**
     * Copies the table column by column into one Object[] per column, each sized to the row count,
     * walking the cursor once per column, then logs it row by row. For 2 columns and 3 rows it
     * builds two arrays of length 3 and logs three lines such as "1,abc,", each with a trailing
     * comma.
     */
    public void outputLog_selectedTABLE(String tableName) {
        String sql = "select * from " + tableName +" ;";
        Cursor cursor = mydb_.rawQuery(sql, null);
        int columnCount=cursor.getColumnCount();
        Log.d(LOG_TBL,columnCount+"");
        List<Object[]> list = new ArrayList<>();

        String[] columnNames=cursor.getColumnNames();
        for(int i=0;i<columnCount;i++){
            // Arrays are sized before filling, so index_object never goes past the row count.
            list.add(new Object[cursor.getCount()]);
        }
        for(int i=0;i<columnCount;i++){
            Object[] objects = list.get(i);
            int index=cursor.getColumnIndex(columnNames[i]);
            boolean is_move_to_first = cursor.moveToFirst();
            int index_object=0;
            while(is_move_to_first){
                String string = cursor.getString(index);
                objects[index_object]=string;
                is_move_to_first = cursor.moveToNext();
                index_object++;
            }
        }
        cursor.close();
        Log.d("gen_allTable：テーブル名 ⇒",tableName);
        // list.get(0).length is the row count, the same for every column array.
        for(int index_obj=0;index_obj<list.get(0).length;index_obj++){
            StringBuilder builder = new StringBuilder();
            for(int il=0;il < columnCount;il++){
                Object[] objects = list.get(il);
                builder.append(objects[index_obj]);
                builder.append(",");
            }
            Log.d("gen_allTable",builder.toString());
        }

    }
}
