/*
 * Click callback the screens hand to their list adapters; each screen uses position to index its
 * fetched list.
 */
package com.veldetix.geral.animesonlinev.listener;

import android.view.View;

public interface RecyclerViewClickListener {

        void onClick(View v, int position);
}
