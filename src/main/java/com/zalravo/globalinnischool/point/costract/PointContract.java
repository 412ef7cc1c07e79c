/*
 * Defines the two sides of the points screen. The view binds either a page of point entries or a
 * present-point summary. The user actions request them, with the list asked for by page, period
 * and filter.
 */
package com.zalravo.globalinnischool.point.costract;

import com.zalravo.globalinnischool.common.ui.view.CommonView;
import com.zalravo.globalinnischool.point.model.PointContent;
import com.zalravo.globalinnischool.point.model.PointPresentResponse;

public interface PointContract {

    interface View extends CommonView {

        public void onBindPointList(PointContent pointContent);

        public void onBindPointPresent(PointPresentResponse pointPresentResponse);
    }

    interface UserActions {
        public void requestPointPresent();

        public void requestPointList(int page, int peroid, String filter);
    }
}
