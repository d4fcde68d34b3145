package com.ralmefen.iot.myveego.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.utils.CommonUtils;
import com.ralmefen.iot.myveego.utils.NetworkUtils;

/**
 * Dialog base that routes the view contract to toasts, a progress dialog and debug logs;
 * snackbar calls do nothing here.
 */
public abstract class BaseDialog extends DialogFragment implements IBaseView {
    private ProgressDialog mProgressDialog;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is captured once, so later calls keep using the host seen at the first
        // onCreate.
        if (mContext == null) {
            mContext = getActivity() != null ? getActivity() : getContext();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set up before setupView, as in BaseFragment.
        setupListener();
        setupView(view);
    }

    @Override
    public void showLoading() {
        hideLoading();
        this.mProgressDialog = CommonUtils.showLoadingDialog(mContext);
    }

    @Override
    public boolean isLoading() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.cancel();
    }

    @Override
    public boolean isNetworkConnected() {
        return NetworkUtils.isNetworkConnected(mContext);
    }

    @Override
    public void onError(String message) {
        // Null or empty messages fall back to the general error string.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int resId) {
        onError(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        // Not posted to the UI thread, so callers must already be on it.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    @Override
    public void printLog(String TAG, String message) {
        if (message != null && !message.isEmpty()) {
            Log.d(TAG, message);
        } else {
            Log.d(TAG, getString(R.string.information_error_general));
        }
    }

    @Override
    public void printLog(String TAG, int resId) {
        printLog(TAG, getString(resId));
    }

    @Override
    public void printLog(String TAG, Throwable throwable) {
        if (throwable != null) {
            Log.d(TAG, throwable.getMessage(), throwable);
        } else {
            printLog(TAG, R.string.information_error_general);
        }
    }

    @Override
    public void showSnackbar(String message, int resDuration, int resTextColor) {
        // note: no snackbar from here
    }

    @Override
    public void showSnackbar(int messageResId, int resDuration, int resTextColor) {
        // note: no snackbar from here
    }

    @Override
    public void showSnackbarWithAction(String message, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
        // note: no snackbar from here
    }

    @Override
    public void showSnackbarWithAction(int messageResId, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
        // note: no snackbar from here
    }

    @Override
    public void hideSnackbar() {
        // note: no snackbar from here
    }

    @Override
    public boolean isSnackbarShowing() {
        return false;
    }

    protected abstract void setupListener();

    protected abstract void setupView(View view);
}
