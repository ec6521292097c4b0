// Stand-in for the OAuth helper library's result callback (used by sync/account/CyviTraActivity).
package org.common.net;

public interface GridItemLongClickListener {
	void onSuccess();

	void onErr();
}
