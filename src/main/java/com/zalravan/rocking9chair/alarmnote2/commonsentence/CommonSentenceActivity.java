/*
 * Shows one help text chosen by the "intent_id_sentence_id" extra, resolving it through
 * CommonSentenceEnum to title and content string resources displayed in the
 * activity_common_sentence layout.
 */
package com.zalravan.rocking9chair.alarmnote2.commonsentence;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravan.rocking9chair.alarmnote2.R;

public class CommonSentenceActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_sentence);

        // Runs after setContentView because it looks up views in that layout.
        setSentenceToView();
    }

    private void setSentenceToView(){
        Intent intent= getIntent();
        String sentenceID= intent.getStringExtra("intent_id_sentence_id");
        // An empty id leaves both views unfilled; any other value, a missing extra included, must
        // match a CommonSentenceEnum id or getSentenceEnum throws.
        if( !"".equals(sentenceID) ){
            CommonSentenceEnum commonSentenceEnum= CommonSentenceEnum.getSentenceEnum(sentenceID);
            TextView title_txtview= findViewById(R.id.textView_sentence_title);
            title_txtview.setText(getString(commonSentenceEnum.getTitleId()));
            TextView content_txtview= findViewById(R.id.textView_sentence_content);
            content_txtview.setText(getString(commonSentenceEnum.getContentId()));
        }
    }
}
