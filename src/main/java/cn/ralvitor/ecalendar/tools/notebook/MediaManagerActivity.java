package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.CachePaths;
import cn.ralvitor.ecalendar.common.EActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the recordings kept in CachePaths.recordDir; a tap returns the file as "path" with
 * RESULT_OK, so the note can take it as its voice.
 */
public class MediaManagerActivity extends EActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<File> files = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        setContentView(listView);
        File[] found = new File(CachePaths.recordDir).listFiles();
        ArrayList<String> names = new ArrayList<String>();
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile()) {
                    files.add(file);
                    names.add(file.getName());
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        result.putExtra("path", files.get(position).getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }
}
