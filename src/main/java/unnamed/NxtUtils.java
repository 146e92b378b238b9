package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class NxtUtils implements AudioProcessor {
    private boolean bypass = false;
    private short[] delayBuffer = new short[66150];
    private double feedback;
    private double mix;
    private int readIndex = 0;
    private AudioProcessor target;
    private int writeIndex = 0;
    private static Method pointerCountMethod;
    private static Method getXMethod;
    private static Method getYMethod;


    public NxtUtils() {
        setBypass(true);
        setMix(50.0d);
        setDelayMs(50);
        setFeedback(10.0d);
    }

    public static char keyEventToChar(KeyEvent keyEvent) {
        char c = '\u0000';

        if (isEnterKey(keyEvent)) {
            c = '\n';
        } else if (isBackspaceKey(keyEvent)) {
            c = '\b';
        } else if (isTabKey(keyEvent)) {
            c = '\t';
        } else if (isSpaceKey(keyEvent)) {
            c = ' ';
        } else if (keyEvent.isPrintingKey()) {
            c = (char) keyEvent.getUnicodeChar(keyEvent.getMetaState());
        }

        return c;
    }

    public static int getAbsoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    public static int getPointerCount(MotionEvent motionEvent) {
        return motionEvent.getPointerCount();
    }

    public static AnimationEffect createAnimationByName(String str) {
        str = str.toLowerCase(Locale.ROOT);

        if (str.equals("flash")) {
            return new FlashAnimation();
        } else if (str.equals("rubberband")) {
            return new RubberBandAnimation();
        } else if (str.equals("shakehorizontal")) {
            return new ShakeHorizontalAnimation();
        } else if (str.equals("shakevertical")) {
            return new ShakeVerticalAnimation();
        } else if (str.equals("swing")) {
            return new SwingAnimation();
        } else if (str.equals("tada")) {
            return new TadaAnimation();
        } else if (str.equals("newspaper")) {
            return new NewspaperAnimation();
        } else if (str.equals("jelly")) {
            return new JellyAnimation();
        } else if (str.equals("bounce")) {
            return new BounceAnimation();
        } else if (str.equals("bounceleft")) {
            return new BounceLeftAnimation();
        } else if (str.equals("bouncetop")) {
            return new BounceTopAnimation();
        } else if (str.equals("bouncebottom")) {
            return new BounceBottomAnimation();
        } else if (str.equals("bounceright")) {
            return new BounceRightAnimation();
        } else if (str.equals("fadein")) {
            return new FadeInAnimation();
        } else if (str.equals("fadeout")) {
            return new FadeOutAnimation();
        } else if (str.equals("fall")) {
            return new FallAnimation();
        } else if (str.equals("fallrotate")) {
            return new FallRotateAnimation();
        } else if (str.equals("flipfromverticalswing")) {
            return new FlipFromVerticalSwingAnimation();
        } else if (str.equals("flipfromhorizontal")) {
            return new FlipFromHorizontalAnimation();
        } else if (str.equals("flipfrombottom")) {
            return new FlipFromBottomAnimation();
        } else if (str.equals("flipfromvertical")) {
            return new FlipFromVerticalAnimation();
        } else if (str.equals("flipfromhorizontalswing")) {
            return new FlipFromHorizontalSwingAnimation();
        } else if (str.equals("flipfromtop")) {
            return new FlipFromTopAnimation();
        } else if (str.equals("flipfromright")) {
            return new FlipFromRightAnimation();
        } else if (str.equals("flipfromleft")) {
            return new FlipFromLeftAnimation();
        } else if (str.equals("fliptohorizontal")) {
            return new FlipToHorizontalAnimation();
        } else if (str.equals("fliptovertical")) {
            return new FlipToVerticalAnimation();
        } else if (str.equals("slidefromleft")) {
            return new SlideFromLeftAnimation();
        } else if (str.equals("slidefromtop")) {
            return new SlideFromTopAnimation();
        } else if (str.equals("slidefromright")) {
            return new SlideFromRightAnimation();
        } else if (str.equals("slidefrombottom")) {
            return new SlideFromBottomAnimation();
        } else if (str.equals("slidetoleft")) {
            return new SlideToLeftAnimation();
        } else if (str.equals("slidetotop")) {
            return new SlideToTopAnimation();
        } else if (str.equals("slidetoright")) {
            return new SlideToRightAnimation();
        } else if (str.equals("slidetobottom")) {
            return new SlideToBottomAnimation();
        } else if (str.equals("zoominbottom")) {
            return new ZoomInBottomAnimation();
        } else if (str.equals("zoominright")) {
            return new ZoomInRightAnimation();
        } else if (str.equals("zoomintop")) {
            return new ZoomInTopAnimation();
        } else if (str.equals("zoominenter")) {
            return new ZoomInEnterAnimation();
        } else if (str.equals("zoominleft")) {
            return new ZoomInLeftAnimation();
        } else if (str.equals("zoominexit")) {
            return new ZoomInExitAnimation();
        } else if (str.equals("zoomoutbottom")) {
            return new ZoomOutBottomAnimation();
        } else if (str.equals("zoomoutexit")) {
            return new ZoomOutExitAnimation();
        } else if (str.equals("zoomouttop")) {
            return new ZoomOutTopAnimation();
        } else if (str.equals("zoomoutright")) {
            return new ZoomOutRightAnimation();
        } else {
            return str.equals("zoomoutleft") ? new ZoomOutLeftAnimation() : null;
        }
    }

    public static ClassLoader loadDexFile(Context context, Activity activity, String str) throws IllegalAccessException {
        if (DebugFlags.loggingEnabled) {
            Log.d("Nxt", "Loading dex file " + str);
        }
        ClassLoader dexClassLoader = new DexClassLoader(str, context.getCacheDir().getAbsolutePath(), null, activity.getClassLoader());
        injectClassLoader(activity, dexClassLoader);
        return dexClassLoader;
    }

    public static Object createOverScroller(Context context, Interpolator interpolator) {
        if (interpolator != null) {
            return new OverScroller(context, interpolator);
        } else {
            return new OverScroller(context);
        }
    }


    public static Object obtainNodeInfo(Object obj) {
        return AccessibilityNodeInfo.obtain((AccessibilityNodeInfo) obj);
    }

    private static String toHex(char c) {
        return Integer.toHexString(c).toUpperCase(Locale.ROOT);
    }

    public static String wakeOnLan(String str, String str2) throws IOException {
        return sendMagicPacket(str, str2, 9);
    }

    private static String sendMagicPacket(String str, String str2, int port) throws IOException {
        String[] parseMacAddress = parseMacAddress(str);

        byte[] macBytes = new byte[6];
        for (int i2 = 0; i2 < 6; i2++) {
            macBytes[i2] = (byte) Integer.parseInt(parseMacAddress[i2], 16);
        }

        // Magic packet: six 0xFF bytes followed by the MAC address repeated 16 times
        byte[] packetBytes = new byte[102];
        for (int i3 = 0; i3 < 6; i3++) {
            packetBytes[i3] = -1;
        }

        for (int i4 = 6; i4 < packetBytes.length; i4 += 6) {
            System.arraycopy(macBytes, 0, packetBytes, i4, 6);
        }

        InetAddress byName = InetAddress.getByName(str2);
        DatagramPacket datagramPacket = new DatagramPacket(packetBytes, packetBytes.length, byName, port);
        DatagramSocket datagramSocket = new DatagramSocket();

        if (DebugFlags.loggingEnabled) {
            Log.d("Nxt", "Sending WOL packet to " + str2 + "/" + str);
        }
        try {
            datagramSocket.send(datagramPacket);
        } finally {
            datagramSocket.close();
        }
        return parseMacAddress[0] + ":" + parseMacAddress[1] + ":" + parseMacAddress[2] + ":" + parseMacAddress[3] + ":" + parseMacAddress[4] + ":" + parseMacAddress[5];
    }

    public static String escapeHtml(String str, boolean flag) {
        StringBuffer stringBuffer = new StringBuffer(str.length());
        int length = str.length();

        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);

            if (charAt == ' ') {
                stringBuffer.append("&nbsp;");
            } else if (charAt == '\"') {
                stringBuffer.append("&quot;");
            } else if (charAt == '&') {
                stringBuffer.append("&amp;");
            } else if (charAt == '<') {
                stringBuffer.append("&lt;");
            } else if (charAt == '>') {
                stringBuffer.append("&gt;");
            } else if (charAt == '\n') {
                stringBuffer.append("<br/>");
            } else {
                int i2 = 65535 & charAt;

                if (i2 < 160) {
                    stringBuffer.append(charAt);
                } else {
                    stringBuffer.append("&#");
                    stringBuffer.append(Integer.valueOf(i2).toString());
                    stringBuffer.append(';');
                }
            }
        }
        return stringBuffer.toString();
    }

    private static String escapeJavaString(String str, boolean escapeSingleQuote, boolean escapeSlash) {
        try {
            if (str == null) {
                return null;
            }
            StringWriter stringWriter = new StringWriter(str.length() * 2);
            escapeJavaTo(stringWriter, str, escapeSingleQuote, escapeSlash);
            return stringWriter.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private static Field getDeclaredField(Class cls, String name) {
        for (Field field : cls.getDeclaredFields()) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    // Echo effect: mixes the delayed sample into the output and feeds the input back into the delay line
    private short processSample(short sample) {
        if (!this.bypass) {
            short delayed = this.delayBuffer[this.readIndex++];
            short mixed = (short) (int) (delayed * this.mix / 100.0D + (double) sample * (100.0D - this.mix) / 100.0D);
            this.delayBuffer[this.writeIndex++] = (short) (int) ((double) sample + this.feedback * (double) delayed / 100.0D);
            this.readIndex %= this.delayBuffer.length;
            this.writeIndex %= this.delayBuffer.length;
            sample = (short) (int) ((double) mixed * 0.95D);
        }

        return sample;
    }

    public static void initReflection() {
        try {
            pointerCountMethod = MotionEvent.class.getMethod("getPointerCount");
            getXMethod = MotionEvent.class.getMethod("getX", int.class);
            getYMethod = MotionEvent.class.getMethod("getY", int.class);
        } catch (NoSuchMethodException ignored) {}
    }

    public static void applyGravity(int gravity, int width, int height, Rect container, Rect outRect, int layoutDirection) {
        Gravity.apply(gravity, width, height, container, outRect, layoutDirection);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    // Replaces the class loader of the app's loaded package via reflection on ActivityThread internals
    private static void injectClassLoader(Context context, ClassLoader classLoader) throws IllegalAccessException {
        Object activityThread = getDeclaredField(Activity.class, "mMainThread").get(context);
        Object packages = getDeclaredField(activityThread.getClass(), "mPackages").get(activityThread);
        Object loadedApk = ((WeakReference) ((Map) packages).get(context.getPackageName())).get();
        getDeclaredField(loadedApk.getClass(), "mClassLoader").set(loadedApk, classLoader);
    }

    public static void setHasMipMap(Bitmap bitmap, boolean value) {
        bitmap.setHasMipMap(value);
    }

    public static void postInvalidate(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void offsetVertically(View view, int dy) {
        view.offsetTopAndBottom(dy);
        refreshTranslation(view);

        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            refreshTranslation((View) parent);
        }
    }

    public static void offsetHorizontally(View view, int dx) {
        view.offsetLeftAndRight(dx);
        refreshTranslation(view);

        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            refreshTranslation((View) parent);
        }
    }

    // Nudges the translation and restores it to force the view to be redrawn
    private static void refreshTranslation(View view) {
        float y = view.getTranslationY();
        view.setTranslationY(y + 1);
        view.setTranslationY(y);
    }

    public static void setMotionEventSplittingEnabled(ViewGroup viewGroup, boolean value) {
        viewGroup.setMotionEventSplittingEnabled(value);
    }

    private static void escapeJavaTo(Writer writer, String str, boolean escapeSingleQuote, boolean escapeSlash) throws IOException {
        if (str != null) {
            int length = str.length();
            int i = 0;
            while (i < length) {
                char charAt = str.charAt(i);
                if (charAt > 4095) {
                    writer.write("\\u" + toHex(charAt));
                } else if (charAt > 255) {
                    writer.write("\\u0" + toHex(charAt));
                } else if (charAt > 127) {
                    writer.write("\\u00" + toHex(charAt));
                } else if (charAt < ' ') {
                    switch (charAt) {
                        case '\b':
                            writer.write(92);
                            writer.write(98);
                            break;
                        case '\t':
                            writer.write(92);
                            writer.write(116);
                            break;
                        case '\n':
                            writer.write(92);
                            writer.write(110);
                            break;
                        case '\f':
                            writer.write(92);
                            writer.write(102);
                            break;
                        case '\r':
                            writer.write(92);
                            writer.write(114);
                            break;
                        default:
                            if (charAt > 15) {
                                writer.write("\\u00" + toHex(charAt));
                            } else {
                                writer.write("\\u000" + toHex(charAt));
                            }
                            break;
                    }
                } else {
                    switch (charAt) {
                        case '\"':
                            writer.write(92);
                            writer.write(34);
                            break;
                        case '\'':
                            if (escapeSingleQuote) {
                                writer.write(92);
                            }
                            writer.write(39);
                            break;
                        case '/':
                            if (escapeSlash) {
                                writer.write(92);
                            }
                            writer.write(47);
                            break;
                        case '\\':
                            writer.write(92);
                            writer.write(92);
                            break;
                        default:
                            writer.write(charAt);
                            break;
                    }
                }
                i++;
            }
        }
    }

    public static void addAction2(Object obj, int i) {
        ((AccessibilityNodeInfo) obj).addAction(i);
    }

    public static void startScroll2(Object obj, int i, int i2, int i3, int i4, int i5) {
        ((OverScroller) obj).startScroll(i, i2, i3, i4, i5);
    }

    public static void getBoundsInParent2(Object obj, Rect rect) {
        ((AccessibilityNodeInfo) obj).getBoundsInParent(rect);
    }

    public static void addChild2(Object obj, View view) {
        ((AccessibilityNodeInfo) obj).addChild(view);
    }


    public static void setClassName2(Object obj, CharSequence charSequence) {
        ((AccessibilityNodeInfo) obj).setClassName(charSequence);
    }

    public static void setClickable2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setClickable(value);
    }

    private static void addToZip(String str, String str2, ZipOutputStream zipOutputStream) throws IOException {
        File file = new File(str2);
        if (file.isDirectory()) {
            addDirectoryToZip(str, str2, zipOutputStream);
            return;
        }
        byte[] buffer = new byte[1024];
        FileInputStream fileInputStream = new FileInputStream(str2);
        zipOutputStream.putNextEntry(new ZipEntry(str + (str.length() > 0 ? "/" : "") + file.getName()));
        while (true) {
            int read = fileInputStream.read(buffer);
            if (read <= 0) {
                fileInputStream.close();
                return;
            }
            zipOutputStream.write(buffer, 0, read);
        }
    }

    private static void addDirectoryToZip(String str, String str2, ZipOutputStream zipOutputStream) throws IOException {
        File file = new File(str2);
        for (String name : file.list()) {
            if (str.equals("")) {
                addToZip(file.getName(), str2 + "/" + name, zipOutputStream);
            } else {
                addToZip(str + "/" + file.getName(), str2 + "/" + name, zipOutputStream);
            }
        }
    }

    public static boolean hasMipMap(Bitmap bitmap) {
        return bitmap.hasMipMap();
    }

    public static boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    public static boolean setLayoutDirection(Drawable drawable, int i) {
        return drawable.setLayoutDirection(i);
    }

    public static float getVelocityX(VelocityTracker velocityTracker, int i) {
        return velocityTracker.getXVelocity(i);
    }

    public static float getVelocityY(VelocityTracker velocityTracker, int i) {
        return velocityTracker.getYVelocity(i);
    }

    public static int getPointerCountCompat(MotionEvent motionEvent) {
        try {
            return pointerCountMethod != null ? (Integer) pointerCountMethod.invoke(motionEvent) : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static int getPointerIndex(MotionEvent motionEvent, int i) {
        return motionEvent.findPointerIndex(i);
    }

    public static int getPointerId(MotionEvent motionEvent, int i) {
        return motionEvent.getPointerId(i);
    }

    public static int getImportantForAccessibility(View view) {
        return view.getImportantForAccessibility();
    }

    public static int getActions2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getActions();
    }

    public static void getBoundsInScreen2(Object obj, Rect rect) {
        ((AccessibilityNodeInfo) obj).getBoundsInScreen(rect);
    }

    public static void setParent2(Object obj, View view) {
        ((AccessibilityNodeInfo) obj).setParent(view);
    }

    public static void setContentDescription2(Object obj, CharSequence charSequence) {
        ((AccessibilityNodeInfo) obj).setContentDescription(charSequence);
    }

    public static void setEnabled2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setEnabled(value);
    }

    public static void unzip(String str, String str2) throws IOException {
        File zipFile = new File(str);
        File targetDirectory = new File(str2);
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
        try {
            byte[] buffer = new byte[8192];
            String targetPath = targetDirectory.getCanonicalPath();
            String targetPrefix = targetPath.endsWith(File.separator) ? targetPath : targetPath + File.separator;
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    return;
                }
                File file = new File(targetDirectory, entry.getName());
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPrefix)) {
                    throw new IOException("Entry is outside of the target directory: " + entry.getName());
                }
                File directory;
                if (entry.isDirectory()) {
                    directory = file;
                } else {
                    directory = file.getParentFile();
                }
                if (!directory.isDirectory() && !directory.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + directory.getAbsolutePath());
                }
                if (!entry.isDirectory()) {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        while (true) {
                            int read = zipInputStream.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                        }
                    } finally {
                        fileOutputStream.close();
                    }
                    long time = entry.getTime();
                    if (time > 0L) {
                        file.setLastModified(time);
                    }
                }
            }
        } finally {
            zipInputStream.close();
        }
    }

    public static boolean isDirectionKey(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
    }

    // UTF-8 bytes followed by a terminating zero byte
    public static byte[] toNullTerminatedUtf8(String str) {
        byte[] result;
        try {
            byte[] bytes = str.getBytes("UTF-8");
            result = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, result, 0, bytes.length);
            System.arraycopy(new byte[]{0}, 0, result, result.length - 1, 1);
        } catch (Exception e) {
            Log.e("Nxt", "Ascii Encode failed!", e);
            result = null;
        }
        return result;
    }

    public static Drawable loadDrawable(Context context, int i) {
        return context.getDrawable(i);
    }

    public static float getX(MotionEvent motionEvent, int i) {
        return motionEvent.getX(i);
    }

    public static float getY(MotionEvent motionEvent, int i) {
        return motionEvent.getY(i);
    }

    public static ViewParent getParentForAccessibility(View view) {
        return view.getParentForAccessibility();
    }

    public static CharSequence getClassName2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getClassName();
    }

    public static String escapeJavaScript(String str) {
        return escapeJavaString(str, true, false);
    }

    public static void setImportantForAccessibility(View view, int i) {
        view.setImportantForAccessibility(i);
    }

    public static void setBoundsInParent2(Object obj, Rect rect) {
        ((AccessibilityNodeInfo) obj).setBoundsInParent(rect);
    }

    public static void setSource2(Object obj, View view) {
        ((AccessibilityNodeInfo) obj).setSource(view);
    }

    public static void setPackageName2(Object obj, CharSequence charSequence) {
        ((AccessibilityNodeInfo) obj).setPackageName(charSequence);
    }

    public static void setFocusable2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setFocusable(value);
    }

    public static void zip(String str, String str2) throws IOException {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(str2));
        try {
            addToZip("", str, zipOutputStream);
            zipOutputStream.flush();
        } finally {
            zipOutputStream.close();
        }
    }

    private static boolean isTabKey(KeyEvent keyEvent) {
        return (keyEvent.isShiftPressed() && keyEvent.getKeyCode() == KeyEvent.KEYCODE_SPACE) || keyEvent.getKeyCode() == KeyEvent.KEYCODE_TAB;
    }


    public static CharSequence getContentDescription2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getContentDescription();
    }

    public static String formatMacAddress(String str) {
        String[] parseMacAddress = parseMacAddress(str);
        StringBuffer stringBuffer = new StringBuffer();

        for (String append : parseMacAddress) {
            stringBuffer.append(append);
        }

        String stringBuffer2 = stringBuffer.toString();

        boolean mixedCase = !(stringBuffer2.toLowerCase().equals(stringBuffer2) || stringBuffer2.toUpperCase().equals(stringBuffer2));
        StringBuffer stringBuffer3 = new StringBuffer();

        for (int i = 0; i < parseMacAddress.length; i++) {
            if (mixedCase) {
                stringBuffer3.append(parseMacAddress[i].toLowerCase());
            } else {
                stringBuffer3.append(parseMacAddress[i]);
            }
            if (i < parseMacAddress.length - 1) {
                stringBuffer3.append(':');
            }
        }

        return stringBuffer3.toString();
    }

    public static void setBoundsInScreen2(Object obj, Rect rect) {
        ((AccessibilityNodeInfo) obj).setBoundsInScreen(rect);
    }

    public static void setFocused2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setFocused(value);
    }

    private static boolean isBackspaceKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL;
    }

    public static boolean getFitsSystemWindows(View view) {
        return view.getFitsSystemWindows();
    }

    public static float getXCompat(MotionEvent motionEvent, int i) {
        try {
            return getXMethod != null ? (Float) getXMethod.invoke(motionEvent, i) : i == 0 ? motionEvent.getX() : 0.0F;
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }

    public static CharSequence getPackageName2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getPackageName();
    }

    public static void setLongClickable2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setLongClickable(value);
    }

    private static boolean isEnterKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }


    private static String[] parseMacAddress(String str) {
        String replaceAll = str.replace(";", ":");

        if (replaceAll.matches("([a-zA-Z0-9]){12}")) {
            replaceAll = "";
            for (int i = 0; i < str.length(); i++) {

                if (i > 1 && i % 2 == 0) {
                    replaceAll = replaceAll + ":";
                }
                replaceAll = replaceAll + str.charAt(i);
            }
        }

        Matcher matcher = Pattern.compile("((([0-9a-fA-F]){2}[-:]){5}([0-9a-fA-F]){2})").matcher(replaceAll);

        if (matcher.find()) {
            return matcher.group().split("(\\:|\\-)");
        } else {
            throw new IllegalArgumentException("Invalid MAC address");
        }
    }

    public static float getYCompat(MotionEvent motionEvent, int i) {
        try {
            return getYMethod != null ? (Float) getYMethod.invoke(motionEvent, i) : i == 0 ? motionEvent.getY() : 0.0F;
        } catch (Exception e) {
            return 0.0F;
        }
    }


    public static CharSequence getText2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getText();
    }


    public static void setSelected2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setSelected(value);
    }

    private static boolean isSpaceKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_SPACE;
    }

    public static void setVisibleToUser2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setVisibleToUser(value);
    }

    public static boolean isCheckable2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isCheckable();
    }

    public static void setAccessibilityFocused2(Object obj, boolean value) {
        ((AccessibilityNodeInfo) obj).setAccessibilityFocused(value);
    }

    public static boolean isChecked2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isChecked();
    }

    public static boolean isClickable2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isClickable();
    }

    public static boolean isEnabled2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isEnabled();
    }

    public static boolean isFocusable2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isFocusable();
    }

    public static boolean isFocused2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isFocused();
    }

    public static boolean isLongClickable2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isLongClickable();
    }

    public static boolean isPassword2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isPassword();
    }

    public static boolean isScrollable2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isScrollable();
    }

    public static boolean isSelected2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isSelected();
    }

    public static void recycleNodeInfo(Object obj) {
        ((AccessibilityNodeInfo) obj).recycle();
    }

    public static boolean isVisibleToUser2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isVisibleToUser();
    }

    public static boolean isAccessibilityFocused2(Object obj) {
        return ((AccessibilityNodeInfo) obj).isAccessibilityFocused();
    }

    public static String getViewIdResourceName2(Object obj) {
        return ((AccessibilityNodeInfo) obj).getViewIdResourceName();
    }

    public static int getCurrX2(Object obj) {
        return ((OverScroller) obj).getCurrX();
    }

    public static int getCurrY2(Object obj) {
        return ((OverScroller) obj).getCurrY();
    }

    public static boolean computeScrollOffset2(Object obj) {
        return ((OverScroller) obj).computeScrollOffset();
    }

    public static void abortAnimation2(Object obj) {
        ((OverScroller) obj).abortAnimation();
    }

    public static int getFinalX2(Object obj) {
        return ((OverScroller) obj).getFinalX();
    }

    public static int getFinalY2(Object obj) {
        return ((OverScroller) obj).getFinalY();
    }

    @Override
    public int process(byte[] data) {
        int offset = 0;

        // 64 big-endian 16-bit samples
        for (int n = 0; n < 64; ++n) {
            short sample = (short) ((data[offset] << 8) + (data[offset + 1] & 0xff));
            sample = this.processSample(sample);
            int next = offset + 1;
            data[offset] = (byte) (sample >> 8);
            offset = next + 1;
            data[next] = (byte) (sample & 255);
        }

        this.target.process(data);
        return 128;
    }

    public void setMix(double mix) {
        this.mix = mix;
    }

    public void setDelayMs(int delayMs) {
        int clamped = delayMs;
        if (delayMs <= 0) {
            clamped = 1;
        }

        if (clamped > 2000) {
            delayMs = 2000;
        } else {
            delayMs = clamped;
        }

        delayMs = (int) ((double) delayMs * 0.001D * 22050.0D);
        this.readIndex = this.writeIndex - delayMs;
        if (this.readIndex < 0) {
            this.readIndex += this.delayBuffer.length;
        }

    }

    public void setTarget(AudioProcessor target) {
        this.target = target;
    }

    public void setBypass(boolean bypass) {
        this.bypass = bypass;
    }

    public void setFeedback(double feedback) {
        double clamped = feedback;
        if (feedback < 0.0D) {
            clamped = 0.0D;
        }

        if (clamped > 100.0D) {
            clamped = 100.0D;
        }

        this.feedback = clamped;
    }
}
