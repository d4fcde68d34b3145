/*
 * A view contract that adds no methods to the base view.
 */
package com.ralmefen.iot.myveego.ui.main.ads;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IAdsView extends IBaseView {
}
