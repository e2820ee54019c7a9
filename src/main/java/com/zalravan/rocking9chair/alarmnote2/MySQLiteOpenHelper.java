/*
 * Builds the app's SQLite schema on first open of "notes.db": one table of notes with their alarm
 * strings and an update time, and one table holding the date and time of each registered alarm.
 * The table and column names come from NameList.
 */
package com.zalravan.rocking9chair.alarmnote2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.zalravan.rocking9chair.alarmnote2.NameList.*;

/**
 * Creates the NOTES and ALARM_CTL tables. ALARM_CTL's columns stand in the order that
 * NoteDAO.insert_update_ALARM_CTL writes them, and INTENT_ID is its key, so REPLACE overwrites.
 */
public class MySQLiteOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "notes.db";
    /**
     * Kept at 1, so onUpgrade is not called on an existing database; a schema change here also
     * needs a matching version step.
     */
    private static final int DB_VERSION = 1;

    public MySQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1, and the same id, parsed as an int, serves as the alarm's
        // intent id.
        db.execSQL("create table " + TBL_NOTES + " (" + COL_NOTES_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_NOTES_TITLE + " TEXT, " + COL_NOTES_CONTENTS + " TEXT, "
                + COL_NOTES_SECTION_FREQUENCY + " TEXT, " + COL_NOTES_DETAIL_FREQUENCY + " TEXT, "
                + COL_NOTES_TIME_FREQUENCY + " TEXT, " + COL_NOTES_UPD_TIME + " INTEGER);");
        // INTENT_ID has no AUTOINCREMENT: the caller supplies the note's id, so one note has at
        // most one alarm row.
        db.execSQL("create table " + TBL_ALARM_CTL + " (" + ALARM_CTL_INTENT_ID + " INTEGER PRIMARY KEY, "
                + ALARM_CTL_YEAR + " INTEGER, " + ALARM_CTL_MONTH + " INTEGER, " + ALARM_CTL_DAY + " INTEGER, "
                + ALARM_CTL_HOUR + " INTEGER, " + ALARM_CTL_MINUTES + " INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
