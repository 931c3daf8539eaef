package com.fenbevel.models;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A place with one to three images, as the API sends it and as the places table stores it.
 */
@Entity(tableName = "places")
public class Place extends Post {
    String image;
    String image2;
    String image3;
    List<Tag> tags = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();

    public String getImage() {
        return image;
    }

    public String getImage2() {
        return image2;
    }

    public String getImage3() {
        return image3;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
