/*
 * Handles the icon source dialog: index 0, the first sources entry, opens the gallery with crop;
 * index 1 opens the camera.
 */
package cn.ralvitor.ecalendar.tools.chat.activity;

import android.content.DialogInterface;

class PhotoSourceListener implements DialogInterface.OnClickListener{
	
	final GroupDetailsActivity activity;
	
	PhotoSourceListener(GroupDetailsActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if(which == 0){
			activity.doCropPhoto();
		}else if(which == 1){
			activity.doTakePhoto();
		}
		
	}

}
