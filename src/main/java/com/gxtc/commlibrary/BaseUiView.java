/*
 * A view receives its presenter through setPresenter, then shows the load, empty, reload, error or
 * no-network state the presenter reports; showMessage does nothing unless overridden.
 */
package com.gxtc.commlibrary;

/**
 * Base of every view of a contract: the presenter hands itself in and reports the load states.
 */
public interface BaseUiView<P> {

    void setPresenter(P presenter);

    void showLoad();

    void showLoadFinish();

    void showEmpty();

    void showReLoad();

    void showError(String code, String msg);

    void showNetError();

    default void showMessage(String message) {
    }
}
