/*
 * Handles message 1 from WeightLoadThread on the handler's looper. With no points it shows the
 * empty view. Otherwise it fills the chart, the four scale labels and the average, and posts a
 * scroll to the newest points.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.R;

class WeightHandler extends Handler
{

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 1:
                // Checked first, so bounds kept from an earlier load are never drawn for an empty
                // list.
                if(owner.weightItems.size() == 0)
                {
                    owner.contentView.setVisibility(View.GONE);
                    owner.emptyView.setVisibility(View.VISIBLE);
                } else
                {
                    owner.contentView.setVisibility(View.VISIBLE);
                    owner.emptyView.setVisibility(View.GONE);
                    owner.weightView.setData(owner.weightItems, owner.minWeight, owner.maxWeight);
                    for(int i = 0; i < owner.scaleLabels.length; i++)
                        owner.scaleLabels[i].setText("" + (owner.minWeight + ((i + 1) * (owner.maxWeight - owner.minWeight)) / 4));
                    owner.avgWeightText.setText(owner.getString(R.string.weight_avg_prefix) + owner.avgWeight + "kg");
                    post(new WeightScrollRunnable(this));
                }
                break;
        }
    }

    WeightHandler(WeightFragment _owner)
    {
        owner = _owner;
    }

    final WeightFragment owner;
}
