/*
 * Callback contract that reports only the clicked item's position, without the view.
 */
package com.veldetix.geral.animesonlinev.listener;

public interface OnListClickInteractionListener {
    void onCustomClick(int position);
}
