/*
 * Shows a reply's media in a small list, either one row per image or a single row for a video.
 * setImages or setVideo flips the imFl flag, which decides the row count in getItemCount, what
 * onBindViewHolder puts in each row and what a tap opens. ReplyItemAdapter calls one of the
 * setters before attaching the adapter, so the first layout already sees the data. A tapped video
 * opens MovieActivity with its URI. A tapped image opens a full-screen viewer over all images,
 * starting at the tapped one.
 */
package com.zalravo.globalinnischool.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.CommonUtil;
import com.zalravo.globalinnischool.common.network.model.Image;
import com.zalravo.globalinnischool.common.network.model.Video;
import com.zalravo.globalinnischool.learn.holder.ReplyImageItemHolder;
import com.zalravo.globalinnischool.util.MovieActivity;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.ArrayList;

public class ReplyImageItemAdapter extends RecyclerView.Adapter<ReplyImageItemHolder> {
    protected static final String TAG = "MainNewAdapter";
    Context context;
    private CommonUtil dataSet = CommonUtil.getInstance();
    Image[] images;
    Video video;
    /**
     * True selects image mode and false selects video mode. Starting false means that until
     * setImages is called, the adapter reports one row and binds from the video.
     */
    Boolean imFl=false;


    public ReplyImageItemAdapter(Context context) {
        this.context = context;
    }


    @Override
    public ReplyImageItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_reply_images, parent, false);
        return new ReplyImageItemHolder(v);
    }
    /**
     * Does not notify observers, so it takes effect on the next full bind, as when the adapter is
     * set on a RecyclerView.
     */
    public void setImages(Image[] images) {
        imFl = true;
        this.images = images;

    }
    public void setVideo(Video video) {
        imFl = false;
        this.video = video;

    }
    @Override
    public void onBindViewHolder(final ReplyImageItemHolder holder, final int position) {
        try {

            // Video mode only reveals ivReplyImg and loads nothing into ivReply here.
            if(!imFl){
                Log.e("SKY","영상 이미지 url :: "+video.getResourceUri());
                Log.e("SKY","영상 섬네일 이미지 가져오기 :: ");
                holder.ivReplyImg.setVisibility(View.VISIBLE);
                Log.e("SKY","영상 섬네일 이미지 가져오기 END :: ");
            } else{
                final Image imgs = images[position];
                Log.e("SKY","1영상 섬네일 이미지 가져오기 :: ");
                //removing video thumnail instead shwoing image
                holder.ivReplyImg.setVisibility(View.GONE);
                Glide.with(context).load(imgs.getResourceUri()).placeholder(R.drawable.sample).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.ivReply);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("SKY","itemView 클릭!!");
                    if(!imFl){
                        Intent intent = new Intent(context, MovieActivity.class);
                        intent.putExtra("Url", video.getResourceUri() );
                        context.startActivity(intent);
                    }else{
                        // All URIs go to the viewer so the user can swipe across them. With three
                        // images and a tap on the second, the viewer opens at start position 1.
                        ArrayList<String> images2 = new ArrayList<>();
                        for (int i = 0; i < images.length; i++) {
                            images2.add(images[i].getResourceUri());
                        }
                        new ImageViewer.Builder<>(context, images2)
                                .setStartPosition(position)
                                .show();
                    }


                }
            });

        } catch (Exception e) {
            Log.e(TAG, "error : " + e);

        }catch(Throwable e){
            e.printStackTrace();

        }


    }


    @Override
    public int getItemCount() {
        // Image mode gives one row per array entry. Video mode always gives exactly one row.
        if(imFl){
            Log.e("SKY","getItemCount11");
            return images.length;
        }else{
            Log.e("SKY","getItemCount22");
            return 1;
        }
}

    /**
     * Loads a bitmap off the main thread from CommonUtil's retriveVideoFrameFromVideo and puts it
     * into the given ImageView.
     */
    class BackgroundTask extends AsyncTask<String, Bitmap, Bitmap> {
        private ImageView img;
        public BackgroundTask(ImageView img) {
            this.img = img;
        }
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... values) {
            // Only the first argument is read, so execute must get at least one string.
            Log.e("SKY","doInBackground  :: "+values[0]);
            try {


        Bitmap result = dataSet.retriveVideoFrameFromVideo(values[0]);
                Log.e("SKY","doInBackground1");
        return result;

            }catch(Throwable e){
                e.printStackTrace();
                        Log.e("SKY","ERROR");
                return null;
        }

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // 메인 UI쓰레드에서 작업이 시작됌
            img.setImageBitmap(result);
        }

    }
}
