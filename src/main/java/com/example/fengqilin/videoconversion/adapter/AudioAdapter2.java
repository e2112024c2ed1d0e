/*
 * Shows audio MediaItem entries in a RecyclerView and tracks which one the user tapped.
 * setAudioList swaps in the data and redraws. onBindViewHolder fills each row with name,
 * extension, formatted duration and size, and picks the name colour by comparing the row's
 * position with selectedPosition. A tap stores the position, reports it to the listener given
 * through setOnAudioSelectListener, then redraws every row so the old highlight is cleared. The
 * click handler calls the listener without a null check, so it has to be registered before rows
 * can be tapped.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;

import com.example.fengqilin.videoconversion.model.MediaItem;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 音频选择列表
 */
public class AudioAdapter2 extends RecyclerView.Adapter<AudioAdapter2.AudioViewHolder> {

    private List<MediaItem> audioList = new ArrayList<>();
    /**
     * Index of the highlighted row; -1 means no row matches it in onBindViewHolder until the first
     * tap.
     */
    private int selectedPosition = -1;
    /**
     * May be null from the constructor; it is then taken from the parent in onCreateViewHolder and
     * reused by formatFileSize while binding.
     */
    private Context context;
    private Activity activity;

    private OnAudioSelectListener listener;
    /**
     * Receives the adapter position of the tapped row, not the MediaItem itself.
     */
    public interface OnAudioSelectListener{
        void onAudioSelected(int position);
    }

    public AudioAdapter2(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getItemCount(){
        return audioList.size();
    }



    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // A null context is replaced by the RecyclerView's own context on first inflation, so
        // later binds never see null here.
        if (context == null){
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_audio, parent, false);
        return new AudioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder holder, final int position){
        final MediaItem audioInfo = audioList.get(position);
        // The listener is rebuilt on every bind and captures this bind's position, so a recycled
        // holder reports the row it currently shows.
        holder.audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                selectedPosition = position;
                listener.onAudioSelected(position);
                // Rebinds every row rather than only the old and new ones; that full rebind is
                // what removes the colour from the previously selected row.
                notifyDataSetChanged();

            }
        });
        holder.nameText.setText(audioInfo.getFileName());
        // Selected and unselected rows differ only by which branch runs; both branches must set a
        // colour because a recycled holder keeps the colour of the row it showed before.
        if (selectedPosition == position){
            holder.nameText.setTextColor(Color.parseColor(""));
        }else {
            holder.nameText.setTextColor(Color.parseColor(""));
        }
        // The extension is taken from the file name, not from a stored format field.
        holder.formatText.setText(FileUtils.getFileExtension(audioInfo.getFileName()));
        holder.timeText.setText(TimeFormatUtils.formatDuration(audioInfo.getDuration()));
        // formatFileSize turns the raw byte count into a unit-scaled, localized string such as
        // kilobytes or megabytes.
        holder.sizeText.setText(Formatter.formatFileSize(context,audioInfo.getSize()));

    }


    /**
     * The list is held by reference, not copied; selectedPosition is not reset, so an old index
     * stays highlighted at the same position in the new list.
     */
    public void setAudioList(List<MediaItem> audioList){
        this.audioList = audioList;
        notifyDataSetChanged();
    }

    public void setOnAudioSelectListener(OnAudioSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's view lookups once per inflated layout so binding only sets values.
     */
    static class AudioViewHolder extends RecyclerView.ViewHolder {
        ImageView audioImage;           // 音频图片
        RelativeLayout audioLayout;     // 音频列表
        TextView nameText;              // 音频名称
        TextView formatText;            // 音频格式
        TextView timeText;              // 音频时长
        TextView sizeText;              // 音频大小

        AudioViewHolder(View convertView){

            super(convertView);

            // 音频图片
            audioImage = convertView.findViewById(R.id.audioImage);

            // 音频列表
            audioLayout = convertView.findViewById(R.id.audioLayout);

            // 音频名称
            nameText = convertView.findViewById(R.id.audioNameText);

            // 音频格式
            formatText = convertView.findViewById(R.id.audioFormetText);

            // 音频时长
            timeText = convertView.findViewById(R.id.audioTimeText);

            // 音频大小
            sizeText = convertView.findViewById(R.id.audioSizeText);
        }
    }
}
