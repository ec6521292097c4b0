/*
 * Tool picker grid in which each tool is described by the same index across four parallel arrays:
 * target activity, title, normal icon and selected icon. onCreate reads the isSelectShortcut
 * extra, binds the back button, applies the theme and gives the grid a ToolsGridAdapter built from
 * this activity. Item clicks are always handled, but long clicks are registered only in shortcut
 * mode.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity;
import cn.ralvitor.ecalendar.tools.astro.AstroActivity;
import cn.ralvitor.ecalendar.tools.calculate.CalculateActivity;
import cn.ralvitor.ecalendar.tools.dream.DreamActivity;
import cn.ralvitor.ecalendar.tools.festival.FestivalActivity;
import cn.ralvitor.ecalendar.tools.history.HistoryActivity;
import cn.ralvitor.ecalendar.tools.mc.MCResult;
import cn.ralvitor.ecalendar.tools.task.MyTaskActivity;

public class SelectButtonActivity extends EActivity
{
  Button backButton;
  /**
   * All four arrays hold eight entries in the same order: festival, task, astro, almanac, dream,
   * history, mc, calculate. Adding or reordering a tool means changing each array at the same
   * index.
   */
  int[] iconResIds = { R.drawable.icon_festival, R.drawable.icon_mytask, R.drawable.icon_astro, R.drawable.icon_almanac, R.drawable.icon_dream, R.drawable.icon_history, R.drawable.icon_mc, R.drawable.icon_calculate };
  boolean isShortcut = false;
  Class[] targetActivities = { FestivalActivity.class, MyTaskActivity.class, AstroActivity.class, AlmanacActivity.class, DreamActivity.class, 
    HistoryActivity.class, MCResult.class, CalculateActivity.class };
  int[] titleResIds = { R.string.tools_festival_title, R.string.tools_task_title, R.string.tools_astro_title, R.string.tools_almanac_title, R.string.tools_dream_title, R.string.tools_history_title, R.string.tools_mc_title, R.string.tools_calculate_title };
  int[] selectedIconResIds = { R.drawable.iconb_festival, R.drawable.iconb_mytask, R.drawable.iconb_astro, R.drawable.iconb_almanac, R.drawable.iconb_dream, R.drawable.iconb_history, R.drawable.iconb_mc, R.drawable.iconb_calculate };
  LinearLayout toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_button_activity);
    this.isShortcut = getIntent().getBooleanExtra("isSelectShortcut", false);
    this.toolbar = ((LinearLayout)findViewById(R.id.toolbar));
    this.backButton = ((Button)findViewById(R.id.button_back));
    this.backButton.setOnClickListener(new BackClickListener(this));
    applyTheme();
    GridView gridView = (GridView)findViewById(R.id.gridview_tools);
    gridView.setAdapter(new ToolsGridAdapter(this, this));
    gridView.setOnItemClickListener(new ToolItemClickListener(this));
    // Outside shortcut mode no long-click listener is set, so long presses on the grid do nothing
    // here.
    if (this.isShortcut)
      gridView.setOnItemLongClickListener(new ToolItemLongClickListener(this));
  }
}
