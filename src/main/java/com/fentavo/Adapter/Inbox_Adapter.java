/*
 * Shows inbox messages in a RecyclerView, narrows them by search text, and opens
 * Message_Detail_Activity for a tapped row. The constructor keeps the caller's list as the shown
 * list and copies its items once into arrayListCopy. filter clears that shown list and refills it
 * from the copy, so the caller's list object changes as well. Every bind reads from the shown
 * list, and getItemCount follows it.
 */
package com.fentavo.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavo.R;
import com.fentavo.Setter_Getter.Inbox_List;
import com.fentavo.home.profile.Activities.Message_Detail_Activity;

import java.util.ArrayList;
import java.util.Locale;

public class Inbox_Adapter extends RecyclerView.Adapter<Inbox_Adapter.MyViewHolder> implements Filterable {
    private ArrayList<Inbox_List> arrayList = new ArrayList<Inbox_List>();
    private ArrayList<Inbox_List> arrayListCopy;
    Context context;
    Activity activity;

    public Inbox_Adapter(ArrayList<Inbox_List> arrayList, Activity mContext) {
        this.activity = (Activity) context;
        this.arrayList = arrayList;
        activity = mContext;
        // This snapshot is taken only here, so items added to the caller's list later are dropped
        // the next time filter runs.
        arrayListCopy = new ArrayList<Inbox_List>();
        arrayListCopy.addAll(arrayList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inbox_adp_view, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    /**
     * Matching is a case-insensitive substring test over title, content, published date and
     * published time. For example "sum" keeps a message titled "Summary". Empty text restores
     * every snapshot item, and null text throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        arrayList.clear();
        if (charText.length() == 0) {
            arrayList.addAll(arrayListCopy);
        } else {
            for (Inbox_List message : arrayListCopy) {
                if (message.getTitle().toLowerCase(Locale.getDefault()).contains(charText) ||
                        message.getContent().toLowerCase(Locale.getDefault()).contains(charText) ||
                        message.getPublishedDate().toLowerCase(Locale.getDefault()).contains(charText) ||
                        message.getPublishedTime().toLowerCase(Locale.getDefault()).contains(charText)
                        ) {
                    arrayList.add(message);
                }
            }
        }
        // Rows may have been removed and re-added anywhere, so the whole list is redrawn instead
        // of notifying single positions.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // Set on every bind, this replaces the recycled row's previous listener. The detail screen
        // is handed the tapped message.
        holder.ln_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, Message_Detail_Activity.class);
                // The position is read when the row is tapped, not captured at bind time, so the
                // message follows the row even if it has moved since binding.
                Inbox_List message = arrayList.get(holder.getAdapterPosition());
                // Whatever reads these extras must use the same key strings: ID, TITLE, DATE, TIME
                // and CONTENT.
                intent.putExtra("ID", message.getMessageId());
                intent.putExtra("TITLE", message.getTitle());
                intent.putExtra("DATE", message.getPublishedDate());
                intent.putExtra("TIME", message.getPublishedTime());
                intent.putExtra("CONTENT", message.getContent());
                activity.startActivity(intent);
            }
        });

        holder.textViewName.setText(arrayList.get(listPosition).getTitle());
        holder.tv_inbox_content.setText(arrayList.get(listPosition).getContent());

        holder.tv_inbox_date.setText(arrayList.get(listPosition).getPublishedDate());
        holder.tv_inbox_time.setText(arrayList.get(listPosition).getPublishedTime());

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the four text views and the tappable container once, when a row is inflated, so
     * binding only sets values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textViewName;
        TextView tv_inbox_date;
        TextView tv_inbox_time;
        TextView tv_inbox_content;
        LinearLayout ln_inbox;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.textViewName = itemView.findViewById(R.id.tv_inbox_title);

            this.tv_inbox_content = itemView.findViewById(R.id.tv_inbox_content);
            this.tv_inbox_date = itemView.findViewById(R.id.tv_inbox_date);
            this.tv_inbox_time = itemView.findViewById(R.id.tv_inbox_time);
            this.ln_inbox = itemView.findViewById(R.id.ln_inbox);
        }
    }
}
