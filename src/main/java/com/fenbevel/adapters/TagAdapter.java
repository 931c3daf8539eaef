/*
 * Shows a card's tags as small clickable chips and reports each tap to an OnItemListener by
 * adapter position. Because the listener gets only a position, each tap first stores the holder's
 * tag list in AppDataStore, so the listener can look up the tag text there.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.R;
import com.fenbevel.models.Tag;
import com.fenbevel.utilities.AppDataStore;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {
    private Context mContext;
    private List<Tag> tags;
    /**
     * Handed to every holder at creation; it must be non-null by the time a chip is tapped.
     */
    private TagAdapter.OnItemListener mOnItemListener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        public TextView name;
        public CardView listItem;


        public OnItemListener onItemListener;
        List<Tag> tags;

        /**
         * Each holder keeps the list it was last bound from, so after setTags a tap resolves its
         * position against the new list.
         */
        public ViewHolder(final View itemView, OnItemListener onItemListener, List<Tag> tags) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            listItem = itemView.findViewById(R.id.notification_list_item_id);
            this.onItemListener = onItemListener;
            itemView.setOnClickListener(this);
            this.tags = tags;
        }

        public void onClick(View v) {
            // Order matters: the list must be in AppDataStore before onTagClick runs, since
            // ProverbAdapter.onTagClick reads the tag from there.
            AppDataStore.getInstance().setTags(tags);
            onItemListener.onTagClick(getAdapterPosition());
        }
    }

    public TagAdapter(Context mContext, List<Tag> tags, TagAdapter.OnItemListener onItemListener) {
        this.mContext = mContext;
        this.tags = tags;
        this.mOnItemListener = onItemListener;
    }

    @Override
    public TagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_tag_item, parent, false);


        // Return a new holder instance
        return new TagAdapter.ViewHolder(view, mOnItemListener, tags);
    }

    @Override
    public void onBindViewHolder(final TagAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        String name = tags.get(position).getTag();
        holder.tags = tags;


        // Set item views based on your views and data model
        if (!name.isEmpty() && !name.equals(" ")){
            holder.name.setText(name);
            holder.listItem.setVisibility(View.VISIBLE);
        } else {
            holder.listItem.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return tags.size();
    }

    /**
     * Implemented by ProverbAdapter and QuestionAdapter; position is the chip's index in the tag
     * list.
     */
    public interface OnItemListener {
        void onTagClick(int position);

    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Replaces the list and rebinds every chip, which also hands each bound holder the new list.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }
}
