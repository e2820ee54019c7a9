/*
 * Shared constants for the app: an identifier string, intent extra keys, request codes, frequency
 * and weekday codes, the names of the NOTES and ALARM_CTL tables and their columns, list keys and
 * log tags. NoteDAO imports all of them statically and uses the table and column names to build
 * its SQL, so a renamed value here changes every query that uses it.
 */
package com.zalravan.rocking9chair.alarmnote2;

public class NameList {

    public static final String CHANNEL_ID ="com.zalravan.rocking9chair.alarmnote2";
    public static final String INTENT_ID_SENTENCE_ID = "intent_id_sentence_id";
    public static final String INTENT_ID_INTENT="id_intent";
    public static final String INTENT_IS_SCREEN_INTENT="isScreenIntent";
    /**
     * The three request codes hold distinct values 1, 2 and 3, so code that matches on them can
     * tell them apart; keep any new code distinct from these.
     */
    public static final int REQUEST_CODE_DONE_REGISTER = 2;
    public static final int REQUEST_CODE_PERMISSON_OVER_LAY=3;
    public static final int REQUEST_CODE_TO_REPEAT_ACTIVITY=1;
    public static final String STATUS_NONE="none";

    // section_frequency
    public static final String SECTION_FREQUENCY_ONE_SHOT ="one_shot";
    /**
     * Frequency codes are plain strings, so anything matching them compares by exact text,
     * including case and underscores.
     */
    public static final String SECTION_FREQUENCY_EVERY_MINUTES ="every_minutes";
    public static final String SECTION_FREQUENCY_ONCE_A_HOUR="once_a_hour";
    public static final String SECTION_FREQUENCY_ONCE_A_WEEK="once_a_week";
    public static final String SECTION_FREQUENCY_ONCE_A_MONTH="once_a_month";
    public static final String SECTION_FREQUENCY_EVERYDAY="everyday";
    // 曜日コード
    public static class Weeks {
        public static final String WEEKS_CD_SUNDAY ="SUN";
        public static final String WEEKS_CD_MONDAY ="MON";
        public static final String WEEKS_CD_TUESDAY ="TUE";
        public static final String WEEKS_CD_WEDNESDAY="WED";
        public static final String WEEKS_CD_THURSDAY ="THU";
        public static final String WEEKS_CD_FRIDAY ="FRI";
        public static final String WEEKS_CD_SATURDAY="SAT";
    }

    //tbl_notes:
    public static final String TBL_NOTES ="NOTES";
    /**
     * NoteDAO matches _id in every single-note delete, update and select, and the creation
     * ordering sorts by it ascending.
     */
    public static final String COL_NOTES_ID="_id";
    public static final String COL_NOTES_TITLE="TITLE";
    public static final String COL_NOTES_CONTENTS ="CONTENTS";
    public static final String COL_NOTES_SECTION_FREQUENCY ="SECTION_FREQUENCY";
    public static final String COL_NOTES_DETAIL_FREQUENCY ="DETAIL_FREQUENCY";
    public static final String COL_NOTES_TIME_FREQUENCY ="TIME_FREQUENCY";
    /**
     * NoteDAO stamps this column with the current time in epoch milliseconds on each insert and
     * full update, and the update ordering sorts by it descending.
     */
    public static final String COL_NOTES_UPD_TIME="UPD_TIME";

    /**
     * NoteDAO's replace statement lists values by position in the order INTENT_ID, YEAR, MONTH,
     * DAY, HOUR, MINUTES, and the alarm ordering joins INTENT_ID to NOTES._id.
     */
    public static final String TBL_ALARM_CTL="ALARM_CTL";
    public static final String ALARM_CTL_INTENT_ID="INTENT_ID";
    public static final String ALARM_CTL_YEAR="YEAR";
    public static final String ALARM_CTL_MONTH ="MONTH";
    public static final String ALARM_CTL_DAY ="DAY";
    public static final String ALARM_CTL_HOUR ="HOUR";
    public static final String ALARM_CTL_MINUTES ="MINUTES";

    public static final String LIST_ID_NOTE="id";
    public static final String LIST_TITLE="title_";
    public static final String LIST_TIME_STR_FOR_DISPLAY ="time_str_for_display";
    public static final String LIST_CONTENTS="contents";

    public static final String LOG_NORMAL="mylog";
    /**
     * Tag used by outputLog_selectedTABLE for the column count it logs.
     */
    public static final String LOG_TBL="mylog_table";

}
