/*
 * Carries the three alarm strings of one note between the screens and NoteLogic, which takes them
 * with a new note and hands them back per note. The section string decides how the detail and time
 * strings are read, as FunctionClass.editTimeStrForDisplay shows.
 */
package com.zalravan.rocking9chair.alarmnote2;

/**
 * The three frequency strings of a note's alarm: section, detail and time.
 */
public class AlarmSetDTO {
    /**
     * Besides frequency codes such as "everyday" or "one_shot", the shown callers put "none" in
     * all three fields for a note without alarm.
     */
    private String section_frequency;
    private String detail_frequency;
    private String time_frequency;

    public AlarmSetDTO(String section_frequency, String detail_frequency, String time_frequency) {
        this.section_frequency = section_frequency;
        this.detail_frequency = detail_frequency;
        this.time_frequency = time_frequency;
    }

    public String getSection_frequency() {
        return section_frequency;
    }

    public void setSection_frequency(String section_frequency) {
        this.section_frequency = section_frequency;
    }

    public String getDetail_frequency() {
        return detail_frequency;
    }

    public void setDetail_frequency(String detail_frequency) {
        this.detail_frequency = detail_frequency;
    }

    public String getTime_frequency() {
        return time_frequency;
    }

    public void setTime_frequency(String time_frequency) {
        this.time_frequency = time_frequency;
    }
}
