/*
 * Shows search results as ListAnime rows holding each entry's name, inflated from
 * row_line_searchale. updateList can append more results to the end and notifies only the inserted
 * range. A tap on a row is sent with its adapter position to the RecyclerViewClickListener, so the
 * caller finds the chosen item in the list it shares with the adapter.
 */
package com.veldetix.geral.animesonlinev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListAnime;

import java.util.List;

/**
 *Adapter dos resultados da pesquisa
 * **/

public class SearchableAdapter extends RecyclerView.Adapter<SearchableAdapter.SearchableViewHolder> {

  /**
   * Package-private and the caller's own list object. getItemCount reads its size, so edits made
   * outside updateList appear only after the caller notifies the adapter.
   */
  List<ListAnime> mList;
  private RecyclerViewClickListener mListener;


  public SearchableAdapter(List<ListAnime> list, RecyclerViewClickListener listener){
    this.mList = list;
    mListener = listener;
  }

  @Override
  public SearchableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
            .from(parent.getContext()).inflate(R.layout.row_line_searchale,parent,false);

    return new SearchableViewHolder(itemView,mListener);
  }

  @Override
  public void onBindViewHolder(SearchableViewHolder holder, int position) {
    if(holder instanceof SearchableViewHolder){
      ListAnime animeLi = mList.get(position);
      holder.bindData(animeLi);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public void updateList(List<ListAnime> newList) {
    insertItem(newList);
  }


  private void insertItem(List<ListAnime> newList) {
    // The size before the append is the first new index. 10 results plus 5 more notifies positions
    // 10 to 14, and an empty batch notifies nothing.
    int start = mList.size();
    mList.addAll(newList);
    notifyItemRangeInserted(start, newList.size());
  }

  protected class SearchableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Shadows the adapter's mListener; each holder keeps the listener it was built with.
     */
    private RecyclerViewClickListener mListener;
    private TextView txtNome;

    public SearchableViewHolder(View itemView, RecyclerViewClickListener listener) {
      super(itemView);

      mListener = listener;
      itemView.setOnClickListener(this);

      txtNome = itemView.findViewById(R.id.txtResultadoSearch);
    }

    public void bindData(ListAnime anime) {
      // A null name leaves the row's text empty.
      txtNome.setText(anime.name);
    }

    @Override
    public void onClick(View view) {
      // The adapter position may be NO_POSITION (-1) if the tap arrives while updates are pending.
      mListener.onClick(view, getAdapterPosition());
    }
  }
}
