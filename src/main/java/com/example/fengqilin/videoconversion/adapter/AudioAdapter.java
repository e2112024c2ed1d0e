/*
 * Lists audio files in a RecyclerView and runs per-file actions on them. Tapping a row opens
 * AudioCompletion with the file's path, and the row's "more" icon opens a dialog menu whose index
 * picks rename, delete, open with another app, share, ringtone or details. Rename and delete
 * change the file on disk, update the shared audioList in place, refresh the rows and ask the
 * media scanner to rescan the path. For ringtones, showRingtoneOptions feeds the chosen indices to
 * setRingtone. setRingtone either hands them to AudioActionListener when system settings cannot be
 * written, or goes through applyRingtoneSelection to updateRingtones, which re-registers the file
 * in MediaStore and rewrites the default ringtone URIs.
 */
package com.example.fengqilin.videoconversion.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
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
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallback;
import com.afollestad.materialdialogs.MaterialDialog.ListCallbackMultiChoice;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;

import com.example.fengqilin.videoconversion.activity.AudioCompletion;
import com.example.fengqilin.videoconversion.model.MediaItem;
import com.example.fengqilin.videoconversion.util.FileUtils;
import com.example.fengqilin.videoconversion.util.TimeFormatUtils;
import com.xinmang.videoconvert.R;

import gdut.bsx.share2.FileUtil;
import gdut.bsx.share2.Share2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.AudioHolder> {

    /**
     * Package-private so the static nested AudioMoreClickListener can read adapter.context to
     * build its dialog; may be null after construction and is then filled in from the parent view.
     */
    Context context;
    private Activity activity;
    /**
     * Rename targets are always built as dirPath + "/" + new name + extension, so a renamed file
     * ends up in this directory whatever its old location.
     */
    private String dirPath;
    /**
     * Replaced wholesale by setAudioList; rename mutates its items in place and delete removes
     * from it.
     */
    private List<MediaItem> audioList = new ArrayList<>();
    private AudioActionListener actionListener;

    public AudioAdapter(Context context, Activity activity, String dirPath) {
        this.context = context;
        this.activity = activity;
        this.dirPath = dirPath;
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    @Override
    public AudioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Falls back to the RecyclerView's context when the adapter was built with a null one.
        if (context == null)
            context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_my_audio, parent, false);
        return new AudioHolder(view);
    }

    @Override
    public void onBindViewHolder(AudioHolder holder, int position) {
        // Final so the row click listener and AudioMoreClickListener can capture this item.
        final MediaItem item = audioList.get(position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAspect.onClick(v);
                Intent intent = new Intent(context, AudioCompletion.class);
                intent.putExtra("audioPath", item.getFilePath());
                intent.putExtra("isHome", true);
                context.startActivity(intent);
            }
        });
        holder.nameText.setText(item.getFileName());
        holder.timeText.setText(TimeFormatUtils.formatDuration(item.getDuration()));
        holder.sizeText.setText(Formatter.formatFileSize(context, item.getSize()));
        // The position captured here is the index rename later passes to notifyItemChanged.
        holder.moreImage.setOnClickListener(new AudioMoreClickListener(this, item, position));
    }

    static class AudioHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView nameText;
        TextView timeText;
        TextView sizeText;
        ImageView moreImage;

        AudioHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.audioLayout);
            nameText = view.findViewById(R.id.myAudioNameText);
            timeText = view.findViewById(R.id.myAudioTimeText);
            sizeText = view.findViewById(R.id.myAudioSizeText);
            moreImage = view.findViewById(R.id.myAudioMoreImage);
        }
    }

    /**
     * The order of these entries fixes the indices AudioMenuListener dispatches on; index 2 is the
     * "open with another app" entry, so reordering the list needs a matching change to the switch.
     */
    List<String> menuItems = new ArrayList<String>() {
        {
            add("");
            add("");
            add("用其他应用打开");
            add("");
            add("");
            add("");
        }
    };

    /**
     * A static class holding an explicit adapter reference; a new one is created on every bind,
     * carrying that row's item and position.
     */
    private static class AudioMoreClickListener implements View.OnClickListener {
        final AudioAdapter adapter;
        final MediaItem item;
        final int position;

        AudioMoreClickListener(AudioAdapter adapter, MediaItem item, int position) {
            this.adapter = adapter;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ClickAspect.onClick(v);
            final Builder dialog = new Builder(adapter.context);
            dialog.title(item.getFileName());
            dialog.items(adapter.menuItems);
            dialog.itemsCallback(new AudioMenuListener(this));
            dialog.show();
        }

        /**
         * Maps the chosen menu index to an adapter action; an index outside 0–5 does nothing.
         */
        private static class AudioMenuListener implements ListCallback {
            final AudioMoreClickListener moreListener;

            AudioMenuListener(AudioMoreClickListener moreListener) {
                this.moreListener = moreListener;
            }

            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                switch (which) {
                    case 0:
                        moreListener.adapter.renameAudio(moreListener.item, moreListener.position);
                        break;
                    case 1:
                        moreListener.adapter.confirmDelete(moreListener.item);
                        break;
                    case 2:
                        moreListener.adapter.openAudio(moreListener.item);
                        break;
                    case 3:
                        moreListener.adapter.share(moreListener.item);
                        break;
                    case 4:
                        moreListener.adapter.showRingtoneOptions(moreListener.item);
                        break;
                    case 5:
                        moreListener.adapter.showDetails(moreListener.item);
                        break;
                }
            }
        }
    }

    /**
     * The dialog is pre-filled with the name minus its extension, and the original extension,
     * taken from the path with its dot, is re-appended on save.
     */
    final void renameAudio(final MediaItem audio, final int position) {

        final String fileName = audio.getFileName();
        final String name = FileUtils.removeExtension(fileName);
        final String extension = FileUtils.getFileExtensionWithDot(audio.getFilePath());
        Builder dialog = new Builder(context);
        dialog.title("");
        dialog.inputType(InputType.TYPE_CLASS_TEXT);
        // Empty input is not accepted. Each change is checked against an existing file, e.g.
        // dirPath "/sdcard/a", input "song", extension ".mp3" checks "/sdcard/a/song.mp3"; on a
        // clash the positive button is disabled and a message is shown, otherwise the message is
        // cleared.
        dialog.input("请输出新名称: ", name, false, new InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                EditText dialogEditText = dialog.getInputEditText();
                if (dialogEditText != null) {
                    dialogEditText.setHintTextColor(Color.parseColor(""));
                }
                if (TextUtils.isEmpty(input)) {
                    dialog.setContent("名称不能为空");
                } else {
                    if (FileUtils.fileExistsByPath(dirPath + "/" + input.toString() + extension)) {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.setContent("该名称已经存在");
                    } else {
                        dialog.setContent(null);
                    }
                }
            }
        });
        dialog.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Reads the edit text directly rather than the callback's input, then builds the
                // target path the same way the clash check does.
                String newName = dialog.getInputEditText().getText().toString();
                String newPath = dirPath + "/" + newName + extension;
                File file = new File(audio.getFilePath());
                if (file.exists() && file.isFile() && newPath != null) {
                    // Only on a successful rename are the item's path and name updated, that
                    // single row refreshed and the new path scanned so the media store sees it.
                    if (file.renameTo(new File(newPath))) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        audio.setFilePath(newPath);
                        audio.setFileName(newName + extension);
                        notifyItemChanged(position);
                        scanMedia(newPath);
                    } else {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        // Makes the input callback run on every text change, so the empty and clash checks happen
        // while typing rather than only on submit.
        dialog.alwaysCallInputCallback();
        dialog.show();
    }

    /**
     * 用其他应用打开
     */
    public void openAudio(MediaItem item) {
        String path = item.getFilePath();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(path);
        if (!path.startsWith("file://")) {
            uri = Uri.parse("file://" + path);
        }
        // From N on, a FileProvider content URI with a temporary read grant replaces it;
        // getUriForFile needs a provider registered under this exact authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(item.getFilePath());
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 给目标应用一个临时授权
        }
        intent.setDataAndType(uri, "audio/*");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(intent, "用其他应用打开");
            context.startActivity(chooser);
        }
    }

    /**
     * 分享
     */
    final void share(MediaItem item) {
        // Share2 is built from the Activity, which is why the adapter keeps one besides the
        // context.
        Share2.Builder builder = new Share2.Builder(activity);
        builder.setContentType("*/*");
        builder.setShareFileUri(FileUtil.getFileUri(context, "", new File(item.getFilePath())));
        builder.setTitle("");
        builder.build().shareBySystem();
    }

    /**
     * 删除
     */
    final void confirmDelete(final MediaItem item) {
        Builder dialog = new Builder(context);
        dialog.title(item.getFileName());
        dialog.content("是否删除音频文件？");
        dialog.positiveText("");
        dialog.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Nothing changes unless the delete succeeds. The old path is then scanned so the
                // media store drops it, and the item is removed by object equality. The whole list
                // is refreshed because every later position shifts.
                if (FileUtils.deleteFileByPath(item.getFilePath())) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    scanMedia(item.getFilePath());
                    audioList.remove(item);
                    notifyDataSetChanged();
                }
            }
        });
        dialog.negativeText("");
        dialog.show();

    }

    /**
     * 显示详情
     */
    final void showDetails(MediaItem audio) {
        Builder dialog = new Builder(context);
        dialog.title("");
        dialog.content("手机存储：/VideoConversion/audio/" + audio.getFileName());
        dialog.show();
    }

    /**
     * Indices 0, 1 and 2 are read by applyRingtoneSelection as phone ringtone, notification and
     * alarm.
     */
    private List<String> ringtoneItems = new ArrayList<String>() {
        {
            add("");
            add("");
            add("");
        }
    };

    /**
     * 设置为铃声
     */
    final void showRingtoneOptions(final MediaItem item) {
        final Builder dialog = new Builder(context);
        dialog.title("");
        dialog.items(ringtoneItems);
        // Index 0 starts checked; the selected indices go to setRingtone together with the file's
        // path and name, and returning true accepts the selection.
        dialog.itemsCallbackMultiChoice(new Integer[]{0}, new ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog1, Integer[] which, CharSequence[] text) {
                setRingtone(which, item.getFilePath(), item.getFileName());
                return true;
            }
        });
        dialog.positiveText("");
        dialog.negativeText("");
        dialog.show();
    }

    public void setActionListener(AudioActionListener listener) {
        actionListener = listener;
    }

    /**
     * Stores the caller's list itself, not a copy, so rename and delete edit that same list.
     */
    public void setAudioList(List<MediaItem> audio) {
        audioList = audio;
        notifyDataSetChanged();
    }

    /**
     * With no listener set, the selection is dropped.
     */
    private void notifyListener(Integer[] which, String path, String name) {
        if (actionListener != null) {
            actionListener.onRingtoneSelected(which, path, name);
        }
    }

    /**
     * From Marshmallow on, changing default ringtones needs the write-settings grant checked by
     * canWrite; without it the selection goes to the listener instead of being applied. Older
     * versions apply it directly.
     */
    public void setRingtone(Integer[] which, String path, String name) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context))
                applyRingtoneSelection(which, path, name);
            else
                notifyListener(which, path, name);
        } else {
            applyRingtoneSelection(which, path, name);
        }

    }


    /**
     * Turns the selected indices into three flags. For example, {0,2} sets phone and alarm, {1}
     * sets notification, and three or more indices set all three; any index other than 0 or 1
     * counts as alarm. An empty array changes nothing.
     */
    public void applyRingtoneSelection(Integer[] which, final String path, final String name) {
        if (which.length == 0) {
            return;
        }
        boolean isPhone = false;
        boolean isNotification = false;
        boolean isAlarm = false;
        if (which.length == 1) {
            if (which[0] == 0)
                isPhone = true;
            else if (which[0] == 1)
                isNotification = true;
            else
                isAlarm = true;
        } else if (which.length == 2) {
            if (which[0] == 0)
                isPhone = true;
            else if (which[0] == 1)
                isNotification = true;
            else
                isAlarm = true;
            if (which[1] == 0)
                isPhone = true;
            else if (which[1] == 1)
                isNotification = true;
            else
                isAlarm = true;
        } else {
            isPhone = true;
            isNotification = true;
            isAlarm = true;
        }
        updateRingtones(isPhone, isNotification, isAlarm, path, name);
    }

    /**
     * @param ringModeRingtoneValid 是否设置来电铃声
     * @param ringModeNoticValid    是否设置通知铃声
     * @param ringModeAlarmValid    是否设置闹钟铃声
     * @param path                  音频地址
     * @param title                 音频标题
     */
    private void updateRingtones(final boolean ringModeRingtoneValid, final boolean ringModeNoticValid, final boolean ringModeAlarmValid, final String path, final String title) {

        // The current defaults are read first so types that end up unaffected can be written back
        // unchanged.
        Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        Uri notifyUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        Uri alarmUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);

        final File sdfile = new File(path);

        // The new row marks the file usable as ringtone, notification, alarm and music; which
        // defaults actually change is decided after the insert.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, true);

        String stringUri = null;
        // Picks the internal or external audio table according to where the path lives.
        Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = null;
        Uri mStoreUri = null;
        try {
            // Any existing row for this path is read into stringUri, then deleted, and a fresh row
            // is inserted whose URI becomes mStoreUri.
            cursor = context.getContentResolver().query(
                    contentUri,
                    null,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path},
                    null);

            // stringUri stays null when no row exists for the path.
            if (cursor.moveToFirst()) {
                stringUri = cursor.getString(cursor.getColumnIndex(""));
            }

            context.getContentResolver().delete(contentUri, MediaStore.MediaColumns.DATA + "=?", new String[]{sdfile.getAbsolutePath()});

            mStoreUri = context.getContentResolver().insert(contentUri, values);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "铃声设置失败", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (mStoreUri != null) {
            // Missing defaults become "" so the comparisons below can call equals safely; a null
            // stringUri never matches.
            String ringtoneUriName = ringtoneUri != null ? ringtoneUri.getLastPathSegment() : "";
            String notifyUriName = notifyUri != null ? notifyUri.getLastPathSegment() : "";
            String alermUriName = alarmUri != null ? alarmUri.getLastPathSegment() : "";

            // A type switches to the new row if it was selected, or if its current default's last
            // segment equals the string read from the deleted row. For example, with only alarm
            // selected and a ringtone default matching stringUri, both ringtone and alarm get
            // mStoreUri while notification keeps its old URI.
            ringtoneUri = ringModeRingtoneValid || ringtoneUriName.equals(stringUri) ? mStoreUri : ringtoneUri;
            notifyUri = ringModeNoticValid || notifyUriName.equals(stringUri) ? mStoreUri : notifyUri;
            alarmUri = ringModeAlarmValid || alermUriName.equals(stringUri) ? mStoreUri : alarmUri;

            // All three defaults are written back, the unaffected ones with the URI they already
            // had.
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, notifyUri);
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, alarmUri);

            // Success toasts are shown only for the selected types, not for those switched because
            // they matched the old row.
            if (ringModeRingtoneValid) {
                Toast.makeText(context, "来电铃声设置成功", Toast.LENGTH_SHORT).show();
            }
            if (ringModeNoticValid) {
                Toast.makeText(context, "通知铃声设置成功", Toast.LENGTH_SHORT).show();
            }

            if (ringModeAlarmValid) {
                Toast.makeText(context, "闹钟铃声设置成功", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the media scanner to re-examine the path, which adds a renamed file or drops a deleted
     * one from the store; the result is only logged.
     */
    private void scanMedia(String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

    }

    /**
     * Lets the host receive a ringtone selection that could not be applied because system settings
     * are not writable.
     */
    public interface AudioActionListener {
        void onRingtoneSelected(Integer[] which, String path, String name);
    }
}
