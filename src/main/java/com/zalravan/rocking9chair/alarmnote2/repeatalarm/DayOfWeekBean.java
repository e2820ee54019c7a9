/*
 * Holds a day's display string resource id and its inner code as public mutable fields, the same
 * pair DayOfWeekEnum carries.
 */
package com.zalravan.rocking9chair.alarmnote2.repeatalarm;

public class DayOfWeekBean {

    public int displayValueResourceInt;
    public String innerCodeValue;

    public DayOfWeekBean(int inDisplayValueResourceInt, String inInnerCode){
        displayValueResourceInt= inDisplayValueResourceInt;
        innerCodeValue= inInnerCode;
    }
}
