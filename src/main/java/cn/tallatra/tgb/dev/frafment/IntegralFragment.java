/*
 * Shows a swipe-menu list fed by the payApp/scoreDetail endpoint. onCreateView wraps the layout's
 * list in a SwipeMenuScrollContainer driven by IntegralAdapter, registers this fragment as its
 * scroll listener and calls reloadDataNoLoading. The request parameters come from
 * scrollGetRequestParam, which returns the endpoint path together with the current type.
 */
package cn.tallatra.tgb.dev.frafment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tallatra.tgb.R;
import cn.tallatra.tgb.dev.adapter.IntegralAdapter;
import cn.tallatra.tgb.dev.component.SwipeMenuListView;
import cn.tallatra.tgb.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

public class IntegralFragment extends Fragment implements SwipeMenuScrollContainer.ScrollListener {

    public SwipeMenuScrollContainer scroll;
    private SwipeMenuListView listView;
    /**
     * Read each time scrollGetRequestParam builds its map, so a change applies to the next map
     * built.
     */
    public int type = 0;
    private Activity activity;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept because onCreateView, which runs after onAttach, passes it to the container.
        this.activity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_integral, container, false);
        listView = (SwipeMenuListView) view.findViewById(R.id.listview);
        scroll = new SwipeMenuScrollContainer(activity,
                IntegralAdapter.class, listView);
        scroll.addScrollListener(this);
        scroll.reloadDataNoLoading();
        return view;
    }

    @Override
    public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("url", "payApp/scoreDetail");
        param.put("type", type);
        return param;
    }
}
