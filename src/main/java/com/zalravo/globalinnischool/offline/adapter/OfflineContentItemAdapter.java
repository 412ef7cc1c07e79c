/*
 * Shows the lessons of the first course passed to setData, one row per lesson, in
 * OnlineContentItemHolder rows. Each bind sets a progress marker from the lesson status, the name,
 * a duration or quantity, a multi-language marker and a type icon. It also installs a click
 * listener that reports the row position to the IOnClickAdapter. The caller can turn that position
 * into a lesson with getLessonId or getContentType. updateStatus changes a lesson's status in
 * place, found by its id. setData must come before every other call, since each of them reads
 * course.
 */
package com.zalravo.globalinnischool.offline.adapter;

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
import com.zalravo.globalinnischool.common.network.model.Info;
import com.zalravo.globalinnischool.common.network.model.Lesson;
import com.zalravo.globalinnischool.learn.holder.OnlineContentItemHolder;

import java.util.ArrayList;

public class OfflineContentItemAdapter extends RecyclerView.Adapter<OnlineContentItemHolder> {
    protected static final String TAG = "OnlineContentItemAdapter";
    Context context;
    /**
     * Stored as given, but only its first element is read here.
     */
    private Course[] courses;
    Course course;
    ArrayList<Comment> comments;
    AdapterListener.IOnClickAdapter onClickAdapter;

    public OfflineContentItemAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickAdapter(AdapterListener.IOnClickAdapter onClickAdapter) {
        this.onClickAdapter = onClickAdapter;
    }

    public void setData(Course[] courses) {
        this.courses = courses;

        // An empty array fails here with an index error before course is assigned.
        course = courses[0];
    }

    /**
     * Adapter positions map one to one to indexes in the first course's lessons array.
     */
    public Integer getLessonId(int position) {
        return course.getLessons()[position].getId();
    }

    /**
     * Changes the Lesson object in place without redrawing, so the caller must notify the adapter
     * for the row to update. Unknown ids are ignored.
     */
    public void updateStatus(int lessonId, Category category) {
        Lesson lesson = findLesson(lessonId);
        if (lesson == null) return;
        lesson.setStatus(category);
    }

    /**
     * Linear search over the lessons; the first lesson with a matching id is returned, null if
     * none.
     */
    private Lesson findLesson(int lessonId) {
        for (Lesson lesson : course.getLessons()) {
            if (lesson.getId() == lessonId) {
                return lesson;
            }
        }
        return null;
    }

    @Override
    public OnlineContentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_online_content, parent, false);
        return new OnlineContentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(OnlineContentItemHolder holder, final int position) {
        try {
            Lesson LessonItem = course.getLessons()[position];
            // A null entry returns early, so a recycled row keeps its previous content.
            if (LessonItem == null) return;

            // Only LEARNING and COMPLETION show the marker. Any other status hides it with
            // INVISIBLE, which keeps its space in the layout.
            if (LessonItem.getStatus().getValue().equals("LEARNING") ||
                    LessonItem.getStatus().getValue().equals("COMPLETION")
            ) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.INVISIBLE);
            }

            String title = LessonItem.getName();
            holder.tvLearnName.setText(title);

            if (LessonItem.getContentsType().equals("VIDEO")) {
                // Duration in seconds, shown as mm:ss
                float duration = LessonItem.getContentQuantity();
                // Rounding comes first: 3725.4 becomes 3725, 3725 % 3600 / 60 gives 2 minutes, and
                // 3725 % 60 gives 5 seconds, so "02:05". Whole hours are dropped, so lengths of an
                // hour or more wrap around.
                int total = Math.round(duration);
                int minutes = total % 3600 / 60;
                int seconds = total % 60;
                String str = String.format("%02d:%02d", minutes, seconds);

                holder.tvPlayTime.setText(str);
            } else {
                // Other types show the quantity rounded to a whole number, so 12.6 shows as "13".
                Integer num = Math.round(LessonItem.getContentQuantity());
                holder.tvPlayTime.setText(num.toString());
            }

            Info[] languages = LessonItem.getLanguages();
            // The marker appears only for two or more languages; an empty or single-entry array
            // removes it with GONE.
            if (languages.length > 1) {
                holder.ivLanguage.setVisibility(View.VISIBLE);
            } else {
                holder.ivLanguage.setVisibility(View.GONE);
            }

            String contentsType = LessonItem.getContentsType();
            // A type other than SLIDE, PDF or VIDEO gets a null icon.
            Integer contentIcon = getContentIcon(contentsType);

            Glide.with(context)
                    .load(contentIcon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivIcon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time; the receiver resolves it through
                    // getLessonId or getContentType.
                    onClickAdapter.onAdapterItemClicked(position);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);
        }
    }

    public String getContentType(int position) {
        String contentsType = course.getLessons()[position].getContentsType();
        return contentsType;
    }

    private Integer getContentIcon(String contentsType) {
        Integer contentIcon = null;
        if (contentsType.equals("SLIDE"))
            contentIcon = R.drawable.image;
        else if (contentsType.equals("PDF"))
            contentIcon = R.drawable.pdf;
        else if (contentsType.equals("VIDEO"))
            contentIcon = R.drawable.video;

        return contentIcon;
    }

    @Override
    public int getItemCount() {
        // Counts the lessons of the first course only.
        return course.getLessons().length;
    }
}
