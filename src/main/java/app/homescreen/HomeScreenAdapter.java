/*
 * RecyclerView adapter that shows one row per ProgressState2 in cards, placing a pre-built view
 * into each row's container instead of inflating card content. Views are looked up by the card's
 * name, and the key back_status maps to the status view. The row at position 0 shows the status
 * view in place of its own card's view, while unselected cards and cards with no view collapse
 * their row.
 */
package app.homescreen;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.android.features.homescreen.widget.StatusItemView;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.progress.ProgressState2;

public class HomeScreenAdapter extends RecyclerView.Adapter
{

    private StatusItemView statusView;

    private Activity activity;

    /**
     * Keyed views are moved between row containers on bind, so each view sits in at most one
     * container at a time.
     */
    protected HashMap<String, View> viewsByKey = new HashMap<>();


    public HomeScreenAdapter(StatusItemView statusView, Activity activity) {

        this.statusView = statusView;
        this.activity = activity;

    }
    protected List<ProgressState2> cards = new ArrayList<>();

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public View findViewByKey(String key) {
        // The back_status match ignores case. Other keys are case-sensitive map lookups that
        // return null when absent.
        if (key.equalsIgnoreCase("back_status")) {
            return statusView;
        } else {
            return viewsByKey.get(key);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardHolder =  (CardViewHolder) holder;
        cardHolder.cardContainer.removeAllViews();
        cardHolder.cardContainer.setVisibility(View.VISIBLE);
        ProgressState2 cardState = cards.get(position);
        View  v = findViewByKey(cardState.getName() );

        // A View may have only one parent, and addView throws if it already has one, so the view
        // is first detached from its previous row. This happens even when the row will not show
        // it.
        if( v != null && v.getParent() != null ) {
            ViewParent parent = v.getParent();
            if( parent instanceof ViewGroup ) {
                ((ViewGroup)parent).removeView(v);
            }
        }

        if( v == null ) {
            cardHolder.cardContainer.setVisibility(View.GONE);
        } else if( position == 0 ) {
            if( statusView.getParent() instanceof ViewGroup ) {
                ((ViewGroup)statusView.getParent()).removeView(statusView);
            }
            cardHolder.cardContainer.addView(statusView);
        } else if( !cardState.selected ) {
            cardHolder.cardContainer.setVisibility(View.GONE);
        } else {
            cardHolder.cardContainer.addView(v);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View v = inflater.inflate(R.layout.home_screen_item, parent, false);
        return new CardViewHolder(v);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        ViewGroup cardContainer;
        CardViewHolder (View v){
            super(v);
            cardContainer = (ViewGroup) v.findViewById(R.id.card_container);
        }
    }

}
