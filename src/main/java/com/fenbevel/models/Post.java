package com.fenbevel.models;

import androidx.room.PrimaryKey;

/**
 * What phrases, proverbs, places and questions have in common, as the API sends it and as their
 * tables store it.
 */
public abstract class Post {
    @PrimaryKey
    int id;
    String name;
    String description;
    String createdAt;
    int upvotes;
    int downvotes;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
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
}
