/*
 * Shows the app's converted videos and audio files in two swipeable tabs, each backed by a list
 * fragment bound to its own storage directory. Before listing, a one-time migration may move media
 * files from an older folder into the new video and audio folders, with a progress dialog, and
 * record that it finished in preferences. Listing runs on a background AsyncTask that fills the
 * activity's two list fields; on the main thread the results are handed to the fragments. A
 * ringtone action from the audio tab is parked in fields while the system write-settings page is
 * open, then applied when that page returns.
 */
package com.example.fengqilin.videoconversion.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.ads.BaseActivity;
import lib.frame.core.util.PrefsManager;
import com.afollestad.materialdialogs.MaterialDialog;
import lib.stats.core.AnalyticsTracker;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;

import com.example.fengqilin.videoconversion.fragment.AudioListFragment;
import com.example.fengqilin.videoconversion.fragment.MyVideoFragment;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.model.MediaItem;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.MediaFormats;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.ViewUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.cysano.login.utils.AccountUtils;
import com.wang.avi.AVLoadingIndicatorView;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the screen logic, it overrides four ad-layout getters declared by BaseActivity, near the
 * end of the class.
 */
public class MyFileActivity extends BaseActivity {

    /**
     * Hidden in onResume whenever the account has valid access.
     */
    private RelativeLayout bannerAdLayout;//banner广告条容器
    private RelativeLayout toolbarLayout;

    private AVLoadingIndicatorView loadingIndicator;
    private TextView dirPathText;//存储地址

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private FilePagerAdapter pagerAdapter;
    /**
     * Order must match the order of fragments: index 0 is video, 1 is audio; getPageTitle and
     * onPageSelected both rely on it.
     */
    private String[] tabTitles = {"我的视频", "我的音频"};
    /**
     * Filled once in initView; FilePagerAdapter reads its size and items from here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyVideoFragment videoFragment;//我的视频列表
    private AudioListFragment audioFragment;//我的音频列表

    private ScanMediaTask scanTask;//扫描任务
    private MoveMediaTask moveTask;
    private String videoDirPath;
    private String audioDirPath;

    /**
     * Only created when the old folder has entries, so it stays null on every other path; the move
     * task checks for null before touching it.
     */
    private MaterialDialog progressDialog;//旧数据进度对话框
    /**
     * Used as the dialog's maximum; movedFileCount is the current position, raised once per dotted
     * entry visited by the move task.
     */
    private int existingFileCount = 0;//旧数据中原文件数量
    private int movedFileCount = 0;

    /**
     * Read from the "audioCompletion" intent extra in onCreate, before initView, which uses it to
     * open page 1.
     */
    private boolean openAudioTab = false;//是否打开音频tab

    /**
     * Both lists are appended to on the scan task's background thread and only read in its
     * onPostExecute; nothing clears them between scans.
     */
    private List<MediaItem> audioItems = new ArrayList<>();//音频文件列表
    private List<ConvertRecord> videoItems = new ArrayList<>();//视频文件列表

    /**
     * Builds the directories and fragments before any task starts, so both fragments have their
     * paths before results arrive. Task results come back through the main thread after this
     * method returns, by which time the fragments are in the pager list.
     */
    private void initView() {
        StatusBarUtils.setTranslucentStatusBar(this, Color.parseColor("#f5f5f5"));
        toolbarLayout = findViewById(R.id.myFileToolbarLayout);
        // The top margin equals the status bar height, so the toolbar sits below the translucent
        // status bar instead of under it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        toolbarLayout.setLayoutParams(layoutParams);
        StatusBarUtils.setStatusBarDarkMode(this, true);
        bannerAdLayout = findViewById(R.id.bannerAdLayout2);
        dirPathText = findViewById(R.id.dirPathText);
        // Starts with the video label because the pager opens on page 0.
        dirPathText.setText("存储路径：内部存储/VideoConversion/video");
        loadingIndicator = findViewById(R.id.myFilePlayLoad);

        Window mWindow = getWindow();
        View view = mWindow.getDecorView();
        tabLayout = ViewUtils.findView(view, R.id.fileTabLayout);
        viewPager = ViewUtils.findView(view, R.id.fileViewPager);

        String storageDir;
        // If the external storage call throws, every path below is built under the app's private
        // files directory instead.
        try {
            //获取外部存储路径
            storageDir = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            //获取内部存储路径
            storageDir = getFilesDir().getPath();
        }
        //旧目录
        String oldDirPath = storageDir + "/DCIM/VideoConversion";
        //视频目录
        videoDirPath = storageDir + "/VideoConversion/video";
        //音频目录
        audioDirPath = storageDir + "/VideoConversion/audio";

        // Created up front so the scan always has both folders to list.
        if (!FileUtils.pathExists(videoDirPath)) {
            FileUtils.createDir(videoDirPath);
        }
        if (!FileUtils.pathExists(audioDirPath)) {
            FileUtils.createDir(audioDirPath);
        }
        // Defaults for a fresh start; the loop below swaps in any restored instances.
        videoFragment = new MyVideoFragment();
        audioFragment = new AudioListFragment();
        // After a recreation the pager shows the fragments restored from the saved state, not new
        // ones, so those are the ones that get the paths and the scan results.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof MyVideoFragment) {
                videoFragment = (MyVideoFragment) restored;
            } else if (restored instanceof AudioListFragment) {
                audioFragment = (AudioListFragment) restored;
            }
        }
        //设置视频目录
        videoFragment.init(this, videoDirPath);
        //设置音频目录
        audioFragment.setup(this, audioDirPath);
        //设置音频操作监听器
        audioFragment.setListener(new AudioListFragment.AudioSelectListener() {
            @Override
            public void onAudioAction(final Integer[] which, final String path, final String name) {
                // The arguments are kept in fields because the permission result arrives later,
                // through onActivityResult with the request code 1000. A newer action overwrites
                // any pending one.
                pendingRingtoneTypes = which;
                pendingPath = path;
                pendingName = name;
                //请求修改系统设置权限 (a special permission: granted on the system's settings page, not by a runtime prompt)
                startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName())), 1000);
            }
        });

        //是否已同步旧版本数据标志
        boolean upData = (boolean) PrefsManager.getInstance().get("upData", false);
        //是否需要同步旧版本数据,不需要直接扫描新目录文件并更新界面
        if (upData) {
            scanTask = new ScanMediaTask();
            scanTask.execute(new String[]{videoDirPath, audioDirPath});
        } else {//需要同步旧数据
            //旧目录是否存在
            if (FileUtils.pathExists(oldDirPath)) {
                //旧目录文件数
                existingFileCount = FileUtils.countChildren(oldDirPath);
                if (existingFileCount != 0) {
                    //创建进度对话框
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.content("正在同步上个版本的数据");
                    // A determinate bar whose maximum is the old folder's entry count, e.g. 12
                    // entries gives a bar from 0 to 12.
                    builder.progress(false, existingFileCount);
                    // Not cancelable, so the user can't dismiss it while files are still being
                    // moved.
                    builder.cancelable(false);
                    progressDialog = builder.show();
                    //新目录是否可用
                    if (FileUtils.ensureDirByPath(videoDirPath) && FileUtils.ensureDirByPath(audioDirPath)) {
                        moveTask = new MoveMediaTask();
                        moveTask.execute(new String[]{oldDirPath});
                    } else {
                        progressDialog.dismiss();
                        scanTask = new ScanMediaTask();
                        scanTask.execute(new String[]{videoDirPath, audioDirPath});
                    }
                } else { //旧目录没有文件则扫描新目录文件
                    scanTask = new ScanMediaTask();
                    scanTask.execute(new String[]{videoDirPath, audioDirPath});
                }
            } else {
                //在旧目录不存在时，扫描新目录文件更新界面数据
                scanTask = new ScanMediaTask();
                scanTask.execute(new String[]{videoDirPath, audioDirPath});
            }
        }

        // Video must be added first, matching tabTitles and the label switch in onPageSelected.
        fragments.add(videoFragment);
        fragments.add(audioFragment);
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the path label in step with the visible tab: page 0 video, any other page
                // audio.
                if (position == 0) {
                    dirPathText.setText("存储路径：内部存储/VideoConversion/video");
                } else {
                    dirPathText.setText("存储路径：内部存储/VideoConversion/audio");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //设置自定义参数
        tabLayout.setIndicatorColor(Color.parseColor("#6076ea"));
        tabLayout.setTextSelectColor(Color.parseColor("#6076ea"));
        tabLayout.setTextUnselectColor(Color.parseColor("#666666"));

        // Binds the tabs to the pager with the titles from tabTitles.
        tabLayout.setViewPager(viewPager, tabTitles);
        // Jumps to the audio tab when the caller asked for it.
        if (openAudioTab) {
            viewPager.setCurrentItem(1);
        }
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickAspect.onClick(view);
                finish();
            }
        });


        findViewById(R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Event payload recording that the VIP entry was tapped on this screen.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clickPosition", "myFileActivity");
                    EventLogger.logEvent("vip_clicks", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent toVip = new Intent(MyFileActivity.this, NewVipActivity.class);
                startActivity(toVip);
            }
        });
        loadBannerAd();
    }

    /**
     * 移动数据
     */
    private class MoveMediaTask extends AsyncTask<String, String, List<ConvertRecord>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Walks the old folder on a background thread; it returns null because all the work is
         * done by side effects.
         */
        @Override
        protected List<ConvertRecord> doInBackground(String... strings) {
            // Callers pass exactly one path, the old folder.
            File oldDir = new File(strings[0]);
            moveMatchingFiles(oldDir);
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread only after the whole walk ends. Setting the flag stops the
         * migration from repeating, and the scan starts only now so it sees the moved files.
         */
        @Override
        protected void onPostExecute(List<ConvertRecord> convertRecords) {
            super.onPostExecute(convertRecords);
            //更新同步标志
            PrefsManager.getInstance().put("upData", true);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            scanTask = new ScanMediaTask();
            scanTask.execute(new String[]{videoDirPath, audioDirPath});
        }

        @Override
        protected void onCancelled(List<ConvertRecord> convertRecords) {
            super.onCancelled(convertRecords);
        }


        /**
         * @param directory 文件目录
         *                  移动旧数据到新的目录
         */
        private void moveMatchingFiles(File directory) {
            // The filter's accept is used as a per-entry callback: moving, counting and recursion
            // all happen inside it.
            directory.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // A dot in the name marks an entry as a file to handle. A dotless directory is
                    // descended into, and a dotless plain file is ignored. For example, "clip.mp4"
                    // is moved, "sub" is recursed, and a directory named "a.b" is only counted.
                    if (file.getName().lastIndexOf('.') != -1) {
                        if (MediaFormats.isVideoFile(file.getPath())) {
                            // The target is always directly inside the new folder, so a file found
                            // in a nested folder lands at the top level under its own name.
                            File toFile = new File(videoDirPath + "/" + file.getName());//目标文件
                            if (FileUtils.moveFile(file, toFile)) {
                                // Both paths are passed to the media scanner, so the media store
                                // hears about the new location and the one that was vacated.
                                scanMediaFile(toFile.getPath());
                                scanMediaFile(file.getPath());
                            }
                        } else if (MediaFormats.isAudioFile(file.getPath())) {
                            File toFile = new File(audioDirPath + "/" + file.getName());//目标文件
                            if (FileUtils.moveFile(file, toFile)) {
                                scanMediaFile(toFile.getPath());
                                scanMediaFile(file.getPath());
                            }

                        }
                        // Counts every dotted entry, whether or not it is media and whether or not
                        // the move succeeded.
                        if (progressDialog != null) {
                            movedFileCount++;
                            progressDialog.setProgress(movedFileCount);
                        }
                        return true;
                    } else {
                        if (file.isDirectory()) {
                            moveMatchingFiles(file);
                        }
                        return false;
                    }

                }
            });
        }

    }

    /**
     * 扫描文件
     */
    private class ScanMediaTask extends AsyncTask<String, String, List<ConvertRecord>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Collects audio first, then video, both into the activity's fields; the returned list is
         * the same videoItems object.
         */
        @Override
        protected List<ConvertRecord> doInBackground(String... strings) {
            // Callers pass {video folder, audio folder}, so index 1 is audio and index 0 is video.
            File audioDir = new File(strings[1]);
            collectAudioFiles(audioDir);
            File videoDir = new File(strings[0]);

            collectVideoFiles(videoDir);
            return videoItems;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs on the main thread. A fragment is handed its list only when the list is non-empty,
         * so an empty folder leaves that fragment as it was.
         */
        @Override
        protected void onPostExecute(List<ConvertRecord> convertRecords) {
            super.onPostExecute(convertRecords);
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(View.GONE);
            }
            if (videoItems != null && videoItems.size() > 0) {
                videoFragment.addVideos(videoItems);
            }
            if (audioItems != null && audioItems.size() > 0) {
                audioFragment.addAudios(audioItems);
            }
        }

        @Override
        protected void onCancelled(List<ConvertRecord> convertRecords) {
            super.onCancelled(convertRecords);
        }

        /**
         * @param directory 文件目录
         *                  遍历所有格式匹配的音频文件，加入音频列表
         */

        private List<MediaItem> collectAudioFiles(File directory) {
            directory.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {
                    // Same dot rule as the move task: dotted entries are checked as files, dotless
                    // directories are recursed.
                    if (file.getName().lastIndexOf('.') != -1) {
                        if (MediaFormats.isAudioFile(file.getPath())) {
                            // Stays 0 when the file can't be opened or has no duration tag;
                            // Long.valueOf(null) throws, and the catch below absorbs that.
                            long dur = 0;
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            try {
                                mmr.setDataSource(file.getAbsolutePath());
                                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                dur = Long.valueOf(duration);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs in finally, so the retriever is released even when
                                // setDataSource fails.
                                try {
                                    mmr.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Argument order here is path, name, size, duration, modified time,
                            // unlike ConvertRecord, which takes duration before size.
                            MediaItem mediaItem = new MediaItem(file
                                    .getAbsolutePath(), file.getName(),
                                    file.length(), dur, file.lastModified());
                            audioItems.add(mediaItem);
                        }
                        return true;
                    } else {
                        if (file.isDirectory()) {
                            collectAudioFiles(file);
                        }
                        return false;
                    }
                }
            });
            return null;
        }

        //媒体类型为视频
        private List<ConvertRecord> collectVideoFiles(File directory) {
            // There is no format check here: every dotted entry in the video folder becomes a
            // record, with duration 0 when its metadata can't be read.
            directory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file.getName().lastIndexOf('.') != -1) {
                        long dur = 0;
                        String uid = "";
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {
                            mmr.setDataSource(file.getAbsolutePath());
                            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            // The track-number tag is read before the duration is parsed, so uid
                            // is kept even when that parse throws.
                            uid = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER);
                            dur = Long.valueOf(duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                mmr.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Argument order is path, name, duration, size, modified time, uid.
                        ConvertRecord convertRecord = new ConvertRecord(file.getAbsolutePath(),
                                file.getName(), dur, file.length(),
                                file.lastModified(), uid);

                        videoItems.add(convertRecord);
                        return true;
                    } else {
                        if (file.isDirectory()) {
                            collectVideoFiles(file);
                        }
                        return false;
                    }
                }
            });
            return null;
        }
    }


    /**
     * Handles only request 1000 from the audio listener. Below API 23 nothing is done, because
     * Settings.System.canWrite exists only from that level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查“修改系统设置”的权限
            boolean hasSystemPermission = android.provider.Settings.System.canWrite(this);
            if (hasSystemPermission) {
                // Applies the parked ringtone action only when all three values and the fragment
                // are present; they aren't cleared afterwards.
                if (audioFragment != null && pendingRingtoneTypes != null && pendingPath != null && pendingName != null) {
                    audioFragment.applyRingtoneSelection(pendingRingtoneTypes, pendingPath, pendingName);
                }
            } else {
                Toast.makeText(this, "权限请求失败，铃声设置失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment for that
     * position. After a recreation the restored fragments are shown instead, which is why initView
     * looks them up.
     */
    private class FilePagerAdapter extends FragmentPagerAdapter {

        public FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * Filled by the audio listener in initView and read in onActivityResult; a later action
     * overwrites an earlier one.
     */
    private Integer[] pendingRingtoneTypes;
    private String pendingPath;
    private String pendingName;

    /**
     * The intent extra must be read before initView, which decides the starting tab from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //页面布局
        setContentView(R.layout.activity_file);
        AnalyticsTracker.onPageStart(MyFileActivity.class.getSimpleName());//页面追踪
        openAudioTab = getIntent().getBooleanExtra("audioCompletion", false);
        initView();

    }

    /**
     * Ends the page tracking begun in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.onPageEnd(MyFileActivity.class.getSimpleName());
    }

    /**
     * Runs on every resume, so the banner is hidden once access is valid. Nothing here shows it
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AccountUtils.hasValidAccess(this)) {
            //移除banner广告
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Falls back to a fresh lookup when called before initView has set the field.
     */
    @Override
    public RelativeLayout getBannerAdLayout() {
        return (bannerAdLayout != null) ? bannerAdLayout :
                ((RelativeLayout) findViewById(R.id.bannerAdLayout2));
    }

    /**
     * No separate ad container, top margin or height is supplied for this screen.
     */
    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getAdMarginTop() {
        return 0;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    //通知系统媒体库重新扫描文件
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(this,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }
}
