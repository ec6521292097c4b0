/*
 * Runs on the handler's thread to store a resolved location and report it. Message 1 saves the
 * helper's current fields to AppSettings, then notifies the listener if there is one. Any other
 * message is ignored.
 */
package cn.ralvitor.ecalendar.common;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler {
	final LocationHelper owner; 

	LocationHandler(LocationHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AppSettings.getInstance(owner.context).saveLocation(owner.city,
					owner.province, owner.district, owner.county, owner.latitude,
					owner.longitude, owner.street);
			if (owner.listener!=null) {
				owner.listener.onLocationResolved(owner.city, owner.province, owner.district, owner.county, owner.latitude,
						owner.longitude, owner.street);
			}
			break;
		}
	}
}
