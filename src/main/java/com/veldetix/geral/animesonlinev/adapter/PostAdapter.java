/*
 * Shows Post items by rendered title in a RecyclerView, inflating row_list_post for each holder.
 * It supports paged loading through updateList, which appends to the list given to the constructor
 * and notifies only the new positions. Each holder sends a tap with its adapter position to the
 * RecyclerViewClickListener, so the caller can look up the post in its own list.
 */
package com.veldetix.geral.animesonlinev.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldetix.geral.animesonlinev.R;
import com.veldetix.geral.animesonlinev.listener.RecyclerViewClickListener;
import com.veldetix.geral.animesonlinev.models.Post;

import java.util.List;

/**
 * Adapter dos posts do webservice.
 * **/
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    /**
     * Shared with the caller by reference; updateList grows this same list object.
     */
    private List<Post> mListPost;
    private RecyclerViewClickListener mListener;

    public PostAdapter(List<Post> posts, RecyclerViewClickListener listener) {
        mListPost = posts;
        mListener = listener;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View postView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_post,
                parent,false);

        return new PostAdapter.PostViewHolder(postView, mListener);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {

        if(holder instanceof PostViewHolder){
            Post post = mListPost.get(position);
            holder.bindData(post);
        }

    }

    @Override
    public int getItemCount() {
        return mListPost.size();
    }

    public void updateList(List<Post> newList){
        insertItem(newList);
    }


    private void insertItem(List<Post> newList){
        // Taken before addAll so it marks the first appended index. With 3 posts and 2 new ones,
        // positions 3 and 4 are notified.
        int start = mListPost.size();
        mListPost.addAll(newList);
        // A null newList has already thrown NullPointerException in addAll; an empty one notifies
        // zero items.
        notifyItemRangeInserted(start, newList.size());

    }

    protected class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        /**
         * Shadows the adapter's field. It is set from the constructor argument, which
         * onCreateViewHolder passes as the adapter's listener.
         */
        private RecyclerViewClickListener mListener;
        private TextView txtPost;

        public PostViewHolder(View itemView, RecyclerViewClickListener listener) {
            super(itemView);

            mListener = listener;
            itemView.setOnClickListener(this);

            //txtPost = nome do post
            txtPost = itemView.findViewById(R.id.txtNomePostLancamento);
        }

        public void bindData(Post post){
            // Requires title to be non-null. The rendered text is shown exactly as received, with
            // no HTML parsing.
            txtPost.setText(post.title.rendered);
        }

        @Override
        public void onClick(View view) {
          // The position is -1 (NO_POSITION) if the tap comes while adapter updates are pending.
          mListener.onClick(view, getAdapterPosition());
        }
    }
}
