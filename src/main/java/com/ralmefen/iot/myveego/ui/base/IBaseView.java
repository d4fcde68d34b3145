package com.ralmefen.iot.myveego.ui.base;

import android.view.View;

/**
 * What every screen offers its presenter: loading dialog, messages, logs and snackbars.
 */
public interface IBaseView {

    void showLoading();

    boolean isLoading();

    void hideLoading();

    boolean isNetworkConnected();

    void onError(String message);

    void onError(int resId);

    void showMessage(String message);

    void showMessage(int resId);

    void printLog(String TAG, String message);

    void printLog(String TAG, int resId);

    void printLog(String TAG, Throwable throwable);

    /**
     * resDuration is a Snackbar length; resTextColor is a colour resource for the text.
     */
    void showSnackbar(String message, int resDuration, int resTextColor);

    void showSnackbar(int messageResId, int resDuration, int resTextColor);

    void showSnackbarWithAction(String message, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener);

    void showSnackbarWithAction(int messageResId, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener);

    void hideSnackbar();

    boolean isSnackbarShowing();
}
