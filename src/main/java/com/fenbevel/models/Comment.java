package com.fenbevel.models;

/**
 * One comment posted on a phrase, place or question.
 */
public class Comment {
    String comment;

    public String getComment() {
        return comment;
    }
}
