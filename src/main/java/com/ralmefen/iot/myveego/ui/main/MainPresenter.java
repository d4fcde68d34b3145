/*
 * Holds the main screen's sign-in logic. openFeature picks between the feature screen and the
 * sign-in dialog from the stored flag. doSignIn checks the two fields, shows loading and enqueues
 * the login request. A successful answer stores the token, then the chosen feature's user and
 * flag, before the view opens the feature; a non-2xx answer, or a body whose respon is false,
 * shows a credentials error.
 */
package com.ralmefen.iot.myveego.ui.main;

import com.ralmefen.iot.myveego.R;
import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.data.model.LoginRequest;
import com.ralmefen.iot.myveego.data.model.LoginResponse;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens the asset or fleet feature once signed in to it; otherwise signs in through the server
 * and keeps the token, the user and the flag of that feature.
 */
public class MainPresenter<V extends IMainView> extends BasePresenter<V> implements IMainPresenter<V> {

    public static final String TAG = MainPresenter.class.getSimpleName();

    public MainPresenter(DataManager dataManager) {
        super(dataManager);
    }

    @Override
    public void openFeature(String feature) {
        // Any feature other than "asset" is checked against the fleet flag.
        if ("asset".equals(feature) ? getDataManager().isSignInFeatureAsset() : getDataManager().isSignInFeatureFleet()) {
            getView().openFeature(feature);
        } else {
            getView().openSignInDialog(feature);
        }
    }

    @Override
    public void doSignIn(String feature, String email, String password, String deviceId) {
        // Check email and password
        if (email.isEmpty()) {
            getView().showMessage("Email cannot be empty");
            return;
        }
        // Only the empty string is refused; a password made of spaces passes on to the server.
        if (password.isEmpty()) {
            getView().showMessage("Password cannot be empty");
            return;
        }

        getView().showLoading();
        // LoginRequest takes email, deviceId, password and feature in that order.
        getDataManager().postUserLogin(new LoginRequest(email, deviceId, password, feature)).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                getView().hideLoading();
                // isSuccessful() is tested first because Retrofit gives a null body for error
                // codes.
                if (response.isSuccessful() && response.body().getRespon()) {
                    // Keep token, user and sign in flag of this feature
                    getDataManager().setUserSignInToken(response.body().getToken());
                    if ("asset".equals(feature)) {
                        getDataManager().setUserSignInFeatureAsset(response.body().getUser());
                        getDataManager().setSignInFeatureAsset(true);
                    } else {
                        getDataManager().setUserSignInFeatureFleet(response.body().getUser());
                        getDataManager().setSignInFeatureFleet(true);
                    }
                    getView().openFeature(feature);
                } else {
                    getView().onError("Wrong email or password");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                getView().printLog(TAG, t);
                getView().hideLoading();
                // Network or conversion failure: the resource-id overload of onError shows a
                // general message instead of the credentials one.
                getView().onError(R.string.information_error_general);
            }
        });
    }
}
