/*
 * Ties a view to its presenter type T, so setPresenter accepts only that presenter.
 */
package com.ralrirex.mobile.ui.activity;

/**
 * Common view contract. The presenter's constructor hands itself to its view through setPresenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
