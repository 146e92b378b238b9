/*
 * Holds global switches, and loggingEnabled gates the debug logging in the other classes.
 */
package unnamed;

public final class DebugFlags {
	public static boolean loggingEnabled = true;
	public static boolean verboseEnabled = true;
	public static boolean experimentalEnabled = false;
	public static boolean warningsEnabled = true;
}
