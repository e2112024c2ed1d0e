/*
 * Lists MediaItem audio entries in a vertical RecyclerView through AudioAdapter2 and previews a
 * tapped item with one MediaPlayer created along with the fragment. A tap, or a call to playAudio
 * with a path, resets the player, opens the file and prepares it asynchronously. onPrepared then
 * starts playback and clears hasError, while onError or an IOException sets hasError and shows a
 * toast. The host supplies the context through setContext before the view is built, passes lists
 * with updateAudios or setAudioList, and reads the result through getSelectedAudio and isError. It
 * stops the sound with pausePlayback or releasePlayer, and releasePlayer leaves the player field
 * null.
 */
package com.example.fengqilin.videoconversion.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.fengqilin.videoconversion.adapter.AudioAdapter2;
import com.example.fengqilin.videoconversion.model.MediaItem;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;

public class SelectAudioFragment extends Fragment {
    private Context context;
    private RecyclerView recyclerView;
    private AudioAdapter2 adapter;
    /**
     * Replaced, not merged, by updateAudios and setAudioList. The adapter position in
     * onAudioSelected indexes this list.
     */
    private List<MediaItem> audios=new ArrayList<>();
    /**
     * Set only by a tap in the list, so playAudio leaves it unchanged and it is null until the
     * first tap.
     */
    private MediaItem selectedAudio;
    private MediaPlayer mediaPlayer=new MediaPlayer();
    /**
     * Set by a failed open or a player error, and cleared only when a later prepare succeeds.
     * Because preparing is asynchronous, right after a tap it still holds the previous attempt's
     * result until onPrepared or onError fires.
     */
    private boolean hasError=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_select_audio, container, false);
        recyclerView=view.findViewById(R.id.selectAudioRecyclerView);
        adapter=new AudioAdapter2(context,getActivity());
        AnalyticsTracker.onPageStart(SelectAudioFragment.class.getSimpleName());
        // Listeners are attached each time the view is built, replacing the earlier ones on the
        // same player.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                hasError=false;
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                hasError=true;
                Toast.makeText(context,"音频播放失败",Toast.LENGTH_LONG).show();
                // Returning false makes MediaPlayer also invoke its completion listener, and none
                // is set here.
                return false;
            }
        });
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Hands over a list that was supplied before the adapter existed. An empty list skips the
        // call.
        if(audios.size()>0){
            adapter.setAudioList(audios);
        }
        adapter.setOnAudioSelectListener(new AudioAdapter2.OnAudioSelectListener() {
            @Override
            public void onAudioSelected(int position) {
                // position indexes this.audios, which is the list last given to the adapter. The
                // item's file path is opened.
                selectedAudio=audios.get(position);
                try {
                    // setDataSource is valid only in the Idle state, so a player that already
                    // loaded an earlier item would throw IllegalStateException without this reset.
                    mediaPlayer.reset();//重置，方便之后进行重新设置数据源
                    File file = new File(selectedAudio.getFilePath());
                    // The player does not need the descriptor after setDataSource returns, so
                    // try-with-resources closes the stream right away.
                    try (FileInputStream inputStream = new FileInputStream(file)) {
                        mediaPlayer.setDataSource(inputStream.getFD());
                    }

                    // Playback starts in onPrepared, not here. An IOException plays nothing, sets
                    // hasError and shows the same message as onError.
                    mediaPlayer.prepareAsync();//异步准备
                    //当前线程不阻塞
                } catch (IOException e) {
                    e.printStackTrace();
                    hasError=true;
                    Toast.makeText(context,"音频播放失败",Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(SelectAudioFragment.class.getSimpleName());
    }

   /**
    * Ignores null and empty lists, so an earlier non-empty list stays shown. Compare setAudioList,
    * which accepts both.
    */
   public void updateAudios(List<MediaItem> audios){
        if(audios==null)
            return;
            if(audios.size()>0){
                this.audios=audios;
                if(adapter!=null){
                    adapter.setAudioList(audios);
                }
            }
   }

   /**
    * Pausing keeps the position. The call does nothing if the player was released or is not
    * playing.
    */
   public void pausePlayback(){
        if(mediaPlayer!=null){
            if(mediaPlayer.isPlaying())
                mediaPlayer.pause();
        }
   }

   /**
    * stop ends playback, reset returns the player to Idle and release frees its native resources.
    * Nulling the field makes later pausePlayback and releasePlayer calls skip it.
    */
   public void releasePlayer(){
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=null;
        }
   }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Unlike updateAudios, this passes any list to the adapter, including null or empty.
     */
    public void setAudioList(List<MediaItem>list){
        this.audios=list;
        if(adapter!=null){
            adapter.setAudioList(list);
        }
    }

    public boolean isError(){
        return hasError;
    }

   /**
    * Uses the same reset, open and prepare steps as a tap, but takes a file path directly and does
    * not touch selectedAudio. Playback starts only once onPrepared fires.
    */
   public void playAudio(String audioName){
       try {
           mediaPlayer.reset();//重置，方便之后进行重新设置数据源
           File file = new File(audioName);
           try (FileInputStream inputStream = new FileInputStream(file)) {
               mediaPlayer.setDataSource(inputStream.getFD());
           }

           mediaPlayer.prepareAsync();//异步准备
           //当前线程不阻塞
       } catch (IOException e) {
           e.printStackTrace();
           hasError=true;
           Toast.makeText(context,"音频播放失败",Toast.LENGTH_LONG).show();
       }
   }

    public MediaItem getSelectedAudio(){
        return selectedAudio;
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
}
