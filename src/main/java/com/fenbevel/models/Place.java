package com.fenbevel.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A place with one to three images, as the API sends it and as the places table stores it.
 */
@Entity(tableName = "places")
public class Place {
    @PrimaryKey
    int id;
    String name;
    String description;
    String image;
    String image2;
    String image3;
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

    public String getImage() {
        return image;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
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
