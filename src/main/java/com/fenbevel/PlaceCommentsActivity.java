/*
 * Displays the place stored in AppDataStore, with its name, description, vote counts, a thumbnail,
 * a horizontal tag row and a vertical comment list, plus a box for posting a comment. onCreate
 * reads the place once. The comment button hands the place's id and the typed text to
 * postPlaceComment, whose asynchronous callback writes the returned place back to AppDataStore and
 * redraws the comment list. The image base URL also comes from AppDataStore, so both values must
 * be set before this screen opens.
 */
package com.fenbevel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenbevel.adapters.CommentAdapter;
import com.fenbevel.adapters.TagAdapter;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Place;
import com.fenbevel.utilities.AppDataStore;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceCommentsActivity extends AppCompatActivity implements TagAdapter.OnItemListener {

    /**
     * A field so the network callback can install a new adapter after onCreate has returned.
     */
    private RecyclerView commentsRecyclerView;

    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_comments);

        // Read without a null check, so onCreate fails if no place was stored beforehand.
        Place place = AppDataStore.getInstance().getPlace();

        TextView nameTextView = findViewById(R.id.nameTextView);
        nameTextView.setText(place.getName());

        TextView descriptionTextView = findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(place.getDescription());

        TextView upvotesTextView = findViewById(R.id.upvote);
        TextView downvotesTextView = findViewById(R.id.downvote);

        upvotesTextView.setText(Integer.toString(place.getUpvotes()));
        downvotesTextView.setText(Integer.toString(place.getDownvotes()));

        String baseUrl = AppDataStore.getInstance().getImageUrl();
        ImageView thumbnailImageView = findViewById(R.id.thumbnailImageView);
        // The image address is the stored base joined directly to the place's image value, with no
        // separator added. The hourglass placeholder shows until Glide finishes loading.
        Glide.with(this)
                .load(baseUrl + place.getImage())
                .placeholder(R.drawable.hourglass_white_512)
                .into(thumbnailImageView);

        RecyclerView recyclerView = findViewById(R.id.tagsRecyclerView);
        TagAdapter tagAdapter = new TagAdapter(this, place.getTags(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagAdapter);

        final EditText commentEditText = findViewById(R.id.commentEditText);
        Button commentButton = findViewById(R.id.commentButton);

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id comes from the place captured in onCreate, while the text is read from
                // the field at each click.
                postPlaceComment(place.getId(), commentEditText);
            }
        });

        commentsRecyclerView = findViewById(R.id.commentsRecyclerView);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentsRecyclerView.setAdapter(new CommentAdapter(this, place.getComments()));
    }

    @Override
    public void onTagClick(int position) {

    }

    /**
     * Posts to postPlaceComment and expects an updated Place back. The text is sent exactly as
     * typed, including empty text.
     */
    public void postPlaceComment(Integer placeId, EditText commentEditText){
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);

        // The id goes as its decimal string, e.g. 7 becomes "7", in a form-typed part beside the
        // comment part.
        RequestBody placeIdRequestBody = RequestBody.create(MultipartBody.FORM, placeId.toString());
        RequestBody commentRequestBody = RequestBody.create(MultipartBody.FORM, commentEditText.getText().toString());

        Call<Place> call = this.apiInterface.postPlaceComment(placeIdRequestBody, commentRequestBody);

        call.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                // onResponse runs for every HTTP reply, error statuses included, so this toast
                // does not prove the comment was accepted.
                Toast.makeText(PlaceCommentsActivity.this, "POSTED!", Toast.LENGTH_SHORT).show();

                Place newPlace = response.body();
                // A null body, as with an error status, leaves both the store and the current list
                // untouched.
                if (newPlace == null) {
                    return;
                }
                AppDataStore.getInstance().setPlace(newPlace);

                // Header views and tags are not refreshed; only the comments shown come from the
                // returned place.
                commentsRecyclerView.setAdapter(new CommentAdapter(PlaceCommentsActivity.this, newPlace.getComments()));
            }

            @Override
            public void onFailure(Call<Place> call, Throwable t) {
                // Reached on transport failures such as no connection; nothing is retried and the
                // typed text stays in the field.
                Toast.makeText(PlaceCommentsActivity.this, "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
