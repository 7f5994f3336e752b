/*
 * Shows a list of TagModel posts as rows holding each post's rendered title, and sends row taps to
 * a RecyclerViewClickListener. The caller passes in the list and the listener through the
 * constructor. Holders read the list by position when they are bound and report the tapped
 * position back, so the caller maps that position onto its own list to find the chosen post.
 */
package com.veldetix.geral.animesonlinev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.TagModel;

import java.util.List;

/**
 * Adapter da lista de um genero selecionado
 * **/
public class GeneroSelecionadoAdapter extends RecyclerView.Adapter<GeneroSelecionadoAdapter.GeneroSelecionadoViewHolder> {

    /**
     * Kept by reference, not copied, so the adapter and the caller share one list; getItemCount
     * reads its current size.
     */
    private List<TagModel> mListGenero;
    private RecyclerViewClickListener mListener;

    public GeneroSelecionadoAdapter(List<TagModel> tag, RecyclerViewClickListener listener) {
        mListGenero = tag;
        mListener = listener;
    }

    @Override
    public GeneroSelecionadoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the row use the parent's layout params,
        // while RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_line_genero_selecionado,parent,false);

        return new GeneroSelecionadoViewHolder(itemView, mListener);
    }

    @Override
    public void onBindViewHolder(GeneroSelecionadoViewHolder holder, int position) {

        if(holder instanceof GeneroSelecionadoViewHolder){
            TagModel gen = mListGenero.get(position);
            holder.bindData(gen);
        }

    }

    @Override
    public int getItemCount() {
        return mListGenero.size();
    }


    protected class GeneroSelecionadoViewHolder extends RecyclerView.ViewHolder
                                                               implements View.OnClickListener {


        TextView txtGeneroSelecionado;

        public GeneroSelecionadoViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);

            // The holder declares no listener field of its own, so this assigns the enclosing
            // adapter's mListener with the listener it was given.
            mListener = listener;
            itemView.setOnClickListener(this);
            txtGeneroSelecionado = itemView.findViewById(R.id.genero_anime_selecionado_nome);

        }

        public void bindData(TagModel generos){
            // title must be non-null, or binding this row throws NullPointerException.
            txtGeneroSelecionado.setText(generos.title.rendered);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter changes
            // are pending, and that value reaches the listener unchanged.
            mListener.onClick(view, getAdapterPosition());
        }
    }
}
