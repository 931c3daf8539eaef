/*
 * Binds a list of places to RecyclerView cards and handles taps on them. onBindViewHolder loads up
 * to three images with Glide, then fills in text, the date, vote counts, the comment count and a
 * horizontal tag row. Vote arrows send like or dislike calls whose returned place is stored
 * through the repository. Comment taps put the place in AppDataStore and open the comments screen.
 * Tag taps return through onTagClick, which filters the shown list and rebinds it through
 * updateList.
 */
package com.fenbevel.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenbevel.PlaceCommentsActivity;
import com.fenbevel.R;
import com.fenbevel.api.ApiClient;
import com.fenbevel.api.ApiInterface;
import com.fenbevel.models.Place;
import com.fenbevel.models.Tag;
import com.fenbevel.repository.PlaceRepository;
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
 * Implements TagAdapter.OnItemListener so that tag taps inside each card reach onTagClick.
 */
public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.ViewHolder> implements TagAdapter.OnItemListener {

    private Context mContext;
    private List<Place> places;
    /**
     * Reassigned on each like or dislike call.
     */
    private ApiInterface apiInterface;
    private PlaceRepository placeRepository;

    /**
     * The list is stored as given until setPlaces or updateList replaces it.
     */
    public PlaceAdapter(Context mContext, List<Place> places) {
        this.mContext = mContext;
        this.places = places;
        placeRepository = new PlaceRepository(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_place_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Place place = places.get(position);

        // Image names are appended to this shared prefix, so a prefix "P" and image "a.jpg" load
        // "Pa.jpg".
        String url = AppDataStore.getInstance().getImageUrl();

        // The first image is loaded without a null check, and the placeholder shows while the
        // image loads.
        Glide.with(mContext)
                .load(url + place.getImage())
                .placeholder(R.drawable.hourglass_white_512)
                .into(holder.imageView1);

        // The second and third images are optional. Each view is shown or hidden on every bind, so
        // a reused holder does not keep an image or visibility from an earlier place.
        if(place.getImage2() != null){
            Glide.with(mContext)
                    .load(url + place.getImage2())
                    .placeholder(R.drawable.hourglass_white_512)
                    .into(holder.imageView2);
            holder.imageView2.setVisibility(View.VISIBLE);
        } else {
            holder.imageView2.setVisibility(View.GONE);
        }
        if(place.getImage3() != null){
            Glide.with(mContext)
                    .load(url + place.getImage3())
                    .placeholder(R.drawable.hourglass_white_512)
                    .into(holder.imageView3);
            holder.imageView3.setVisibility(View.VISIBLE);
        } else {
            holder.imageView3.setVisibility(View.GONE);
        }

        holder.name.setText(place.getName());
        holder.description.setText(place.getDescription());

        // Parses timestamps like "2021-03-05 14:22:10".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);

        // Falls back to the current time if parsing fails, so the card shows today's date.
        Date d = new Date();
        try{
            d = simpleDateFormat.parse(place.getCreatedAt());
        }catch (ParseException e){
            e.printStackTrace();
        }

        // Formats the example above as "Mar 05, 2021".
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.UK);
        String s = formatter.format(d);
        holder.dateTextView.setText(s);
        holder.upvoteTextView.setText(Integer.toString(place.getUpvotes()));
        holder.downvoteTextView.setText(Integer.toString(place.getDownvotes()));

        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.arrow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the like request only; the vote counts on this card are left unchanged.
                likePlace(place.getId());
            }
        });

        holder.arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dislikePlace(place.getId());
            }
        });

        // With no comments the text is the layout's own, "Comments".
        if (place.getComments().size() == 1) {
            // Gives "1 Comment" for one comment and "4 Comments" for four.
            holder.commentsTextView.setText("1" + " Comment");
        } else if (place.getComments().size() > 1) {
            holder.commentsTextView.setText(place.getComments().size() + " Comments");
        } else {
            holder.commentsTextView.setText(R.string.comments);
        }

        holder.commentsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the phrase list, no id extra is passed, so the comments screen relies on
                // the place stored in AppDataStore.
                AppDataStore.getInstance().setPlace(place);
                Intent intent = new Intent(mContext, PlaceCommentsActivity.class);
                mContext.startActivity(intent);
            }
        });

        // The tag row is set up only when the tag list is not null, and emptied when it is null; an
        // empty list still gets an adapter.
        if(place.getTags() != null){
            RecyclerView rv = holder.recyclerView;
            rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            TagAdapter tagAdapter = new TagAdapter(mContext, place.getTags(), this);
            rv.setAdapter(tagAdapter);
        } else {
            // Clears a tag adapter left on a reused holder.
            holder.recyclerView.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up here on the
     * next redraw.
     */
    public void setPlaces(List<Place> newPlaces) {
        this.places = newPlaces;
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into a new ArrayList, so the adapter no longer shares its list with the
     * caller.
     */
    public void updateList(List<Place> list){
        places = new ArrayList<>();
        places.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onTagClick(int position) {
        // The tag text is taken by position from AppDataStore's shared tag list rather than from
        // the tapped place, so the position must be in range for that list.
        String st = AppDataStore.getInstance().getTags().get(position).getTag();


        List<Place> newList = new ArrayList<>();
        // Filters the list currently shown, so repeated tag taps narrow it further. A place is
        // added once when any of its tags contains the text.
        for(Place p : places){
            // Places without a tag list are skipped instead of being iterated.
            if (p.getTags() == null) {
                continue;
            }
            for(Tag t : p.getTags()){
                // This is a substring match, so a tapped tag "sea" also keeps places tagged
                // "seaside".
                if(t.getTag().contains(st)){
                    newList.add(p);
                    break;
                }
            }
        }
        // If no place matches, the current list stays as it is rather than going blank.
        if(!newList.isEmpty()){
            updateList(newList);
        }
    }

    /**
     * Asynchronous through enqueue. A non-null body is the updated place from the server and is
     * saved to the repository. A null body, as from an error status, is dropped, and failures do
     * nothing.
     */
    public void likePlace(Integer id){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Place> call = apiInterface.likePlace(id);
        call.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                Place p = response.body();
                if (p != null) {
                    placeRepository.update(p);
                }
            }

            @Override
            public void onFailure(Call<Place> call, Throwable t) {

            }
        });
    }

    /**
     * Same flow as likePlace, using the dislike endpoint.
     */
    public void dislikePlace(Integer id){
        apiInterface = ApiClient.getInstance().create(ApiInterface.class);
        Call<Place> call = apiInterface.dislikePlace(id);
        call.enqueue(new Callback<Place>() {
            @Override
            public void onResponse(Call<Place> call, Response<Place> response) {
                Place p = response.body();
                if (p != null) {
                    placeRepository.update(p);
                }
            }

            @Override
            public void onFailure(Call<Place> call, Throwable t) {

            }
        });
    }

    /**
     * Holds the card's views after one lookup each, so binding only sets their contents.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView name, description, dateTextView, upvoteTextView, downvoteTextView, commentsTextView;
        public RecyclerView recyclerView;
        public ImageView arrow_up, arrow_down, imageView1, imageView2, imageView3;
        public CardView listItem;

        public ViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            dateTextView = view.findViewById(R.id.dateTextView);
            upvoteTextView = view.findViewById(R.id.upvote);
            downvoteTextView = view.findViewById(R.id.downvote);
            imageView1 = view.findViewById(R.id.imageView1);
            imageView2 = view.findViewById(R.id.imageView2);
            imageView3 = view.findViewById(R.id.imageView3);
            commentsTextView = view.findViewById(R.id.commentsTextView);
            recyclerView = view.findViewById(R.id.tagsRecyclerView);
            arrow_up = view.findViewById(R.id.arrow_up);
            arrow_down = view.findViewById(R.id.arrow_down);
            listItem = view.findViewById(R.id.notification_list_item_id);
        }

    }

}
