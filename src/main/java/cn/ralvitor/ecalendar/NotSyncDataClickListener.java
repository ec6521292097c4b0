/*
 * Button listener that SyncResultHandler adds to its result dialog. It opens the unsynced-data
 * screen from the activity of the handler's fragment.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.view.View;

class NotSyncDataClickListener
  implements View.OnClickListener
{
  final SyncResultHandler handler;

  NotSyncDataClickListener(SyncResultHandler handler)
  {
    this.handler = handler;
  }
  
  public void onClick(View view)
  {
    Intent intent = new Intent(this.handler.fragment.getActivity(), ShowNotSyncDataActivity.class);
    this.handler.fragment.getActivity().startActivity(intent);
  }
}
