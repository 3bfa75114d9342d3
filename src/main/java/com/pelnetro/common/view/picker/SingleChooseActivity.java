package com.pelnetro.common.view.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelnetro.common.R;
import com.pelnetro.common.activity.CommonActivity;

import java.util.ArrayList;

/**
 * Picks one of a list of texts, the current one checked; the picked text goes back in "KEY_CHECKED_DATA".
 */
public class SingleChooseActivity extends CommonActivity {
    public static final String KEY_CHECKED_DATA = "KEY_CHECKED_DATA";
    private static final String KEY_LIST = "KEY_LIST";
    private static final String KEY_TITLE = "KEY_TITLE";

    public static void startAction(Activity activity, ArrayList<String> chooseList, String checked, String title,
                                   int requestCode) {
        Intent intent = new Intent(activity, SingleChooseActivity.class);
        intent.putStringArrayListExtra(KEY_LIST, chooseList);
        intent.putExtra(KEY_CHECKED_DATA, checked);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_single_choose);
        setCenterTitle(getIntent().getStringExtra(KEY_TITLE));
        final ArrayList<String> chooseList = getIntent().getStringArrayListExtra(KEY_LIST);
        ListView listView = (ListView) findViewById(R.id.single_choose_lv);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, chooseList));
        listView.setItemChecked(chooseList.indexOf(getIntent().getStringExtra(KEY_CHECKED_DATA)), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra(KEY_CHECKED_DATA, chooseList.get(position)));
                finish();
            }
        });
    }
}
