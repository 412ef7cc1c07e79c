/*
 * Pairs the ranking view's two data callbacks, one for membership and one for the monthly list,
 * with the single presenter action prepare() that starts loading both.
 */
package com.zalravo.globalinnischool.ranking.contract;

import com.zalravo.globalinnischool.common.network.model.Membership;
import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.main.model.RankListData;

public interface RankContract {
    interface View extends CommonView {
        void onBindMainMembership(Membership data);
        void onBindMainMonthlyRanking(RankListData data);
    }

    interface UserActions {
        void prepare();
    }
}
