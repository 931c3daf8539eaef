/*
 * Shows questions as cards in a RecyclerView, each with vote arrows and a comment count that opens
 * the question's comment screen. onBindViewHolder fills each card from the question at its
 * position, formats its creation time and wires click listeners that capture that question. Arrow
 * taps send asynchronous like or dislike calls, and the question each call returns is written to
 * QuestionRepository, not to the adapter's list. Tapping the comment count puts the question in
 * AppDataStore and starts QuestionCommentsActivity with its id.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.QuestionCommentsActivity;
import com.fenbevel.R;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Question;
import com.fenbevel.repository.QuestionRepository;
import com.fenbevel.utilities.AppDataStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> implements TagAdapter.OnItemListener {
    private Context mContext;
    /**
     * Read by getItemCount and every bind, so it must not be null. setQuestions shares the
     * caller's list, while updateList copies it.
     */
    private List<Question> questions;
    private QuestionRepository questionRepository;
    /**
     * Rebuilt from ApiClient at the start of each vote call.
     */
    private ApiInterface apiInterface;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public TextView description2;
        public TextView dateTextView;
        public TextView upvoteTextView;
        public TextView downvoteTextView;
        public TextView commentsTextView;
        public RecyclerView recyclerView;
        public CardView listItem;
        public ImageView arrow_up;
        public ImageView arrow_down;



        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            description = itemView.findViewById(R.id.description);
            description2 = itemView.findViewById(R.id.description2);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            upvoteTextView = itemView.findViewById(R.id.upvote);
            downvoteTextView = itemView.findViewById(R.id.downvote);
            commentsTextView = itemView.findViewById(R.id.commentsTextView);
            recyclerView = itemView.findViewById(R.id.tagsRecyclerView);
            arrow_up = itemView.findViewById(R.id.arrow_up);
            arrow_down = itemView.findViewById(R.id.arrow_down);
            listItem = itemView.findViewById(R.id.notification_list_item_id);


        }
    }
    public QuestionAdapter(Context mContext, List<Question> questions) {
        this.mContext = mContext;
        this.questions = questions;
        // Vote responses go through this repository, which is built from the adapter's context.
        questionRepository = new QuestionRepository(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_question_item, parent, false);


        // Return a new holder instance
        return new ViewHolder(view);
    }

    /**
     * The listeners below capture the final question object, so a tap acts on the question this
     * card showed when it was bound.
     */
    @Override
    public void onBindViewHolder(final QuestionAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final Question question = questions.get(position);

        // Set item views based on your views and data model
        holder.name.setText(question.getName());
        holder.description.setText(question.getDescription());

        // If the creation time does not parse as yyyy-MM-dd HH:mm:ss, the error is printed and d
        // stays at the current time, so the card shows today's date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        Date d = new Date();
        try {
             d = sdf.parse(question.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Abbreviated month, two-digit day and four-digit year, with English month names fixed by
        // Locale.UK.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.UK);
        String stringOfDate = formatter.format(d);
        holder.dateTextView.setText(stringOfDate);

        // The counts shown are those in the list; they change only when a new list is supplied.
        holder.upvoteTextView.setText(Integer.toString(question.getUpvotes()));
        holder.downvoteTextView.setText(Integer.toString(question.getDownvotes()));

        holder.arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeQuestion(question.getId());
            }
        });

        holder.arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeQuestion(question.getId());
            }
        });

        // getComments() must not be null. One comment gives "1 Comment" and three give "3
        // Comments". With zero comments, the text is the layout's own, "Comments".
        if(question.getComments().size() == 1){
            holder.commentsTextView.setText("1 Comment");
        } else if(question.getComments().size() > 1){
            holder.commentsTextView.setText(question.getComments().size() + " Comments");
        } else {
            holder.commentsTextView.setText(R.string.comments);
        }

        // The question goes to AppDataStore and its id goes to the intent as "postId", so
        // QuestionCommentsActivity can read either. Starting it this way works as written when
        // mContext is an Activity, since Android needs FLAG_ACTIVITY_NEW_TASK to start an activity
        // from other contexts.
        holder.commentsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataStore.getInstance().setQuestion(question);
                Intent intent = new Intent(mContext, QuestionCommentsActivity.class);
                intent.putExtra("postId", question.getId());
                mContext.startActivity(intent);

            }
        });

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

    }


    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every card.
     */
    public void setQuestions(List<Question> questions){
        this.questions = questions;
        notifyDataSetChanged();
    }
    /**
     * Copies the items into a new ArrayList, so later changes to the argument do not reach the
     * adapter.
     */
    public void updateList(List<Question> list){
        questions = new ArrayList<>();
        questions.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public void onTagClick(int position) {
        String tag = AppDataStore.getInstance().getTags().get(position).getTag();
        List<Question> tempList = new ArrayList<>();
    }

    /**
     * Enqueues the upvote asynchronously. On a response with a body, the server's version of the
     * question is saved through the repository. A null body, which Retrofit gives for non-2xx
     * responses, and any failure are dropped silently.
     */
    public void likeQuestion(Integer questionId){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Question> call = apiInterface.likeQuestion(questionId);

        call.enqueue(new Callback<Question>() {
            @Override
            public void onResponse(Call<Question> call, Response<Question> response) {
                Question question = response.body();
                if (question != null) {
                    questionRepository.update(question);
                }
            }

            @Override
            public void onFailure(Call<Question>call, Throwable t) {
            }
        });

    }

    /**
     * Mirror of likeQuestion, using the downvote endpoint.
     */
    public void dislikeQuestion(Integer questionId){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Question> call = apiInterface.dislikeQuestion(questionId);

        call.enqueue(new Callback<Question>() {
            @Override
            public void onResponse(Call<Question> call, Response<Question> response) {
                Question question = response.body();
                if (question != null) {
                    questionRepository.update(question);
                }
            }

            @Override
            public void onFailure(Call<Question>call, Throwable t) {
            }
        });

    }

}
