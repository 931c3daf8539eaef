package com.fenbevel.models;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A phrase as the API sends it and as the phrases table stores it.
 */
@Entity(tableName = "phrases")
public class Phrase extends Post {
    String audio;
    List<Tag> tags = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();

    public String getAudio() {
        return audio;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
