/*
 * Presenter contract with one method, unSubscribe, taking no arguments and returning nothing.
 */
package com.telnero.testapp.libs.presenter;

public interface IBasePresenter {

    void unSubscribe();

}
