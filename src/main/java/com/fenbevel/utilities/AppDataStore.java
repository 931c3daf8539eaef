/*
 * Lazily created single object that holds base URLs, two native-advanced identifier strings, store
 * and privacy-policy links, and one current Phrase, Place, Question and tag list. Any code that
 * reaches getInstance can read or replace these values. Each value is a plain field behind a
 * getter and setter, so nothing is checked or derived after construction.
 */
package com.fenbevel.utilities;

import com.fenbevel.models.Phrase;
import com.fenbevel.models.Place;
import com.fenbevel.models.Question;
import com.fenbevel.models.Tag;

import java.util.List;

public class AppDataStore {

    private static AppDataStore _selfInstance;
    private String serverUrl = "https://server.example/";
    private String serverAPIUrl = serverUrl+"api/";
    private String imageUrl = serverUrl+"images/";
    private String audioUrl = serverUrl+"uploads/";
    /**
     * These four model fields start as null, and their getters return null until the matching
     * setter is called.
     */
    private Phrase phrase;
    private Place place;
    private Question question;
    private List<Tag> tags;
    private String testNativeAdvanced = "ca-app-pub-3940256099942544/2247696110";
    private String NativeAdvanced1 = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    private String playStoreAppURL = "https://play.google.com/store/apps/details?id=com.fenbevel";
    private String playStoreDevURL = "https://play.google.com/store/apps/developer?id=Example+Developer";
    private String privacyPolicyURL = "https://privacy.example/";


    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AppDataStore(){}

    /**
     * The first call creates the instance; every later call returns that same object and the
     * values set on it.
     */
    public static AppDataStore getInstance(){
        if(_selfInstance == null){
            _selfInstance = new AppDataStore();
        }
        return _selfInstance;
    }

    public String getServerAPIUrl() {
        return serverAPIUrl;
    }

    public void setServerAPIUrl(String serverAPIUrl) {
        this.serverAPIUrl = serverAPIUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public Phrase getPhrase() {
        return phrase;
    }

    public void setPhrase(Phrase phrase) {
        this.phrase = phrase;
    }

    public Place getPlace() {
        return place;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public List<Tag> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen through
     * getTags.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public String getTestNativeAdvanced() {
        return testNativeAdvanced;
    }

    public void setTestNativeAdvanced(String testNativeAdvanced) {
        this.testNativeAdvanced = testNativeAdvanced;
    }

    public String getNativeAdvanced1() {
        return NativeAdvanced1;
    }

    public void setNativeAdvanced1(String nativeAdvanced1) {
        // The field name starts with a capital letter, so it does not clash with the parameter and
        // needs no "this.".
        NativeAdvanced1 = nativeAdvanced1;
    }

    public String getPlayStoreAppURL() {
        return playStoreAppURL;
    }

    public void setPlayStoreAppURL(String playStoreAppURL) {
        this.playStoreAppURL = playStoreAppURL;
    }

    public String getPlayStoreDevURL() {
        return playStoreDevURL;
    }

    public void setPlayStoreDevURL(String playStoreDevURL) {
        this.playStoreDevURL = playStoreDevURL;
    }

    public String getPrivacyPolicyURL() {
        return privacyPolicyURL;
    }

    public void setPrivacyPolicyURL(String privacyPolicyURL) {
        this.privacyPolicyURL = privacyPolicyURL;
    }
}
