/*
 * Lists plain strings as tappable rows and reports the tapped index through a callback. The
 * strings and the listener both come in through the constructor and are never replaced afterwards.
 * Each bind sets a row's text and attaches a click handler tied to that row's position.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.track.core.aop.ClickAspect;

import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.List;

public class DialogSelectAdapter extends RecyclerView.Adapter<DialogSelectAdapter.DialogViewHolder> {

    private Context context;
    /**
     * Replaced by the constructor argument, which must be non-null because getItemCount reads its
     * size.
     */
    private List<String> items = new ArrayList<>();
    private OnDialogItemClickListener listener;

    /**
     * 添加点击回调
     */
    public interface OnDialogItemClickListener{
        /**
         * Gets the index into the items list of the row that was tapped.
         */
        void onDialogItemClicked(int position);
    }

    /**
     * The context may be null; onCreateViewHolder then takes it from the parent.
     */
    public DialogSelectAdapter(Context context, List<String> items, OnDialogItemClickListener listener){
        this.context = context;
        this.items = items;
        this.listener = listener;

    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Falls back to the RecyclerView's context when none was supplied.
        if (context == null){
            context = parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_select, parent, false);
        return new DialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, final int position){

        holder.titleText.setText(items.get(position));
        // A fresh handler per bind keeps the reported position in step with recycled holders; with
        // a null listener taps do nothing.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                if(listener != null) {
                    listener.onDialogItemClicked(position);
                }
            }
        });
    }


    static class DialogViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        RelativeLayout itemLayout;

        DialogViewHolder(View view){
            super(view);
            titleText = view.findViewById(jiguang.chat.R.id.titleText);
            itemLayout = view.findViewById(R.id.itemLayout);

        }
    }


}
