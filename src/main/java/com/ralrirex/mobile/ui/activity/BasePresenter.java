/*
 * Marks a presenter with a single start-up method and no teardown.
 */
package com.ralrirex.mobile.ui.activity;

/**
 * Common presenter contract. start() is the presenter's start-up hook; the fragments call it once
 * their views exist (onActivityCreated, onStart, onResume or initViews).
 */
public interface BasePresenter {

    void start();
}
