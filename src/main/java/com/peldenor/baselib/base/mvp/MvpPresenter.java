package com.peldenor.baselib.base.mvp;

/**
 * Marker type of a screen's presenter. Screens without one return null from initPresenter().
 */
public interface MvpPresenter {
}
