/*
 * Static helpers that hold no state of their own. Sizes go through TypedValue with dip as the
 * fallback unit. A path prefixed /android_asset/ means the APK assets, and where appPath is taken,
 * a path without a leading slash is joined to it. Most failures become a neutral value (null, "",
 * false or 0); readAsset throws IOException instead.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.provider.Settings.Secure;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for units, fonts, files, assets and stored settings
 */
public final class Utils
{
	// Font Awesome code points of the icon names that labels may use as [fa-name]
	private static final String icons = "home:f015,search:f002,heart:f004,star:f005,user:f007,check:f00c,times:f00d,close:f00d,"
		+ "cog:f013,gear:f013,trash:f1f8,play:f04b,pause:f04c,stop:f04d,music:f001,camera:f030,envelope:f0e0,phone:f095,"
		+ "bluetooth:f293,wifi:f1eb,refresh:f021,plus:f067,minus:f068,edit:f044,save:f0c7,bars:f0c9,arrow-left:f060,"
		+ "arrow-right:f061,arrow-up:f062,arrow-down:f063,info:f129,warning:f071,lock:f023,unlock:f09c,folder:f07b,file:f15b";

	public static float convertUnits(Context context, float value, String unit)
	{
		// The root locale keeps "PX" lower-casing the same under locales such as Turkish.
		String u = unit.toLowerCase(Locale.ROOT);
		// Any unit not listed, "dp" and "dip" included, falls back to DIP; for example, 10 dip at
		// density 2.0 gives 20 px.
		int type = u.equals("px") ? TypedValue.COMPLEX_UNIT_PX : u.equals("sp") ? TypedValue.COMPLEX_UNIT_SP
			: u.equals("pt") ? TypedValue.COMPLEX_UNIT_PT : u.equals("mm") ? TypedValue.COMPLEX_UNIT_MM
			: u.equals("in") ? TypedValue.COMPLEX_UNIT_IN : TypedValue.COMPLEX_UNIT_DIP;
		return TypedValue.applyDimension(type, value, context.getResources().getDisplayMetrics());
	}

	public static float dipToPixels(float dip, Context context)
	{
		return convertUnits(context, dip, "dip");
	}

	public static Typeface loadTypeface(Context context, String path, String appPath)
	{
		try
		{
			// 15 is the length of "/android_asset/", since createFromAsset wants a path relative
			// to the assets root.
			if (path.startsWith("/android_asset/"))
				return Typeface.createFromAsset(context.getAssets(), path.substring(15));
			// appPath is joined without a separator, so it must end with one for a relative path
			// to resolve.
			return Typeface.createFromFile(path.startsWith("/") ? path : appPath + path);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static String convertFontAwesome(Context context, String text)
	{
		// Only lower-case letters and hyphens match, so [fa-Home] is left as typed.
		Matcher m = Pattern.compile("\\[fa-([a-z-]+)\\]").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			int pos = icons.indexOf(m.group(1) + ":");
			// indexOf alone can land inside a longer name: [fa-up] finds "up:" within "arrow-up:",
			// where a hyphen comes before it instead of a comma, so it stays unknown.
			boolean known = pos == 0 || (pos > 0 && icons.charAt(pos - 1) == ',');
			// The four hex digits after the colon: for "home", pos is 0 and substring(5, 9) gives
			// "f015".
			String code = known ? icons.substring(pos + m.group(1).length() + 1, pos + m.group(1).length() + 5) : null;
			// A known code becomes one char, U+F015 for home; an unknown name is put back through
			// $0, the whole match.
			m.appendReplacement(sb, code != null ? String.valueOf((char) Integer.parseInt(code, 16)) : "$0");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static int getResourceId(Context context, String name, String pkg)
	{
		// With a null type, name must carry its type, as in "drawable/icon"; getIdentifier returns
		// 0 when nothing matches.
		return context.getResources().getIdentifier(name, null, pkg);
	}

	public static int getResourceId(Context context, String name)
	{
		return getResourceId(context, name, context.getPackageName());
	}

	public static String resolveUri(String uri, String appPath)
	{
		// A value with a colon, such as a scheme, or with a leading slash is kept; "img/a.png"
		// becomes appPath + "img/a.png".
		return (uri.contains(":") || uri.startsWith("/")) ? uri : appPath + uri;
	}

	// A name that differs from the file on disk only in case is refused
	public static boolean fileNameMatches(String path, String caseCheckPath)
	{
		File file = new File(path);
		String[] names = file.getAbsoluteFile().getParentFile().list();
		// The comparison is exact, so "Logo.png" fails against an entry "logo.png" even where the
		// file system ignores case.
		return names != null && Arrays.asList(names).contains(new File(caseCheckPath != null ? caseCheckPath : path).getName());
	}

	private static String readStream(InputStream in) throws IOException
	{
		try
		{
			return new String(in.readAllBytes(), "UTF-8");
		}
		finally
		{
			in.close();
		}
	}

	// Assets are read as plain text; the key is not used
	public static String readAsset(AssetManager assets, String path, String unused, String assetKey) throws IOException
	{
		// 15 and 8 strip "/android_asset/" and "/assets/"; any other path is read from the file
		// system.
		if (path.startsWith("/android_asset/")) return readStream(assets.open(path.substring(15)));
		if (path.startsWith("/assets/")) return readStream(assets.open(path.substring(8)));
		return readStream(new FileInputStream(path));
	}

	public static boolean assetExists(AssetManager assets, String path, Context context)
	{
		try
		{
			// Existence is tested by reading the whole asset or file, so a large one costs a full
			// read.
			readAsset(assets, path, null, null);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	public static boolean fileExists(String path, Context context)
	{
		return new File(path).exists();
	}

	public static String readFile(String path, Context context)
	{
		try
		{
			return readStream(new FileInputStream(path));
		}
		catch (IOException e)
		{
			return "";
		}
	}

	public static String loadText(Context context, String key, String defValue, String prefsName)
	{
		return context.getSharedPreferences(prefsName, 0).getString(key, defValue);
	}

	public static void saveText(Context context, String key, String value, String prefsName)
	{
		// apply updates the in-memory value at once and writes to disk in the background.
		context.getSharedPreferences(prefsName, 0).edit().putString(key, value).apply();
	}

	public static String getDeviceId(Context context)
	{
		String id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	// SHA-1 of the device id as hex
	public static String getDeviceHash(Context context)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// Each digest byte gives two lower-case hex digits, with a negative byte such as -1
			// printing "ff", so a full hash is 40 characters.
			for (byte b : MessageDigest.getInstance("SHA-1").digest(getDeviceId(context).getBytes("UTF-8")))
				sb.append(String.format(Locale.ROOT, "%02x", b));
		}
		catch (Exception e) {}
		return sb.toString();
	}

	public static boolean isPackageInstalled(Context context, String pkg)
	{
		try
		{
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
	}

	public static float toFloat(String str)
	{
		try
		{
			return Float.parseFloat(str);
		}
		catch (Exception e)
		{
			// Null, blank or non-numeric text gives 0, which looks the same as a real 0.
			return 0.0f;
		}
	}
}
