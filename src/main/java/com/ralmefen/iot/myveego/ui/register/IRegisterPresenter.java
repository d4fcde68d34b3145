/*
 * An empty interface with no members and no declared supertype.
 */
package com.ralmefen.iot.myveego.ui.register;

public interface IRegisterPresenter {
}
