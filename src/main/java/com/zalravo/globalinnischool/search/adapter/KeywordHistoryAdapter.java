/*
 * Lists the recent search keywords kept by Preference in a RecyclerView, with one row per keyword,
 * or a single placeholder row when none are saved. The list is read from Preference when the
 * adapter is built and again on refresh. Deleting a row changes that list in place and writes it
 * back. Tapping a row hands its keyword to the IKeywordSelect callback. getItemCount and
 * onBindViewHolder share one rule: an empty list still yields one row.
 */
package com.zalravo.globalinnischool.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.Preference;

import java.util.ArrayList;

public class KeywordHistoryAdapter extends RecyclerView.Adapter<KeywordHistoryAdapter.KeywordHistoryHolder> {
    protected static final String TAG = "MainNewAdapter";

    Context context;
    /**
     * Never null once the constructor returns, because a null result from Preference is replaced
     * with an empty list. getItemCount and onBindViewHolder call size() on it without checking.
     */
    ArrayList<String> keywords;

    IKeywordSelect iKeywordSelect;

    public interface IKeywordSelect {
        void onKeywordSelected(String keyword);
    }

    public KeywordHistoryAdapter(Context context, IKeywordSelect iKeywordSelect) {
        this.context = context;
        this.iKeywordSelect = iKeywordSelect;
        keywords = Preference.INSTANCE.getSearchKeyword(context);
        if(keywords == null){
            keywords = new ArrayList<>();
        }
    }

    /**
     * Reloads the whole list from Preference and rebinds every row, so keywords saved elsewhere
     * since construction appear.
     */
    public void refresh(){
        keywords = Preference.INSTANCE.getSearchKeyword(context);
        if(keywords == null){
            keywords = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    public KeywordHistoryAdapter.KeywordHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_keyword_history, parent, false);

        return new KeywordHistoryAdapter.KeywordHistoryHolder(view);
    }

    public void onBindViewHolder(final KeywordHistoryAdapter.KeywordHistoryHolder holder, final int position) {
        try {
            // An empty list binds the single placeholder row that getItemCount reports, with the
            // delete button hidden and no keyword to select.
            if(keywords.size() == 0){
                holder.tvKeyword.setText(context.getString(R.string.no_recent_searches));
                holder.benDel.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
            } else {
                holder.benDel.setVisibility(View.VISIBLE);
                holder.tvKeyword.setText(keywords.get(position));
                holder.benDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The shortened list is written back to Preference so the deletion
                        // persists. The range change rebinds the following rows, whose click
                        // handlers keep the position they were bound with. The last keyword's
                        // row is not removed: the range change rebinds it as the placeholder row.
                        keywords.remove(position);
                        if(keywords.size() > 0){
                            notifyItemRemoved(position);
                        }
                        // Example: with 3 keywords, deleting position 1 leaves 2, so row 1 is
                        // removed and rows from position 1 are rebound with getItemCount(), which
                        // is 2 here, as the count.
                        notifyItemRangeChanged(position, getItemCount());
                        Preference.INSTANCE.setSearchKeyword(context, keywords);
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iKeywordSelect.onKeywordSelected(keywords.get(position));
                    }
                });
            }
        } catch (NullPointerException e) {
            // A NullPointerException's message is shown as a toast, while any other exception is
            // only logged under TAG.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    /**
     * Example: 0 keywords give 1 row (the placeholder), and 3 keywords give 3.
     */
    public int getItemCount() {
        if(keywords.size() == 0){
            return 1;
        } else {
            return keywords.size();
        }
    }

    /**
     * Looks up the keyword text and the delete button once per inflated row so that each bind
     * reuses them.
     */
    public class KeywordHistoryHolder extends RecyclerView.ViewHolder {
        TextView tvKeyword;
        ImageButton benDel;

        public KeywordHistoryHolder(View itemView) {
            super(itemView);

            tvKeyword = itemView.findViewById(R.id.tv_keyword);
            benDel = itemView.findViewById(R.id.ben_del);
        }
    }
}
