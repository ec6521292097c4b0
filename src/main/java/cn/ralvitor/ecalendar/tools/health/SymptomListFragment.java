/*
 * Shows symptom records as an expandable list grouped by status type. Loading runs off the UI
 * thread in SymptomLoadThread, and the results come back through uiHandler. There,
 * SymptomGroupUpdater swaps in groupMap and groupKeys sorted by group size and then signals
 * RefreshHandler. The content view is built once in onCreate and reused by onCreateView, and
 * refresh reloads everything.
 */
package cn.ralvitor.ecalendar.tools.health;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import cn.ralvitor.ecalendar.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class SymptomListFragment extends Fragment {

    LayoutInflater inflater;
    View contentView;
    View emptyView;
    ExpandableListView listView;
    RecordListAdapter adapter;
    /**
     * Read by GroupSizeComparator and replaced only by SymptomGroupUpdater on the handler's
     * thread; the loader builds a separate map.
     */
    HashMap<Integer, ArrayList<ItemInfo>> groupMap = new HashMap();
    ArrayList<Integer> groupKeys = new ArrayList();
    /**
     * 0 keeps status groups below 8, 1 keeps groups 8 and up, and any other value keeps all of
     * them; it must be set before onCreate starts the first load.
     */
    int type = 0;
    Comparator<Integer> groupComparator = new GroupSizeComparator(this);
    /**
     * A Handler made with no looper argument is bound to the thread that constructs the fragment,
     * and the loader's results run there.
     */
    Handler uiHandler = new RefreshHandler(this);

    public static SymptomListFragment newInstance() {
        return new SymptomListFragment();
    }

    private void loadGroups() {
        (new SymptomLoadThread(this)).start();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void refresh() {
        loadGroups();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_symptom, null);
        emptyView = contentView.findViewById(R.id.no_data_ll);
        listView = (ExpandableListView)contentView.findViewById(R.id.record_group_listview);
        listView.setGroupIndicator(null);
        loadGroups();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contentView is reused, so it is detached from any earlier parent before being returned
        // again.
        ViewGroup parent = (ViewGroup)contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }
}
