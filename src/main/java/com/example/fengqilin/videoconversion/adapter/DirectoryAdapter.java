/*
 * Shows video folders as rows with a thumbnail and a count. Two fixed entries come first, backed
 * by the "all" and "other" record lists, followed by one row per key of the directory map. Clicks
 * on the first two rows go to DirectoryClickListener.onSpecialSelected, and every other row goes
 * to onDirSelected with its directory key. Rows appear only after setData supplies a non-empty
 * map; with an empty map the count is zero even when the video lists have entries.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.example.fengqilin.videoconversion.model.ConvertRecord;
import lib.track.core.aop.ClickAspect;
import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryHolder> {
    private Context context;

    /**
     * Directory key to its records; each list is expected to have at least one entry, since its
     * first record supplies the thumbnail.
     */
    private Map<String, List<ConvertRecord>> videosByDir = new HashMap<>();
    /**
     * Holds the map's keys in the map's own iteration order; row n (n ≥ 2) shows key n-2.
     */
    private List<String> dirNames = new ArrayList<>();
    private List<ConvertRecord> allVideos = new ArrayList<>();
    private List<ConvertRecord> otherVideos = new ArrayList<>();
    private RequestOptions requestOptions;

    public DirectoryAdapter(Context context) {
        this.context = context;
        // Placeholder and error images are applied only to directory rows, not to the two fixed
        // entries.
        requestOptions = new RequestOptions().placeholder(R.drawable.ic_video_image).error(R.drawable.ic_video_image);
    }

    /**
     * With no directories nothing is shown, including the two fixed entries.
     */
    @Override
    public int getItemCount() {
        // two fixed entries precede the directories
        if (dirNames.size() != 0)
            return dirNames.size() + 2;
        else
            return 0;
    }

    public interface DirectoryClickListener {
        void onSpecialSelected(int position);

        void onDirSelected(int position, String dirName);
    }

    private DirectoryClickListener listener;

    public void setListener(DirectoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DirectoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null)
            context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dir_video, parent, false);
        return new DirectoryHolder(view);
    }

    /**
     * The record lists are stored by reference, and dirNames is rebuilt from the new map's keys
     * before the full refresh.
     */
    public void setData(Map<String, List<ConvertRecord>> data, List<ConvertRecord> videos, List<ConvertRecord> others) {
        videosByDir = data;
        dirNames.clear();
        dirNames.addAll(data.keySet());
        allVideos = videos;
        otherVideos = others;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(DirectoryHolder holder, final int position) {
        if (position == 0) {
            holder.dirText.setText(allVideos.size() + ")");
            Glide.with(context).load(allVideos.get(0).getFilePath()).into(holder.dirImage);
        } else if (position == 1) {
            holder.dirText.setText(otherVideos.size() + ")");
            if (otherVideos.size() > 0) {
                Glide.with(context).load(otherVideos.get(0).getFilePath()).into(holder.dirImage);
            }
        } else {
            // Subtracts the two fixed rows, e.g. position 3 shows dirNames[1]; a key containing
            // "/" is displayed by its last segment, so "DCIM/Camera" shows as "Camera(n)".
            final String dirName = dirNames.get(position - 2);
            String showDirName = dirName;
            if (dirName.contains("/")) {
                showDirName = dirName.substring(dirName.lastIndexOf("/") + 1, dirName.length());
            }
            List<ConvertRecord> video = videosByDir.get(dirName);
            holder.dirText.setText(showDirName + "(" + video.size() + ")");
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(video.get(0).getFilePath());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(holder.dirImage);
        }
        // The listener field is read at click time, so one set after binding still gets the
        // events, and a null listener ignores clicks.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                if (listener != null) {
                    if (position == 0) {
                        listener.onSpecialSelected(position);
                    } else if (position == 1) {
                        listener.onSpecialSelected(position);
                    } else {
                        // The key passed on is the full map key, not the shortened display name.
                        listener.onDirSelected(position, dirNames.get(position - 2));
                    }
                }
            }
        });
    }


    static class DirectoryHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView dirImage;
        TextView dirText;

        DirectoryHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.dirItemLayout);
            dirImage = view.findViewById(R.id.dirImage);
            dirText = view.findViewById(R.id.dirText);
        }
    }
}
