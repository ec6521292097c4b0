/*
 * Caches the five views of one game row so AppsGameAdapter can rebind a recycled row without
 * looking them up again.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.common.BaseTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

class GameViewHolder {
	ETNetworkImageView icon;
	BaseTextView title;
	BaseTextView status;
	BaseTextView size;
	BaseTextView desc;
	final GamesRecommendView host;

	GameViewHolder(GamesRecommendView host) {
		this.host = host;
	}
}
