/*
 * Shows the EVENT_RESULTS list. On view creation it wires pull-to-refresh, builds the presenter
 * and requests the winners entries. A tapped item opens the same detail screen as the events list,
 * but tagged with the EVENT_RESULTS identifier.
 */
package com.zalravo.globalinnischool.event.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.event.activity.EventDetailActivity;

public class WinnersFragment extends BaseEventsFragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * The class name is written to the shared static TAG and to the arguments bundle, as both key
     * and value.
     */
    public static WinnersFragment newInstance(String className)
    {
        WinnersFragment fragment        = new WinnersFragment();
        TAG                             = className;

        Bundle bundle                   = new Bundle();
        bundle.putString(TAG, className);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Must run first: it inflates the layout and finds swipeLayout, which the next line uses.
        super.onCreateView(inflater, container, savedInstanceState);

        swipeLayout.setOnRefreshListener(this);

        // The presenter must exist before request is called.
        this.initHttpService();
        this.request(Winners);

        return mInflate;
    }

    @Override
    public void onRefresh()
    {
        // Each pull-to-refresh repeats the EVENT_RESULTS request, and onBindEventList replaces the
        // shown list.
        clearAdatper();
        request(Winners);
    }

    @Override
    public void onAdapterItemClicked(Integer idx)
    {
        // The detail screen receives the tapped index with EVENT_RESULTS as the identifier.
        Intent intent           = new Intent(getActivity(), EventDetailActivity.class);
        intent.putExtra("idx", idx);
        intent.putExtra("identifier", Winners);
        startActivity(intent);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
