/*
 * Previews a finished audio file and offers follow-up actions on it. The file is played with an
 * IjkMediaPlayer, and a one-second Timer moves the seek bar and elapsed-time label while it plays.
 * Other actions are sharing the file, opening the file list, rating in the store, opening the VIP
 * screen and making the file a system ringtone. The ringtone path runs from the multi-choice
 * dialog to requestRingtoneSettings, through a settings-permission round trip to onActivityResult
 * on API 23 and up, then to applyRingtoneTypes and setSystemRingtones. onCreate must read the
 * audioPath and isHome extras before initView, which uses both.
 */
package com.example.fengqilin.videoconversion.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.core.ads.BaseActivity;

import lib.frame.core.util.PrefsManager;

import com.afollestad.materialdialogs.MaterialDialog;
import lib.track.core.EventLogger;
import lib.track.core.aop.ClickAspect;
import lib.stats.core.AnalyticsTracker;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import com.example.fengqilin.videoconversion.DemoApplication;
import com.example.fengqilin.videoconversion.dialog.VipHomeDialog;
import com.example.fengqilin.videoconversion.util.StatusBarUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.example.fengqilin.videoconversion.util.VipPrefs;
import com.cysano.login.utils.AccountUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xinmang.videoconvert.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioCompletion extends BaseActivity {
    private TextView audioNameText,startTimeText,endTimeText;
    private LinearLayout typeLayout;
    private AppCompatSeekBar seekBar;
    private ImageView playImage;
    /**
     * Recreated on every start of playback and cancelled on pause, completion, stop and finish, so
     * at most one progress task runs at a time.
     */
    private Timer progressTimer;
    /**
     * Read by the timer task to skip updates; when true, the bar is not moved under the user's
     * finger.
     */
    private boolean isTracking = false;
    private IjkMediaPlayer mediaPlayer;
    private String audioPath,audioName;
    /**
     * True when opened with the isHome extra; hides the type and home controls, skips the result
     * code on the home button and skips the quota update.
     */
    private boolean isHome = false;
    private Button toHomeButton;
    private RelativeLayout bannerAdLayout;
    /**
     * Order matters: applyRingtoneTypes maps index 0 to phone, 1 to notification and any other
     * index to alarm.
     */
    private List<String> ringtoneNames = new ArrayList<>();
    /**
     * Holds the dialog selection while the user is away on the system settings screen, so
     * onActivityResult can apply it afterwards.
     */
    private Integer[] selectedRingtoneTypes;
    private RelativeLayout toScoreLayout;

    private void initView() {
        RelativeLayout toolbarLayout = findViewById(R.id.toolbarLayout);
        // The status bar is made translucent, so the toolbar gets a top margin equal to the status
        // bar height to stay below it.
        StatusBarUtils.setTranslucentStatusBar(this,Color.parseColor("#f5f5f5"));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        toolbarLayout.setLayoutParams(params);
        StatusBarUtils.setStatusBarDarkMode(this,true);
        bannerAdLayout = findViewById(R.id.bannerAdLayout);

        toHomeButton = findViewById(R.id.toHomeBtn);
        seekBar = findViewById(R.id.playSeekBar);
        seekBar.setThumbOffset(0);
        playImage = findViewById(R.id.playImage);
        audioNameText = findViewById(R.id.audioNameText);
        startTimeText = findViewById(R.id.startTimeText);
        endTimeText = findViewById(R.id.endTimeText);
        startTimeText.setText(TimeFormatUtils.formatDurationSeconds(0));
        // Created before the prepared and completion listeners are attached and before
        // setDataSource is called further down.
        mediaPlayer = new IjkMediaPlayer();
        typeLayout = findViewById(R.id.typeLayout);
        toScoreLayout = findViewById(R.id.toScoreLayout);
        // Once the rating link has been tapped, the score flag stays true and the prompt is not
        // shown again.
        if((boolean) PrefsManager.getInstance().get("score",false)){
            toScoreLayout.setVisibility(View.GONE);
        }
        findViewById(R.id.toScoreImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                toScoreLayout.setVisibility(View.GONE);
                PrefsManager.getInstance().put("score",true);
                // Opens this app's store page; without a store app, startActivity throws
                // ActivityNotFoundException, which is only logged here.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        TextView selfText =findViewById(R.id.tishiText);
        TextView myFileText = findViewById(R.id.myFileText);
        myFileText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        myFileText.getPaint().setAntiAlias(true);
        myFileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // Opens the file list with the audioCompletion extra, then finishes with RESULT_OK
                // so the caller also receives a result.
                Intent resultIntent = new Intent(AudioCompletion.this,MyFileActivity.class);
                resultIntent.putExtra("audioCompletion",true);
                startActivity(resultIntent);
                setResult(RESULT_OK);
                finish();
            }
        });


        if(isHome){
            typeLayout.setVisibility(View.GONE);
            toHomeButton.setVisibility(View.GONE);
        }

        //文件名
        audioName = audioPath.substring(audioPath.lastIndexOf('/')+1,audioPath.lastIndexOf('.'));
        // audioName was cut from the path between the last '/' and the last '.', so /x/y/song.mp3
        // gives song; it is also the TITLE used when the file is registered as a ringtone.
        audioNameText.setText(audioName);


        // prepareAsync below ends here: the duration in milliseconds becomes both the end label
        // and the seek bar maximum, so progress and player position share one unit; playback then
        // starts on its own.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                endTimeText.setText(TimeFormatUtils.formatDuration(mp.getDuration()));
                seekBar.setMax((int) mp.getDuration());
                mediaPlayer.start();
                playImage.setImageResource(R.drawable.audio_pause);
                startProgressTimer();
            }
        });

        // Pins the bar and elapsed label to the full duration, so the last timer tick, which may
        // fall short of the end, is not what stays on screen.
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                playImage.setImageResource(R.drawable.audio_play);
                stopProgressTimer();
                seekBar.setProgress(seekBar.getMax());
                startTimeText.setText(TimeFormatUtils.formatDuration(seekBar.getMax()));

            }
        });
        // Toggles play and pause; the timer is stopped before pausing and restarted after
        // starting, so the bar only moves while audio plays.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                if (mediaPlayer.isPlaying()) {
                    playImage.setImageResource(R.drawable.audio_play);
                    stopProgressTimer();
                    mediaPlayer.pause();
                }else{
                    mediaPlayer.start();
                    playImage.setImageResource(R.drawable.audio_pause);
                    startProgressTimer();
                }
            }
        });



        // A failed setDataSource only shows a toast; onPrepared never fires, so the duration and
        // autoplay stay unset.
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Toast.makeText(this,"播放失败",Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only seeks on user drags; progress set by the timer reports fromUser as false
                // and does not seek back into the player.
                if (fromUser) {
                    mediaPlayer.seekTo(AudioCompletion.this.seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ClickAspect.onStopTrackingTouch(seekBar);
            }
        });


        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                finish();
            }
        });
        findViewById(R.id.toHomeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                // From the home flow, finishing returns no RESULT_OK; otherwise the caller gets
                // RESULT_OK.
                if(!isHome) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        findViewById(R.id.shareBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                Share2.Builder builder = new Share2.Builder(AudioCompletion.this);
                builder.setContentType("*/*");
                File file = new File(audioPath);
                // The file is wrapped in a content URI for the share sheet instead of being passed
                // as a raw path.
                Uri uri = FileUtil.getFileUri(AudioCompletion.this,"*/*",file);
                builder.setShareFileUri(uri);
                builder.setTitle("分享给朋友");
                Share2 shareUtils = builder.build();
                shareUtils.shareBySystem();

            }
        });
        findViewById(R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                Intent vipIntent = new Intent(AudioCompletion.this,NewVipActivity.class);
                startActivity(vipIntent);
            }
        });
        findViewById(R.id.setRingImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(AudioCompletion.this);
                builder.title("铃声设置");
                builder.items(ringtoneNames);
                // Index 0, the phone ringtone, is preselected; the selected indices are passed on
                // as they are.
                builder.itemsCallbackMultiChoice(new Integer[]{0},new MaterialDialog.ListCallbackMultiChoice(){
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] selected, CharSequence[] text) {
                        requestRingtoneSettings(selected);
                        return true;
                    }
                });
                builder.positiveText("设置");
                builder.negativeText("取消");
                builder.show();
            }
        });
        // Registered after the listener above on the same view, so this one handles taps: it logs
        // a vip_clicks event with the source screen, then opens the VIP screen.
        findViewById(R.id.vipImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("clickPosition","audioCompletion");
                    EventLogger.logEvent("vip_clicks",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent vipIntent = new Intent(AudioCompletion.this,NewVipActivity.class);
                startActivity(vipIntent);
            }
        });


        // Users without valid access get a banner ad; outside the home flow, the stored daily
        // conversion count is also updated here.
        if(!AccountUtils.hasValidAccess(this)){
            loadBannerAd();
            if(!isHome){
                int newCount = (int) PrefsManager.getInstance().get("new_times",0);
                boolean fristLogin = (boolean) PrefsManager.getInstance().get("is_Frist_Login",false);
                // The first visit only sets the flag and keeps the count; each later visit
                // subtracts one, so new_times 3 with the flag set is shown and stored as 2.
                if (fristLogin){
                    newCount = newCount - 1;
                }else{
                    PrefsManager.getInstance().put("is_Frist_Login", true);
                }
                selfText.setText(Html.fromHtml("今天还剩  <font color='#6076ea'><big><big>"+newCount+"</big></big></font>  次格式转换次数"));
                PrefsManager.getInstance().put("new_times",newCount);
                // The gold unlock flag and the video play counter are reset each time the count is
                // updated.
                PrefsManager.getInstance().put("gold_unlock", false);
                PrefsManager.getInstance().put("video_plays", VipPrefs.getDefaultValue());
            }else{
                selfText.setVisibility(View.GONE);
            }
        }else{
            selfText.setVisibility(View.GONE);
        }

    }

    /**
     * 开始进度定时器
     */
    private void startProgressTimer() {
        // Cancels any running timer first, so repeated play taps never leave two tasks moving the
        // bar.
        stopProgressTimer();

        // Runs at once and then every 1000 ms on the Timer's own thread, so the label text is
        // posted to the UI thread.
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the tick while the user drags the bar.
                if (isTracking) {
                    return;
                }

                seekBar.setProgress((int) mediaPlayer.getCurrentPosition());
                AudioCompletion.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(startTimeText!=null){
                            startTimeText.setText(TimeFormatUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * 停止进度定时器
     */
    private void stopProgressTimer() {
        // cancel stops future runs and purge drops cancelled tasks; nulling the field lets the
        // next start create a new Timer.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    @Override
    public void finish() {
        // Stops the timer and pauses audio before finishing, so no tick or sound outlives the
        // screen; the player itself is released in onDestroy.
        stopProgressTimer();

        if (mediaPlayer.isPlaying()) {
            playImage.setImageResource(R.drawable.audio_play);
            mediaPlayer.pause();
        }
        TCAgent.onPageEnd(this,"音频预览");
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1000 is the return from the write-settings screen opened in
        // requestRingtoneSettings; the permission is checked again because the user may not have
        // granted it.
        if (requestCode == 1000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    applyRingtoneTypes(selectedRingtoneTypes);
                } else {
                    Toast.makeText(this,"权限请求失败，铃声设置失败",Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode == 1001){
            // Passes RESULT_OK up the chain and closes this screen.
            setResult(RESULT_OK);
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_completion);
        AnalyticsTracker.onPageStart(AudioCompletion.class.getSimpleName());
        TCAgent.onEvent(this,"音频预览-进入预览页面");
        TCAgent.onPageStart(this,"音频预览");
        // Both extras are read before initView, which uses audioPath for the file name, playback
        // and sharing, and isHome to hide controls.
        audioPath = getIntent().getStringExtra("audioPath");
        isHome = getIntent().getBooleanExtra("isHome",false);
        // Outside the home flow, the isScore preference is cleared, defaulting to true when
        // missing.
        if(!isHome&&(boolean)PrefsManager.getInstance().get("isScore",true)){
            PrefsManager.getInstance().put("isScore",false);
        }
        // Labels in index order; applyRingtoneTypes depends on this order.
        ringtoneNames.add("来电铃声");
        ringtoneNames.add("通知铃声");
        ringtoneNames.add("闹钟铃声");
        initView();
        // The VIP dialog shows only when the hourly check passes, the remote dialog setting equals
        // key_vip ignoring case, it has not yet been shown, and the user lacks valid access; it is
        // then marked as shown.
        if(VipPrefs.checkHourlyFirstRun()){
            if (DemoApplication.getVipDialog().equalsIgnoreCase("key_vip")) {
                if (!VipPrefs.isVipDialogShown()) {
                    if (!AccountUtils.hasValidAccess(AudioCompletion.this)) {
                        VipPrefs.setVipDialogShown(true);
                        VipHomeDialog dialog = new VipHomeDialog(this);
                        dialog.showDialog();
                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the native player after the screen is gone; finish and onStop have already paused
        // it.
        mediaPlayer.release();
        AnalyticsTracker.onPageEnd(AudioCompletion.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the banner when returning to this screen after access has become valid, for
        // example after a purchase from the VIP screen.
        if (AccountUtils.hasValidAccess(this)) {
            if (bannerAdLayout != null) {
                bannerAdLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopProgressTimer();

        // Stops progress updates and pauses playback when the screen is no longer visible;
        // playback does not resume on its own.
        if (mediaPlayer.isPlaying()) {
            playImage.setImageResource(R.drawable.audio_play);
            mediaPlayer.pause();
        }
    }

    /**
     * Hooks for the ad base class; only the banner layout is supplied, and the other hooks return
     * zero or null.
     */
    @Override
    public RelativeLayout getBannerAdLayout() {
        return bannerAdLayout;
    }


    @Override
    public int getAdPosition() {
        return 0;
    }

    @Override
    public int getAdMarginTop() {
        return 0;
    }

    @Override
    public ViewGroup getAdContainer() {
        return null;
    }

    @Override
    public int getAdHeight() {
        return 0;
    }

    /**
     * Stores the selection first so it survives the permission round trip; below API 23 no runtime
     * check is needed and it is applied at once.
     */
    public void requestRingtoneSettings(Integer[] which) {
        selectedRingtoneTypes = which;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                applyRingtoneTypes(which);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("权限申请");
                builder.setMessage("我们的应用需要您授权\"修改系统设置\"的权限,请点击\"设置\"确认开启");
                // Declining closes this screen entirely.
                builder.setNegativeButton(com.cysano.tencentad.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ClickAspect.onDialogClick(dialog, which);
                                finish();
                            }
                        });
                builder.setPositiveButton(jiguang.chat.R.string.setting,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ClickAspect.onDialogClick(dialog, which);
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                                        Uri.parse("package:" + getPackageName()));
                                // The result comes back to onActivityResult with code 1000, which
                                // applies the stored selection if permission was granted.
                                startActivityForResult(intent, 1000);
                            }
                        });
                // Not cancelable, so the user must choose between settings and closing the screen.
                builder.setCancelable(false);
                builder.show();
            }
        } else {
            applyRingtoneTypes(which);
        }
    }

    public void applyRingtoneTypes(Integer[] which) {
        // An empty selection, from unchecking everything, changes nothing.
        if (which.length == 0) {
            return;
        }
        boolean phone = false;
        boolean notification = false;
        boolean alarm = false;
        // Each index turns on one flag, so the selection {0, 2} sets phone and alarm and leaves
        // notification off.
        if (which.length == 1) {
            if (which[0] == 0) {
                phone = true;
            } else if (which[0] == 1) {
                notification = true;
            } else {
                alarm = true;
            }
        } else if (which.length == 2) {
            if (which[0] == 0) {
                phone = true;
            } else if (which[0] == 1) {
                notification = true;
            } else {
                alarm = true;
            }
            if (which[1] == 0) {
                phone = true;
            } else if (which[1] == 1) {
                notification = true;
            } else {
                alarm = true;
            }
        } else {
            // Three or more selected indices can only mean all three list items, so every type is
            // set.
            phone = true;
            notification = true;
            alarm = true;
        }

        setSystemRingtones(phone, notification, alarm);
    }


    private void setSystemRingtones(boolean phone, boolean notification, boolean alarm) {
        String systemAlarmName = "";

        // The current defaults are read before the media store row is replaced, so each type can
        // be left as it was or moved to the new row.
        Uri currentSystemPhoneRingtone = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_RINGTONE);
        Uri currentSystemNotificationRingtone = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_NOTIFICATION);
        Uri currentSystemAlarmRingtone = RingtoneManager.getActualDefaultRingtoneUri(this,
                RingtoneManager.TYPE_ALARM);

        File file = new File(audioPath);

        // The row is marked as ringtone, notification, alarm and music, so it can serve any of the
        // three types.
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        cv.put(MediaStore.Audio.Media.TITLE, audioName);
        cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
        cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        cv.put(MediaStore.Audio.Media.IS_ALARM, true);
        cv.put(MediaStore.Audio.Media.IS_MUSIC, true);

        // Picks the media store table that matches the file's storage volume.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        String newUriId = null;
        Uri newUri = null;

        try {
            // Looks up any existing row for this path and keeps its ID, so defaults that point at
            // that row can be found after it is deleted.
            Cursor c = getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?", new
                    String[]{audioPath}, null);
            if (c.moveToFirst()) {
                newUriId = c.getString(c.getColumnIndex(BaseColumns._ID));
            }
            c.close();

            // The old row is deleted and a new one inserted, so the file gets a new ID and URI.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file
                    .getAbsolutePath()});
            newUri = getContentResolver().insert(uri, cv);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"铃声设置失败",Toast.LENGTH_SHORT).show();
        }

        // Defaults are changed only if the insert returned a URI; any exception above leaves all
        // three as they were.
        if (newUri != null) {
            String systemPhoneUriId;
            if (currentSystemPhoneRingtone != null) {
                systemPhoneUriId = currentSystemPhoneRingtone.getLastPathSegment();
            } else {
                systemPhoneUriId = "";
            }

            String systemNotificationUriId;
            if (currentSystemNotificationRingtone != null) {
                systemNotificationUriId = currentSystemNotificationRingtone.getLastPathSegment();
            } else {
                systemNotificationUriId = "";
            }

            String systemAlarmUriId;
            if (currentSystemAlarmRingtone != null) {
                systemAlarmUriId = currentSystemAlarmRingtone.getLastPathSegment();
            } else {
                systemAlarmUriId = systemAlarmName;
            }

            // A type gets the new URI if it was selected or if its current default still points at
            // the deleted row. For example, with ringtone default .../media/42, old row ID 42 and
            // phone not selected, the ringtone still moves to the new row; otherwise the old
            // default is written back unchanged.
            Uri phoneNewUri = phone || systemPhoneUriId.equals(newUriId) ? newUri : currentSystemPhoneRingtone;
            Uri notificationNewUri = notification || systemNotificationUriId.equals(newUriId) ? newUri :
                    currentSystemNotificationRingtone;
            Uri alarmNewUri = alarm || systemAlarmUriId.equals(newUriId) ? newUri : currentSystemAlarmRingtone;

            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE,
                    phoneNewUri);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION,
                    notificationNewUri);
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM,
                    alarmNewUri);
            // One toast for each type the user selected; types moved only because they pointed at
            // the deleted row get no toast.
            if (phone) {
                Toast.makeText(this,"来电铃声设置成功",Toast.LENGTH_SHORT).show();
            }
            if (notification) {
                Toast.makeText(this,"通知铃声设置成功",Toast.LENGTH_SHORT).show();
            }

            if (alarm) {
                Toast.makeText(this,"闹钟铃声设置成功",Toast.LENGTH_SHORT).show();
            }

        }
    }

}
