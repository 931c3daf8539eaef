package com.fenbevel.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A question as the API sends it and as the questions table stores it.
 */
@Entity(tableName = "questions")
public class Question {
    @PrimaryKey
    int id;
    String name;
    String description;
    String createdAt;
    int upvotes;
    int downvotes;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public int getUpvotes() {
        return upvotes;
    }

    public int getDownvotes() {
        return downvotes;
    }

    public List<Comment> getComments() {
        return comments;
    }
}
