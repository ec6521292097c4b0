/*
 * Lays the games in host.listGames out in rows of three cells. getCount gives the row count.
 * getView inflates a row or reuses one through its GridViewHolder tag, then binds the cells for
 * indices row*3, row*3+1 and row*3+2. bindItem picks each cell's button action from the installed
 * state of the game's package: a missing launch intent means Download, an older installed
 * versionCode means Update, and anything else means Open. Download and Update attach
 * DownloadClickListener, and Open attaches LaunchClickListener. The whole cell opens details
 * through DetailClickListener. A type 0 event is sent once per game id while the host activity's
 * current tab is 0.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GamesBean;
import cn.ralvitor.ecalendar.common.BaseButton;
import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.common.CacheOnlyAdapter;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class GamesGridAdapter extends CacheOnlyAdapter {
    final AppsChoicePage host;
    /**
     * This must match the three cell groups in R.layout.apps_games_page that getView binds.
     */
    private final int columns = 3;
    
    /**
     * This is reassigned on every getView call to the row currently being bound.
     */
    private GridViewHolder holder;
    
    public GamesGridAdapter(AppsChoicePage host) {
        this.host = host;
    }
    
    /**
     * Binds one cell, or hides it when index is past the end of listGames. INVISIBLE rather than
     * GONE keeps the cell's space, so a short last row stays aligned with the rows above it.
     */
    private void bindItem(int index, RelativeLayout layout, ETNetworkImageView icon, BaseTextView title, BaseTextView size, BaseButton button) {
        if (index < host.listGames.size()) {
            layout.setVisibility(View.VISIBLE);
            final GamesBean game = host.listGames.get(index);
            icon.setImageUrl(game.icon, -1);
            title.setText(game.title);
            size.setText(game.size);
            
            // A null launch intent is treated as "not installed", so the button offers a download.
            final Intent launchIntent = host.activity.getPackageManager().getLaunchIntentForPackage(game.pkg);
            boolean showDownload = false;
            
            if (launchIntent == null) {
                button.setText(host.activity.getApplicationContext().getResources().getString(R.string.download));
                showDownload = true;
            } else {
                try {
                    // With an installed versionCode of 5 and a game.vercode of 7, the button reads
                    // Update and downloads; with 7 or more, it reads Open.
                    int versionCode = host.activity.getPackageManager().getPackageInfo(game.pkg, 0).versionCode;
                    if (versionCode < game.vercode) {
                        button.setText(host.activity.getApplicationContext().getResources().getString(R.string.update));
                        showDownload = true;
                    } else {
                        button.setText(host.activity.getApplicationContext().getResources().getString(R.string.open));
                    }
                } catch (Exception e) {
                    // If the package info lookup fails, the button falls back to Open with the
                    // launch intent found above.
                    button.setText(host.activity.getApplicationContext().getResources().getString(R.string.open));
                    e.printStackTrace();
                }
            }
            
            // Listeners are replaced on every bind because recycled rows carry the previous game's
            // listeners.
            if (showDownload) {
                button.setOnClickListener(new DownloadClickListener(this, game));
            } else {
                button.setOnClickListener(new LaunchClickListener(this, launchIntent, game));
            }
            
            layout.setOnClickListener(new DetailClickListener(this, game));
            
            // loadedPositions is keyed by game id, and only a null entry counts as new. The event
            // fires at most once per id until the host clears the map, and only while tab 0 is
            // current.
            if (host.loadedPositions.get(game.id) == null && ((AppsAndGameActivity) host.activity).getCurrentTab() == 0) {
                host.peacockManager.addAdUGC(host.activity, game.id, 0, null);
                host.loadedPositions.put(game.id, true);
            }
        } else {
            // The listeners from an earlier bind remain attached to a hidden cell.
            layout.setVisibility(View.INVISIBLE);
        }
    }
    
    // Each row shows up to three games.
    @Override
    public int getCount() {
        // This is ceiling division. For 7 games, 7 / 3 = 2 with remainder 1, giving 3 rows, and
        // the last row shows one cell and two invisible ones. No games gives 0 rows.
        int rows = host.listGames.size() / columns;
        if (host.listGames.size() % columns != 0) {
            rows++;
        }
        return rows;
    }
    
    @Override
    public Object getItem(int position) {
        // The item and the id are both just the row position; the games are looked up by index in
        // bindItem.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new GridViewHolder(host);
            // The row is inflated without a parent, so its root layout parameters from XML are not
            // applied against the list.
            convertView = LayoutInflater.from(host.activity.getApplicationContext()).inflate(R.layout.apps_games_page, null);
            
            holder.cellIcon1 = (ETNetworkImageView) convertView.findViewById(R.id.iv_cell_icon_1);
            holder.cellTitle1 = (BaseTextView) convertView.findViewById(R.id.tv_cell_title_1);
            holder.cellButton1 = (BaseButton) convertView.findViewById(R.id.btn_cell_button_1);
            holder.cellSize1 = (BaseTextView) convertView.findViewById(R.id.tv_cell_size_1);
            holder.cellLayout1 = (RelativeLayout) convertView.findViewById(R.id.game_layout1);
            
            holder.cellIcon2 = (ETNetworkImageView) convertView.findViewById(R.id.iv_cell_icon_2);
            holder.cellTitle2 = (BaseTextView) convertView.findViewById(R.id.tv_cell_title_2);
            holder.cellButton2 = (BaseButton) convertView.findViewById(R.id.btn_cell_button_2);
            holder.cellSize2 = (BaseTextView) convertView.findViewById(R.id.tv_cell_size_2);
            holder.cellLayout2 = (RelativeLayout) convertView.findViewById(R.id.game_layout2);
            
            holder.cellIcon3 = (ETNetworkImageView) convertView.findViewById(R.id.iv_cell_icon_3);
            holder.cellTitle3 = (BaseTextView) convertView.findViewById(R.id.tv_cell_title_3);
            holder.cellButton3 = (BaseButton) convertView.findViewById(R.id.btn_cell_button_3);
            holder.cellSize3 = (BaseTextView) convertView.findViewById(R.id.tv_cell_size_3);
            holder.cellLayout3 = (RelativeLayout) convertView.findViewById(R.id.game_layout3);
            
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        
        // For row 2, this binds games 6, 7 and 8.
        bindItem(position * columns, holder.cellLayout1, holder.cellIcon1, holder.cellTitle1, holder.cellSize1, holder.cellButton1);
        bindItem(position * columns + 1, holder.cellLayout2, holder.cellIcon2, holder.cellTitle2, holder.cellSize2, holder.cellButton2);
        bindItem(position * columns + 2, holder.cellLayout3, holder.cellIcon3, holder.cellTitle3, holder.cellSize3, holder.cellButton3);
        
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is dropped instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
