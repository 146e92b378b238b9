/*
 * Records 16-bit PCM from an AudioRecord on a worker thread, keeps the latest buffer of samples
 * for level and waveform queries, and can save the audio as a WAV file. startRecording starts a
 * RecordTask thread if no worker is running, then sets the recording flag under a shared lock.
 * recordLoop waits on that lock until the flag is set, opens a raw temp file, and reads and stores
 * buffers until stopRecording clears the flag. It then releases the recorder, closes the raw file
 * and, when an output path is set, copies the file into a WAV with a 44-byte header. requestStop
 * pauses only the file writing; capture and level readings go on.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrino.ioioscript.IEvent;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class AudioRecorder {

    static String TAG = "Nxt";
    private Context context;
    private IEvent eventListener;
    /**
     * Written by callers and polled by the worker. setRecording changes it under the lock so that
     * a worker waiting in recordLoop can be woken.
     */
    private volatile boolean recording;
    /**
     * While true, buffers are still read and published but are neither written nor counted against
     * skipCount.
     */
    private volatile boolean stopRequested;
    private int channelConfig;
    /**
     * Replaced by a new array on each read instead of being filled in place. The first two zeros
     * make the levels read as silence before the first read.
     */
    private short[] samples = new short[2];
    /**
     * True while a worker owns the loop. startRecording checks it, under the lock, so that only
     * one worker runs at a time.
     */
    private boolean running = false;
    private DataOutputStream dataOut;
    private BufferedOutputStream bufferedOut;
    /**
     * Share of one second of audio dropped at the start of each recording; see skipCount in
     * recordLoop.
     */
    private float skipFraction = 0.05f;
    /**
     * With these defaults the stream is 8000 * 16 / 8 * 1 = 16000 bytes per second.
     */
    private int sampleRate = 8000;
    private int channelCount = 1;
    private int bitsPerSample = 16;
    /**
     * Raw PCM is written here while recording. When it is null, nothing goes to disk and the
     * samples are only kept in memory.
     */
    private File tempFile;
    private String outputPath;
    private final Object lock = new Object();
    /**
     * Read only when recordLoop builds its AudioRecord, so a change takes effect at the next
     * worker start.
     */
    private volatile int audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;

    public AudioRecorder(Context context, IEvent listener) {
        this.context = context;
        this.eventListener = listener;
        // Mono capture agrees with channelCount = 1, which the WAV header and the skip count use,
        // so these have to change together.
        this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        this.stopRequested = false;
    }

    /**
     * Builds the 44-byte header as fixed fields. totalLength goes at bytes 4-7, the channel count
     * at 22, rate at 24-27, byteRate at 28-31, channels * bitsPerSample / 8 at 32, bitsPerSample
     * at 34 and audioLength at 40-43, and every other byte is a constant. Each length is split low
     * byte first by shifting 0, 8, 16 and 24 bits and masking, so only its low 32 bits are kept.
     * For example, a rate of 8000 (0x1F40) is stored as 0x40, 0x1F, 0, 0.
     */
    private void writeWavHeader(FileOutputStream fileOutputStream, long audioLength, long totalLength, long rate, int channels, long byteRate) throws IOException {
        byte[] header = new byte[44];
        header[0] = 82;
        header[1] = 73;
        header[2] = 70;
        header[3] = 70;
        header[4] = (byte) ((int) (255 & totalLength));
        header[5] = (byte) ((int) ((totalLength >> 8) & 255));
        header[6] = (byte) ((int) ((totalLength >> 16) & 255));
        header[7] = (byte) ((int) ((totalLength >> 24) & 255));
        header[8] = 87;
        header[9] = 65;
        header[10] = 86;
        header[11] = 69;
        header[12] = 102;
        header[13] = 109;
        header[14] = 116;
        header[15] = 32;
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        header[20] = 1;
        header[21] = 0;
        header[22] = (byte) channels;
        header[23] = 0;
        header[24] = (byte) ((int) (255 & rate));
        header[25] = (byte) ((int) ((rate >> 8) & 255));
        header[26] = (byte) ((int) ((rate >> 16) & 255));
        header[27] = (byte) ((int) ((rate >> 24) & 255));
        header[28] = (byte) ((int) (255 & byteRate));
        header[29] = (byte) ((int) ((byteRate >> 8) & 255));
        header[30] = (byte) ((int) ((byteRate >> 16) & 255));
        header[31] = (byte) ((int) ((byteRate >> 24) & 255));
        header[32] = (byte) ((channels * this.bitsPerSample) / 8);
        header[33] = 0;
        header[34] = (byte) this.bitsPerSample;
        header[35] = 0;
        header[36] = 100;
        header[37] = 97;
        header[38] = 116;
        header[39] = 97;
        header[40] = (byte) ((int) (255 & audioLength));
        header[41] = (byte) ((int) ((audioLength >> 8) & 255));
        header[42] = (byte) ((int) ((audioLength >> 16) & 255));
        header[43] = (byte) ((int) ((audioLength >> 24) & 255));
        fileOutputStream.write(header, 0, 44);
    }

    /**
     * notify wakes the worker waiting in recordLoop only when recording turns on. Turning it off
     * needs no wake-up, because the running loop checks the flag on every pass.
     */
    private void setRecording(boolean value) {
        synchronized (this.lock) {
            this.recording = value;
            if (this.recording) {
                this.lock.notify();
            }
        }
    }

    /**
     * Sizes come from the raw file. For example, 32000 raw bytes give a data length of 32000 and a
     * RIFF size of 32044 - 8 = 32036, and with the defaults byteRate is 16 * 8000 * 1 / 8 = 16000.
     */
    private void convertToWav(String input, String output) {
        long rate = (long) this.sampleRate;
        long byteRate = this.bitsPerSample * this.sampleRate * this.channelCount / 8;
        byte[] buffer = new byte[1024];
        try {
            FileInputStream fileInputStream = new FileInputStream(input);
            FileOutputStream fileOutputStream = new FileOutputStream(output);
            long size = fileInputStream.getChannel().size();
            long totalSize = size + 44;
            if (DebugFlags.loggingEnabled) {
                Log.d(TAG, "File size: " + totalSize);
            }
            // The RIFF chunk size is the file's length less its first 8 bytes
            writeWavHeader(fileOutputStream, size, totalSize - 8, rate, this.channelCount, byteRate);
            // Copies through a 1 KB buffer until read returns no bytes, then closes both streams.
            // An IOException skips the closes and is reported from the catch.
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    fileOutputStream.close();
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The script hears of it on the main thread, where its errors are shown
            new Handler(Looper.getMainLooper()).post(() -> this.eventListener.OnError("Failed to write WAV file: " + e));
        }
    }

    public final void startRecording() {
        // A worker that is finishing starts the next one itself (see the end of recordLoop)
        synchronized (this.lock) {
            // If a worker is already running, setting the flag is enough, because it either keeps
            // recording or restarts itself.
            if (!this.running) {
                new Thread(new RecordTask(this)).start();
            }
            // Every new recording starts with file writing enabled, even after an earlier
            // requestStop.
            this.stopRequested = false;
            setRecording(true);
        }
    }

    public final void setSampleRate(int rate) {
        this.sampleRate = rate;
    }

    /**
     * The match ignores case, and any unknown name falls back to VOICE_RECOGNITION, the initial
     * value.
     */
    public final void setAudioSource(String name) {
        String source = name.toLowerCase(Locale.ROOT);
        if (source.equals("default")) {
            this.audioSource = MediaRecorder.AudioSource.DEFAULT;
        } else if (source.equals("camcorder")) {
            this.audioSource = MediaRecorder.AudioSource.CAMCORDER;
        } else if (source.equals("mic")) {
            this.audioSource = MediaRecorder.AudioSource.MIC;
        } else if (source.equals("unprocessed")) {
            this.audioSource = MediaRecorder.AudioSource.UNPROCESSED;
        } else if (source.equals("voicecommunication")) {
            this.audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
        } else if (source.equals("voiceperformance")) {
            this.audioSource = MediaRecorder.AudioSource.VOICE_PERFORMANCE;
        } else {
            this.audioSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
        }
    }

    /**
     * Call this before startRecording, since recordLoop reads tempFile once it wakes. A relative
     * path is joined to folder by plain concatenation, so folder needs its own trailing separator.
     * Passing null turns file output off.
     */
    public final void setOutputFile(String path, String folder) {
        if (path != null) {
            if (!path.startsWith("/")) {
                path = folder + path;
            }
            if (DebugFlags.loggingEnabled) {
                Log.d(TAG, "  Wav File = " + path);
            }
            this.outputPath = path;
            // Always the same rec.raw in the app's private audio directory, which recordLoop
            // deletes and recreates for each recording.
            this.tempFile = new File(this.context.getDir("audio", Context.MODE_PRIVATE).getAbsolutePath() + "/rec.raw");
            return;
        }
        this.tempFile = null;
        this.outputPath = null;
    }

    /**
     * Pauses file writing only. The WAV is finished only when stopRecording ends the loop.
     */
    public final void requestStop() {
        this.stopRequested = true;
    }

    public final void stopRecording() {
        setRecording(false);
    }

    /**
     * Root mean square of the latest buffer, scaled by 32768. For example, samples that are all
     * ±16384 give sqrt(268435456) = 16384, which scales to 0.5. Returns 0 when not recording.
     */
    public final float getRmsLevel() {
        if (!this.recording) {
            return 0.0f;
        }
        short[] buffer = this.samples;
        long sum = 0L;
        for (int i = 0; i < buffer.length; i++) {
            sum = (long) (sum + Math.pow((double) buffer[i], 2.0d));
        }
        return ((float) Math.sqrt(sum / buffer.length)) / 32768.0f;
    }

    /**
     * Unlike getRmsLevel, this still reads the last buffer after recording stops. The largest
     * absolute sample is scaled by 32768, so -32768 gives exactly 1.0.
     */
    public final float getPeakLevel() {
        short[] buffer = this.samples;
        int peak = 0;
        for (int i = 0; i < buffer.length; i++) {
            if (Math.abs(buffer[i]) > peak) {
                peak = Math.abs(buffer[i]);
            }
        }
        return ((float) peak) / 32768.0f;
    }

    /**
     * Formats the latest buffer as a bracketed list of signed integers, for example [0,-12,305].
     */
    public final String getSamplesAsString() {
        short[] buffer = this.samples;
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "  buflen = " + buffer.length);
        }
        int length = buffer.length;
        StringBuilder sb = new StringBuilder(length * 2);
        sb.append("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append((int) buffer[i]);
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Runs on the RecordTask thread. It blocks until recording is set, captures until it is
     * cleared, and then tears down. An IllegalStateException thrown here ends the worker and is
     * logged by RecordTask.
     */
    public final void recordLoop() {
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "  Starting worker...");
        }
        this.running = true;
        synchronized (this.lock) {
            // The loop guards against spurious wake-ups, and wait releases the lock so that
            // setRecording can change the flag.
            while (!this.recording) {
                try {
                    this.lock.wait();
                } catch (InterruptedException e) {
                    throw new IllegalStateException("Wait() interrupted!", e);
                }
            }
        }
        // The raw file is recreated empty for each recording, so nothing carries over from the
        // previous one.
        if (this.tempFile != null) {
            if (this.tempFile.exists()) {
                this.tempFile.delete();
            }
            try {
                this.tempFile.createNewFile();
                try {
                    this.bufferedOut = new BufferedOutputStream(new FileOutputStream(this.tempFile));
                    this.dataOut = new DataOutputStream(this.bufferedOut);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException("Cannot Open File", e);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot create file: " + this.tempFile.toString());
            }
        }
        // Raises this thread's priority so that reads keep pace with capture.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
        // The minimum buffer size is also the size of every read.
        int minBufferSize = AudioRecord.getMinBufferSize(this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "BuffSize = " + minBufferSize);
        }
        AudioRecord audioRecord = new AudioRecord(this.audioSource, this.sampleRate, this.channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
        byte[] buffer = new byte[minBufferSize];
        audioRecord.startRecording();
        // Number of leading buffers to discard before writing to file
        int skipCount = (int) (this.sampleRate * this.bitsPerSample / 8 * this.channelCount / minBufferSize * this.skipFraction);
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "SkipCount = " + skipCount);
        }
        // The recorder and the file are released however the loop ends
        try {
            while (this.recording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read == AudioRecord.ERROR_INVALID_OPERATION) {
                    throw new IllegalStateException("read() returned AudioRecord.ERROR_INVALID_OPERATION");
                } else if (read == AudioRecord.ERROR_BAD_VALUE) {
                    throw new IllegalStateException("read() returned AudioRecord.ERROR_BAD_VALUE");
                } else {
                    // Little-endian byte pairs become signed samples: the low byte is masked to
                    // 0..255 and the high byte keeps its sign. For example, 0x34 then 0xFF gives
                    // 0xFF34, which is -204. A new array is built on each read so that readers
                    // never see a half-filled buffer.
                    this.samples = new short[(read / 2)];
                    int i = 0;
                    while (i < read) {
                        this.samples[i / 2] = (short) ((buffer[i] & 255) | (buffer[i + 1] << 8));
                        i += 2;
                    }
                    if (!this.stopRequested) {
                        // The first skipCount buffers are dropped. Once the count reaches 0, every
                        // byte read is written to the raw file.
                        int remaining = skipCount - 1;
                        if (skipCount <= 0) {
                            if (this.tempFile != null) {
                                int index = 0;
                                while (index < read) {
                                    try {
                                        this.dataOut.writeByte(buffer[index]);
                                        index++;
                                    } catch (Exception e) {
                                        throw new IllegalStateException("dataOutputStreamInstance.writeShort(curVal)");
                                    }
                                }
                            }
                            skipCount = 0;
                        } else {
                            skipCount = remaining;
                        }
                    }
                }
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
            if (this.tempFile != null) {
                try {
                    // Flushing sends the last buffered bytes to the raw file before convertToWav
                    // reads it.
                    this.bufferedOut.flush();
                    this.bufferedOut.close();
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot close buffered writer.");
                }
            }
        }
        // outputPath and tempFile are set together in setOutputFile, so tempFile is not null here.
        if (this.outputPath != null) {
            if (DebugFlags.loggingEnabled) {
                Log.d(TAG, "Writing WAV file...");
            }
            convertToWav(this.tempFile.toString(), this.outputPath);
        }
        synchronized (this.lock) {
            // This is cleared under the same lock that startRecording holds. A concurrent start
            // therefore either sees this worker still running, and is handled by the check below,
            // or sees no worker and starts its own.
            this.running = false;
            // Started again while this worker was finishing: a new worker records
            if (this.recording) {
                // Reentrant: startRecording takes the lock this thread already holds, and with
                // running now false it starts a fresh thread.
                startRecording();
            }
        }
        if (DebugFlags.loggingEnabled) {
            Log.d(TAG, "Stopping worker...");
        }
    }
}
