/*
 * Shows audio media items in a vertical RecyclerView, kept sorted newest first by dateAdded. A
 * caller passes a context and directory through setup, and onCreateView hands both to the
 * AudioAdapter it builds. Items can arrive through addAudios before or after the view exists,
 * because the fragment keeps its own list and gives it to the adapter once there is one. Ringtone
 * choices made in the adapter go up to an AudioSelectListener, and applyRingtoneSelection sends a
 * choice back down to the adapter.
 */
package com.example.fengqilin.videoconversion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.fengqilin.videoconversion.adapter.AudioAdapter;
import com.example.fengqilin.videoconversion.model.MediaItem;
import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;

public class AudioListFragment extends Fragment {

    private Context context;
    private RecyclerView recyclerView;
    private String dirPath;
    private AudioAdapter adapter;
    /**
     * Collects every item passed to addAudios; it lives independently of the view, so items
     * received before onCreateView are kept.
     */
    private List<MediaItem> audioList = new ArrayList<>();
    private AudioSelectListener listener;

    /**
     * Sorts in place so larger dateAdded values come first. For example, items added at 100 and
     * 200 end up ordered 200, 100. Equal values compare as 0, and Collections.sort is stable, so
     * ties keep their arrival order.
     */
    private void sort(List<MediaItem> audio_list) {

        // newest first
        Collections.sort(audio_list, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem o1, MediaItem o2) {
                Date o1Date = new Date(o1.getDateAdded());
                Date o2Date = new Date(o2.getDateAdded());
                if (o1Date.before(o2Date)) {
                    return 1;
                }
                if (o2Date.before(o1Date)) {
                    return -1;
                }
                return 0;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_audio, container, false);

        AnalyticsTracker.onPageStart(AudioListFragment.class.getSimpleName());

        this.recyclerView = view.findViewById(R.id.myAudioRecycclerView);
        // Uses the context and dirPath from setup, so setup has to run before the view is created
        // or the adapter receives nulls.
        this.adapter = new AudioAdapter(this.context, getActivity(), this.dirPath);
        // Passes the adapter's ringtone choice to the outer listener; with no listener set, the
        // choice is dropped.
        this.adapter.setActionListener(new AudioAdapter.AudioActionListener() {
            @Override
            public void onRingtoneSelected(Integer[] which, String path, String name) {
                if (listener != null) {
                    listener.onAudioAction(which, path, name);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(this.adapter);

        // Hands over items that arrived through addAudios before the adapter existed.
        if (this.audioList.size() > 0) {
            this.adapter.setAudioList(this.audioList);
        }

        return view;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        AnalyticsTracker.onPageEnd(AudioListFragment.class.getSimpleName());
    }

    public void setup(Context context, String dirPath) {
        this.context = context;
        this.dirPath = dirPath;
    }

    /**
     * Ignores null and empty lists. Otherwise it appends, re-sorts the whole collected list and
     * refreshes the adapter if one exists. Items are not de-duplicated, so adding the same item
     * twice shows it twice.
     */
    public void addAudios(List<MediaItem> list) {
        if (list == null) {
            return;
        }
        if (list.size() > 0) {
            this.audioList.addAll(list);
            sort(this.audioList);
            if (this.adapter != null) {
                this.adapter.setAudioList(this.audioList);
            }
        }
    }

    public void setListener(AudioSelectListener audioSelectListener) {
        this.listener = audioSelectListener;
    }

    /**
     * Depends on adapter, which is only assigned in onCreateView, so this must not be called
     * before the view has been created.
     */
    public void applyRingtoneSelection(Integer[] which, String path, String name) {
        this.adapter.applyRingtoneSelection(which, path, name);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        ClickAspect.onFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {

        ClickAspect.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {

        ClickAspect.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        ClickAspect.setFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    public interface AudioSelectListener {
        void onAudioAction(Integer[] which, String path, String name);
    }







}
