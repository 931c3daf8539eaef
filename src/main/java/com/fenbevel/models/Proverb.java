package com.fenbevel.models;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A proverb as the API sends it and as the proverbs table stores it.
 */
@Entity(tableName = "proverbs")
public class Proverb extends Post {
    String description2;
    String image;
    List<Tag> tags = new ArrayList<>();

    public String getDescription2() {
        return description2;
    }

    public String getImage() {
        return image;
    }

    public List<Tag> getTags() {
        return tags;
    }
}
