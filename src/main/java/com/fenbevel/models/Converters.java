/*
 * Maps List<Tag> and List<Comment> to and from JSON text through one shared Gson, so that Room can
 * keep each list in a single column.
 */
package com.fenbevel.models;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lets Room store the tag and comment lists as JSON text.
 */
public class Converters {
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromTags(List<Tag> tags) {
        return gson.toJson(tags);
    }

    @TypeConverter
    public static List<Tag> toTags(String json) {
        // The anonymous TypeToken subclass keeps the generic type that erasure would lose, so Gson
        // builds Tag objects instead of maps.
        return gson.fromJson(json, new TypeToken<List<Tag>>(){}.getType());
    }

    @TypeConverter
    public static String fromComments(List<Comment> comments) {
        // Gson writes a null list as the text "null", and reading that text gives null back.
        return gson.toJson(comments);
    }

    @TypeConverter
    public static List<Comment> toComments(String json) {
        return gson.fromJson(json, new TypeToken<List<Comment>>(){}.getType());
    }
}
