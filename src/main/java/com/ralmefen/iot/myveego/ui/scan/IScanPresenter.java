/*
 * A presenter contract for scan views that adds nothing to the base presenter.
 */
package com.ralmefen.iot.myveego.ui.scan;

import com.ralmefen.iot.myveego.ui.base.IBasePresenter;

public interface IScanPresenter<V extends IScanView> extends IBasePresenter<V> {
}
