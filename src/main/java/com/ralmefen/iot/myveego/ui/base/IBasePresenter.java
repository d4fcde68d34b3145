/*
 * Presenter lifecycle contract: a view is attached, later detached.
 */
package com.ralmefen.iot.myveego.ui.base;

public interface IBasePresenter<V extends IBaseView> {

    void onAttach(V view);

    void onDetach();
}
