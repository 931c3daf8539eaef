package com.fenbevel.models;

import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A question as the API sends it and as the questions table stores it.
 */
@Entity(tableName = "questions")
public class Question extends Post {
    List<Comment> comments = new ArrayList<>();

    public List<Comment> getComments() {
        return comments;
    }
}
