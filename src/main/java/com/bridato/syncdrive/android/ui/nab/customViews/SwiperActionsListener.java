package com.bridato.syncdrive.android.ui.nab.customViews;

/**
 * Receives the actions of a swiper.
 */
public interface SwiperActionsListener {

    /**
     * Invoked when the swiper is dismissed.
     */
    void onDismiss();

    /**
     * Invoked when the swiper is done.
     */
    void onDone();

    /**
     * Invoked when another page is selected.
     *
     * @param newPosition
     *            The index of the selected page.
     */
    void onPageSelected(int newPosition);
}
