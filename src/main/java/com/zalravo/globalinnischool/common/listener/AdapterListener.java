/*
 * Groups the callback interfaces that list adapters report through. ImageListAdapter uses
 * IOnClickAdapter to pass a tapped row's position. The other interfaces carry a Comment with a
 * reply action, a learn action with a position, or a bare load-more signal.
 */
package com.zalravo.globalinnischool.common.listener;

import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.network.model.Comment;

public class AdapterListener {

    public interface IReplyClickAdapter {
        void onAdapterItemClicked(Comment data, AppEnumType.ReplyAction act, int position);

    }

    public interface ILearnClickAdapter {
        void onAdapterItemClicked(AppEnumType.LearnAction act, Integer position);

    }

    public interface IOnClickAdapter {

        void onAdapterItemClicked(Integer position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
