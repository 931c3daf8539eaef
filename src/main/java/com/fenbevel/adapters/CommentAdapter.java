/*
 * Binds a list of Comment objects to rows of recyclerview_comment_item, showing each comment's
 * text in its one TextView. The adapter keeps the list reference it was given, so the row count
 * and contents follow that list.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.R;
import com.fenbevel.models.Comment;

import java.util.List;

/**
 * Shows the comments of one phrase, place or question, one text a row.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context mContext;
    private List<Comment> comments;

    public CommentAdapter(Context mContext, List<Comment> comments) {
        this.mContext = mContext;
        // Keeps the caller's list itself, not a copy, so getItemCount reflects the list as it is
        // at each layout.
        this.comments = comments;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to itself; parent is passed only
        // so that the row's layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1, and indexes the comments list directly.
        holder.comment.setText(comments.get(position).getComment());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Holds the TextView found once at creation, so binding a row does no view search.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView comment;

        public ViewHolder(@NonNull View view) {
            super(view);
            comment = view.findViewById(R.id.comment);
        }
    }
}
