/*
 * Binds the game list held by a GamesRecommendView to recycled list rows. Each row shows icon,
 * title, size and description. It then asks the package manager whether the game's package has a
 * launch intent and how the installed version compares, and picks a status label from that. The
 * same choice decides whether the status view gets an install or a launch click listener. Items
 * bound while tab 1 of the hosting AppsAndGameActivity is current are recorded through the host's
 * manager, with the host's shownIds map shared across all bindings.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class AppsGameAdapter extends CacheOnlyAdapter {
  /**
   * Holds the row bound most recently; getView overwrites it on every call, so it is valid only
   * within one call.
   */
  private GameViewHolder holder;
  final GamesRecommendView host;
  
  public AppsGameAdapter(GamesRecommendView host) {
    this.host = host;
  }

  public int getCount()
  {
    // The count is read live from the host list, so notifying the adapter after listGames changes
    // is enough to resize the list.
    return this.host.listGames.size();
  }

  public Object getItem(int position)
  {
    // Returns the position boxed, not the bean; code that needs the bean reads host.listGames.
    return Integer.valueOf(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (convertView == null)
    {
      holder = new GameViewHolder(this.host);
      convertView = LayoutInflater.from(this.host.activity.getApplicationContext()).inflate(R.layout.gamecenter_tuijian_item, null);
      holder.icon = ((ETNetworkImageView)convertView.findViewById(R.id.appicon1));
      holder.title = ((BaseTextView)convertView.findViewById(R.id.apptitle1));
      holder.status = ((BaseTextView)convertView.findViewById(R.id.appinstall1));
      holder.size = ((BaseTextView)convertView.findViewById(R.id.appsize1));
      holder.desc = ((BaseTextView)convertView.findViewById(R.id.appdesc));
      // Storing the holder as the tag lets the recycled branch below skip the findViewById
      // lookups.
      convertView.setTag(holder);
    }
    else
    {
      holder = ((GameViewHolder)convertView.getTag());
    }
    // Guards against a position past the end of listGames; such a row is returned with whatever it
    // showed before.
    if (position < host.listGames.size()) {
      GamesBean gamesBean = (GamesBean)host.listGames.get(position);
      holder.icon.setImageUrl(gamesBean.icon, -1);
      holder.title.setText(gamesBean.title);
      holder.size.setText(gamesBean.size);
      holder.desc.setText(gamesBean.desc);
      boolean bInstall;
      // A null launch intent gives the install label and the install listener.
      Intent intent = host.activity.getPackageManager().getLaunchIntentForPackage(gamesBean.pkg);
      if (intent == null)
      {
        holder.status.setText(this.host.activity.getApplicationContext().getResources().getString(R.string.app_status_install));
        bInstall = true;
      }
      else
      {
        try
        {
          PackageInfo packageInfo = host.activity.getPackageManager().getPackageInfo(gamesBean.pkg, 0);
          // Example: installed versionCode 5 with bean vercode 6 shows the update label and routes
          // clicks to the install listener; an installed versionCode of 6 or more shows the open
          // label.
          if (packageInfo.versionCode < gamesBean.vercode)
          {
            holder.status.setText(this.host.activity.getApplicationContext().getResources().getString(R.string.app_status_update));
            bInstall = true;
          }
          else
          {
            holder.status.setText(this.host.activity.getApplicationContext().getResources().getString(R.string.app_status_open));
            bInstall = false;
          }
        }
        catch (Exception e)
        {
          holder.status.setText(this.host.activity.getApplicationContext().getResources().getString(R.string.app_status_open));
          e.printStackTrace();
          bInstall = false;
        }
      }
      // A new listener replaces the old one on each bind, so a recycled row never keeps the
      // previous game's action.
      if (bInstall)
      {
        holder.status.setOnClickListener(new GameInstallClickListener(this, gamesBean));
      }
      else
      {
        holder.status.setOnClickListener(new GameLaunchClickListener(this, intent, gamesBean));
      }
      // report each item once while its tab is shown
      if (this.host.shownIds.get(gamesBean.id) == null)
      {
        // The id is marked only after recording, so an item first bound on another tab is recorded
        // later, when it is rebound on tab 1.
        if (((AppsAndGameActivity) this.host.activity).getCurrentTab() == 1)
        {
          this.host.manager.recordEvent(this.host.activity, gamesBean.id, 0, null);
          this.host.shownIds.put(gamesBean.id, true);
        }
      }
    }
    return convertView;
  }

  public void unregisterDataSetObserver(DataSetObserver observer)
  {
    // Null observers are ignored instead of being passed to the superclass.
    if (observer != null)
    {
      super.unregisterDataSetObserver(observer);
    }
  }
}
