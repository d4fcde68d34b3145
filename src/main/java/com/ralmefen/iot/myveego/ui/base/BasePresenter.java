/*
 * A presenter base holding the DataManager given at construction and a view reference that
 * onAttach sets and onDetach clears, so getView returns null before attach and after detach.
 */
package com.ralmefen.iot.myveego.ui.base;

import com.ralmefen.iot.myveego.data.DataManager;

public class BasePresenter<V extends IBaseView>  implements IBasePresenter<V>{
    private V mView;
    private DataManager mDataManager;

    public BasePresenter(DataManager dataManager) {
        this.mDataManager = dataManager;
    }

    protected V getView() {
        return mView;
    }

    protected DataManager getDataManager() {
        return mDataManager;
    }

    @Override
    public void onAttach(V view) {
        mView = view;
    }

    @Override
    public void onDetach() {
        mView = null;
    }
}
