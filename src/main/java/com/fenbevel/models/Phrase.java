package com.fenbevel.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase as the API sends it and as the phrases table stores it.
 */
@Entity(tableName = "phrases")
public class Phrase {
    @PrimaryKey
    int id;
    String name;
    String description;
    String audio;
    String createdAt;
    int upvotes;
    int downvotes;
    List<Tag> tags = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getAudio() {
        return audio;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public int getDownvotes() {
        return downvotes;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
