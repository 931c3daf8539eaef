package com.fenbevel.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A proverb as the API sends it and as the proverbs table stores it.
 */
@Entity(tableName = "proverbs")
public class Proverb {
    @PrimaryKey
    int id;
    String name;
    String description;
    String description2;
    String image;
    String createdAt;
    int upvotes;
    int downvotes;
    List<Tag> tags = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription2() {
        return description2;
    }

    public String getImage() {
        return image;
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
}
