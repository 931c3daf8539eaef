/*
 * Declares the Retrofit endpoints relative to the API base URL, which ApiClient takes from
 * AppDataStore and which ends in "api/" when set through pointAt. Each method returns an unstarted
 * Call, which the caller enqueues or executes. Phrases, places and questions share the same three
 * shapes. Proverbs have list and vote calls but no comment call, which matches the Proverb model
 * having no comments.
 */
package com.fenbevel.api;

import com.fenbevel.models.Phrase;
import com.fenbevel.models.Place;
import com.fenbevel.models.Proverb;
import com.fenbevel.models.Question;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The API server's calls: the first N items of a kind, a vote on one item and a comment on one
 * item; a vote or a comment returns the updated item.
 */
public interface ApiInterface {
    /**
     * Retrofit leaves out a query parameter whose value is null. getPhrasesLimit(10) requests
     * phrases?limit=10, while null requests plain phrases.
     */
    @GET("phrases")
    Call<List<Phrase>> getPhrasesLimit(@Query("limit") Integer limit);

    @GET("proverbs")
    Call<List<Proverb>> getProverbsLimit(@Query("limit") Integer limit);

    @GET("places")
    Call<List<Place>> getPlacesLimit(@Query("limit") Integer limit);

    @GET("questions")
    Call<List<Question>> getQuestionsLimit(@Query("limit") Integer limit);

    /**
     * The id fills the path: likePhrase(5) posts to phrases/5/like with an empty body.
     */
    @POST("phrases/{id}/like")
    Call<Phrase> likePhrase(@Path("id") Integer id);

    @POST("phrases/{id}/dislike")
    Call<Phrase> dislikePhrase(@Path("id") Integer id);

    @POST("proverbs/{id}/like")
    Call<Proverb> likeProverb(@Path("id") Integer id);

    @POST("proverbs/{id}/dislike")
    Call<Proverb> dislikeProverb(@Path("id") Integer id);

    @POST("places/{id}/like")
    Call<Place> likePlace(@Path("id") Integer id);

    @POST("places/{id}/dislike")
    Call<Place> dislikePlace(@Path("id") Integer id);

    @POST("questions/{id}/like")
    Call<Question> likeQuestion(@Path("id") Integer id);

    @POST("questions/{id}/dislike")
    Call<Question> dislikeQuestion(@Path("id") Integer id);

    /**
     * Unlike the vote calls, the item id travels in the multipart body next to the comment, not in
     * the path. The caller wraps both values in RequestBody parts.
     */
    @Multipart
    @POST("phrases/comment")
    Call<Phrase> postPhraseComment(@Part("id") RequestBody id, @Part("comment") RequestBody comment);

    @Multipart
    @POST("places/comment")
    Call<Place> postPlaceComment(@Part("id") RequestBody id, @Part("comment") RequestBody comment);

    @Multipart
    @POST("questions/comment")
    Call<Question> postQuestionComment(@Part("id") RequestBody id, @Part("comment") RequestBody comment);
}
