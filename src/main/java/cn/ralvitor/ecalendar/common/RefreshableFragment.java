package cn.ralvitor.ecalendar.common;

import android.support.v4.app.Fragment;

import cn.ralvitor.ecalendar.tools.chat.activity.RefreshInterface;

/**
 * Support fragment that its activity can ask to reload; by default it ignores the request.
 */
public class RefreshableFragment extends Fragment implements RefreshInterface {

    @Override
    public void refresh(int operaterType, Object obj, boolean isScrollIsTop) {
    }
}
