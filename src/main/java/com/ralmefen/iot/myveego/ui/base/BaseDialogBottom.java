/*
 * A bottom-sheet dialog base implementing the shared view contract: it caches a Context in
 * onCreate and uses it for the loading dialog, toasts and the network check, while resource-id
 * variants resolve their text with getString and hand it to the String variants. Null or empty
 * text falls back to the general error string. Snackbar methods do nothing and isSnackbarShowing
 * reports false. show(FragmentManager, tag) swaps out any fragment already registered under the
 * tag. Subclasses supply setupView and setupListener, which this class never calls itself.
 */
package com.ralmefen.iot.myveego.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.utils.CommonUtils;
import com.ralmefen.iot.myveego.utils.NetworkUtils;

public abstract class BaseDialogBottom extends BottomSheetDialogFragment implements IBaseView {
    private ProgressDialog mProgressDialog;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context is captured once, preferring the activity; every method that reads mContext
        // relies on onCreate having run first.
        if (mContext == null) {
            mContext = getActivity() != null ? getActivity() : getContext();
        }
    }

    protected Context getBaseContext() {
        return mContext;
    }

    @Override
    public void showLoading() {
        // Cancelling first keeps an earlier dialog from staying on screen after its reference is
        // overwritten, since nothing could cancel it afterwards.
        hideLoading();
        this.mProgressDialog = CommonUtils.showLoadingDialog(mContext);
    }

    @Override
    public boolean isLoading() {
        // Reports true only while a dialog exists and is still showing, so a cancelled dialog
        // counts as not loading.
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
        // A null or empty message shows the general error text instead, so the user never sees a
        // blank toast.
        if (message != null && !message.isEmpty()) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(int resId) {
        // Because the id goes through the String variant, an id whose text is empty also ends up
        // showing the general error.
        onError(getString(resId));
    }

    @Override
    public void showMessage(String message) {
        if (getActivity() != null) {
            // The toast is posted to the UI thread, so this can be called from a background
            // thread; with no attached activity nothing is shown.
            getActivity().runOnUiThread(() -> {
                if (message != null && !message.isEmpty()) {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, getString(R.string.information_error_general), Toast.LENGTH_SHORT).show();
                }
            });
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
            // A null throwable is logged as the general error string via the resource-id variant.
            printLog(TAG, R.string.information_error_general);
        }
    }

    @Override
    public void showSnackbar(String message, int resDuration, int resTextColor) {
    }

    @Override
    public void showSnackbar(int messageResId, int resDuration, int resTextColor) {
    }

    @Override
    public void showSnackbarWithAction(String message, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
    }

    @Override
    public void showSnackbarWithAction(int messageResId, int resDuration, int resTextColor, String actionMessage, View.OnClickListener listener) {
    }

    @Override
    public void hideSnackbar() {
    }

    @Override
    public boolean isSnackbarShowing() {
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The old fragment under this tag is removed in the same transaction that shows this one.
        // A second show with the same tag therefore replaces the earlier dialog rather than
        // stacking a duplicate. The back-stack entry lets a back press reverse the whole
        // transaction.
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        show(transaction, tag);
    }

    protected abstract void setupView(View view);

    protected abstract void setupListener();
}
