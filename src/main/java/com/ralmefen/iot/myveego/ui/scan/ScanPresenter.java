package com.ralmefen.iot.myveego.ui.scan;

import com.ralmefen.iot.myveego.data.DataManager;
import com.ralmefen.iot.myveego.ui.base.BasePresenter;

/**
 * The scan screen has no presenter logic yet; it only holds the view and the data manager.
 */
public class ScanPresenter<V extends IScanView> extends BasePresenter<V> implements IScanPresenter<V> {

    /**
     * Built like the other presenters, with the app's data manager.
     */
    public ScanPresenter(DataManager dataManager) {
        super(dataManager);
    }
}
