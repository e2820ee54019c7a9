/*
 * Lists the seven days of the week, each with a string resource for display and a three-letter
 * inner code.
 */
package com.zalravan.rocking9chair.alarmnote2.repeatalarm;

import com.zalravan.rocking9chair.alarmnote2.R;

public enum  DayOfWeekEnum{

    /**
     * Declared from Sunday through Saturday, so ordinal 0 is Sunday and ordinal 6 is Saturday, and
     * code iterating values() gets that order.
     */
    DAY_OF_WEEK_ENUM01( R.string.SundayDisplayValue,"SUN"),
    DAY_OF_WEEK_ENUM02( R.string.MondayDisplayValue,"MON"),
    DAY_OF_WEEK_ENUM03( R.string.TuesdayDisplayValue,"TUE"),
    DAY_OF_WEEK_ENUM04( R.string.WednesdayDisplayValue,"WED"),
    DAY_OF_WEEK_ENUM05( R.string.ThursdayDisplayValue,"THU"),
    DAY_OF_WEEK_ENUM06( R.string.FridayDisplayValue,"FRI"),
    DAY_OF_WEEK_ENUM07( R.string.SaturdayDisplayValue,"SAT"),
    ;

    private final int displayValueResourceInt;
    private final String innerCode;

    DayOfWeekEnum(int inDisplayValueResourceInt, String inInnerCode){
        displayValueResourceInt= inDisplayValueResourceInt;
        innerCode= inInnerCode;
    }

    public int getDisplayValueResourceInt() {
        return displayValueResourceInt;
    }

    public String getInnerCode() {
       return innerCode;
    }
}
