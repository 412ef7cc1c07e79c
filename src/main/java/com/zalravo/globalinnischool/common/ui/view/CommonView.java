/*
 * Callback contract a screen implements so shared logic can report progress, errors and messages.
 */
package com.zalravo.globalinnischool.common.ui.view;

import com.zalravo.globalinnischool.common.network.CommonResponse;

public interface CommonView {

    void showProgress();

    void hideProgress();

    void showErrorDialog(CommonResponse message);

    void showMessage(String msg);
}
