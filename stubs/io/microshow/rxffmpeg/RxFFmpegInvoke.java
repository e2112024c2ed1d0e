/*
 * Stand-in for RxFFmpeg (the RxFFmpeg library is served by no registry): runs Debian's ffmpeg
 * binary with the given argv (element 0 is the program name), reports progress from ffmpeg's
 * "Duration:" and "time=" output, finishes on exit code 0, errors otherwise, and exit() stops
 * the running jobs, which then report a cancel. Callbacks arrive on the main thread.
 */
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.?\\d*)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    private final Set<Process> running = ConcurrentHashMap.newKeySet();
    private final Set<Process> stopped = ConcurrentHashMap.newKeySet();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(command, emitter),
                BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops every running job; each reports onCancel. */
    public void exit() {
        for (Process process : running) {
            stopped.add(process);
            process.destroy();
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        List<String> argv = new ArrayList<>(Arrays.asList(command));
        // The command runs as a separate ffmpeg process found on the PATH, with -nostdin inserted
        // after the program name, whereas RxFFmpeg itself runs FFmpeg in-process through its
        // bundled native library.
        argv.set(0, "ffmpeg");
        argv.add(1, "-nostdin");
        Process process = new ProcessBuilder(argv).redirectErrorStream(true).start();
        running.add(process);
        emitter.setCancellable(process::destroy);
        ArrayDeque<String> tail = new ArrayDeque<>();
        long duration = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                Matcher d = DURATION.matcher(text);
                if (duration == 0 && d.find()) {
                    duration = millis(d);
                }
                Matcher t = TIME.matcher(text);
                if (t.find() && duration > 0) {
                    long time = millis(t);
                    emitter.onNext(new RxFFmpegProgress((int) Math.min(100, time * 100 / duration), time));
                }
                if (!text.isEmpty()) {
                    tail.addLast(text);
                    if (tail.size() > 5) {
                        tail.removeFirst();
                    }
                }
            }
        } catch (IOException e) {
            // the job was stopped: its output closed under the reader
        }
        int code = process.waitFor();
        running.remove(process);
        if (stopped.remove(process)) {
            emitter.tryOnError(new CancellationException());
        } else if (code == 0) {
            emitter.onComplete();
        } else {
            emitter.tryOnError(new RuntimeException(String.join("\n", tail)));
        }
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
