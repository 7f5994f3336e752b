/*
 * Shows ListAnime entries by name and grows by appending pages. updateList adds a batch to the end
 * of the shared list and tells the RecyclerView only about the new range, so rows already on
 * screen are not rebound. A tap on a row goes to the RecyclerViewClickListener with that row's
 * adapter position.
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
 * Adapter para organizar a lista de animes em recycler
 * **/
public class ListAnimeAdapter extends RecyclerView.Adapter<ListAnimeAdapter.ListViewHolder> {

  /**
   * Package-private and held by reference, so it is the caller's own list object and must accept
   * addAll.
   */
  List<ListAnime> mList;
  private RecyclerViewClickListener mListener;


  public ListAnimeAdapter(List<ListAnime> list, RecyclerViewClickListener listener){
    this.mList = list;
    mListener = listener;
  }

  @Override
  public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
            .from(parent.getContext()).inflate(R.layout.row_list_line_anime,parent,false);

    return new ListViewHolder(itemView,mListener);
  }

  @Override
  public void onBindViewHolder(ListViewHolder holder, int position) {
    if(holder instanceof ListViewHolder){
      ListAnime animeLi = mList.get(position);
      holder.bindData(animeLi);
    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * Appending is the only way this adapter changes its data; it never removes or replaces rows.
   */
  public void updateList(List<ListAnime> newList) {
    insertItem(newList);
  }


  private void insertItem(List<ListAnime> newList) {
    // start is read before addAll so it is the index of the first new row. With 100 rows and a
    // batch of 100, the notified range is positions 100 to 199. An empty batch notifies a range of
    // zero, and a null batch throws NullPointerException.
    int start = mList.size();
    mList.addAll(newList);
    notifyItemRangeInserted(start, newList.size());
  }

  protected class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * This field shadows the adapter's mListener, so each holder keeps its own reference to the
     * listener.
     */
    private RecyclerViewClickListener mListener;
    private TextView txtNome;

    public ListViewHolder(View itemView, RecyclerViewClickListener listener) {
      super(itemView);

      mListener = listener;
      itemView.setOnClickListener(this);
      
      txtNome = itemView.findViewById(R.id.text_list_all_anime);
    }

    public void bindData(ListAnime anime) {
      txtNome.setText(anime.name);
    }

    @Override
    public void onClick(View view) {
      // The listener gets -1 (NO_POSITION) if the tap lands while adapter changes are still
      // pending.
      mListener.onClick(view, getAdapterPosition());
    }
  }
}
