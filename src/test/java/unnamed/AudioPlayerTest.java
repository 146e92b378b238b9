/*
 * Drives an AudioPlayer through a small script and checks what each kind of path gives as its data
 * source, then checks playing, pausing, seeking and looping. The shadow create listener captures
 * the player that the script makes. Every media source reports a 3000 ms duration, so positions
 * and the completion event can be worked out from the milliseconds each run lets pass. Results are
 * read from the console lines each run logs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanrino.ioioscript.IOIOScript;
import com.lanrino.ioioscript.ScriptRun;
import com.lanrino.ioioscript.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	/**
	 * The player lives in the global p, and its prepared, seek and completion events go to
	 * functions that log. Load catches errors and logs their message, so a failed load shows up in
	 * the returned lines instead of stopping the script.
	 */
	private static final String SCRIPT = "var p;\n"
		+ "function OnCreate() { p = _Create('AudioPlayer'); p.Call('setPreparedEvent', 'OnReady');"
		+ " p.Call('setSeekEvent', 'OnSeek'); p.Call('setCompletionEvent', 'OnDone'); }\n"
		+ "function Load(path) { try { p.Call('load', path, null); } catch (e) { console.log(e.message); } }\n"
		+ "function OnReady() { console.log('ready'); }\n"
		+ "function OnSeek() { console.log('seek ' + p.Call('getPositionSeconds')); }\n"
		+ "function OnDone() { console.log('done'); }";

	private AudioPlayer player;

	// Runs the script code, then what the player posted; gives the lines logged meanwhile
	private static String run(UserActivity app, String code, long ms) {
		// Logs build up over the whole test, so the count taken before the run lets only this
		// call's lines be returned.
		int from = ScriptRun.logs().size();
		app.runScript(code);
		ScriptRun.idle(ms);
		return String.valueOf(ScriptRun.logs().subList(from, ScriptRun.logs().size()));
	}

	@Test
	public void loadsEachKindOfPathThenPlaysPausesSeeksAndLoops() throws Exception {
		// This is set before the script starts so that player is filled in. Each new media player
		// replaces it, so player is the one made most recently.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = (AudioPlayer) mp);
		// MediaInfo(3000, 0) means a 3000 ms duration and no preparation delay, which is why a run
		// with 0 ms already sees "ready".
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		UserActivity app = ScriptRun.start(SCRIPT);
		// one-line assets are stored uncompressed in the apk, so they open as file descriptors
		for (String path : new String[] {"/android_asset/dlg.js", "/assets/tabs.js", "/sys/nxt.js"})
			assertTrue(path, run(app, "Load('" + path + "')", 0).contains("ready"));
		// the layout is found by type/name but is compressed, so it can't be opened as a file descriptor
		assertTrue(run(app, "Load('/res/layout/javascript_prompt_dialog')", 0).contains("File res/layout/javascript_prompt_dialog.xml from resource ID"));
		// a stored image opens at its place inside the app's package
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		assertTrue(run(app, "Load('/res/drawable/button')", 0).contains("ready"));
		long offset = app.getResources().openRawResourceFd(com.lanrino.androidscriptfree.R.drawable.button).getStartOffset();
		assertTrue(offset > 0);
		// The transform turns (fd, offset) into "at <offset>", so equality proves the player got
		// the descriptor at exactly the drawable's start offset.
		assertEquals(DataSource.toDataSource("at " + offset), shadowOf(player).getDataSource());
		// Resets the transform so the URL and file sources below compare by their own strings.
		DataSource.reset();
		assertTrue(run(app, "Load('http://host/a.mp3')", 0).contains("ready"));
		assertEquals(DataSource.toDataSource("http://host/a.mp3"), shadowOf(player).getDataSource());
		String wav = run(app, "Load('beep.wav')", 0);
		assertTrue(wav, wav.contains(".wav files cannot be played from APK assets, use .mp3 or .ogg"));
		File song = new File(IOIOScript.basePath, "Song.mp3");
		song.createNewFile();
		assertTrue(run(app, "Load('song.mp3')", 0).contains("File name mismatch! File names are case sensitive - " + IOIOScript.basePath + "song.mp3"));
		assertTrue(run(app, "Load('Song.mp3')", 0).contains("ready"));
		assertEquals(DataSource.toDataSource(song.getPath()), shadowOf(player).getDataSource());

		// The seek event reports 1.5, and the 500 ms of playback that follow bring the position to
		// 1.5 + 0.5 = 2.0 s.
		assertTrue(run(app, "p.Call('play', 1.5)", 500).contains("seek 1.5"));
		assertEquals(2.0f, player.getPositionSeconds(), 0.01f);
		run(app, "p.Call('pause2')", 1000);
		assertEquals(2.0f, player.getPositionSeconds(), 0.01f);
		assertFalse(player.isPlayingNow());
		// From 2.0 s in a 3.0 s track, 2000 ms is 1 s to the end, a wrap to 0, then 1 s more,
		// giving the 1.0 s checked below with no "done". This also shows that -1 keeps the current
		// position.
		assertFalse(run(app, "p.Call('setLooping2', true); p.Call('play', -1)", 2000).contains("done"));
		assertTrue(player.isPlayingNow());
		assertEquals(1.0f, player.getPositionSeconds(), 0.01f);
		// With looping off, playing on from 1.0 s reaches the 3.0 s end within 2000 ms, so the
		// completion event logs "done".
		assertTrue(run(app, "p.Call('setLooping2', false)", 2000).contains("done"));
	}
}
