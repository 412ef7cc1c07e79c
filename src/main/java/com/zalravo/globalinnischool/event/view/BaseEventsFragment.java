/*
 * Shared base for fragments that show a pull-to-refresh list of board entries for one identifier.
 * A subclass first calls onCreateView here to inflate the layout and find the views. It then calls
 * initHttpService to build the presenter, and finally request with an identifier. The presenter
 * answers through onBindEventList, which fills a new adapter and switches between the list and the
 * no-data view. Item taps come back through onAdapterItemClicked, which subclasses override.
 */
package com.zalravo.globalinnischool.event.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.BoardContent;
import com.zalravo.globalinnischool.event.adapter.EventAdapter;
import com.zalravo.globalinnischool.event.costract.EventContract;
import com.zalravo.globalinnischool.event.presenter.EventPreseneter;

public class BaseEventsFragment extends Fragment implements EventContract.View, AdapterListener.IOnClickAdapter
{
    /**
     * Identifiers sent to the presenter with each request and handed on to the detail screen; each
     * subclass picks one.
     */
    protected final static String Event                     = "EVENT";
    protected final static String Winners                   = "EVENT_RESULTS";

    /**
     * Static, so every instance of both subclasses shares it, and each newInstance call overwrites
     * it.
     */
    protected static String TAG                             = null;

    protected View mInflate;
    /**
     * Layout animation applied to the list on every bind. It is not final, so a subclass may
     * assign another before data arrives.
     */
    protected int                                           resAnimId       = R.anim.layout_animation_fall_down;

    protected EventAdapter                                  eventAdapter;
    protected RecyclerView                                  rvEvent;
    protected SwipeRefreshLayout                            swipeLayout;
    public RelativeLayout                                   viewNodatga;
    protected EventContract.UserActions                       userActions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container's layout params are not applied. The view
        // fields stay null until this runs, so swipeLayout and rvEvent may only be used after it.
        mInflate            = inflater.inflate(R.layout.fragment_event, null);
        rvEvent             = mInflate.findViewById(R.id.rv_event);
        swipeLayout         = mInflate.findViewById(R.id.swipe_layout);
        viewNodatga         = mInflate.findViewById(R.id.no_data);

        // The shown subclasses ignore this return value and return mInflate themselves.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must run before request, because userActions stays null until then. The presenter gets the
     * application's Retrofit and HttpService, with this fragment as its view. getActivity() must
     * be non-null, so call this only while the fragment is attached.
     */
    protected void initHttpService()
    {
        HttpService mHttpService    = ((MyApplication) getActivity().getApplication()).getHttpService();
        this.userActions = new EventPreseneter(
                getContext(),
                ((MyApplication) getActivity().getApplication()).getRetrofit(),
                this, null, mHttpService
        );
    }

    protected void request(String identifier)
    {
        userActions.requestEventList(identifier);
    }

    @Override
    public void showMessage(String msg)
    {

    }

    @Override
    public void showErrorDialog(CommonResponse e)
    {

    }

    @Override
    public void showProgress()
    {

    }

    @Override
    public void hideProgress()
    {

    }

    @Override
    public void onBindEventList(BoardContent[] list)
    {
        // The reply can arrive after the fragment has been detached. With no context the views are
        // left untouched.
        if (getContext() == null)
        {
            return;
        }

        // Stops the pull-to-refresh spinner whether or not the list is empty.
        swipeLayout.setRefreshing(false);

        // The layout manager, the animation and the adapter are all rebuilt on each bind. A
        // refresh therefore replaces the old items instead of appending to them.
        LinearLayoutManager linearLayoutManager             = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        LayoutAnimationController animationController        = AnimationUtils.loadLayoutAnimation(getContext().getApplicationContext(), this.resAnimId);
        rvEvent.setLayoutAnimation(animationController);
        rvEvent.setHasFixedSize(true);
        rvEvent.setLayoutManager(linearLayoutManager);

        eventAdapter                = new EventAdapter(getContext(), this);
        for(BoardContent content : list)
        {
            eventAdapter.addItem(content);
        }

        // An empty array hides the list and shows the no-data view. For example, a reply with 0
        // items leaves only viewNodatga visible.
        if(list.length == 0)
        {
            viewNodatga.setVisibility(View.VISIBLE);
            rvEvent.setVisibility(View.GONE);
        }
        else
        {
            viewNodatga.setVisibility(View.GONE);
            rvEvent.setVisibility(View.VISIBLE);
        }

        // Set last, after the layout animation is attached, so the new items animate in.
        rvEvent.setAdapter(eventAdapter);
    }

    @Override
    public void onAdapterItemClicked(Integer idx)
    {

    }

    protected void clearAdatper()
    {

    }
}
