/*
 * Maps each sentence id string to a pair of string resources, a title and a content, that
 * CommonSentenceActivity displays.
 */
package com.zalravan.rocking9chair.alarmnote2.commonsentence;

import com.zalravan.rocking9chair.alarmnote2.R;

public enum CommonSentenceEnum {

    SENTENCE001 ("SENTENCE001",R.string.setting_content_title_autoRunHint,R.string.setting_content_content_autoRunHint),
    ;



    private final String sentenceId;
    private final int titleId;
    private final int contentId;

    CommonSentenceEnum(String inSentenceId, int inTitleId,int inContentId){
        sentenceId= inSentenceId;
        titleId= inTitleId;
        contentId= inContentId;
    }

    /**
     * Scans values() in declaration order and returns the first entry whose id equals the
     * argument, so ids must be unique; an unknown or null id throws RuntimeException rather than
     * returning null.
     */
    public static CommonSentenceEnum getSentenceEnum(String inSentenceId){
        for( CommonSentenceEnum enumTemp : CommonSentenceEnum.values() ){
            if( enumTemp.sentenceId.equals(inSentenceId) ){
                return enumTemp;
            }
        }
        throw new RuntimeException("no sentence matching sentenceID");
    }

    public String getSentenceId(){
        return sentenceId;
    }

    public int getTitleId(){
        return titleId;
    }

    public int getContentId() {return contentId; }
}
