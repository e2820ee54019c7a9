/*
 * Builds the main menu list from every MenuEnum entry and, on tap, starts that entry's target
 * activity with the entry's sentence id as the "intent_id_sentence_id" extra; it also shows the
 * app version text.
 */
package com.zalravan.rocking9chair.alarmnote2.menu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalravan.rocking9chair.alarmnote2.FunctionClass;
import com.zalravan.rocking9chair.alarmnote2.R;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuActivity extends AppCompatActivity
{
private ArrayList<MenuEnum> menuEnums_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_menu);

        setVersion();

        ListView listView = findViewById(R.id.listview_menu);
        menuEnums_ = new ArrayList<MenuEnum>();
        // The list keeps MenuEnum declaration order, so row position i is MenuEnum.values()[i];
        // the adapter and the click handler share this one list, which keeps rows and targets
        // aligned.
        menuEnums_.addAll(Arrays.asList(MenuEnum.values())); //load menu data

        //Display List
        final MenuListAdapter adapter = new MenuListAdapter(this, R.layout.row_menu, menuEnums_);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MenuActivity.this,menuEnums_.get(position).getTargetClass());
                // Every item sends the extra, even an empty one: position 1 starts
                // CommonSentenceActivity with "SENTENCE001", position 0 starts SettingsActivity
                // with "".
                intent.putExtra("intent_id_sentence_id", menuEnums_.get(position).getSentenceId());
                startActivity(intent);
            }
        });


    }

    private void setVersion(){
        TextView txtView = findViewById(R.id.textView_version);
        String version = FunctionClass.getAppVersion(this);
        txtView.setText("version" + version );
    }
}
