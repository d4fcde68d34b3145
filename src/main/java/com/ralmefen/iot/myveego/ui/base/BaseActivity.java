package com.ralmefen.iot.myveego.ui.base;

import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.utils.CommonUtils;
import com.ralmefen.iot.myveego.utils.NetworkUtils;

/**
 * Activity base that routes the view contract to toasts, a progress dialog, debug logs and a
 * snackbar over the content view. Subclasses call setupListener and setupView themselves.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {
    private ProgressDialog mProgressDialog;
    private Snackbar mSnackbar;

    @Override
    public void showLoading() {
        // Cancels any dialog still showing so repeated calls never stack loading dialogs.
        hideLoading();
        mProgressDialog = CommonUtils.showLoadingDialog(this);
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
        return NetworkUtils.isNetworkConnected(this);
    }

    @Override
    public void onError(String message) {
        // Null or empty messages fall back to the general error string.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int resId) {
        onError(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        // Posted to the UI thread, so services and network callbacks may call it.
        runOnUiThread(() -> {
            if (message != null && !message.isEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
            }
        });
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
        // A null throwable logs the general error text instead.
        if (throwable != null) {
            Log.d(TAG, throwable.getMessage(), throwable);
        } else {
            printLog(TAG, R.string.information_error_general);
        }
    }

    @Override
    public void showSnackbar(String message, int resDuration, int resTextColor) {
        makeSnackbar(message, resDuration, resTextColor).show();
    }

    @Override
    public void showSnackbar(int messageResId, int resDuration, int resTextColor) {
        showSnackbar(getString(messageResId), resDuration, resTextColor);
    }

    @Override
    public void showSnackbarWithAction(String message, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
        makeSnackbar(message, resDuration, resTextColor).setAction(actionMessage, listener).show();
    }

    @Override
    public void showSnackbarWithAction(int messageResId, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
        showSnackbarWithAction(getString(messageResId), resDuration, resTextColor, actionMessage, listener);
    }

    @Override
    public void hideSnackbar() {
        if (mSnackbar != null)
            mSnackbar.dismiss();
    }

    @Override
    public boolean isSnackbarShowing() {
        return mSnackbar != null && mSnackbar.isShown();
    }

    /**
     * Builds the snackbar over the content view and keeps it for hideSnackbar and
     * isSnackbarShowing.
     */
    private Snackbar makeSnackbar(String message, int resDuration, int resTextColor) {
        mSnackbar = Snackbar.make(findViewById(android.R.id.content), message, resDuration);
        TextView textView = mSnackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, resTextColor));
        return mSnackbar;
    }

    protected abstract void setupListener();

    protected abstract void setupView();
}
