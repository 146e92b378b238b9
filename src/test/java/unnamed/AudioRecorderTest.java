/*
 * Records through a shadow AudioRecord source that hands over three known buffers and then blocks.
 * While it blocks, the test checks the levels and sample string taken from the last buffer. It
 * then stops the recorder and checks the WAV header and samples in the file. The two latches order
 * the threads: waiting opens when the fourth read begins, and stopped lets that read return only
 * after stopRecording.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ScriptRun;
import com.lanrino.ioioscript.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {

	@Test
	public void writesWavFromTheSourceAndGivesLevelsOfTheLastBuffer() throws Exception {
		CountDownLatch waiting = new CountDownLatch(1), stopped = new CountDownLatch(1);
		// Single-element arrays let the source lambda, which runs on the recorder's reading
		// thread, hand the read count, audio source and buffer size to the test thread.
		int[] reads = {0}, source = {0}, len = {0};
		// buffer 1 holds 1s, buffer 2 holds 2s, buffer 3 holds 16384,0,-16384,0,...; read 4 waits for the stop
		ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() { public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
			source[0] = rec.getAudioSource();
			if (++reads[0] == 4) {
				waiting.countDown();
				try { stopped.await(); } catch (InterruptedException e) {}
				return 0;
			}
			len[0] = size;
			for (int i = 0; i < size; i += 2) {
				short s = (short) (reads[0] < 3 ? reads[0] : i % 8 == 0 ? 16384 : i % 8 == 4 ? -16384 : 0);
				// The low byte comes first, as in 16-bit little-endian PCM, which is the layout
				// the WAV data is read back with below.
				buf[off + i] = (byte) s;
				buf[off + i + 1] = (byte) (s >> 8);
			}
			return size;
		} });
		UserActivity app = ScriptRun.start("function OnCreate() {}");
		AudioRecorder recorder = new AudioRecorder(app, app);
		recorder.setSampleRate(16000);
		recorder.setAudioSource("mic");
		recorder.setOutputFile("rec.wav", IOIOScript.basePath);
		// Deleting an earlier file keeps the length polling below from being satisfied by an old
		// recording.
		new File(IOIOScript.basePath, "rec.wav").delete();
		recorder.startRecording();
		// Once the fourth read has started, buffer 3 is the latest buffer the recorder got, so the
		// level checks see its samples.
		assertTrue(waiting.await(5, TimeUnit.SECONDS));
		assertEquals(MediaRecorder.AudioSource.MIC, source[0]);
		// Scaled by 1/32768, the samples are 0.5, 0, -0.5, 0. The mean square is (0.25+0+0.25+0)/4
		// = 0.125, so RMS is about 0.354 and the peak is 0.5.
		assertEquals(Math.sqrt(0.125), recorder.getRmsLevel(), 0.0001);
		assertEquals(0.5f, recorder.getPeakLevel(), 0.0f);
		assertTrue(recorder.getSamplesAsString().startsWith("[16384,0,-16384,0,16384,"));
		recorder.stopRecording();
		stopped.countDown();

		// skipCount = (int) (16000 * 2 bytes * 1 / 8000 * 0.05) = 0 buffers, so buffers 1, 2 and 3 are written
		int data = 3 * len[0];
		File file = new File(IOIOScript.basePath, "rec.wav");
		// The file can still be being written after stopRecording returns, so this waits up to 50
		// × 100 ms for the header plus three buffers.
		for (int n = 0; n < 50 && file.length() < 44 + data; n++) Thread.sleep(100);
		byte[] wav = Files.readAllBytes(file.toPath());
		assertEquals(44 + data, wav.length);
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The header gives the RIFF size as data+36, PCM format 1, one channel, 16000 Hz, a byte
		// rate of 16000 × 2 = 32000, a block align of 2 and 16 bits per sample.
		header.put("RIFF".getBytes()).putInt(data + 36).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
			.putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
		assertArrayEquals(header.array(), Arrays.copyOf(wav, 44));
		ByteBuffer samples = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		// These check the first sample of each buffer at offsets 44, 44+len and 44+2·len. Four
		// bytes further on is buffer 3's third sample, -16384.
		assertEquals(1, samples.getShort(44));
		assertEquals(2, samples.getShort(44 + len[0]));
		assertEquals(16384, samples.getShort(44 + 2 * len[0]));
		assertEquals(-16384, samples.getShort(44 + 2 * len[0] + 4));
	}
}
