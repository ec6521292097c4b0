/*
 * Lists eight tools in a ListView and opens the matching activity for a chosen row. The three
 * arrays are parallel: position i pairs an icon, a title and an activity class. Adding or moving a
 * tool therefore means changing all three at the same index. The adapter and item listener receive
 * this activity, and both top buttons use one ToolsClickListener type.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.ralvitor.ecalendar.IntroduceActivity;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.astro.AstroActivity;
import cn.ralvitor.ecalendar.tools.calculate.CalculateActivity;
import cn.ralvitor.ecalendar.tools.dream.DreamActivity;
import cn.ralvitor.ecalendar.tools.history.HistoryActivity;
import cn.ralvitor.ecalendar.tools.mc.MCActivity;
import cn.ralvitor.ecalendar.tools.mc.MCResult;

public class ToolsActivity extends EActivity {
	int iconResIds[] = {R.drawable.fun35, R.drawable.fun29, R.drawable.fun32, R.drawable.fun36,
			R.drawable.fun31, R.drawable.fun28, R.drawable.fun33, R.drawable.fun26};
    int titleResIds[] = {R.string.TabMenu_Astro, R.string.TabMenu_QueYi, R.string.TabMenu_History, R.string.TabMenu_MCTools,
    		R.string.tab_menu_calculate, R.string.TabMenu_MCSettings, R.string.Tab_Menu_MC, R.string.about};
    /**
     * Each entry is the screen for the title at the same index. For example, index 4 pairs fun31,
     * tab_menu_calculate and CalculateActivity.
     */
    Class activityClasses[] = {
    		AstroActivity.class, 
    		DreamActivity.class, 
    		HistoryActivity.class, 
    		MCResult.class, 
    		CalculateActivity.class, 
    		MCSettingsActivity.class, 
    		MCActivity.class, 
    		IntroduceActivity.class
    };
    private ListView toolsList;
    private Button leftButton;
    private Button rightButton;
    private LinearLayout rootLayout;
    
    private View.OnClickListener createClickListener()
    {
        return new ToolsClickListener(this);
    }
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tools_view);
		rootLayout = (LinearLayout)findViewById(R.id.root_layout);
	    leftButton = (Button)findViewById(R.id.left_button);
	    rightButton = (Button)findViewById(R.id.right_button);
	    toolsList = (ListView)findViewById(R.id.lv_tools);
		ToolsAdapter toolsAdapter = new ToolsAdapter(this, getApplicationContext());
        // The item listener is attached after the adapter, so positions map onto the adapter's
        // rows.
        toolsList.setAdapter(toolsAdapter);
        toolsList.setOnItemClickListener(new ToolsItemClickListener(this));
        leftButton.setOnClickListener(createClickListener());
        rightButton.setOnClickListener(createClickListener());
        createClickListener();
        d();
	}
}
