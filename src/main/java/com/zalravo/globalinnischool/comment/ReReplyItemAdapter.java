/*
 * Binds the nested replies under one comment. Each row shows the author's picture, name, time ago,
 * like count and state, the text, and either the reply's images or its video in a horizontal inner
 * list. setData keeps the given list and writes the parent comment's id into every reply. The
 * like, edit, delete and report buttons all go through send, which gives the reply, the action and
 * the row's top offset to the listener passed at construction. Which actions show depends on
 * whether the reply is reported and whether the signed-in user wrote it.
 */
package com.zalravo.globalinnischool.comment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType;
import com.zalravo.globalinnischool.common.Preference;
import com.zalravo.globalinnischool.common.listener.AdapterListener;
import com.zalravo.globalinnischool.common.network.model.Comment;
import com.zalravo.globalinnischool.learn.holder.ReReplyItemHolder;
import com.zalravo.globalinnischool.util.TimeAgo;

import java.util.ArrayList;

public class ReReplyItemAdapter extends RecyclerView.Adapter<ReReplyItemHolder> {
    protected static final String TAG = "ReReplyItemAdapter";



    /**
     * This is the caller's list itself, so clear empties the caller's list too.
     */
    ArrayList<Comment> childs;


    Context context;

    AdapterListener.IReplyClickAdapter replyClickAdapter;


    public ReReplyItemAdapter(Context context, AdapterListener.IReplyClickAdapter listener){
        this.context = context;
        this.replyClickAdapter = listener;

    }


    /**
     * Writes parentId into the caller's Comment objects. It does not notify, so the caller must
     * refresh the adapter.
     */
    public void setData(ArrayList<Comment> childs, int parentId){
        this.childs = childs;

        for(Comment comment : childs){
            comment.parentId = parentId;
        }


    }

    public void clear(){
        childs.clear();
        notifyDataSetChanged();
    }


    @Override
    public ReReplyItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_rereply, viewGroup, false);

        return new ReReplyItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReReplyItemHolder holder, final int sPos)  {
        // Any exception, such as a null auditor, register, profile or video, is logged. Views
        // already set in this bind keep their new values, and the rest keep what the holder showed
        // before.
        try {

            Comment comment = childs.get(sPos);

            String childUrl = comment.getAuditor().getRegister().getProfile().getResourceUri();
            String childName = comment.getAuditor().getRegister().getName();
            String childContent = comment.getContents();

            Log.e("SKY", "SKY 1");

            // When the load fails the profile drawable is shown. NONE skips the disk cache, and
            // the listener returns false so Glide handles both outcomes as usual.
            Glide.with(context)
                    .load(childUrl)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.profile)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.ivProfile);

            holder.tvName.setText(childName);

            // The media list is hidden first so a reused holder does not show the previous reply's
            // media. It is shown again only for images or a video.
            holder.rvReplyImage.setVisibility(View.GONE);





            // Images win: the video is checked only when the reply has no images.
            if(comment.getImages() != null && comment.getImages().length > 0){

                // Each holder creates its inner adapter and layout once and reuses them when
                // recycled; later binds only replace its content.
                if(holder.commentItemAdapter == null) {
                    LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.rvReplyImage.setHasFixedSize(true);
                    holder.rvReplyImage.setLayoutManager(linearLayout);

                    holder.commentItemAdapter = new ReplyImageItemAdapter(context);
                    holder.rvReplyImage.setAdapter(holder.commentItemAdapter);
                }
                holder.rvReplyImage.setVisibility(View.VISIBLE);

                holder.commentItemAdapter.setImages(comment.getImages());
                holder.commentItemAdapter.notifyDataSetChanged();

            }
            else{

                // A video object whose id is null counts as no video.
                if(comment.getVideo().getId() != null) {
                    Log.e("SKY", "22비디오 아답터!");
                    Log.e("SKY", "22비디오 아답터! :" + comment.getVideo().getResourceUri());

                    if (holder.commentItemAdapter == null) {
                        LinearLayoutManager linearLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        holder.rvReplyImage.setHasFixedSize(true);
                        holder.rvReplyImage.setLayoutManager(linearLayout);

                        holder.commentItemAdapter = new ReplyImageItemAdapter(context);
                        holder.rvReplyImage.setAdapter(holder.commentItemAdapter);
                    }

                    holder.rvReplyImage.setVisibility(View.VISIBLE);

                    holder.commentItemAdapter.setVideo(comment.getVideo());
                    holder.commentItemAdapter.notifyDataSetChanged();

                }
            }


            Log.e("SKY", "SKY 2");
            // The time-ago text comes from the register's time value on the auditor.
            String childTimeAgo = TimeAgo.getTimeAgo(comment.getAuditor().getRegister().getTime());
            Integer childLikesCnt = comment.getLikesCount();
            boolean childLikeState = comment.getLikes();

            holder.tvDate.setText(childTimeAgo);

            String sLikes, likes;
            // The plural form is used only above 1: 2 gives "2 " plus the likes string, while 1
            // and 0 use the singular string.
            if (childLikesCnt > 1) {
                sLikes = context.getString(R.string.likes);

            } else {
                sLikes = context.getString(R.string.like);
            }

            likes = childLikesCnt + " " + sLikes;



            holder.tvLike.setText(likes);

            Log.e("SKY", "SKY 3");

            int currentImage;

            // A pink icon marks a reply the user has liked and a gray one marks the rest; gray is
            // also the placeholder while loading.
            if(childLikeState){
                currentImage = R.drawable.like_pink_icon;
            }else{
                currentImage = R.drawable.like_gray_icon;
            }

            Glide.with(context)
                    .load(currentImage)
                    .placeholder(R.drawable.like_gray_icon)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.ivLike);
            // Each listener captures sPos and the row view at bind time, and reads the row's top
            // offset when clicked.
            holder.ivLike.setOnClickListener(send(sPos, AppEnumType.ReplyAction.eLike, holder.itemView));
            holder.btnEdit.setOnClickListener(send(sPos, AppEnumType.ReplyAction.eReEdit, holder.itemView));
            holder.btnDel.setOnClickListener(send(sPos, AppEnumType.ReplyAction.eReDel, holder.itemView));
            holder.btnReport.setOnClickListener(send(sPos, AppEnumType.ReplyAction.eReport, holder.itemView));


            Log.e("SKY", "=====대댓글 영역!!! SKY :: " + comment.getReporterCount());


            // A reported reply replaces its text and hides every action. Only the first separator
            // comes back, and only for the owner. Other replies show them again, since a recycled
            // holder may come from a reported reply.
            if (comment.getReporterCount() > 0) {
                Log.e("SKY", "=====대댓글 영역!!! SKY");

                holder.tvContent.setText("This is a reported post.");

                holder.btnReport.setVisibility(View.GONE);
                holder.btnDel.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.ivLike.setVisibility(View.GONE);
                holder.rvReplyImage.setVisibility(View.GONE);
                holder.seperator.setVisibility(View.GONE);
                holder.seperator3.setVisibility(View.GONE);
                holder.seperator2.setVisibility(View.GONE);

                if(itsMine(comment.getAuditor().getRegister().getUserId())){
                    holder.seperator.setVisibility(View.VISIBLE);
                }

            } else{
                holder.ivLike.setVisibility(View.VISIBLE);
                holder.seperator3.setVisibility(View.VISIBLE);
                holder.seperator2.setVisibility(View.VISIBLE);

                // The owner sees edit, delete and the first separator; everyone else sees only
                // report.
                if(itsMine(comment.getAuditor().getRegister().getUserId())){
                    holder.btnEdit.setVisibility(View.VISIBLE);
                    holder.seperator.setVisibility(View.VISIBLE);
                    holder.btnDel.setVisibility(View.VISIBLE);
                    holder.btnReport.setVisibility(View.GONE);
                }
                else{
                    holder.btnEdit.setVisibility(View.GONE);
                    holder.seperator.setVisibility(View.GONE);
                    holder.btnDel.setVisibility(View.GONE);
                    holder.btnReport.setVisibility(View.VISIBLE);
                }

                holder.tvContent.setText(childContent);

            }




        }
        catch (Exception e){
            Log.e(TAG,"error : "+e);
        }

    }

    /**
     * A button of a row: hands the comment at the position and the action to the listener, with
     * the row's top offset within its parent in pixels.
     */
    private View.OnClickListener send(final int position, final AppEnumType.ReplyAction action, final View row) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the reply when clicked, using the position captured at bind time.
                replyClickAdapter.onAdapterItemClicked(childs.get(position), action, row.getTop());
            }
        };
    }

    private boolean itsMine(String userId) {
        // Calls equals on userId, so it must not be null; a null throws and the bind's catch
        // handles it.
        return userId.equals(Preference.INSTANCE.getUserId(context));
    }

    @Override
    public int getItemCount() {
        // Reads childs directly, so setData must run before the RecyclerView asks for the count.
        return childs.size();
    }


}
