/*
 * Shows the question stored in AppDataStore with its name, description, vote counts and comment
 * list, and posts new comments for it. No tag row is bound here, though the class still implements
 * the tag click interface. onCreate reads the question once and binds the views.
 * postQuestionComment sends the comment asynchronously; when the reply has a body, it saves the
 * returned question to AppDataStore and replaces the comment adapter.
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
import com.fenbevel.models.Question;
import com.fenbevel.utilities.AppDataStore;
import com.fenbevel.viewmodel.QuestionViewModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionCommentsActivity extends AppCompatActivity implements TagAdapter.OnItemListener {

    /**
     * Held as a field so the asynchronous callback can swap its adapter.
     */
    RecyclerView commentsRecyclerView;
    private QuestionViewModel questionViewModel;
    private ApiInterface apiInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_comments);

        Integer postId = this.getIntent().getIntExtra("postId", 0);
        // A question must have been stored before launch, because it is used here right away.
        Question question = AppDataStore.getInstance().getQuestion();

        TextView nameTextView = findViewById(R.id.nameTextView);
        nameTextView.setText(question.getName());

        TextView descriptionTextView = findViewById(R.id.descriptionTextView);
        descriptionTextView.setText(question.getDescription());

        TextView upvotesTextView = findViewById(R.id.upvote);
        TextView downvotesTextView = findViewById(R.id.downvote);

        upvotesTextView.setText(Integer.toString(question.getUpvotes()));
        downvotesTextView.setText(Integer.toString(question.getDownvotes()));

        final EditText commentEditText = findViewById(R.id.commentEditText);
        Button commentButton = findViewById(R.id.commentButton);

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the id of the question read in onCreate and the text as it is at click
                // time.
                postQuestionComment(question.getId(), commentEditText);
            }
        });

        commentsRecyclerView = findViewById(R.id.commentsRecyclerView);
        commentsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentsRecyclerView.setAdapter(new CommentAdapter(this, question.getComments()));
    }

    @Override
    public void onTagClick(int position) {

    }

    public void postQuestionComment(Integer questionId, EditText commentEditText){
        this.apiInterface = ApiClient.getInstance().create(ApiInterface.class);

        // The id travels as a decimal string in a form-typed part, e.g. 15 as "15", alongside the
        // raw comment text.
        RequestBody questionIdRequestBody = RequestBody.create(MultipartBody.FORM, questionId.toString());
        RequestBody commentRequestBody = RequestBody.create(MultipartBody.FORM, commentEditText.getText().toString());

        Call<Question> call = this.apiInterface.postQuestionComment(questionIdRequestBody, commentRequestBody);

        call.enqueue(new Callback<Question>() {
            @Override
            public void onResponse(Call<Question> call, Response<Question> response) {
                // Shown for any HTTP reply, error statuses included, because Retrofit routes those
                // to onResponse too.
                Toast.makeText(QuestionCommentsActivity.this, "POSTED!", Toast.LENGTH_SHORT).show();

                Question newQuestion = response.body();
                // Error statuses and empty replies give a null body, and the previous comments
                // remain.
                if (newQuestion == null) {
                    return;
                }
                AppDataStore.getInstance().setQuestion(newQuestion);

                // Only the comments are redrawn from the returned question; name, description and
                // votes stay as first shown.
                commentsRecyclerView.setAdapter(new CommentAdapter(QuestionCommentsActivity.this, newQuestion.getComments()));
            }

            @Override
            public void onFailure(Call<Question> call, Throwable t) {
                // Transport failures end here with a toast, and nothing is retried.
                Toast.makeText(QuestionCommentsActivity.this, "NETWORK ERROR!", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
