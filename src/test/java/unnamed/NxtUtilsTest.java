package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NxtUtilsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// name, or name:end where the end is not the view's normal state
	private static final String ANIMATIONS = "flash rubberband shakehorizontal shakevertical swing tada newspaper jelly"
			+ " bounce bounceleft bouncetop bouncebottom bounceright fadein fadeout:hidden fall:below fallrotate:below"
			+ " flipfromverticalswing flipfromhorizontal flipfrombottom flipfromvertical flipfromhorizontalswing flipfromtop"
			+ " flipfromright flipfromleft fliptohorizontal:hidden fliptovertical:hidden slidefromleft slidefromtop"
			+ " slidefromright slidefrombottom slidetoleft:left slidetotop:above slidetoright:right slidetobottom:below"
			+ " zoominbottom zoominright zoomintop zoominenter zoominleft zoominexit:hidden zoomoutbottom:zero"
			+ " zoomoutexit:zero zoomouttop:zero zoomoutright:zero ZoomOutLeft:zero";

	@Test
	public void namedAnimationsEndWhereTheirNamesSay() {
		for (String entry : ANIMATIONS.split(" ")) {
			String[] nameAndEnd = (entry + ":normal").split(":");
			FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
			View view = new View(parent.getContext());
			parent.addView(view, new FrameLayout.LayoutParams(100, 100, Gravity.CENTER));
			parent.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY));
			parent.layout(0, 0, 1000, 1000);
			NxtUtils.createAnimationByName(nameAndEnd[0]).start(view, 300);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(entry, nameAndEnd[1], endOf(view));
		}
		assertNull(NxtUtils.createAnimationByName("wobble"));
	}

	private static String endOf(View v) {
		if (v.getAlpha() == 0) return "hidden";
		if (v.getScaleX() == 0 && v.getScaleY() == 0) return "zero";
		if (v.getX() + 100 <= 0) return "left";
		if (v.getX() >= 1000) return "right";
		if (v.getY() + 100 <= 0) return "above";
		if (v.getY() >= 1000) return "below";
		return v.getAlpha() == 1 && v.getScaleX() == 1 && v.getScaleY() == 1 && v.getTranslationX() == 0 && v.getTranslationY() == 0
				&& v.getRotation() == 0 && v.getRotationX() == 0 && v.getRotationY() == 0 ? "normal" : "changed";
	}

	@Test
	public void flipTransitionSwapsTwoViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		View from = new View(activity), to = new View(activity);
		to.setVisibility(View.GONE);
		parent.addView(from);
		parent.addView(to);
		activity.setContentView(parent);
		new FlipTransition().flip(parent, from, to, -1, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, from.getVisibility());
		assertEquals(View.VISIBLE, to.getVisibility());
	}

	@Test
	public void wakeOnLanSendsTheMagicPacket() throws IOException {
		byte[] expected = new byte[102];
		Arrays.fill(expected, 0, 6, (byte) 0xff);
		for (int i = 6; i < 102; i += 6) System.arraycopy(new byte[] {1, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab}, 0, expected, i, 6);
		try (DatagramSocket socket = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(5000);
			assertEquals("01:23:45:67:89:ab", NxtUtils.wakeOnLan("01-23-45-67-89-ab", "127.0.0.1"));
			DatagramPacket packet = new DatagramPacket(new byte[200], 200);
			socket.receive(packet);
			assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
		}
		assertThrows(IllegalArgumentException.class, () -> NxtUtils.wakeOnLan("01-23-45-67", "127.0.0.1"));
	}

	@Test
	public void zipAndUnzipGiveBackTheTreeAndRefuseEntriesOutside() throws IOException {
		File src = tmp.newFolder("src"), out = tmp.newFolder("out");
		new File(src, "sub/deep").mkdirs();
		String[] files = {"a.txt", "sub/b.txt", "sub/deep/c.txt"};
		for (String f : files) Files.writeString(new File(src, f).toPath(), f);
		File zip = new File(tmp.getRoot(), "t.zip");
		NxtUtils.zip(src.getPath(), zip.getPath());
		NxtUtils.unzip(zip.getPath(), out.getPath());
		for (String f : files) assertEquals(f, Files.readString(new File(out, "src/" + f).toPath()));
		assertEquals(2, new File(out, "src").list().length);

		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
			z.putNextEntry(new ZipEntry("../evil.txt"));
			z.write(1);
		}
		assertThrows(IOException.class, () -> NxtUtils.unzip(zip.getPath(), out.getPath()));
		assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
	}

	@Test
	public void escapesHtmlAndJavaScript() {
		assertEquals("a&nbsp;&lt;b&gt;&amp;&quot;c&quot;<br/>&#233;", NxtUtils.escapeHtml("a <b>&\"c\"\n\u00e9", false));
		assertEquals("a\\'b\\\"c\\\\d/e\\n\\t\\u00E9\\u4E2D\\u0001", NxtUtils.escapeJavaScript("a'b\"c\\d/e\n\t\u00e9\u4e2d\u0001"));
		assertNull(NxtUtils.escapeJavaScript(null));
	}

	@Test
	public void keyEventToCharMapsKeys() {
		int[] codes = {KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_TAB, KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_7, KeyEvent.KEYCODE_SHIFT_LEFT};
		StringBuilder chars = new StringBuilder();
		for (int code : codes) chars.append(NxtUtils.keyEventToChar(new KeyEvent(KeyEvent.ACTION_DOWN, code)));
		assertEquals("\n\b\t a7\0", chars.toString());
	}

	@Test
	public void echoMixesDelayedSamplesIntoWhatItsTargetGets() {
		byte[][] got = new byte[1][];
		NxtUtils echo = new NxtUtils();
		echo.setTarget(data -> { got[0] = data.clone(); return 0; });
		echo.setDelayMs(1); // 22 samples at 22050 Hz
		echo.setMix(100);
		echo.setFeedback(0);
		echo.setBypass(false);
		byte[] block = new byte[128];
		for (int i = 0; i < 128; i += 2) block[i + 1] = 100;
		echo.process(block);
		assertEquals(0, got[0][2 * 21 + 1]);
		assertEquals(95, got[0][2 * 22 + 1]);
	}
}
