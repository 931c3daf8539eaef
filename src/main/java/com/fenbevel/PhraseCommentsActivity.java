/*
 * Shows one phrase held in the shared AppDataStore and lets the user post a comment on it. The
 * screen shows the phrase's name, description, vote counts, a horizontal tag row and a vertical
 * comment list. onCreate reads the phrase once and wires the views. The comment button calls
 * postPhraseComment, which sends the text asynchronously; when the reply has a body, it stores the
 * returned phrase back into AppDataStore and rebuilds the comment list. A Phrase must be stored
 * before this activity starts, since onCreate uses it without a null check.
 */
package com.fenbevel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.adapters.CommentAdapter;
import com.fenbevel.adapters.TagAdapter;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Phrase;
import com.fenbevel.utilities.AppDataStore;
import com.fenbevel.viewmodel.PhraseViewModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhraseCommentsActivity extends AppCompatActivity implements TagAdapter.OnItemListener {

    /**
     * Kept as a field so the network callback in postPhraseComment can swap its adapter after
     * onCreate has returned.
     */
    RecyclerView commentsRecyclerView;
    private PhraseViewModel phraseViewModel;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase_comments);

        Integer postId = this.getIntent().getIntExtra("postId", 0);
        // The displayed phrase comes from the shared store, not from the intent extra read above.
        Phrase phrase = AppDataStore.getInstance().getPhrase();

        TextView nameTextView = findViewById(R.id.nameTextView);
        nameTextView.setText(phrase.getName());

        TextView descriptionTextView = findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(phrase.getDescription());

        TextView upvotesTextView = findViewById(R.id.upvote);
        TextView downvotesTextView = findViewById(R.id.downvote);

        upvotesTextView.setText(Integer.toString(phrase.getUpvotes()));
        downvotesTextView.setText(Integer.toString(phrase.getDownvotes()));

        RecyclerView recyclerView = findViewById(R.id.tagsRecyclerView);
        // Tags scroll horizontally in one row, and this activity is passed in as the click
        // listener.
        TagAdapter tagAdapter = new TagAdapter(this, phrase.getTags(), this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(tagAdapter);

        final EditText commentEditText = findViewById(R.id.commentEditText);
        Button commentButton = findViewById(R.id.commentButton);

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the id of the phrase captured in onCreate; the comment text is read from
                // the field only at click time.
                postPhraseComment(phrase.getId(), commentEditText);
            }
        });

        commentsRecyclerView = findViewById(R.id.commentsRecyclerView);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentsRecyclerView.setAdapter(new CommentAdapter(this, phrase.getComments()));
    }

    @Override
    public void onTagClick(int position) {

    }

    public void postPhraseComment(Integer phraseId, EditText commentEditText){
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);

        // Both values are sent as separate form-typed text parts, the id as its decimal string,
        // e.g. 42 becomes "42".
        RequestBody phraseIdRequestBody = RequestBody.create(MultipartBody.FORM, phraseId.toString());
        RequestBody commentRequestBody = RequestBody.create(MultipartBody.FORM, commentEditText.getText().toString());

        Call<Phrase> call = this.apiInterface.postPhraseComment(phraseIdRequestBody, commentRequestBody);

        call.enqueue(new Callback<Phrase>() {
            @Override
            public void onResponse(Call<Phrase> call, Response<Phrase> response) {
                // Retrofit calls onResponse for any HTTP reply, error statuses included, so this
                // toast appears even when the server rejected the comment.
                Toast.makeText(PhraseCommentsActivity.this, "POSTED!", Toast.LENGTH_SHORT).show();

                Phrase newPhrase = response.body();
                // An error status or an empty reply leaves the body null, and the old comments
                // stay on screen.
                if (newPhrase == null) {
                    return;
                }
                AppDataStore.getInstance().setPhrase(newPhrase);

                // Only the comment list is replaced; name, description, votes and tags keep the
                // values set in onCreate.
                commentsRecyclerView.setAdapter(new CommentAdapter(PhraseCommentsActivity.this, newPhrase.getComments()));
            }

            @Override
            public void onFailure(Call<Phrase> call, Throwable t) {
                Toast.makeText(PhraseCommentsActivity.this, "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
