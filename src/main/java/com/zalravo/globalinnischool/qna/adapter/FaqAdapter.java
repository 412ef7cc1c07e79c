/*
 * Binds a list of FAQ entries to expandable rows, handing each row's question and answer to a
 * FaqViewHolder, which handles expanding and collapsing on tap itself. setData must be called
 * before the RecyclerView asks for items, because getItemCount reads the list size directly.
 */
package com.zalravo.globalinnischool.qna.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.qna.model.FaqData;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqViewHolder> {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    ArrayList<FaqData> faqData;



    public FaqAdapter(Context context){
        this.context = context;
    }

    public void setData(ArrayList<FaqData> faqData){
        // Keeps the caller's list reference; changes show only after the caller notifies the
        // adapter.
        this.faqData = faqData;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_faq, parent, false);
        FaqViewHolder holder = new FaqViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position) {

        try {
            // Collapses first because a recycled holder may still be expanded at the height of its
            // previous question.
            holder.collapse();
            holder.tvQ.setText(faqData.get(position).Q);
            holder.tvA.setText(faqData.get(position).A);



        }catch (NullPointerException e){
            // A null pointer is shown to the user as a toast, while any other failure is only
            // logged.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            Log.e(TAG, "error : "+e);
        }

    }

    @Override
    public int getItemCount() {
        return faqData.size();
    }
}
