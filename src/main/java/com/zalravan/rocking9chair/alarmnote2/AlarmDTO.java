package com.zalravan.rocking9chair.alarmnote2;

/**
 * One ALARM_CTL row: the alarm's intent id (the note id) and its date and time, month 0-based.
 */
public class AlarmDTO {
    public int intentID;
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minutes;
}
