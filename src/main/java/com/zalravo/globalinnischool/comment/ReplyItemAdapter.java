/*
 * Binds a list of top-level comments, each row showing the author's photo and name, the relative
 * time, the like count, the text, nested replies and media. Replies go to a ReReplyItemAdapter
 * that is given this adapter as its listener. Media go to a ReplyImageItemAdapter, which takes
 * images first and a video otherwise. Every row button, and every click coming back from the
 * nested lists, reaches the IReplyClickAdapter passed to the constructor with the comment, the
 * action and the row's top offset. The mutators only change the list and never notify, so callers
 * must call the notify methods themselves.
 */
package com.zalravo.globalinnischool.comment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.zalravo.globalinnischool.learn.holder.ReplyItemHolder;
import com.zalravo.globalinnischool.util.TimeAgo;

import java.util.ArrayList;
import java.util.Objects;

public class ReplyItemAdapter extends RecyclerView.Adapter<ReplyItemHolder> implements AdapterListener.IReplyClickAdapter {

    protected static final String TAG = "MainNewAdapter";

    Context context;
    /**
     * Holds only top-level comments; each comment carries its replies in its own child list.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    AdapterListener.IReplyClickAdapter replyClickAdapter;

    public ReplyItemAdapter(Context context, AdapterListener.IReplyClickAdapter replyClickAdapter) {
        this.context = context;
        this.replyClickAdapter = replyClickAdapter;
    }

    /**
     * Index 0 shifts every existing row down by one. Call notifyItemInserted(0) or a full notify
     * afterwards.
     */
    public void addToFront(Comment r){
        comments.add(0, r);
    }

    public void add(Comment r){
        comments.add(r);
    }
    /**
     * The value is passed to findComment, which matches it as a comment id, not a list index. The
     * new reply goes to the front of the match's children. If no comment has that id, findComment
     * returns null and the call throws.
     */
    public void addReply(int pos, Comment r){
        Comment parent  = findComment(pos);
        parent.addFrontChild(r);

    }

    /**
     * Stores the caller's list itself, so a later add or clear here changes that same list.
     */
    public void setData(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public void clear() {
        comments.clear();
    }

    /**
     * Searches one level deep: each top-level comment, then its direct children, before the next
     * top-level one. Returns the first match, or null when nothing matches. Children are compared
     * with Objects.equals, so a child with a null id does not throw.
     */
    public Comment findComment(Integer postId){
        for(Comment r:comments){
            if(r.getId().equals(postId))
                return r;
            else if(r.getChilds()!=null)
                for(Comment child: r.getChilds())
                    if(Objects.equals(child.getId(), postId))
                        return child;
        }
        return null;
    }

    /**
     * Looks only at top-level comments and returns an index into comments, or null when no
     * top-level comment has that id.
     */
    public Integer  findCommentPos(Integer postId){
        for(int i=0; i<comments.size(); i++){
            if(comments.get(i).getId().equals(postId))
                return i;
        }
        return null;
    }

    public void changeData(int pos, Comment newDta){
        comments.set(pos, newDta);
    }

    /**
     * The parent must be a top-level comment; otherwise parentPos is null and comments.get fails
     * when unboxing it. Every child with the same id is replaced, since the loop does not stop at
     * the first match.
     */
    public void changeChildData(Comment newDta){
        Integer parentPos =findCommentPos(newDta.parentId);
        Comment parent = comments.get(parentPos);
        if(parent.getChilds()==null)
            return;
        for(int i=0; i<parent.getChilds().size(); i++){
            if(Objects.equals(parent.getChilds().get(i).getId(), newDta.getId()))
                parent.getChilds().set(i, newDta);
        }
    }

    @Override
    public ReplyItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_reply, parent, false);
        return new ReplyItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ReplyItemHolder holder, final int position) {
        try {
            // A null anywhere along the auditor, register and profile chain throws a
            // NullPointerException. The catch below then shows a toast, and the rest of the row
            // keeps whatever a recycled holder last showed.
            Comment data = comments.get(position);
            final String imgUrl = data.getAuditor().getRegister().getProfile().getResourceUri();
            Log.e("SKY","URL :: "+ data.getAuditor().getRegister().getProfile().getResourceUri() );
            final String name = data.getAuditor().getRegister().getName();
            final String content = data.getContents();
            final int reppoCount = data.getReporterCount();
            //Loading image from Glide library.
            Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.profile).listener(new RequestListener<String, GlideDrawable>() {
                // Both callbacks return false, so Glide goes on as usual and shows the profile
                // drawable when loading fails.
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.ivProfile);
            holder.tvName.setText(name);
            Log.e("SKY","repoCount :: "+reppoCount);
            // Hidden by default, because a recycled holder may still show the replies of its
            // previous comment.
            holder.rvRereply.setVisibility(View.GONE);
            if(data.getChilds()!=null && data.getChilds().size()>0){
                // The nested adapter is built once per holder and reused, so later binds only swap
                // its data and refresh it.
                if(holder.replyItemAdapter == null) {
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
                    holder.rvRereply.setHasFixedSize(true);
                    holder.rvRereply.setLayoutManager(layoutManager);
                    // Passing this makes nested clicks come back through onAdapterItemClicked and
                    // go on to the same outer listener.
                    holder.replyItemAdapter  = new ReReplyItemAdapter(context, this);
                    holder.rvRereply.setAdapter(holder.replyItemAdapter);
                }
                holder.rvRereply.setVisibility(View.VISIBLE);
                holder.replyItemAdapter.setData(data.getChilds(), data.getId());
                holder.replyItemAdapter.notifyDataSetChanged();
            }
            // Hidden first, for the same recycling reason. Images win over a video when both
            // exist. The video branch requires getVideo() to be non-null, or the catch handles the
            // throw. A new ReplyImageItemAdapter is made on every bind.
            holder.rvReplyImage.setVisibility(View.GONE);
            Log.e("SKY","이미지 길이 ! :: "+(data.getImages()!=null ? data.getImages().length : 0));
            if(data.getImages()!=null && data.getImages().length> 0){
                Log.e("SKY","11이미지 아답터!");
                holder.rvReplyImage.setVisibility(View.VISIBLE);
                LinearLayoutManager imageLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
                holder.rvReplyImage.setHasFixedSize(true);
                holder.rvReplyImage.setLayoutManager(imageLayoutManager);
                ReplyImageItemAdapter replyImageItemAdapter = new ReplyImageItemAdapter(context);
                replyImageItemAdapter.setImages(data.getImages());
                holder.rvReplyImage.setAdapter(replyImageItemAdapter);
            } else  if(data.getVideo().getId()!=null){
                Log.e("SKY","비디오 아답터!");
                Log.e("SKY","비디오 아답터! :"+data.getVideo().getResourceUri());
                holder.rvReplyImage.setVisibility(View.VISIBLE);
                LinearLayoutManager imageLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,false);
                holder.rvReplyImage.setHasFixedSize(true);
                holder.rvReplyImage.setLayoutManager(imageLayoutManager);
                ReplyImageItemAdapter replyImageItemAdapter = new ReplyImageItemAdapter(context);
                replyImageItemAdapter.setVideo(data.getVideo());
                holder.rvReplyImage.setAdapter(replyImageItemAdapter);
            }
            long timestamp = data.getAuditor().getRegister().getTime();
            Log.e("SKY","timestamp :: "+timestamp);
            String timeText = TimeAgo.getTimeAgo(timestamp);
            Integer likeCount = data.getLikesCount();
            boolean beLiked = data.getLikes();
            holder.tvDate.setText(timeText);
            String like ;
            // Only counts above one take the plural string: 0 and 1 read "0 like" and "1 like",
            // and 2 reads "2 likes". A null count throws when unboxed.
            if(likeCount>1)
                 like = context.getString(R.string.likes);
            else
                like = context.getString(R.string.like);
            holder.tvLike.setText(likeCount+ " "+like);
            // The author gets edit, delete and the second separator in place of report. Everyone
            // else gets only report.
            if(itsMine(data.getAuditor().getRegister().getUserId())){
                holder.seperator_2.setVisibility(View.VISIBLE);
                holder.btnEdit.setVisibility(View.VISIBLE);
                holder.btnDel.setVisibility(View.VISIBLE);
                holder.btnReport.setVisibility(View.GONE);

            }else{
                holder.seperator_2.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnDel.setVisibility(View.GONE);
                holder.btnReport.setVisibility(View.VISIBLE);
            }
            final int likeImgId;
            if(beLiked)
                likeImgId = R.drawable.like_pink_icon;
            else
                likeImgId = R.drawable.like_gray_icon;
            // Loads a local drawable through Glide, pink when the viewer liked the comment and
            // gray otherwise.
            Glide.with(context).load(likeImgId).placeholder(R.drawable.like_gray_icon).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.btnLike);

            holder.btnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the holder's current adapter position. Also passes the row's top offset
                    // within its parent in pixels.
                    int pos = holder.getAdapterPosition();
                    // getAdapterPosition returns NO_POSITION while the row is being removed or
                    // before a pending data change is laid out. Reading comments then could pick
                    // the wrong comment or none.
                    if(pos == RecyclerView.NO_POSITION)
                        return;
                    replyClickAdapter.onAdapterItemClicked(comments.get(pos), AppEnumType.ReplyAction.eLike,holder.itemView.getTop());
                }
            });
            // The remaining four buttons share one listener builder, so they differ only in the
            // action they send.
            holder.btnReply.setOnClickListener(send(holder, AppEnumType.ReplyAction.eReply));
            holder.btnEdit.setOnClickListener(send(holder, AppEnumType.ReplyAction.eEdit));
            holder.btnDel.setOnClickListener(send(holder, AppEnumType.ReplyAction.eDel));
            holder.btnReport.setOnClickListener(send(holder, AppEnumType.ReplyAction.eReport));
            // A reported comment replaces its text and hides its actions and media. Only the first
            // separator comes back, and only for the author. Other rows show them again, since a
            // recycled holder may come from a reported row.
            if(reppoCount>0){
                holder.tvContent.setText("This is a reported post.");
                holder.btnReport.setVisibility(View.GONE);
                holder.btnEdit.setVisibility(View.GONE);
                holder.btnLike.setVisibility(View.GONE);
                holder.btnReply.setVisibility(View.GONE);
                holder.rvReplyImage.setVisibility(View.GONE);
                holder.seperator.setVisibility(View.GONE);
                holder.seperator_3.setVisibility(View.GONE);
                holder.seperator_2.setVisibility(View.GONE);
                holder.seperator_4.setVisibility(View.GONE);
                if(itsMine(data.getAuditor().getRegister().getUserId())){
                    holder.seperator.setVisibility(View.VISIBLE);
                }
            }else{
                // Edit, delete and report keep the visibility set by the author check above, and
                // the media strip keeps its state from the media check.
                holder.tvContent.setText(content);
                holder.btnLike.setVisibility(View.VISIBLE);
                holder.btnReply.setVisibility(View.VISIBLE);
                holder.seperator.setVisibility(View.VISIBLE);
                holder.seperator_3.setVisibility(View.VISIBLE);
                holder.seperator_4.setVisibility(View.VISIBLE);

            }


        }
        catch(NullPointerException e){

            // A NullPointerException becomes a toast with its message; any other exception is only
            // logged.
            Toast.makeText(context,e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            Log.e(TAG, "error : " + e);

        }

    }
    /**
     * Called by the nested ReReplyItemAdapter. The click is passed upward unchanged, so the outer
     * listener cannot tell a reply row from a top-level row.
     */
    @Override
    public void onAdapterItemClicked(Comment data, AppEnumType.ReplyAction action, int topPos) {
        replyClickAdapter.onAdapterItemClicked(data, action, topPos);
    }

    /**
     * A button of a row: hands the comment at the position and the action to the listener, with
     * the row's top offset within its parent in pixels.
     */
    private View.OnClickListener send(final ReplyItemHolder holder, final AppEnumType.ReplyAction action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, so rows shifted
                // by addToFront still hand over the comment they now show.
                int pos = holder.getAdapterPosition();
                if(pos == RecyclerView.NO_POSITION)
                    return;
                replyClickAdapter.onAdapterItemClicked(comments.get(pos), action, holder.itemView.getTop());
            }
        };
    }

    /**
     * A null author id never counts as the current user. Otherwise it must equal the user id
     * stored in Preference for this context.
     */
    private boolean itsMine(String authorId){
        if(authorId == null)
            return false;
        return authorId.equals(Preference.INSTANCE.getUserId(context));
    }

    @Override
    public int getItemCount() {

        // Counts only top-level comments, since replies are counted by their nested adapters.
        return comments.size();
    }

}
