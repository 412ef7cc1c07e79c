/*
 * Builds the home screen: a greeting header with a background image and five sections (new
 * content, classrooms, events, monthly ranking, notices), each a MainItemHeaderView title row over
 * a RecyclerView. onCreateView finds the views, creates a MainPreseneter with this fragment as its
 * MainContract.View and calls prepare, then wires each section's "more" link to a screen. The
 * onBind methods take the delivered data and build a fresh layout manager and adapter for the
 * matching list, so each delivery replaces that list rather than adding to it. Item clicks open
 * detail activities with the item's tag as an extra, and onRefresh repeats the setup from the top
 * of the scroll.
 */
package com.zalravo.globalinnischool.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.api.HttpService;
import com.zalravo.globalinnischool.common.MyApplication;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.CommonResponse;
import com.zalravo.globalinnischool.common.network.model.Board;
import com.zalravo.globalinnischool.common.network.model.ContentData;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.event.activity.EventActivity;
import com.zalravo.globalinnischool.event.activity.EventDetailActivity;
import com.zalravo.globalinnischool.learn.activity.LearnDetailActivity;
import com.zalravo.globalinnischool.main.MainActivity;
import com.zalravo.globalinnischool.main.adapter.MainClassRoomAdapter;
import com.zalravo.globalinnischool.main.adapter.MainEventAdapter;
import com.zalravo.globalinnischool.main.adapter.MainMonthlyRankingAdapter;
import com.zalravo.globalinnischool.main.adapter.MainNewAdapter;
import com.zalravo.globalinnischool.main.adapter.MainNoticeAdapter;
import com.zalravo.globalinnischool.main.contract.MainContract;
import com.zalravo.globalinnischool.main.model.ClassRoomResponse;
import com.zalravo.globalinnischool.main.model.RankListData;
import com.zalravo.globalinnischool.main.presenter.MainPreseneter;
import com.zalravo.globalinnischool.noti.activity.NoticeDetailActivity;
import com.zalravo.globalinnischool.ranking.MonthlyRankingActivity;
import com.zalravo.globalinnischool.util.Utils;

public class MainFragment extends Fragment implements MainContract.View {

    protected static final String TAG = "MainFragment";

    private View mInflate;

    NestedScrollView mainView;

    MainItemHeaderView viewNew, viewClassroom, viewEvent, viewMonthlyRanking, viewNotice;
    RecyclerView rvNew, rvClassroom, rvEvent, rvMonthlyRanking, rvNotice;

    private MainNewAdapter mainNewAdapter;
    private MainClassRoomAdapter mainClassRoomAdapter;
    private MainEventAdapter mainEventAdapter;
    private MainMonthlyRankingAdapter mainMonthlyRankingAdapter;
    private MainNoticeAdapter mainNoticeAdapter;
    private MainContract.UserActions mainNewListPresenter;

    /**
     * Stores pipe in the arguments bundle under the key TAG; arguments survive fragment
     * recreation, which constructor parameters would not.
     */
    public static MainFragment newInstance(String pipe) {
        MainFragment f = new MainFragment();
        Bundle args = new Bundle();
        args.putString(TAG, pipe);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {

        // Inflated with no parent, so layout_* attributes on the layout's root are not applied;
        // the fragment manager attaches the returned view.
        mInflate = inflater.inflate(R.layout.fragment_main, null);

        viewNew = (MainItemHeaderView)mInflate.findViewById(R.id.view_new);
        viewClassroom = (MainItemHeaderView)mInflate.findViewById(R.id.view_classroom);
        viewEvent = (MainItemHeaderView)mInflate.findViewById(R.id.view_event);
        viewMonthlyRanking = (MainItemHeaderView)mInflate.findViewById(R.id.view_monthly_ranking);
        viewNotice = (MainItemHeaderView)mInflate.findViewById(R.id.view_notice);

        rvNew = (RecyclerView)mInflate.findViewById(R.id.rv_new);
        rvClassroom = (RecyclerView)mInflate.findViewById(R.id.rv_classroom);
        rvEvent = (RecyclerView)mInflate.findViewById(R.id.rv_event);
        rvMonthlyRanking = (RecyclerView) mInflate.findViewById(R.id.rv_monthly_ranking);
        rvNotice = (RecyclerView) mInflate.findViewById(R.id.rv_notice);
        mainView = (NestedScrollView)mInflate.findViewById(R.id.main_view);

        // Every field the onBind methods use is looked up before this, since the presenter created
        // here can report back at any point after prepare.
        requestAPI();

        initHeaderItemViews();

        return mInflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Scrolls back to the top first, then rewires the section headers and starts a new load
     * through a fresh presenter.
     */
    public void onRefresh(){
        mainView.scrollTo(0, 0);
        initHeaderItemViews();
        requestAPI();
    }

    private void requestAPI(){
        // Both the HttpService and the Retrofit instance come from MyApplication, so the fragment
        // must be attached to an activity when this runs.
        HttpService httpService = ((MyApplication) getActivity().getApplication()).getHttpService();
        // Each call replaces the previous presenter; this fragment is passed in as the view the
        // presenter reports to.
        mainNewListPresenter = new MainPreseneter(getContext(), ((MyApplication) getActivity().getApplication()).getRetrofit(), this, httpService);
        mainNewListPresenter.prepare();
    }

    private void initHeaderItemViews(){
        // The "new" and "classroom" headers both lead to MainActivity.moveToClassRoom; the cast
        // requires the host activity to be a MainActivity.
        viewNew.initView(getString(R.string.new_), new MainItemHeaderView.IClickListener() {
            @Override
            public void onClick() {
                ((MainActivity)getActivity()).moveToClassRoom();
            }
        });

        viewClassroom.initView(getString(R.string.classroom), new MainItemHeaderView.IClickListener() {
            @Override
            public void onClick() {
                ((MainActivity)getActivity()).moveToClassRoom();
            }
        });

        viewEvent.initView(getString(R.string.event), new MainItemHeaderView.IClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getContext(), EventActivity.class);
                startActivity(intent);
            }
        });

        viewMonthlyRanking.initView(getString(R.string.monthly_ranking), new MainItemHeaderView.IClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent(getContext(), MonthlyRankingActivity.class);
                startActivity(intent);
            }
        });

        viewNotice.initView(getString(R.string.notice), new MainItemHeaderView.IClickListener() {
            @Override
            public void onClick() {
                ((MainActivity)getActivity()).moveToNotice(1);
            }
        });
    }

    /**
     * The progress, error and message callbacks have empty bodies, so nothing is shown for them
     * and the sections keep their current content.
     */
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showErrorDialog(CommonResponse message) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onBindMainMembership(Membership membership) {
        // The greeting is the hello string, a comma and the member's first name.
        String name = String.format("%s, %s", getString(R.string.hello), membership.getMember().getName().getFirst());
        String rank;
        String point;
        // A null rank shows "-" and 0 points. Otherwise the rank goes through Utils.rankString and
        // the point is printed with %d, so getPoint must return an integer type; a point of 120
        // gives the monthly string followed by "120P".
        if(membership.getRanking().getRank() == null){
            rank = String.format("%s %s", getString(R.string.rank), "-");
            point = String.format("%s %dP", getString(R.string.monthly), 0);
        } else {
            rank = String.format("%s %s", getString(R.string.rank), Utils.rankString(membership.getRanking().getRank()));
            point = String.format("%s %dP", getString(R.string.monthly), membership.getRanking().getPoint());
        }

        // Looked up on each call rather than kept in a field; onBindMainImage finds the same
        // header the same way.
        MainHeaderView headerView = (MainHeaderView)mInflate.findViewById(R.id.view_main_header);

        TextView tvName = (TextView)headerView.findViewById(R.id.tv_name);
        TextView tvRank = (TextView)headerView.findViewById(R.id.tv_rank);
        TextView tvPoint = (TextView)headerView.findViewById(R.id.tv_point);

        tvName.setText(name);
        tvRank.setText(rank);
        tvPoint.setText(point);

        // Stores the first name in preferences so it is kept beyond this fragment.
        Preference.INSTANCE.setFirstName(getContext(), membership.getMember().getName().getFirst());
    }

    @Override
    public void onBindMainNewList(ContentData data) {
        // Horizontal row; setHasFixedSize says item changes never resize the RecyclerView itself,
        // letting it skip re-measuring.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvNew.setHasFixedSize(true);
        rvNew.setLayoutManager(mLayoutManager);
        // The adapter passes the clicked item's tag, which LearnDetailActivity receives as the
        // "idx" extra.
        mainNewAdapter = new MainNewAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer tag) {

                Intent intent = new Intent(getActivity(), LearnDetailActivity.class);
                intent.putExtra("idx", tag);
                startActivity(intent);
            }
        });
        mainNewAdapter.addContentData(data);
        rvNew.setAdapter(mainNewAdapter);
    }

    @Override
    public void onBindClassRoomList(ClassRoomResponse data) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvClassroom.setHasFixedSize(true);
        rvClassroom.setLayoutManager(mLayoutManager);
        // A classroom pick passes the selected class string to
        // MainActivity.moveToClassRoomwithFilter.
        mainClassRoomAdapter = new MainClassRoomAdapter(getContext(), new MainClassRoomAdapter.IClassroomSelectListener() {
            @Override
            public void onSelected(String cls) {
                ((MainActivity)getActivity()).moveToClassRoomwithFilter(cls);
            }
        });
        mainClassRoomAdapter.setData(data);
        rvClassroom.setAdapter(mainClassRoomAdapter);
    }

    @Override
    public void onBindMainMonthlyRanking(RankListData data) {
        // Vertical list, unlike the horizontal new, classroom and event rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMonthlyRanking.setHasFixedSize(true);
        rvMonthlyRanking.setLayoutManager(mLayoutManager);
        mainMonthlyRankingAdapter = new MainMonthlyRankingAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer tag) {

                // The tag is not used: every ranking row opens the full MonthlyRankingActivity.
                Intent intent = new Intent(getContext(), MonthlyRankingActivity.class);
                startActivity(intent);
            }
        },3);
        mainMonthlyRankingAdapter.setData(data);
        rvMonthlyRanking.setAdapter(mainMonthlyRankingAdapter);
    }

    @Override
    public void onBindEvent(Board data) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvEvent.setHasFixedSize(true);
        rvEvent.setLayoutManager(mLayoutManager);
        mainEventAdapter = new MainEventAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer tag) {

                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                intent.putExtra("idx", tag);
                // EventDetailActivity gets the tag as "idx" plus the fixed identifier "EVENT".
                intent.putExtra("identifier", "EVENT");
                startActivity(intent);
            }
        });
        mainEventAdapter.setData(data);
        rvEvent.setAdapter(mainEventAdapter);
    }

    @Override
    public void onBindNotice(Board data) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvNotice.setHasFixedSize(true);
        rvNotice.setLayoutManager(mLayoutManager);
        mainNoticeAdapter = new MainNoticeAdapter(getContext(), new AdapterListener.IOnClickAdapter() {
            @Override
            public void onAdapterItemClicked(Integer tag) {

                Intent intent = new Intent(getContext(), NoticeDetailActivity.class);
                // Notices pass the tag under "id", not "idx" as the other sections do.
                intent.putExtra("id", tag);
                startActivity(intent);
            }
        });
        mainNoticeAdapter.setData(data);
        rvNotice.setAdapter(mainNoticeAdapter);
    }

    @Override
    public void onBindMainImage(Image image) {
        MainHeaderView view = (MainHeaderView)mInflate.findViewById(R.id.view_main_header);
        // A null image leaves the header background as it was.
        if(image != null) view.setImage(image);
    }
}
