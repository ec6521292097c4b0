/*
 * Runs on the handler's looper and turns message 1 from BodytempLoadThread into view updates. An
 * empty tempItems shows the empty view. Otherwise the chart gets the points and axis bounds, the
 * four scale labels, the average and the cycle status are set, and a scroll to the chart's right
 * end is posted.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.AppUtils;

class BodytempHandler extends Handler
{

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 1:
                // Checked first, so bounds left over from an earlier load are never drawn for an
                // empty list.
                if(owner.tempItems.size() == 0)
                {
                    owner.contentView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else
                {
                    owner.contentView.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                    owner.bodytempView.setData(owner.tempItems, owner.minTemp,owner.maxTemp);
                    AppUtils.log("max_temp="+owner.maxTemp+"min_temp="+owner.minTemp);
                    for(int i = 0; i < owner.scaleLabels.length; i++)
                        owner.scaleLabels[i].setText("" + (owner.minTemp + ((i + 1) * (owner.maxTemp - owner.minTemp)) / 4));
                    owner.avgTempText.setText(owner.getString(R.string.bodytemp_avg_prefix) + owner.avgTemp + "°C");
                    String status_str = owner.getString(R.string.bodytemp_status_prefix);
                    // Status codes 0, 1 and 2 pick the normal, delay and lose texts; 3 and any
                    // other value show display_unequal.
                    switch(owner.status)
                    {
                        case 0:
                            owner.statusText.setText(status_str + owner.getString(R.string.women_status_normal));
                            break;

                        case 1:
                            owner.statusText.setText(status_str + owner.getString(R.string.women_status_delay));
                            break;

                        case 2:
                            owner.statusText.setText(status_str + owner.getString(R.string.women_status_lose));
                            break;

                        case 3:
                            owner.statusText.setText(status_str + owner.getString(R.string.display_unequal));
                            break;
                        default:
                            owner.statusText.setText(status_str + owner.getString(R.string.display_unequal));
                            break;
                    }
                    // Posted rather than run at once, so the scroll happens in a later message,
                    // after setData.
                    post(new BodytempScrollRunnable(this));
                }
                break;
        }
    }

    BodytempHandler(BodytempFragment _owner)
    {
        owner = _owner;
    }

    final BodytempFragment owner;
}
