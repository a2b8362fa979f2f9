/*
 * Static helpers for an Android app: toasts and dialogs, escaping text for JavaScript source,
 * reading assets and files as bytes or UTF-8 text, writing files, checksums, version and size
 * formatting, reflective calls and a plain HTTP GET. The asset and file readers all end in the
 * private readBytes(InputStream), which copies through in2out into memory and closes the input;
 * readString then strips a UTF-8 BOM and decodes. The public assetManager field must be set before
 * any asset method is called. Most failures are logged or swallowed and come back as null, false,
 * 0 or an empty string rather than as exceptions.
 */
package zero;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.zip.CRC32;

@SuppressWarnings("unchecked")
public class Utils {

	public static void toast(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * A null title or yes label falls back to a built-in label. A negative button appears when a
	 * no label is given, or when only a no callback is given, in which case its label is defaulted
	 * too.
	 */
	public static void alert(Context context, String msg, String title,
			String yesStr, String noStr, Runnable yesRunnable,
			Runnable noRunnable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title == null ? "提示" : title);
		AlertOnClickListener yesListener = yesRunnable == null ? null
				: new AlertOnClickListener(yesRunnable);
		AlertOnClickListener noListener = noRunnable == null ? null
				: new AlertOnClickListener(noRunnable);
		builder.setPositiveButton(yesStr == null ? "确定" : yesStr, yesListener);
		if (noStr == null && noListener != null) {
			noStr = "取消";
		}
		if (noStr != null) {
			builder.setNegativeButton(noStr, noListener);
		}
		// With any callback attached, the back key or an outside touch cannot close the dialog
		// without going through a button.
		if (yesListener != null || noListener != null) {
			builder.setCancelable(false);
		}
		builder.create().show();
	}

	/**
	 * Runs its Runnable on any click and ignores which button was pressed, so it serves both the
	 * yes and the no button despite the field name.
	 */
	public static class AlertOnClickListener implements DialogInterface.OnClickListener {
		private Runnable yesRunnable;

		public AlertOnClickListener(Runnable yesRunnable) {
			this.yesRunnable = yesRunnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			yesRunnable.run();
		}
	}

	// ////////////////////字符串处理////////////////////
	/**
	 * 把字符串处理成javascript可用的源码。
	 */
	public static String NormalizeString(String src) {
		if (src == null) {
			return null;
		}
		// Backslashes must be doubled first, or the backslashes added by the later steps would be
		// doubled as well; for example, say "hi" followed by a newline becomes say \"hi\"\n.
		// Single quotes are left alone, so the result fits only inside a double-quoted literal.
		src = src.replace("\\", "\\\\");
		src = src.replace("\"", "\\\"");
		src = src.replace("\r", "\\r");
		src = src.replace("\n", "\\n");
		return src;
	}

	public static boolean IsNullOrEmpty(String s) {
		return s == null || s.equals("");
	}

	// ////////////////////assets////////////////////
	public static AssetManager assetManager;

	public static String readAssetString(String path) {
		InputStream in = getAssetInputStream(path);
		return readString(in);
	}

	/**
	 * Reports available() on a freshly opened stream; a missing asset or an unset assetManager
	 * ends in the catch and gives 0.
	 */
	public static int getAssetSize(String path) {
		int ret = 0;
		try {
			InputStream in = getAssetInputStream(path);
			ret = in.available();
			in.close();
		} catch (Exception e) {
		}
		return ret;
	}

	public static byte[] readAssetBytes(String path) {
		InputStream in = getAssetInputStream(path);
		return readBytes(in);
	}

	/**
	 * Only IOException is caught, so a missing asset yields null, but an unset assetManager
	 * throws. The caller owns the returned stream.
	 */
	public static InputStream getAssetInputStream(String path) {
		InputStream ret = null;
		try {
			ret = Utils.assetManager.open(path);
		} catch (IOException e) {
		}
		return ret;
	}

	// ////////////////////文件处理////////////////////
	public static String readString(File f) {
		FileInputStream in;
		try {
			in = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			Log.e("Utils", "e=" + e);
			return null;
		}
		return readString(in);
	}

	public static String readString(InputStream in) {
		byte[] buf = readBytes(in);
		if (buf == null) {
			return null;
		}
		// Bytes are signed, so each is masked with 0xFF before being compared; EF BB BF 41 decodes
		// to "A".
		if (buf.length >= 3 && (buf[0] & 0x0FF) == 0xEF
				&& (buf[1] & 0x0FF) == 0xBB && (buf[2] & 0x0FF) == 0xBF) {
			// 处理带有 BOM 的 byte[]
			byte[] tbuf = new byte[buf.length - 3];
			for (int i = tbuf.length - 1; i >= 0; i--) {
				tbuf[i] = buf[i + 3];
			}
			buf = tbuf;
		}
		try {
			return new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Utils", "e=" + e);
			return null;
		}
	}

	public static boolean writeString(File f, String s) {
		byte[] buf;
		try {
			// Encodes as UTF-8 without a BOM, so readString reads it back unchanged.
			buf = s.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("Utils", "e=" + e);
			return false;
		}
		return writeBytes(f, buf);
	}

	public static byte[] readBytes(File f) {
		FileInputStream in;
		try {
			in = new FileInputStream(f);
		} catch (FileNotFoundException e) {
			Log.e("Utils", "e=" + e);
			return null;
		}
		return readBytes(in);
	}

	public static boolean writeBytes(File f, byte[] buf) {
		if (!mkdirs(f.getParentFile())) {
			Log.i("Utils", "cacheFile.getParentFile().mkdirs() 失败");
			return false;
		}

		FileOutputStream out;
		try {
			out = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			Log.e("Utils", "e=" + e);
			return false;
		}
		// The stream is closed inside writeBytes, and only then is the on-disk length compared, so
		// a short write, such as 8 bytes on disk for a 10-byte buffer, returns false.
		boolean b = writeBytes(out, buf);
		b &= (f.length() == buf.length);
		return b;
	}

	/**
	 * A null stream makes in2out return false, so this returns null. The input is always closed.
	 */
	private static byte[] readBytes(InputStream in) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		boolean b = in2out(in, baos, true, false);
		if (!b) {
			return null;
		}
		byte[] ret = baos.toByteArray();
		try {
			baos.close();
		} catch (IOException e) {
			Log.e("Utils", "e=" + e);
			return null;
		}
		return ret;
	}

	/**
	 * Close is attempted even after a failed write; either error makes the result false.
	 */
	private static boolean writeBytes(FileOutputStream out, byte[] buf) {
		boolean ret = true;
		try {
			out.write(buf);
		} catch (Exception e) {
			Log.e("Utils", "e=" + e);
			ret = false;
		}

		try {
			out.close();
		} catch (IOException e) {
			Log.e("Utils", "e=" + e);
			ret = false;
		}

		return ret;
	}

	/**
	 * Returns true when the path already is a directory or was created; a plain file at that path
	 * gives false.
	 */
	public static boolean mkdirs(File f) {
		if (f.exists()) {
			if (!f.isDirectory()) {
				return false;
			}
		} else {
			if (!f.mkdirs()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies in 1 MiB chunks (0x100000 bytes). If either stream is null, no copy is made and the
	 * result is false, but the non-null stream is still closed when asked; copyAsset relies on
	 * this to close only its input.
	 */
	private static boolean in2out(InputStream in, OutputStream out,
			boolean close_in, boolean close_out) {
		boolean ret = false;
		if (in != null && out != null) {
			ret = true;
			int bufLen = 0x100000;
			byte[] buf = new byte[bufLen];
			int len;
			try {
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
			} catch (IOException e) {
				Log.e("Utils", "e=" + e);
				ret = false;
			}
		}

		if (close_in && in != null) {
			try {
				in.close();
			} catch (IOException e) {
				Log.e("Utils", "e=" + e);
				ret = false;
			}
		}
		if (close_out && out != null) {
			try {
				out.close();
			} catch (IOException e) {
				Log.e("Utils", "e=" + e);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Returns the installed package path, or an empty string if the package is not found.
	 */
	public static String getAppPath(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(
			        context.getPackageName(), 0).sourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Depth-first: children go before their directory, because File.delete removes only empty
	 * directories. Delete results are ignored.
	 */
	public static void deleteDir(File f) {
		for (File f1 : f.listFiles()) {
			if (f1.isDirectory()) {
				deleteDir(f1);
			} else {
				Log.i("Utils", "删除文件：" + f1.getAbsolutePath());
				f1.delete();
			}
		}
		f.delete();
		Log.i("Utils", "删除目录：" + f.getAbsolutePath());
	}

	// 获取网络状态
	private static long lastGetNetworkStateTime = 0;
	/**
	 * Cached label shared by all callers; null until the first call.
	 */
	private static String networkState;

	public static String getNetworkState(Context context) {
		Date d = new Date();
		long t = d.getTime();
		// Refreshes at most once every 5000 ms. Within that window the cached label is returned
		// even if connectivity changed, and the context goes unused.
		if (t - lastGetNetworkStateTime > 5000) {
			lastGetNetworkStateTime = t;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
			        .getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
			        .getActiveNetworkInfo();
			if (activeNetInfo == null) {
				networkState = "未联网";
			} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				networkState = "WIFI";
			} else {
				networkState = "非WIFI";
			}
		}
		return networkState;
	}

	public final static String CRC32(String str) {
		// getBytes() uses the platform default charset, so the checksum of non-ASCII text depends
		// on it.
		return CRC32(str.getBytes());
	}

	public final static String CRC32(byte[] buf) {
		CRC32 crc32 = new CRC32();
		crc32.update(buf);
		// Zero-padded to 8 lowercase hex digits; a value of 0x1a2b gives "00001a2b".
		return String.format("%1$08x", crc32.getValue());
	}

	public final static String MD5(String str) {
		return MD5(str.getBytes());
	}

    /**
     * Produces 32 lowercase hex characters, or null if MD5 is unavailable.
     */
    public final static String MD5(byte[] buf) {
		final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

		int j;
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		mdTemp.update(buf);
		byte[] md = mdTemp.digest();
		j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i];
			// The byte is sign-extended to int before the shift, so masking with 0xf keeps only
			// the high nibble; a byte of -91 (0xA5) yields 'a' then '5'.
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		return new String(str);
	}

	/**
	 * The old destination is deleted before anything else, so a later failure leaves no file
	 * there. Returns true only if the copy and both closes succeed.
	 */
	public static boolean copyAsset(String srcPath, String dstPath) {
		Log.i("copyAsset", "复制 " + srcPath + "\n到 " + dstPath);
		File out_f = new File(dstPath);
		if (out_f.exists()) {
			out_f.delete();
		}
		InputStream in = getAssetInputStream(srcPath);
		if (in == null) {
			Log.e("copyAsset", "in == null");
			return false;
		}

		File f = out_f.getParentFile();
		if (!(f.exists() || f.mkdirs())) {
			Log.e("copyAsset", "mkdirs() 失败！");
			in2out(in, null, true, false); // 只关闭输入流
			return false;
		}
		FileOutputStream out;
		try {
			out = new FileOutputStream(out_f);
		} catch (FileNotFoundException e) {
			Log.e("copyAsset", "e=" + e);
			in2out(in, null, true, false); // 只关闭输入流
			return false;
		}
		// Both streams are closed by in2out here.
		if (!in2out(in, out, true, true)) {
			return false;
		}
		return true;
	}

	/**
	 * Joins the major part plus "00", then the second and third parts padded to 3 digits and the
	 * fourth padded to 4; "1.2.3" becomes 100 + 002 + 003 + 0000 = 1000020030000. Longer parts are
	 * not cut, and non-numeric parts throw NumberFormatException.
	 */
	public static long versionName2VersionCode(String name) {
		String[] parts = name.split("\\.");
		String s1 = parts[0] + "00";
		String s2;
		String s3;
		String s4;
		if (parts.length < 2) {
			s2 = "000";
		} else {
			s2 = parts[1];
			while (s2.length() < 3) {
				s2 = "0" + s2;
			}
		}
		
		if (parts.length < 3) {
			s3 = "000";
		} else {
			s3 = parts[2];
			while (s3.length() < 3) {
				s3 = "0" + s3;
			}
		}

        if (parts.length < 4) {
            s4 = "0000";
        } else {
            s4 = parts[3];
            while (s4.length() < 4) {
                s4 = "0" + s4;
            }
        }

		return Long.valueOf(s1 + s2 + s3 + s4);
	}

	public static String bytesNum2Str(int bytesNum) {
		String ret;
		DecimalFormat myformat;
		if (bytesNum < 1024) {
			ret = bytesNum + "B";
		} else if (bytesNum < 1024 * 1024) {
			// Integer division truncates before Math.round sees the value, so 1536 gives "1K" and
			// 5,000,000 gives "4M".
			bytesNum = Math.round(bytesNum / 1024);
			ret = bytesNum + "K";
		} else {
			bytesNum = Math.round(bytesNum / 1024 / 1024);
			myformat = new DecimalFormat(",###");
			ret = myformat.format(bytesNum) + "M";
		}
		return ret;
	}

	/**
	 * Maps wrapper classes to primitive classes, so a reflective lookup with boxed arguments finds
	 * methods declared with primitive parameters.
	 */
	public static Class<?> getClazz(Object obj) {
		if (obj == null) {
			return null;
		}
		Class<?> clazz = obj.getClass();
		if (clazz == Byte.class) {
			clazz = byte.class;
		} else if (clazz == Short.class) {
			clazz = short.class;
		} else if (clazz == Integer.class) {
			clazz = int.class;
		} else if (clazz == Long.class) {
			clazz = long.class;
		} else if (clazz == Float.class) {
			clazz = float.class;
		} else if (clazz == Double.class) {
			clazz = double.class;
		} else if (clazz == Boolean.class) {
			clazz = boolean.class;
		} else if (clazz == Character.class) {
			clazz = char.class;
		}
		return clazz;
	}

	/**
	 * 调用反射调用函数
	 */
	public static Object callMethod(Object obj, String func, Object... params) {
		// When obj is itself a Class, its methods are searched directly, which lets static methods
		// be called; invoke ignores the receiver for them. Only public methods are found, and any
		// failure returns null, the same as a method that returns null.
		Class<?> clazz = getClazz(obj) == Class.class ? (Class<?>) obj
		        : getClazz(obj);
		Class<?>[] pTypes = new Class<?>[params.length];
		int index = -1;
		for (Object i : params) {
			pTypes[++index] = getClazz(i);
		}
		try {
			return clazz.getMethod(func, pTypes).invoke(obj, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Two-digit hex values separated by spaces, with the leading separator cut off; {1, -1} gives
	 * "01 ff", and an empty array gives "".
	 */
	public static String arr2str(byte[] arr) {
        String str = "";
        for (int i = 0, i_count = arr.length; i < i_count; i++) {
            str += " " + (String.format("%1$02x", arr[i]));
        }
        return str.isEmpty() ? str : str.substring(1);
	}
	
    /**
     * Elements are joined with a full-width comma.
     */
    public static String arr2str(int[] arr) {
        String str = "";
        for (int i = 0, i_count = arr.length; i < i_count; i++) {
            str += "，" + arr[i];
        }
        return str.isEmpty() ? str : str.substring(1);
	}
    
    public static String arr2str(Object[] arr) {
        String str = "";
        for (int i = 0, i_count = arr.length; i < i_count; i++) {
            str += "，" + arr[i];
        }
        return str.isEmpty() ? str : str.substring(1);
	}
    
	public static int getBytesSize(byte[] bytes) {
		return bytes.length;
	}
	


	/**
	 * 根据url发送请求, 接收文本.
	 */
	public static String get(String url) {
        // Sends a GET with 5-second connect and read timeouts and decodes with the platform
        // default charset. Lines are concatenated without separators, and any exception gives
        // null.
        BufferedReader reader = null;
        try {
            URL mURL = new URL(url);
            URLConnection mURLConnection = mURL.openConnection();
            // 设置通用属性
            mURLConnection.setRequestProperty("accept", "*/*");
            mURLConnection.setRequestProperty("connection", "Keep-Alive");
            mURLConnection.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            mURLConnection.setConnectTimeout(5000);
            mURLConnection.setReadTimeout(5000);

            mURLConnection.connect();

            reader = new BufferedReader(new InputStreamReader(
                    mURLConnection.getInputStream()));

            String line;
            StringBuffer result = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on both the success and the failure path, so the reader is closed even when a
            // result is returned.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return null;
	}

}
