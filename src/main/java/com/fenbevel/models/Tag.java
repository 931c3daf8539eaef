package com.fenbevel.models;

/**
 * One tag of a phrase, proverb or place, shown as a chip.
 */
public class Tag {
    String tag;

    public String getTag() {
        return tag;
    }
}
