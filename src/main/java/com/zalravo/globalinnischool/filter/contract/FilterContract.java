/*
 * Pairs the calls the screen makes to fetch the sort, status and category filters with the
 * callbacks that deliver each result. Sort and status arrive as Category arrays, and categories
 * arrive as Filter arrays.
 */
package com.zalravo.globalinnischool.filter.contract;

import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Filter;
import com.zalravo.globalinnischool.common.ui.view.CommonView;

public interface FilterContract {

    public interface View extends CommonView {
        void onBindFilterSort(Category[] data);
        void onBindFilterStatus(Category[] data);
        void onBindFilterCategoty(Filter[] data);
    }

    public interface UserActions {
        void requestFilterSort();
        void requestFilterStatus();
        void requestFilterCategory();
    }
}
