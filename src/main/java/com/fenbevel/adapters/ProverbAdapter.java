/*
 * Shows proverbs as cards in a RecyclerView and sends up- and down-votes to the server.
 * onBindViewHolder fills each card from the proverb at its position, formats its creation time,
 * loads its image with Glide and gives it a nested horizontal TagAdapter. A tag tap comes back
 * through onTagClick, which reads the tag text from AppDataStore and narrows the shown list to the
 * proverbs carrying it. Arrow taps send asynchronous like or dislike calls, and the proverb each
 * call returns is written to ProverbRepository, not to the adapter's list.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenbevel.R;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Proverb;
import com.fenbevel.models.Tag;
import com.fenbevel.repository.ProverbRepository;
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
 * Listens for tag taps from every TagAdapter it creates, so a tap on any card's tag filters the
 * whole list.
 */
public class ProverbAdapter extends RecyclerView.Adapter<ProverbAdapter.ViewHolder> implements TagAdapter.OnItemListener {
    private Context mContext;
    /**
     * Read by getItemCount and every bind, so it must not be null. setProverbs shares the caller's
     * list, while updateList keeps a private copy.
     */
    private List<Proverb> proverbs;
    private ProverbRepository proverbRepository;
    private ApiInterface apiInterface;
public static class ViewHolder extends RecyclerView.ViewHolder {
    public TextView name;
    public TextView description;
    public TextView description2;
    public TextView dateTextView;
    public TextView upvoteTextView;
    public TextView downvoteTextView;
    public ImageView thumbnail;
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
        thumbnail = itemView.findViewById(R.id.thumbnail_id);
        recyclerView = itemView.findViewById(R.id.tagsRecyclerView);
        arrow_up = itemView.findViewById(R.id.arrow_up);
        arrow_down = itemView.findViewById(R.id.arrow_down);
        listItem = itemView.findViewById(R.id.notification_list_item_id);


    }
}
    public ProverbAdapter(Context mContext, List<Proverb> proverbs) {
        this.mContext = mContext;
        this.proverbs = proverbs;
        proverbRepository = new ProverbRepository(mContext);
    }

    @Override
     public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_proverb_item, parent, false);


        // Return a new holder instance
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ProverbAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final Proverb proverb = proverbs.get(position);
        // Copied into finals so the arrow listeners capture this item's id at bind time rather
        // than reading the list when the click happens.
        final int id = proverbs.get(position).getId();
        final String name = proverbs.get(position).getName();
        final String description = proverbs.get(position).getDescription();
        final String description2 = proverbs.get(position).getDescription2();
        final List<Tag> tags = proverbs.get(position).getTags();
        final int upvote = proverbs.get(position).getUpvotes();
        final int downvote = proverbs.get(position).getDownvotes();

        // Set item views based on your views and data model
        holder.name.setText(name);
        holder.description.setText(description);
        holder.description2.setText(description2);

        // If the creation time does not parse as yyyy-MM-dd HH:mm:ss, the error is printed and d
        // keeps the current time, so the card shows today's date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
        Date d = new Date();
        try {
             d = sdf.parse(proverb.getCreatedAt());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Abbreviated month, two-digit day and four-digit year; Locale.UK fixes English month
        // names whatever the device language.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.UK);
        String stringOfDate = formatter.format(d);
        holder.dateTextView.setText(stringOfDate);

        holder.description2.setVisibility(View.VISIBLE);
        // Counts come from the list as last supplied, and a vote changes them only once a new list
        // arrives.
        holder.upvoteTextView.setText(Integer.toString(upvote));
        holder.downvoteTextView.setText(Integer.toString(downvote));

        holder.arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeProverb(id);
            }
        });

        holder.arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dislikeProverb(id);
            }
        });

        // Image names in the model are relative: the base URL from AppDataStore is prefixed, so an
        // image named X loads from base + X.
        String imageUrl = AppDataStore.getInstance().getImageUrl();

        // Visibility is set in both branches because holders are reused; without GONE, a recycled
        // card could still show the previous proverb's picture.
        if(proverbs.get(position).getImage() != null){
            Glide.with(mContext)
                    .load(imageUrl + proverbs.get(position).getImage())
                    .placeholder(R.drawable.hourglass_white_512)
                    .into(holder.thumbnail);
            holder.thumbnail.setVisibility(View.VISIBLE);

        } else {
            holder.thumbnail.setVisibility(View.GONE);
        }

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Each bind creates a new horizontal TagAdapter for this card's tags, with this adapter as
        // the click listener. A null tag list empties the inner list.
        if(tags != null){
            RecyclerView recyclerView = holder.recyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL, false));
            TagAdapter tagAdapter = new TagAdapter(mContext, tags, this);
            recyclerView.setAdapter(tagAdapter);
        } else {
            holder.recyclerView.setAdapter(null);
        }

    }


    @Override
    public int getItemCount() {
        return proverbs.size();
    }

    public void setProverbs(List<Proverb> proverbs){
        this.proverbs = proverbs;
        notifyDataSetChanged();
    }
    public void updateList(List<Proverb> list){
        proverbs = new ArrayList<>();
        proverbs.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public void onTagClick(int position) {

        // TagAdapter stores the tapped card's tag list in AppDataStore just before calling this,
        // so position indexes that list, not proverbs.
        String tag = AppDataStore.getInstance().getTags().get(position).getTag();
        List<Proverb> tempList = new ArrayList<>();

        // Matches by substring, so a tapped tag "art" also keeps a proverb tagged "heart". The
        // break adds each proverb only once, even if several of its tags match, and proverbs with
        // no tag list are skipped.
        for (Proverb postDetail : proverbs) {
            if (postDetail.getTags() == null) {
                continue;
            }
            for(Tag postTag : postDetail.getTags()){
                if (postTag.getTag().contains(tag)) {
                    tempList.add(postDetail);
                    break;
                }
            }
        }
        // When nothing matches, the list is left untouched. Filtering runs over the current list,
        // so a second tag tap narrows the already filtered set; the full set comes back only
        // through setProverbs or updateList.
        if (!tempList.isEmpty()) {
            updateList(tempList);

        }
    }

    /**
     * Enqueues the upvote asynchronously. A response with a body saves the server's proverb
     * through the repository. A null body, which Retrofit gives for non-2xx responses, and any
     * failure are dropped silently.
     */
    public void likeProverb(Integer proverbId){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Proverb> call = apiInterface.likeProverb(proverbId);

        call.enqueue(new Callback<Proverb>() {
            @Override
            public void onResponse(Call<Proverb> call, Response<Proverb> response) {
                Proverb proverb = response.body();
                if (proverb != null) {
                    proverbRepository.update(proverb);
                }
            }

            @Override
            public void onFailure(Call<Proverb>call, Throwable t) {
            }
        });

    }

    /**
     * Same flow as likeProverb, using the downvote endpoint.
     */
    public void dislikeProverb(Integer proverbId){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Proverb> call = apiInterface.dislikeProverb(proverbId);

        call.enqueue(new Callback<Proverb>() {
            @Override
            public void onResponse(Call<Proverb> call, Response<Proverb> response) {
                Proverb proverb = response.body();
                if (proverb != null) {
                    proverbRepository.update(proverb);
                }
            }

            @Override
            public void onFailure(Call<Proverb>call, Throwable t) {
            }
        });

    }

}
