/*
 * A plain list with one line per name, built over the ArrayList from the starting intent. A tap
 * ends the activity at once; leaving by back gives the default cancelled result.
 */
package com.dalnomex.m235;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the scenes handed in under SCENE_LIST; a pick returns its name under SCENE_NAME.
 */
public class SceneActivity extends ListActivity {

    public static final String SCENE_LIST = "com.dalnomex.m235.SceneActivity.SCENE_LIST";
    public static final String SCENE_NAME = "com.dalnomex.m235.SceneActivity.SCENE_NAME";

    private ArrayList<String> scenes;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scenes = (ArrayList<String>) getIntent().getSerializableExtra(SCENE_LIST);
        // The adapter shows the same list the click handler indexes, so a list position is an
        // index into scenes.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, scenes));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(SCENE_NAME, scenes.get(position)));
        finish();
    }
}
