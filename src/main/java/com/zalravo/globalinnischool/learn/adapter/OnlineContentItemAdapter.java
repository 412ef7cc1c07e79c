/*
 * Lists the lessons of one or more courses as rows, flattening each course's lessons into one list
 * in course order. Positions in that flat list drive getLessonId, binding and clicks, while
 * updateStatus and getContentType look lessons up by id through findLesson. Each row shows the
 * lesson name, a completion marker, a play time or quantity, a multi-language marker and an icon
 * chosen by content type. A tap passes the lesson id to the listener set through
 * setOnClickAdapter.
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
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Category;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.common.network.model.Course;
import com.zalravo.globalinnischool.common.network.model.Lesson;
import com.zalravo.globalinnischool.learn.holder.OnlineContentItemHolder;

import java.util.ArrayList;

public class OnlineContentItemAdapter extends RecyclerView.Adapter<OnlineContentItemHolder> {

    protected static final String TAG = "OnlineContentItemAdapter";

    Context context;
    private Course[] courses;
    ArrayList<Lesson> lessons = new ArrayList<>();
    ArrayList<Comment> comments;
    AdapterListener.IOnClickAdapter onClickAdapter;

    public OnlineContentItemAdapter(Context context) {

        this.context = context;
    }

    public void setOnClickAdapter(AdapterListener.IOnClickAdapter onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Course[] courses) {

        this.courses = courses;

        // Lessons are appended, not replaced, so calling setData again adds the new courses'
        // lessons after the ones already held.
        for (Course cs : courses) {
            for (Lesson lesson : cs.getLessons()) {
                this.lessons.add(lesson);
            }
        }
    }

    public Integer getLessonId(int position) {
        return this.lessons.get(position).getId();
    }

    /**
     * Changes the lesson's status in place without notifying, so the new marker appears only at
     * the next bind. An unknown id is ignored.
     */
    public void updateStatus(int lessonId, Category categorycode) {

        Lesson lesson = findLesson(lessonId);

        if (lesson == null)
            return;

        lesson.setStatus(categorycode);
    }

    /**
     * Linear search that returns the first lesson with the id, or null when none matches.
     */
    private Lesson findLesson(int lessonId) {

        for (Lesson lesson : this.lessons) {
            if (lesson.getId() == lessonId) {
                return lesson;
            }
        }

        return null;
    }

    @Override
    public OnlineContentItemHolder onCreateViewHolder(ViewGroup parent, int i) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_online_content, parent, false);
        return new OnlineContentItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OnlineContentItemHolder holder, final int position) {
        try {
            final Lesson lesson = lessons.get(position);

            if (lesson == null)
                return;

            // Reset for recycled rows. INVISIBLE rather than GONE keeps the marker's space in the
            // layout.
            holder.ivNew.setVisibility(View.INVISIBLE);

            String learningStatus = lesson.getStatus().getValue();

            if (learningStatus.equals("COMPLETION")) {
                holder.ivNew.setVisibility(View.VISIBLE);
            }
            String name = lesson.getName();
            holder.tvLearnName.setText(name);

            if (lesson.getContentsType().equals("VIDEO")) {
                float contentQuantity = lesson.getContentQuantity();

                // Video quantity is treated as seconds, rounded to whole seconds, and whole hours
                // are dropped. For 3725.4: rounded to 3725, minutes 3725 % 3600 / 60 = 2, seconds
                // 3725 % 60 = 5, shown as "02:05".
                int totalSeconds = Math.round(contentQuantity);
                int minutes = totalSeconds % 3600 / 60;
                int seconds = totalSeconds % 60;

                String timeString = String.format("%02d:%02d", minutes, seconds);
                holder.tvPlayTime.setText(timeString);

            } else {

                // Other content types show the quantity rounded to a whole number; for example,
                // 12.6 becomes 13.
                Integer contentQuantity = Math.round(lesson.getContentQuantity());
                holder.tvPlayTime.setText(contentQuantity.toString());
            }

            // The language marker appears only when the lesson has more than one language.
            if (lesson.getLanguages().length > 1) {
                holder.ivLanguage.setVisibility(View.VISIBLE);
            } else {
                holder.ivLanguage.setVisibility(View.GONE);
            }

            // SLIDE, PDF and VIDEO map to drawables, and any other type yields null.
            Integer contentIcon = getContentIcon(lesson.getContentsType());
            Glide.with(context).load(contentIcon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivIcon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the lesson id using the position captured at bind time.
                    onClickAdapter.onAdapterItemClicked(lessons.get(position).getId());
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    /**
     * Returns null when no lesson has the id.
     */
    public String getContentType(int lessonId) {

        Lesson lesson = findLesson(lessonId);

        if (lesson == null)
            return null;

        return lesson.getContentsType();
    }

    private Integer getContentIcon(String contentType) {

        if (contentType.equals("SLIDE")) {
            return R.drawable.image;
        }

        if (contentType.equals("PDF")) {
            return R.drawable.pdf;
        }

        if (contentType.equals("VIDEO")) {
            return R.drawable.video;
        }

        return null;
    }

    @Override
    public int getItemCount() {

        return this.lessons.size();
    }

}
