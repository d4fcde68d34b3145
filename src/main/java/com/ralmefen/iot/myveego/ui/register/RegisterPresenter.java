/*
 * An empty class with no fields, methods or supertype.
 */
package com.ralmefen.iot.myveego.ui.register;

public class RegisterPresenter {
}
