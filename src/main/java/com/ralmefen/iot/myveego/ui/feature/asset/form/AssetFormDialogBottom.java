/*
 * Bottom-sheet form where the user completes a scanned asset. It receives the scan Bundle through
 * the Builder's arguments, fills the asset id field from its "imei" entry, and offers a Good/Bad
 * condition spinner. The host picks a photo through the listener. On save it checks the fields,
 * then builds a new Bundle from the form values, the scan's location, a fresh timestamp and the
 * chosen image. It passes that Bundle to the host's saveItemAsset, calls postItemAssetToServer and
 * dismisses. The host activity must implement FeatureAssetFragmentInteractionListener; the
 * presenter is created in onCreate, attached in onStart and detached in onDestroy.
 */
package com.ralmefen.iot.myveego.ui.feature.asset.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.ralmefen.iot.myveego.MyVeeGoApp;
import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.ui.base.BaseDialogBottom;
import com.ralmefen.iot.myveego.ui.feature.asset.FeatureAssetFragmentInteractionListener;
import com.ralmefen.iot.myveego.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AssetFormDialogBottom extends BaseDialogBottom
        implements IAssetFormDialogBottomView, AdapterView.OnItemSelectedListener {

    // TAG
    public static final String TAG = AssetFormDialogBottom.class.getSimpleName();

    // EditText
    private EditText mAssetIdEditText, mNotesEditText;

    // Spinner
    private Spinner mConditionSpinner;

    // ImageView
    private ImageView mAssetImageView;

    // Button
    private Button mSaveButton;

    // Interface/Listener
    private FeatureAssetFragmentInteractionListener mListener;

    // Scan Asset Bundle
    private Bundle mAssetBundle;

    // Scan Asset Image
    private File mAssetImageFile;

    // IAssetFormDialogBottomPresenter
    private IAssetFormDialogBottomPresenter<IAssetFormDialogBottomView> mPresenter;

    // AssetFormDialogBottom builder
    public static Builder newInstance(Context context) {
        // Arguments set on the returned Builder through setBundle become the dialog's arguments
        // when build() is called.
        return new Builder(context);
    }

    /**
     * Throws at once when the host does not implement the listener, so the click handlers can call
     * mListener without a check while the dialog is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If callback context is an instance of of FeatureAssetFragmentInteractionListener then set as
        // listener
        if(context instanceof FeatureAssetFragmentInteractionListener) {
            mListener = (FeatureAssetFragmentInteractionListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement FeatureAssetFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Show debug
        printLog(TAG, "onCreate");

        // Get bundle scan asset
        if(mAssetBundle == null) {
            // Reads the arguments only when no bundle is held yet; "BUNDLE_KEY_ASSET" is the key
            // Builder.setBundle writes, and missing arguments leave the field null.
            mAssetBundle = getArguments() != null ? getArguments().getBundle("BUNDLE_KEY_ASSET") : null;
        }

        // Create IAssetFormDialogBottomPresenter presenter
        if(getActivity() != null) {
            // The application object is cast to MyVeeGoApp to get its DataManager, which the
            // presenter uses to look up the signed-in user.
            mPresenter = new AssetFormDialogBottomPresenter<>(((MyVeeGoApp) getActivity().getApplication()).getDataManager());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog attaches the returned view itself.
        View view = inflater.inflate(R.layout.dialog_bottom_asset_form, container, false);

        // EditText
        mAssetIdEditText = view.findViewById(R.id.edit_form_asset_id);
        mNotesEditText = view.findViewById(R.id.edit_form_notes);

        // Spinner
        mConditionSpinner = view.findViewById(R.id.spinner_form_condition);

        // ImageView
        mAssetImageView = view.findViewById(R.id.image_form_asset);

        // Button
        mSaveButton = view.findViewById(R.id.button_form_save);

        // Set cancelable
        setCancelable(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls use the view fields looked up in onCreateView.
        setupListener();
        setupView(view);
    }

    @Override
    public void onStart() {
        // onAttach runs every time the dialog starts, while onDetach runs only once, in onDestroy.
        super.onStart();
        // Attach presenter
        mPresenter.onAttach(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listener is cleared before super.onDetach, so no handler reaches the host after
     * detaching.
     */
    @Override
    public void onDetach() {
        // Set listener to null
        mListener = null;

        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Detach presenter
        mPresenter.onDetach();

        super.onDestroy();
    }

    @Override
    protected void setupListener() {
        mConditionSpinner.setOnItemSelectedListener(this);
        mAssetImageView.setOnClickListener(this::onAssetImageViewClick);
        mSaveButton.setOnClickListener(this::onSaveButtonClick);
    }

    @Override
    protected void setupView(View view) {
        // Spinner condition data
        List<String> spinnerData = new ArrayList<>();
        // These literals are also the values sent: onSaveButtonClick puts the selected item's text
        // under "cond".
        spinnerData.add("Good");
        spinnerData.add("Bad");

        // Spinner adapter
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getBaseContext(), android.R.layout.simple_spinner_item, spinnerData);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set adapter into spinner
        mConditionSpinner.setAdapter(spinnerAdapter);

        // Set asset IMEI
        if(mAssetBundle.getString("imei") != null) {
            // The field is enabled only when the scan has an "imei". setText runs either way, and
            // a null value leaves the field empty.
            mAssetIdEditText.setEnabled(true);
        }
        mAssetIdEditText.setText(mAssetBundle.getString("imei"));
    }

    public void onAssetImageViewClick(View view) {
        // mAssetImageFile is set only through setupAssetImage.
        mListener.pickImageAsset();
    }

    /**
     * Checks run in order: user id, then asset id, then notes. The first one that fails shows a
     * message and returns before the listener is called. Only emptiness is checked, so text that
     * is just spaces passes.
     */
    public void onSaveButtonClick(View view) {
        // Asset bundle
        Bundle bundle = new Bundle();

        // Check user id
        if(String.valueOf(mPresenter.getUserSignIn().getId()).isEmpty()) {
            showMessage("User id cannot be empty");
            return;
        }
        // Check asset id
        if(mAssetIdEditText.getText().toString().isEmpty()) {
            showMessage("Asset id cannot be empty");
            return;
        }
        // Check notes
        if(mNotesEditText.getText().toString().isEmpty()) {
            showMessage("Notes cannot be empty");
            return;
        }

        // Set asset bundle parameter
        bundle.putString("user_id", String.valueOf(mPresenter.getUserSignIn().getId()));
        bundle.putString("imei", mAssetIdEditText.getText().toString());
        bundle.putString("lat", mAssetBundle.getString("lat"));
        bundle.putString("long", mAssetBundle.getString("long"));
        // The timestamp is taken when Save is pressed, not at scan time, in year-month-day form
        // with 24-hour time.
        bundle.putString("date_time", CommonUtils.getTimeStamp("yyyy-MM-dd HH:mm:ss"));
        bundle.putString("cond", mConditionSpinner.getSelectedItem().toString());
        bundle.putString("notes", mNotesEditText.getText().toString());

        // Set image
        bundle.putSerializable("image", mAssetImageFile);

        // Save asset item
        mListener.saveItemAsset(bundle);

        // Send asset item to server
        mListener.postItemAssetToServer();

        // Dismiss
        dismiss();
    }

    public void setupAssetImage(File file) {
        mAssetImageFile = file;
        Picasso.get()
                .load("file://" + file.getAbsolutePath())
                .resize(1280, 640)
                .centerCrop()
                .into(mAssetImageView);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Each build() makes a new dialog, but all of them share this one args Bundle.
     */
    public static class Builder {
        // Private variable
        private Context context;
        private Bundle args = new Bundle();

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setBundle(Bundle bundle) {
            // The scan Bundle is nested under the key that onCreate reads back.
            args.putBundle("BUNDLE_KEY_ASSET", bundle);
            return this;
        }

        public AssetFormDialogBottom build() {
            // Create AssetFormDialogBottom dialog
            AssetFormDialogBottom dialog = new AssetFormDialogBottom();

            // Set argument
            dialog.setArguments(args);

            return dialog;
        }
    }

}
