/*
 * Lists converted videos (ConvertRecord) with thumbnail, name, duration, size, date and extension,
 * and offers per-file actions. Tapping a row opens VideoPlayActivity with the record as an extra;
 * tapping the more icon opens a MaterialDialog whose chosen index selects rename, delete, open
 * with another app, share or show path. Delete and rename change the file on disk first, then
 * update the videos list or the record itself, notify the RecyclerView and ask the media scanner
 * to rescan the affected paths so the system media index follows. folderPath from the constructor
 * is the directory where renamed files go and where name clashes are checked.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lib.track.core.aop.ClickAspect;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.example.fengqilin.videoconversion.activity.VideoPlayActivity;
import com.example.fengqilin.videoconversion.model.ConvertRecord;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.xinmang.videoconvert.R;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyVideoViewHolder> {
    /**
     * May be null from the constructor; onCreateViewHolder then fills it from the parent before
     * any bind uses it.
     */
    Context context;                         // 上下文对象
    /**
     * Needed by Share2 and FileUtil.getFileUri when sharing.
     */
    private Activity activity;               // 上下文对象
    /**
     * Held by reference from setVideos; deleteVideo removes from this same list, so the caller's
     * list shrinks too.
     */
    private List<ConvertRecord> videos = new ArrayList<>();  // 视频集合
    /**
     * Shared by every thumbnail request: the same image shows while loading and when loading
     * fails.
     */
    private RequestOptions options;     // 缩略图加载配置
    /**
     * The order of the five entries added in the constructor is what the switch in
     * MoreClickListener relies on: index 0 rename, 1 delete, 2 open with another app, 3 share, 4
     * show path; reordering them changes which action runs.
     */
    List<String> menuItems = new ArrayList<>();    // 弹出对话框列表
    /**
     * Directory used to build the target path on rename and to test whether a new name already
     * exists.
     */
    private String folderPath;

    public MyVideoAdapter(Context context, Activity activity, String folderPath) {
        this.context = context;
        this.activity = activity;
        this.folderPath = folderPath;

        // 缩略图加载配置
        options = new RequestOptions()
                .placeholder(R.drawable.ic_video_image)
                .error(R.drawable.ic_video_image);

        // 对话框列表添加
        menuItems.add("");
        menuItems.add("");
        menuItems.add("用其他应用打开");
        menuItems.add("");
        menuItems.add("");
    }

    /*
     **********************************************************************************************
     * 按钮点击弹出对话框监听
     **********************************************************************************************
     */
    class MoreClickListener implements View.OnClickListener {
        /**
         * Adapter position captured at bind time; renameVideo uses it to redraw only that row.
         */
        int position;                             // 第几个
        ConvertRecord video;   // 视频对象

        MoreClickListener(ConvertRecord video, int position) {
            this.video = video;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClickAspect.onClick(v);
            // A new dialog is built on every click, so its title shows the record's current name
            // even after a rename.
            MaterialDialog.Builder customDialog = new MaterialDialog.Builder(context);
            customDialog.title(video.getFileName());
            customDialog.items(menuItems);

            customDialog.itemsCallback(
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView,
                                                int position, CharSequence text) {
                            // This position is the index of the chosen dialog item and shadows the
                            // field, which is why rename reaches the row position through
                            // MoreClickListener.this.position.
                            switch (position) {
                                case 0:
                                    renameVideo(video, MoreClickListener.this.position);
                                    break;

                                case 1:
                                    deleteVideo(video);
                                    break;

                                case 2:
                                    openWithOtherApp(video);
                                    break;

                                case 3:
                                    shareVideo(video);
                                    break;

                                case 4:
                                    showVideoPath(video);
                                    break;
                            }
                        }
                    }
            );
            customDialog.show();
        }
    }

    /**
     * 分享视频文件  分享一个视频
     * @param video 视频
     */
    final void shareVideo(ConvertRecord video) {
        // Shares the file through the system share sheet; the wildcard content type lets any
        // receiving app appear, and the file's URI is built from the record's path.
        Share2.Builder builder = new Share2.Builder(activity);
        builder.setContentType("*/*");
        builder.setShareFileUri(FileUtil.getFileUri(activity,"", new File(video.getFilePath())));
        builder.setTitle("");
        builder.build().shareBySystem();
    }

    /**
     * 删除视频文件
     * @param video 视频对象
     */
    final void deleteVideo(ConvertRecord video) {
        // The file is removed only after the positive button is pressed; the negative button just
        // dismisses.
        MaterialDialog.Builder customDialog = new MaterialDialog.Builder(context);
        customDialog.title(video.getFileName());
        customDialog.content("是否删除视频文件？");
        customDialog.positiveText("");
        customDialog.onPositive(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Only on success is the old path rescanned so the media index drops it,
                        // and the record removed from the list; a full notify is used because
                        // every later row shifts up and their cached positions must be rebound. On
                        // failure nothing changes and no message is shown.
                        if(FileUtils.deleteFileByPath(video.getFilePath())){
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                            scanMediaFile(video.getFilePath());
                            videos.remove(video);
                            notifyDataSetChanged();
                        }
                    }
                }
        );
        customDialog.negativeText("");
        customDialog.show();
    }

    /**
     * 显示视频路径
     * @param video 视频对象
     */
    final void showVideoPath(ConvertRecord video) {

        // The shown path is a fixed prefix plus the record's file name, e.g. name a.mp4 gives
        // 手机存储：/VideoConversion/video/a.mp4; neither folderPath nor getFilePath is read here.
        MaterialDialog.Builder customDialog = new MaterialDialog.Builder(context);
        customDialog.title("");
        customDialog.content("手机存储：/VideoConversion/video/"+video.getFileName());
        customDialog.show();
    }

    /**
     * Replaces the list by reference and redraws all rows.
     */
    public void setVideos(List<ConvertRecord> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * 重置文件名
     * @param video 视频对象
     * @param position 视频位置
     */
    final void renameVideo(ConvertRecord video, int position) {

        // Example: path ending /clip.mp4 with name clip.mp4 prefills the input with clip and keeps
        // .mp4 as extension, so typing holiday targets folderPath + /holiday.mp4.
        final String name = FileUtils.removeExtension(video.getFileName());
        final String extension = FileUtils.getFileExtensionWithDot(video.getFilePath());

        MaterialDialog.Builder customDialog = new MaterialDialog.Builder(context);
        customDialog.title("");
        customDialog.inputType(InputType.TYPE_CLASS_TEXT);
        // The false argument disallows empty input; the callback below also writes a message into
        // the dialog body for empty or clashing names.
        customDialog.input("", name, false,
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(final MaterialDialog dialog, CharSequence input) {
                        EditText editText = dialog.getInputEditText();
                        if(editText != null)
                            editText.setHintTextColor(Color.parseColor(""));
                        if(TextUtils.isEmpty(input)) {
                            //不能为空
                            dialog.setContent("名称不能为空");
                        } else {
                            // Checks the same path the positive handler will build, so a clash is
                            // caught before renameTo is tried; a clash disables the positive
                            // button.
                            if(FileUtils.fileExistsByPath(folderPath+"/"+input.toString() + extension)){
                                //已经存在
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                                dialog.setContent("该名称已经存在");
                            } else {
                                dialog.setContent(null);
                            }
                        }
                    }
                }
        );
        customDialog.onPositive(
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Rebuilds the target path exactly as the input check did, from
                        // folderPath, the typed name and the original extension.
                        String newName = dialog.getInputEditText().getText().toString();
                        String newPath = folderPath+"/"+newName+extension;

                        File oleFile = new File(video.getFilePath());
                        // Returns silently when the source file is gone or is not a regular file.
                        if (!oleFile.exists() || !oleFile
                                .isFile() || newPath == null) {
                            return;
                        }

                        // On success the old path is scanned before setFilePath overwrites it, so
                        // the scanner can drop the old entry; the record is then updated in place,
                        // only this row is redrawn, and the new path is scanned so it gets
                        // indexed.
                        if (oleFile.renameTo(new File(newPath))) {
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                            scanMediaFile(video.getFilePath());         // 删除扫描
                            video.setFilePath(newPath);
                            video.setFileName(newName+extension);
                            notifyItemChanged(position);
                            scanMediaFile(newPath);                 // 新建扫描下
                        } else {
                            Toast.makeText(context,"",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        );
        // Makes the input callback run on every text change, so the empty and exists checks update
        // live rather than only on submit.
        customDialog.alwaysCallInputCallback();
        customDialog.show();
    }

    @Override
    public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_my_video, parent,false);
        return new MyVideoViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(MyVideoViewHolder holder, final int position) {
        // The same record instance is captured by the row click and by MoreClickListener, so a
        // rename's in-place update is seen by both.
        final ConvertRecord video = videos.get(position);

        RequestBuilder<Drawable> requestBuilder;         // 缩略图

        // 缩略图初始化
        requestBuilder = Glide.
                with(context).
                load(video.getFilePath());
        // Glide loads a frame from the video file path; the shared options supply the placeholder
        // and error image.
        requestBuilder.apply(options);
        requestBuilder.into(holder.videoImage);

        holder.nameText.setText(video.getFileName());    // 视频名称
        holder.timeText.setText(TimeFormatUtils.formatDuration(video.getDuration()));    // 视频时长
        holder.sizeText.setText(Formatter.formatFileSize(context,video.getSize()));      // 视频大小

        // 视频修改时间
        Date d = new Date(video.getLastModified());
        // Formats the modified time in the device's time zone as year-month-day, e.g. 86400000 ms
        // gives 1970-01-02 in UTC.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        holder.dateText.setText(sdf1.format(d));         // 视频修改时间

        // 点击视频，进入视频播放
        holder.videoLayout.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v){
                        ClickAspect.onClick(v);
                        // The record travels as an intent extra, which requires ConvertRecord to
                        // be Serializable or Parcelable.
                        Intent intent = new Intent(context,VideoPlayActivity.class);
                        intent.putExtra("videoBean", video);
                        context.startActivity(intent);
                    }
                }
        );

        //视频后缀
        holder.styleText.setText(FileUtils.getFileExtension(video.getFilePath()));

        // A new listener per bind keeps the captured record and position in step with recycled
        // holders.
        holder.moreImage.setOnClickListener(new MoreClickListener(video,position));
    }

    /**
     * Caches the row's view lookups once per inflated layout.
     */
    static class MyVideoViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout videoLayout;         // 视频布局
        ImageView videoImage;               // 视频缩略图
        TextView nameText;                  // 视频名称
        TextView timeText;                  // 视频时长
        TextView sizeText;                  // 视频大小
        TextView dateText;                  // 视频修改时间
        ImageView moreImage;                // 视频按钮
        TextView styleText;

        MyVideoViewHolder(View convertView) {
            super(convertView);

            // 视频布局
            videoLayout = convertView.findViewById(R.id.videoLayout);

            // 视频缩略图
            videoImage = convertView.findViewById(R.id.myVideoImage);

            // 视频名称
            nameText = convertView.findViewById(R.id.myVideoNameText);

            // 视频时长
            timeText = convertView.findViewById(R.id.myVideoTimeText);

            // 视频大小
            sizeText = convertView.findViewById(R.id.myVideoSizeText);

            // 视频修改时间
            dateText = convertView.findViewById(R.id.myVideoDateText);

            // 按钮
            moreImage = convertView.findViewById(R.id.myVideoMoreImage);

            //文件后缀
            styleText = convertView.findViewById(R.id.videoStyleText);

        }
    }

    @Override
    public int getItemCount() {
        // Reads the size of whatever list setVideos last supplied.
        return videos.size();
    }

    /**
     * 用其他应用打开视频
     * @param video 视频对象
     */
    public void openWithOtherApp(ConvertRecord video) {
        String videoPath = video.getFilePath();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(videoPath);
        if (!videoPath.startsWith("file://")) {
            uri = Uri.parse("file://" + videoPath);
        }
        // Android 7.0及以上通过FileProvider获取Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(video.getFilePath());
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致 参数3 共享的文件
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", file);
            //给目标应用一个临时的授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.setDataAndType(uri, "video/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Intent chooserIntent = Intent.createChooser(intent, "用其他应用打开");
            context.startActivity(chooserIntent);
        }

    }

    /**
     * Asks the system media scanner to re-examine one path: a deleted file is dropped from the
     * index, a new one added; null MIME types let the scanner infer the type, and the completion
     * callback only logs.
     */
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

}
