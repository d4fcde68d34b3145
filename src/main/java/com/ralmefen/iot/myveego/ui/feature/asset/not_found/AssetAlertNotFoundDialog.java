/*
 * Shows a dialog that cannot be cancelled, whose yes button saves an asset from a caller-supplied
 * bundle and then tells the hosting activity to refresh its asset list. The Builder nests that
 * bundle in the fragment arguments. The presenter is built from the application's DataManager in
 * onCreate, attached in onStart and detached in onDestroy. After saving, the presenter closes the
 * dialog through dismissDialog. The host activity must implement
 * FeatureAssetFragmentInteractionListener, or attaching throws.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.not_found;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseDialog;
import com.ralmefen.iot.myveego.ui.feature.asset.FeatureAssetFragmentInteractionListener;

public class AssetAlertNotFoundDialog extends BaseDialog implements IAssetAlertNotFoundDialogView {

    public static final String TAG = AssetAlertNotFoundDialog.class.getSimpleName();

    private IAssetAlertNotFoundDialogPresenter<IAssetAlertNotFoundDialogView> mPresenter;

    private Button mYesButton;

    private FeatureAssetFragmentInteractionListener mListener;

    public static Builder newInstance(Context context) {
        return new Builder(context);
    }

    /**
     * Collects the fragment arguments before the dialog exists, because build can only hand them
     * over through setArguments.
     */
    public static class Builder {
        private Context context;
        private Bundle args = new Bundle();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBundle(Bundle bundle) {
            // Nests the caller's bundle under the same key that onYesButtonClick reads back, and a
            // second call replaces the first.
            args.putBundle("BUNDLE_KEY_ASSET", bundle);
            return this;
        }

        public AssetAlertNotFoundDialog build() {
            AssetAlertNotFoundDialog assetAlertNotFoundDialog = new AssetAlertNotFoundDialog();
            assetAlertNotFoundDialog.setArguments(args);
            return assetAlertNotFoundDialog;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time rather than on the first click, because onYesButtonClick calls
        // mListener without a null check.
        if (!(context instanceof FeatureAssetFragmentInteractionListener)) {
            throw new ClassCastException(context.toString() + " must implement FeatureAssetFragmentInteractionListener");
        } else {
            mListener = (FeatureAssetFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is only created while attached to an activity, and the cast assumes the
        // application object is a MyVeeGoApp.
        if (getActivity() != null) {
            mPresenter = new AssetAlertNotFoundPresenter<>(
                    ((MyVeeGoApp) getActivity().getApplication()).getDataManager()
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Attaching here means the presenter has its view before the button can be pressed, since
        // its store method calls getView() at every step.
        mPresenter.onAttach(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_asset_alert_not_found, container, false);

        // Back presses and outside taps will not close the dialog, so it closes only when the
        // presenter calls dismissDialog.
        setCancelable(false);

        mYesButton = v.findViewById(R.id.button_asset_alert_not_found_yes);

        setCancelable(false);

        return v;
    }

    @Override
    protected void setupListener() {
        mYesButton.setOnClickListener(this::onYesButtonClick);
    }

    @Override
    protected void setupView(View v) {

    }

    public void onYesButtonClick(View v) {
        // A dialog built without arguments ignores the click. Otherwise the refresh runs after the
        // presenter's synchronous addAssetItem call has returned.
        if (getArguments() != null) {
            mPresenter.storeAssetItemToDatabase(getArguments().getBundle("BUNDLE_KEY_ASSET"));
            mListener.refreshAssetAdapter();
        }
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

}
