/*
 * Dream lookup screen. onCreate loads all dream types from a DreamDbHelper into typeIds and
 * typeTitles and shows the titles in the type spinner. loadDreamIds refills dreamIds and
 * dreamTitles for one type, and loadDreamContent rebuilds dreamContent for one dream; both are
 * public and change only these shared fields, not any view. Every query opens its own helper, then
 * closes the cursor and after it the helper. Without a mounted SD card, the text view shows a
 * fixed message.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.IconStorage;
import cn.ralvitor.ecalendar.common.EActivity;

import java.util.ArrayList;

public class DreamActivity extends EActivity
{
    /**
     * typeIds and typeTitles are filled together row by row, so the same index gives a type's id
     * and its title; typeTitles backs the type spinner.
     */
    ArrayList<Integer> typeIds = new ArrayList<Integer>();
    private ArrayList typeTitles = new ArrayList();
    /**
     * Parallel lists in the same way for the dreams of one type, replaced on each loadDreamIds
     * call.
     */
    ArrayList<Integer> dreamIds = new ArrayList<Integer>();
    ArrayList dreamTitles = new ArrayList();
    StringBuffer dreamContent = new StringBuffer();
    TextView textTitle;
    private Spinner spinnerType;
    Spinner spinnerContent;
    private ArrayAdapter typeAdapter;
    /**
     * Not assigned in this class.
     */
    ArrayAdapter contentAdapter;
    Button buttonBack;
    LinearLayout layoutContainer;

    /**
     * Replaces both dream lists with the entries of type typeId. A null or empty cursor leaves them
     * empty. The cursor is closed before its helper.
     */
    public final void loadDreamIds(int typeId)
    {
        // The lists are cleared in place, so any adapter built on them keeps the same list
        // objects.
        dreamIds.clear();
        dreamTitles.clear();
        DreamDbHelper dreamdbhelper = new DreamDbHelper();
        Cursor cursor = dreamdbhelper.queryByType(typeId);

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // Column 0 is taken as the id and column 2 as the title; column 1 is not read.
                dreamIds.add(Integer.valueOf(cursor.getInt(0)));
                dreamTitles.add(cursor.getString(2));
            }
            while (cursor.moveToNext());
        }

        if (cursor != null)
        {
            cursor.close();
        }

        dreamdbhelper.close();
    }

    /**
     * Rebuilds dreamContent from empty for dream dreamId. replace matches the two-character text
     * backslash-n, not a real newline. For example, rows "a\nb" then "c" give "a", "★b" and "★c"
     * on three lines.
     */
    public final void loadDreamContent(int dreamId)
    {
        // Deleting the whole length empties the buffer but keeps the same object.
        dreamContent.delete(0, dreamContent.toString().length());
        DreamDbHelper dreamdbhelper = new DreamDbHelper();
        Cursor cursor = dreamdbhelper.queryContent(dreamId);

        if (cursor != null && cursor.moveToFirst())
        {
            // count marks the first entry, which alone gets no leading star.
            int count = 0;

            do
            {
                // every entry after the first, and every line inside one, starts with a star
                String line = new StringBuilder(String.valueOf(count > 0 ? "\u2605" : "")).append(cursor.getString(2).replace("\\n", "\n\u2605")).append("\n").toString();
                dreamContent.append(line);
                count++;
            }
            while (cursor.moveToNext());
        }

        if (cursor != null)
        {
            cursor.close();
        }

        dreamdbhelper.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_activity);
        layoutContainer = (LinearLayout)findViewById(R.id.ll_dream_root);
        textTitle = (TextView)findViewById(R.id.tv_dream_content);
        spinnerType = (Spinner)findViewById(R.id.sp_dream_type);
        spinnerContent = (Spinner)findViewById(R.id.sp_dream_content);
        buttonBack = (Button)findViewById(R.id.btn_back);
        buttonBack.setOnClickListener(new BackClickListener(this));
        typeIds.clear();
        typeTitles.clear();
        DreamDbHelper dreamdbhelper = new DreamDbHelper();
        Cursor cursor = dreamdbhelper.queryTypes();

        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                typeIds.add(Integer.valueOf(cursor.getInt(0)));
                typeTitles.add(cursor.getString(2));
            }
            while (cursor.moveToNext());
        }

        if (cursor != null)
        {
            cursor.close();
        }

        dreamdbhelper.close();
        // The adapter wraps typeTitles itself, so it shows the list filled just above.
        typeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeTitles);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(typeAdapter);
        // Each spinner's item selection goes to its own listener object, which holds this
        // activity.
        spinnerType.setOnItemSelectedListener(new TypeSelectOnItemClickListener(this));
        spinnerContent.setOnItemSelectedListener(new ContentSelectOnItemClickListener(this));
        setTitle(R.string.tools_dream_title);

        // With no SD card mounted, the text is replaced with a fixed resource string.
        if (!IconStorage.isSdCardMounted())
        {
            textTitle.setText(getResources().getString(R.string.dream_no_sdcard));
        }
    }

}
