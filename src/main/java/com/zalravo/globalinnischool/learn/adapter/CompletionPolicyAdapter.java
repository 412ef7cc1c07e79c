/*
 * Renders completion-policy entries as list rows, each with an icon loaded through Glide, a text
 * label and a value. The owner passes the list in with setData before the list is shown, because
 * getItemCount reads its size directly. setData only stores the reference and does not notify, so
 * a replaced list appears only after the caller refreshes the adapter.
 */
package com.zalravo.globalinnischool.learn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.learn.holder.CompletionPolicyHolder;
import com.zalravo.globalinnischool.learn.model.CompletionPolicyModel;

import java.util.ArrayList;

public class CompletionPolicyAdapter extends RecyclerView.Adapter<CompletionPolicyHolder> {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    ArrayList<CompletionPolicyModel> completionPolicyModels;

    public CompletionPolicyAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<CompletionPolicyModel> completionPolicyModels) {
        this.completionPolicyModels = completionPolicyModels;
    }

    @Override
    public CompletionPolicyHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_completion_policy, parent, false);
        return new CompletionPolicyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CompletionPolicyHolder holder, int position) {
        try {

            // The icon comes from the model's image field, and its source is kept in Glide's disk
            // cache so rebinding a recycled row does not fetch it again.
            Glide.with(context).load(completionPolicyModels.get(position).image)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivIcon);

            // Text and value go straight from the model into the holder's views, with no
            // formatting.
            holder.tvText.setText(completionPolicyModels.get(position).text);
            holder.tvValue.setText(completionPolicyModels.get(position).value);

        } catch (Exception e) {
            // Any exception while binding is logged and swallowed, so views after the failing step
            // keep whatever the recycled holder showed before.
            Log.e(TAG, "error : " + e);
        }
    }

    @Override
    public int getItemCount() {

        return completionPolicyModels.size();
    }

}
