/*
 * Shows videos to choose from and highlights the chosen one with a background. Selection is
 * tracked by file path: each bind compares its record's path with selectedVideo's and, on a match,
 * stores that row's position in selectedPosition. setSelectedVideo must be called before the first
 * bind, because onBindViewHolder reads selectedVideo's path without a null check. A tap stores the
 * tapped record, reports it to the listener, then rebinds the old and new positions so the
 * backgrounds swap.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.fengqilin.videoconversion.layout.SquareRelativeyout;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.xinmang.videoconvert.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.SelectVideoViewHolder> {

    private Context context;
    private List<ConvertRecord> videoList = new ArrayList<>();
    /**
     * Starts at 0 and is overwritten whenever the row matching selectedVideo is bound, so it holds
     * the last bound match.
     */
    private int selectedPosition = 0;
    private OnVideoSelectListener listener;
    private RequestOptions options;
    /**
     * Selection is by this record's path rather than by index, so it survives a new list with
     * different record objects.
     */
    private ConvertRecord selectedVideo;

    /**
     * 添加点击回调
     */
    public interface OnVideoSelectListener{
        void onVideoSelected(ConvertRecord videoInfo);
    }

    /**
     * The options give every thumbnail a centre crop with 10-pixel rounded corners and the same
     * image while loading, on error and for null paths.
     */
    public SelectVideoAdapter(Context context){
        this.context = context;

        //缩略图加载配置
        options = new RequestOptions()
                .placeholder(R.drawable.ic_video_image)
                .error(R.drawable.ic_video_image)
                .fallback(R.drawable.ic_video_image)
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});
    }


    @Override
    public int getItemCount(){
        return videoList.size();
    }

    @Override
    public SelectVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if (context == null){
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_video, parent,false);
        return new SelectVideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(SelectVideoViewHolder holder, final int position){
        final ConvertRecord convertedVideo = videoList.get(position);


        //加载缩略图
        RequestBuilder<Drawable> requestBuilder;
        // Glide loads a frame from the video file path.
        requestBuilder = Glide.with(context).load(convertedVideo.getFilePath());
        requestBuilder.apply(options);
        requestBuilder.into(holder.thumbnail);

        // StringUtils.equals compares the path strings and tolerates nulls; matching by path keeps
        // the highlight on the same file across list reloads.
        if(StringUtils.equals(selectedVideo.getFilePath(),convertedVideo.getFilePath())) {
            // Binding updates selectedPosition as a side effect, which lets the next tap know
            // which row to redraw.
            selectedPosition = position;
            holder.videoItemLayout.setBackgroundResource(R.drawable.select_video_background);

        }
        else {
            holder.videoItemLayout.setBackgroundResource(R.drawable.select_video_no_backgrouon);
        }

        //显示视频信息
        holder.durationText.setText(TimeFormatUtils.formatDuration(convertedVideo.getDuration()));
        holder.nameText.setText(convertedVideo.getFileName());
        holder.styleText.setText(FileUtils.getFileExtension(convertedVideo.getFilePath()));

        Date d = new Date(convertedVideo.getLastModified());
        SimpleDateFormat sdf1 = new SimpleDateFormat("");
        holder.dateText.setText(sdf1.format(d));

        // Rebuilt per bind so the captured record and position match the row this holder currently
        // shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                selectedVideo = convertedVideo;
                if(listener != null)
                    listener.onVideoSelected(convertedVideo);
                // Example: row 3 highlighted, row 7 tapped: row 3 is rebound and, no longer
                // matching selectedVideo, gets the plain background; then selectedPosition becomes
                // 7 and row 7 is rebound with the highlight.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);

            }
        });

    }


    /**
     * Held by reference; selectedVideo is kept, so the same file stays highlighted if the new list
     * contains it.
     */
    public void setVideoList(List<ConvertRecord> videoList){
        this.videoList = videoList;
        notifyDataSetChanged();

    }

    public void setOnVideoSelectListener(OnVideoSelectListener listener){
        this.listener = listener;

    }

    /**
     * Does not notify; call before binding or follow with a refresh for the highlight to show.
     */
    public void setSelectedVideo(ConvertRecord videoInfo){
        selectedVideo = videoInfo;
    }

    static class SelectVideoViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        SquareRelativeyout videoItemLayout;
        ImageView thumbnail;    //视频的第一帧
        TextView nameText;      //视频的名字
        TextView styleText;     //视频的格式
        TextView durationText;  //视频的持续时长
        TextView dateText;          //设置视频上次修改的时间

        /**
         * Looks up the row's views once per inflated layout so binding only sets values.
         */
        SelectVideoViewHolder(View view){
            super(view);
            itemLayout = view.findViewById(R.id.itemLayout);
            videoItemLayout = view.findViewById(R.id.videoItemLayout);
            styleText = view.findViewById(R.id.videoStyleText);
            thumbnail = view.findViewById(R.id.selectVideoImage);
            nameText = view.findViewById(R.id.videoNameText);
            durationText = view.findViewById(R.id.videoDurationText);
            dateText = view.findViewById(R.id.videoDateText);
        }
    }
}
