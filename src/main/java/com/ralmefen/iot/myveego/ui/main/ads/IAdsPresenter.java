/*
 * A presenter contract that adds nothing to the base presenter and accepts any base view.
 */
package com.ralmefen.iot.myveego.ui.main.ads;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;
import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IAdsPresenter<V extends IBaseView> extends IBasePresenter<V> {
}
