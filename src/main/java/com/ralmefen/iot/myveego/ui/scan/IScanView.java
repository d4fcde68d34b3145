/*
 * A view contract for the scanning screen with no methods of its own.
 */
package com.ralmefen.iot.myveego.ui.scan;

import com.ralmefen.iot.myveego.ui.base.IBaseView;

public interface IScanView extends IBaseView {
}
