/*
 * Lists ListGeneros items by name in a RecyclerView and sends each row tap to a
 * RecyclerViewClickListener with the tapped position. The list comes from the constructor and is
 * kept by reference, and getItemCount reports its size. The adapter has no method to add items, so
 * a change the caller makes to the list appears only after the caller notifies the adapter.
 */
package com.veldetix.geral.animesonlinev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.ListGeneros;

import java.util.List;

/**
 * Adapter na tela Genero
 * **/
public class GenerosAdapter extends RecyclerView.Adapter<GenerosAdapter.GenerosViewHolder> {

    private List<ListGeneros> mListGenero;
    private RecyclerViewClickListener mListener;

    public GenerosAdapter(List<ListGeneros> gen, RecyclerViewClickListener listener) {
        mListGenero = gen;
        mListener = listener;
    }

    @Override
    public GenerosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is given for layout params only; attachToRoot is false because RecyclerView
        // attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.row_list_generos,parent,false);

        return new GenerosViewHolder(itemView,mListener);
    }

    @Override
    public void onBindViewHolder(GenerosViewHolder holder, int position) {
        if(holder instanceof GenerosViewHolder){
            ListGeneros gen = mListGenero.get(position);
            holder.bindData(gen);
        }
    }

    @Override
    public int getItemCount() {
        return mListGenero.size();
    }

    protected class GenerosViewHolder extends RecyclerView.ViewHolder
                                            implements View.OnClickListener{

        TextView mTextNomeGenero;

        public GenerosViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);

            // GenerosViewHolder declares no listener field, so this assigns the enclosing
            // adapter's mListener with the same listener.
            mListener = listener;
            itemView.setOnClickListener(this);

            mTextNomeGenero = itemView.findViewById(R.id.nomeGeneroAnime);

        }

        public void bindData(ListGeneros generos){
            // The name is shown as plain text; a null name leaves the TextView empty.
            mTextNomeGenero.setText(generos.name);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) if the tap arrives while updates
            // are pending.
            mListener.onClick(view, getAdapterPosition());
        }

    }

}
