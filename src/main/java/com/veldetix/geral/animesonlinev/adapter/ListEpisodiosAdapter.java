/*
 * Lists ListEpisodios items by their rendered title and appends later batches at the end, so the
 * view lays out only the inserted rows. A tapped row is reported to the RecyclerViewClickListener
 * by adapter position. The caller matches that position against the list it passed in, since the
 * adapter adds to that same list.
 */
package com.veldetix.geral.animesonlinev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListEpisodios;

import java.util.List;

/**
 * Reciclador dos episodios de um anime
 * **/
public class ListEpisodiosAdapter extends RecyclerView.Adapter<ListEpisodiosAdapter.ListViewHolder> {

  /**
   * The caller's list, kept by reference and appended to by insertItem, so it must be modifiable;
   * an immutable list makes updateList throw UnsupportedOperationException.
   */
  private List<ListEpisodios> mList;
  private RecyclerViewClickListener mListener;

  public ListEpisodiosAdapter(List<ListEpisodios> list, RecyclerViewClickListener listener){
    this.mList = list;
    mListener = listener;
  }

  @Override
  public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater
            .from(parent.getContext()).inflate(R.layout.row_line_episodios,parent,false);

    return new ListViewHolder(itemView,mListener);
  }

  @Override
  public void onBindViewHolder(ListViewHolder holder, int position) {
    if(holder instanceof ListViewHolder){
      ListEpisodios epsodio = mList.get(position);
      holder.bindData(epsodio);

    }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  public void updateList(List<ListEpisodios> newList) {
    insertItem(newList);
  }


  private void insertItem(List<ListEpisodios> newList) {
    // Must be taken before addAll, or start would point past the new rows.
    int start = mList.size();
    mList.addAll(newList);
    // Notifying a range, not the whole data set, keeps the existing rows and the scroll position.
    // For example, 40 rows plus 25 new ones notifies 25 insertions starting at position 40.
    notifyItemRangeInserted(start, newList.size());
  }



  protected class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    private RecyclerViewClickListener mListener;
    private TextView txtEp;

    public ListViewHolder(View itemView, RecyclerViewClickListener listener) {
      super(itemView);

      mListener = listener;
      itemView.setOnClickListener(this);

      txtEp = itemView.findViewById(R.id.txtEpAnime);
    }

    public void bindData(ListEpisodios anime) {
      // title must be non-null; an episode without one throws NullPointerException when bound.
      txtEp.setText(anime.title.rendered);
    }

    @Override
    public void onClick(View view) {
      // getAdapterPosition returns -1 (NO_POSITION) during pending updates, and the listener
      // receives it as is.
      mListener.onClick(view, getAdapterPosition());
    }
  }
}
