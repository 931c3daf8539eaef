/*
 * Binds a list of phrases to RecyclerView cards and handles taps on them. onBindViewHolder fills
 * each card's text, date, vote counts, comment count, audio button and a horizontal tag row. Vote
 * arrows send like or dislike calls to the server, and the returned phrase is stored through the
 * repository. Comment taps put the phrase in AppDataStore before opening the comments screen. Tag
 * taps come back through onTagClick, which filters the shown list and rebinds it through
 * setPhraseList.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevel.PhraseCommentsActivity;
import com.fenbevel.R;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Phrase;
import com.fenbevel.models.Tag;
import com.fenbevel.repository.PhraseRepository;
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

/**
 * Implements TagAdapter.OnItemListener so that each card's tag adapter can report taps back to
 * this adapter.
 */
public class PhraseAdapter extends RecyclerView.Adapter<PhraseAdapter.ViewHolder> implements TagAdapter.OnItemListener {

    private Context mContext;
    private List<Phrase> phraseList;
    /**
     * Reassigned on every like or dislike call rather than built once in the constructor.
     */
    private ApiInterface apiInterface;
    private PhraseRepository phraseRepository;

    /**
     * The list is stored as given, so the adapter shows that list object until setPhraseList
     * replaces it.
     */
    public PhraseAdapter(Context mContext, List<Phrase> phraseList) {
        this.mContext = mContext;
        this.phraseList = phraseList;
        phraseRepository = new PhraseRepository(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_phrase_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Phrase phrase = phraseList.get(position);
        holder.name.setText(phrase.getName());
        holder.description.setText(phrase.getDescription());

        // Parses timestamps in the form "2021-03-05 14:22:10", with Locale.UK fixing the locale
        // used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

        // Defaults to the current time, so a createdAt that fails to parse shows today's date
        // instead of failing the bind.
        Date d = new Date();
        try{
            d = simpleDateFormat.parse(phrase.getCreatedAt());
        }catch (ParseException e){
            e.printStackTrace();
        }

        // The display format turns the example above into "Mar 05, 2021".
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.UK);
        String s = formatter.format(d);
        holder.dateTextView.setText(s);
        holder.upvoteTextView.setText(Integer.toString(phrase.getUpvotes()));
        holder.downvoteTextView.setText(Integer.toString(phrase.getDownvotes()));

        holder.arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only sends the request; the counts on this card are not changed here.
                likePhrase(phrase.getId());
            }
        });

        holder.arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dislikePhrase(phrase.getId());
            }
        });

        // With no comments the text is the layout's own, "Comments".
        if (phrase.getComments().size() == 1) {
            // One comment gives "1 Comment" and three give "3 Comments".
            holder.commentsTextView.setText("1" + " Comment");
        } else if (phrase.getComments().size() > 1) {
            holder.commentsTextView.setText(phrase.getComments().size() + " Comments");
        } else {
            holder.commentsTextView.setText(R.string.comments);
        }

        holder.commentsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phrase is stored in AppDataStore before the activity starts so the comments
                // screen can read it, and its id is also passed as the "postId" extra.
                AppDataStore.getInstance().setPhrase(phrase);
                Intent intent = new Intent(mContext, PhraseCommentsActivity.class);
                intent.putExtra("postId",phrase.getId());
                mContext.startActivity(intent);
            }
        });

        //Show the play button when the phrase has audio
        if(phrase.getAudio() != null){
            holder.audio.setVisibility(View.VISIBLE);
        } else {
            // Views are reused, so the button is hidden explicitly to stop it carrying over from a
            // previous phrase that had audio.
            holder.audio.setVisibility(View.GONE);
        }
        // Tapping only shows a toast.
        holder.audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "Playing!", Toast.LENGTH_SHORT).show();
            }
        });

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The tag row is set up only when the phrase has tags, and emptied when it has none, so
        // getTags() must not return null.
        // Passing this adapter as listener sends tag taps to onTagClick.
        if(!phrase.getTags().isEmpty()){
            RecyclerView rv = holder.recyclerView;
            rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            TagAdapter tagAdapter = new TagAdapter(mContext, phrase.getTags(), this);
            rv.setAdapter(tagAdapter);
        } else {
            // Clears any tag adapter left on a reused holder from an earlier phrase.
            holder.recyclerView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return phraseList.size();
    }

    /**
     * Replaces the list reference and redraws every item, because notifyDataSetChanged gives no
     * finer change details.
     */
    public void setPhraseList(List<Phrase> phraseList) {
        this.phraseList = phraseList;
        notifyDataSetChanged();
    }

    @Override
    public void onTagClick(int position) {
        // The tag text is looked up by position in AppDataStore's tag list, not in the tapped
        // phrase's own tags, so the position must be valid for that shared list.
        String st = AppDataStore.getInstance().getTags().get(position).getTag();


        List<Phrase> newList = new ArrayList<>();
        // Filters the list currently shown, so repeated tag taps narrow it further. A phrase is
        // added once when any of its tags contains the text.
        for(Phrase p : phraseList){
            for(Tag t : p.getTags()){
                // The match is a substring test, so a tapped tag "art" also keeps phrases tagged
                // "party".
                if(t.getTag().contains(st)){
                    newList.add(p);
                    break;
                }
            }
        }
        // When nothing matches, the current list is kept rather than left empty.
        if(!newList.isEmpty()){
            setPhraseList(newList);
        }
    }

    /**
     * Runs asynchronously through Retrofit's enqueue. A non-null body is the server's updated
     * phrase and is written to the repository. A null body, as from an error status, is ignored,
     * and so are network failures.
     */
    public void likePhrase(Integer id){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Phrase> call = apiInterface.likePhrase(id);
        call.enqueue(new Callback<Phrase>() {
            @Override
            public void onResponse(Call<Phrase> call, Response<Phrase> response) {
                Phrase p = response.body();
                if (p != null) {
                    phraseRepository.update(p);
                }
            }

            @Override
            public void onFailure(Call<Phrase> call, Throwable t) {

            }
        });
    }

    /**
     * Works the same way as likePhrase, but uses the dislike endpoint.
     */
    public void dislikePhrase(Integer id){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Phrase> call = apiInterface.dislikePhrase(id);
        call.enqueue(new Callback<Phrase>() {
            @Override
            public void onResponse(Call<Phrase> call, Response<Phrase> response) {
                Phrase p = response.body();
                if (p != null) {
                    phraseRepository.update(p);
                }
            }

            @Override
            public void onFailure(Call<Phrase> call, Throwable t) {

            }
        });
    }

    /**
     * Looks up each view once when the holder is created, so binding only sets values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, description, description2, dateTextView, upvoteTextView, downvoteTextView, commentsTextView;
        public RecyclerView recyclerView;
        public ImageView audio, arrow_up, arrow_down;
        public CardView listItem;

        public ViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            description2 = view.findViewById(R.id.description2);
            dateTextView = view.findViewById(R.id.dateTextView);
            upvoteTextView = view.findViewById(R.id.upvote);
            downvoteTextView = view.findViewById(R.id.downvote);
            commentsTextView = view.findViewById(R.id.commentsTextView);
            recyclerView = view.findViewById(R.id.tagsRecyclerView);
            audio = view.findViewById(R.id.action_play);
            arrow_up = view.findViewById(R.id.arrow_up);
            arrow_down = view.findViewById(R.id.arrow_down);
            listItem = view.findViewById(R.id.notification_list_item_id);
        }

    }

}
