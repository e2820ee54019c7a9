/*
 * Holds one note: its id, title, contents and three frequency strings, set once in the constructor
 * and read through getters. NoteDAO builds it from cursor rows and reads it to fill ContentValues,
 * where the id serves only as the key for updates.
 */
package com.zalravan.rocking9chair.alarmnote2;

public class NoteDTO {
    private String ID_note;
    private String title;
    private String contents;
    private String section_frequency;
    private String detail_frequency;
    private String time_frequency;

    /**
     * Every parameter is a String, so swapping any two in a call still compiles; pass them as id,
     * title, contents, section, detail, time.
     */
    public NoteDTO(String in_id, String in_title, String in_contents,
                   String section_frequency, String detail_frequency, String time_frequency) {
        ID_note =in_id;
        title =in_title;
        contents =in_contents;
        this.section_frequency =section_frequency;
        this.detail_frequency =detail_frequency;
        this.time_frequency =time_frequency;
    }

    public String getID_note() {
        return ID_note;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getSection_frequency() {
        return section_frequency;
    }

    public String getDetail_frequency() {
        return detail_frequency;
    }

    public String getTime_frequency() {
        return time_frequency;
    }
}
