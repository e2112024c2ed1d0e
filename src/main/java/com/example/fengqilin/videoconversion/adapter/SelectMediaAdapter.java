/*
 * Shows output format choices (FormatInfo) as icon and name, keeping one entry highlighted. Audio
 * entries get a fixed audio icon; others get an image loaded by Glide from getExtension,
 * centre-cropped with rounded corners. A tap records the previous and new selected positions,
 * reports the new one to the listener, and rebinds only those two rows so the highlight moves.
 * setSelectedPosition lets the caller preselect an entry without notifying, and
 * getSelectedPosition reads the current choice.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.example.fengqilin.videoconversion.model.FormatInfo;
import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaAdapter extends RecyclerView.Adapter<SelectMediaAdapter.MediaViewHolder> {
    private Context context;
    private List<FormatInfo> mediaList = new ArrayList<>();
    /**
     * Index of the highlighted entry; -1 means none is selected.
     */
    private int selectedPosition = -1;
    /**
     * Previous selection, kept so a tap can redraw the row that loses its highlight.
     */
    private int lastPosition = -1;
    private OnMediaSelectListener listener;
    private RequestOptions options;
    /**
     * 添加点击回调
     */
    public interface OnMediaSelectListener{
        void onMediaSelected(int position);
    }

    public SelectMediaAdapter(Context context, List<FormatInfo> mediaList, OnMediaSelectListener listener){
        this.context = context;
        this.mediaList = mediaList;
        this.listener = listener;
        // CenterCrop runs before RoundedCorners, so corners of 10 pixels are rounded on the
        // cropped image; fallback is shown when the load model is null.
        options = new RequestOptions()
                .placeholder(R.drawable.ic_video)
                .error(R.drawable.ic_video)
                .fallback(R.drawable.ic_video)
                .transforms(new Transformation[]{new CenterCrop(), new RoundedCorners(10)});
    }


    @Override
    public int getItemCount(){
        return mediaList.size();
    }


    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        if (context == null){
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_media, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position){
        final FormatInfo media = mediaList.get(position);
        // Audio entries skip Glide and use a fixed icon.
        if (media.getType() == FormatInfo.MediaType2.AUDIO){
            holder.mediaImage.setImageResource(R.drawable.ic_audio);
        }else {
            // Whatever getExtension returns is handed to Glide as the image model.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(media.getExtension());
            requestBuilder.apply(options);
            requestBuilder.into(holder.mediaImage);
        }

        holder.mediaNameText.setText(media.getName());
        // Both branches set a colour so a recycled holder does not keep the previous row's
        // highlight.
        if (selectedPosition == position){
            holder.mediaNameText.setTextColor(Color.parseColor(""));
        }else {
            holder.mediaNameText.setTextColor(Color.parseColor(""));
        }
        holder.mediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Example: entry 2 selected, entry 5 tapped: lastPosition becomes 2,
                // selectedPosition 5, the listener gets 5, and rows 2 and 5 are rebound. On the
                // first tap lastPosition is -1, so only the new row is rebound.
                lastPosition = selectedPosition;
                selectedPosition = position;
                listener.onMediaSelected(selectedPosition);
                if(lastPosition >= 0)
                    notifyItemChanged(lastPosition);
                notifyItemChanged(selectedPosition);
            }
        });
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout mediaLayout;
        ImageView mediaImage;
        TextView mediaNameText;

        MediaViewHolder(View view){
            super(view);

            mediaLayout = view.findViewById(R.id.mediaLayout);
            mediaImage = view.findViewById(R.id.mediaImage);
            mediaNameText = view.findViewById(R.id.mediaNameText);
        }
    }


    /**
     * Returns -1 until something is selected or preselected.
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Setting lastPosition too means the first tap also redraws the preselected row; nothing is
     * notified here, so call it before the list binds or refresh afterwards.
     */
    public void setSelectedPosition(int pos){
        selectedPosition = pos;
        lastPosition = pos;
    }
}
