/*
 * Defines each main-menu row: icon drawable, title string, the activity class started on tap, and
 * the sentence id forwarded to that activity.
 */
package com.zalravan.rocking9chair.alarmnote2.menu;

import com.zalravan.rocking9chair.alarmnote2.R;
import com.zalravan.rocking9chair.alarmnote2.SettingsActivity;
import com.zalravan.rocking9chair.alarmnote2.commonsentence.CommonSentenceActivity;

public enum MenuEnum{


    /**
     * Declaration order is display order. MENU001 passes an empty id; CommonSentenceActivity
     * treats empty as no sentence, and any non-empty id sent to it must exist in
     * CommonSentenceEnum or its lookup throws.
     */
    MENU001(R.drawable.icon_set_gray2,R.string.menu_common_setting, SettingsActivity.class, ""),
    MENU002(R.drawable.icon_setting_bell,R.string.menu_not_sounds, CommonSentenceActivity.class, "SENTENCE001"),
    ;

    private final int drawableId;
    private final int menuTitleId;
    private final Class targetClass;
    private final String sentenceId;

    MenuEnum(int inDrawableId, int inMenuTitleId, Class inCls, String inSentenceId){
        drawableId= inDrawableId;
        menuTitleId= inMenuTitleId;
        targetClass= inCls;
        sentenceId= inSentenceId;
    }

    public int getDrawableId(){
        return drawableId;
    }

    public int getMenuTitleId(){
        return menuTitleId;
    }

    public Class getTargetClass(){
        return targetClass;
    }

    public String getSentenceId(){ return sentenceId; }
}
