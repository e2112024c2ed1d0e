/*
 * Keeps a list of ConvertRecord entries sorted newest first by last-modified time and shows it in
 * a vertical RecyclerView through MyVideoAdapter. The host calls init to supply the context and
 * folder path before onCreateView builds the adapter. Records passed to addVideos before the view
 * exists are stored in the field and handed to the adapter when onCreateView runs. Page start and
 * end are reported to AnalyticsTracker, and visibility lifecycle callbacks go to ClickAspect
 * before the superclass runs.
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

import com.example.fengqilin.videoconversion.adapter.MyVideoAdapter;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.xinmang.videoconvert.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lib.stats.core.AnalyticsTracker;
import lib.track.core.aop.ClickAspect;

public class MyVideoFragment extends Fragment {
    private Context context;
    private RecyclerView videoRecyclerView;
    private MyVideoAdapter adapter;
    /**
     * Only appended to and re-sorted, never replaced, so the adapter gets the same list object on
     * every update.
     */
    private List<ConvertRecord> videos=new ArrayList<>();//视频列表
    private String dirPath;


    /**
     * 按照时间降序排列
     */
    private void sortByDate(List<ConvertRecord> videos){
        // Sorts in place, newest first. For lastModified values of 1000 and 2000 the comparator
        // returns 1, so the 2000 record comes first. Equal times return 0, and Collections.sort is
        // stable, so such records keep the order in which they were added.
        Collections.sort(videos, new Comparator<ConvertRecord>() {
            @Override
            public int compare(ConvertRecord convertRecord, ConvertRecord t1) {
                Date firstDate=new Date(convertRecord.getLastModified());
                Date secondDate=new Date(t1.getLastModified());
                if(firstDate.before(secondDate)){
                    return 1;//第一个日期早，则firstDate排在secondDate后面
                }else if(secondDate.before(firstDate)){
                    return -1;//第一个日期晚，则firstDate排在secondDate前面
                }
                return 0;
            }
        });
    }

    /**
     * Must be called before onCreateView, which builds the adapter and layout manager from this
     * context and folder.
     */
    public void init(Context context,String dirPath){
        this.context=context;
        this.dirPath=dirPath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_my_video, container, false);
        AnalyticsTracker.onPageStart(MyVideoFragment.class.getSimpleName());
        videoRecyclerView= view.findViewById(R.id.myVideoRecycclerView);
        adapter=new MyVideoAdapter(context,getActivity(),dirPath);
        //设置列表的布局管理者，有三种布局（分别为LinearLayoutManager列表布局、GridLayoutManager网格布局、StaggeredGridLayoutManager）瀑布流布局
        LinearLayoutManager layoutManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(adapter);
        // Records added while adapter was still null were stored but not shown, and are handed
        // over here. An empty list skips the call.
        if(videos.size()>0){
            adapter.setVideos(videos);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(MyVideoFragment.class.getSimpleName());
    }

   /**
    * Null or empty input is ignored. Otherwise the new records are appended, the whole list is
    * re-sorted, and the adapter is updated only if the view exists. Duplicates are not filtered,
    * so adding the same record twice lists it twice.
    */
   public void addVideos(List<ConvertRecord>videos){
        if(videos==null)
            return;
       if(videos.size()>0){
           this.videos.addAll(videos);
           this.sortByDate(this.videos);//排序
           if(adapter!=null)
                adapter.setVideos(this.videos);
       }
   }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // ClickAspect is notified before the framework callback, and the same order is used in the
        // three overrides below.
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
