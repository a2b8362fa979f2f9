/*
 * Checks the Utils helpers under Robolectric with a live activity. It covers toasts and alert
 * dialogs, reading and copying assets, writing, reading and deleting files in a temporary folder,
 * hashing and text formatting, and reflective calls. It also covers network state, a plain HTTP
 * GET against LocalServer and the app path.
 */
package zero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void toastAndAlertShowTextAndRunThePressedButton() {
		Utils.toast(activity, "存档成功");
		assertEquals("存档成功", ShadowToast.getTextOfLatestToast());

		final List<String> pressed = new ArrayList<>();
		// With the three nulls, the dialog shows the default title and button texts asserted
		// below.
		Utils.alert(activity, "退出游戏?", null, null, null, () -> pressed.add("yes"), () -> pressed.add("no"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(dialog).getTitle().toString());
		assertEquals("退出游戏?", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the pressed button's callback run; only the negative one runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("no"), pressed);
	}

	@Test
	public void assetsAreReadCopiedOrMissed() {
		assertEquals("hello 资源", Utils.readAssetString("hello.txt"));
		assertEquals(15, Utils.readAssetBytes("hello.txt").length);
		// getAssetSize agrees with the byte length of the asset read above.
		assertEquals(15, Utils.getAssetSize("hello.txt"));
		// The copy folder does not exist yet, so a true result shows copyAsset creates missing
		// parent folders.
		String copy = folder.getRoot() + "/copy/hello.txt";
		assertTrue(Utils.copyAsset("hello.txt", copy));
		assertEquals("hello 资源", Utils.readString(new File(copy)));

		assertNull(Utils.readAssetString("missing.txt"));
		assertNull(Utils.readAssetBytes("missing.txt"));
		// A missing asset gives null from both reads, size 0 and false from copyAsset, rather than
		// an exception.
		assertEquals(0, Utils.getAssetSize("missing.txt"));
		assertFalse(Utils.copyAsset("missing.txt", copy));
	}

	@Test
	public void filesAreWrittenReadAndDeleted() throws Exception {
		File dir = new File(folder.getRoot(), "save");
		File text = new File(dir, "a/b/text.txt");
		// The folders a/b are missing, so writeString must create parent folders.
		assertTrue(Utils.writeString(text, "第一关"));
		assertEquals("第一关", Utils.readString(text));

		File bom = new File(dir, "bom.txt");
		assertTrue(Utils.writeBytes(bom, new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'x'}));
		// readString drops a leading UTF-8 byte order mark (EF BB BF), while readBytes keeps it.
		assertEquals("x", Utils.readString(bom));
		assertArrayEquals(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'x'}, Utils.readBytes(bom));
		assertNull(Utils.readString(new File(dir, "missing.txt")));

		assertTrue(Utils.mkdirs(new File(dir, "c/d")));
		// mkdirs returns false when the path is an existing file.
		assertFalse(Utils.mkdirs(bom));
		// deleteDir removes a folder that still holds files and subfolders.
		Utils.deleteDir(dir);
		assertFalse(dir.exists());
	}

	@Test
	public void hashesAndTextHelpers() {
		// Both are standard check values: CRC32 of "123456789" in lowercase hex, and MD5 of "abc".
		assertEquals("cbf43926", Utils.CRC32("123456789"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.MD5("abc"));
		// The quote, backslash, CR and LF are each escaped with a backslash.
		assertEquals("a\\\"b\\\\c\\r\\n", Utils.NormalizeString("a\"b\\c\r\n"));
		assertTrue(Utils.IsNullOrEmpty(""));
		assertTrue(Utils.IsNullOrEmpty(null));
		assertFalse(Utils.IsNullOrEmpty(" "));
		// Expected values weight the parts by 10^12, 10^7, 10^4 and 1: 1·10^12 + 2·10^7 + 3·10^4 +
		// 45 = 1000020030045. A missing fourth part counts as 0.
		assertEquals(1000020030000L, Utils.versionName2VersionCode("1.2.3"));
		assertEquals(1000020030045L, Utils.versionName2VersionCode("1.2.3.45"));
		assertEquals("512B", Utils.bytesNum2Str(512));
		assertEquals("2K", Utils.bytesNum2Str(2048));
		// 1536 MiB stays in M, with a grouping comma, instead of becoming G.
		assertEquals("1,536M", Utils.bytesNum2Str(1536 * 1024 * 1024));
		// Byte arrays print as two-digit lowercase hex separated by spaces; int and Object arrays
		// are joined with a full-width comma.
		assertEquals("01 ab", Utils.arr2str(new byte[]{1, (byte) 0xab}));
		assertEquals("1，2", Utils.arr2str(new int[]{1, 2}));
		assertEquals("a，3", Utils.arr2str(new Object[]{"a", 3}));
	}

	@Test
	public void callMethodWithPrimitiveParameters() {
		// The boxed Integer arguments must match max(int, int), so callMethod has to map them to
		// primitive parameter types.
		assertEquals(7, Utils.callMethod(Math.class, "max", 3, 7));
		assertEquals("b", Utils.callMethod("abc", "substring", 1, 2));
		// An unknown method gives null rather than throwing.
		assertNull(Utils.callMethod("abc", "missing"));
		// A Long argument maps to the primitive long.class, not Long.class.
		assertEquals(long.class, Utils.getClazz(5L));
		assertEquals(String.class, Utils.getClazz("s"));
		assertNull(Utils.getClazz(null));
	}

	@Test
	public void networkStateGetAndAppPath() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Fakes an active, connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("WIFI", Utils.getNetworkState(activity));

		String url;
		try (LocalServer server = new LocalServer()) {
			server.body = "line1\nline2";
			url = server.url() + "/version";
			// Lines are joined without their newlines.
			assertEquals("line1line2", Utils.get(url));
			assertEquals(List.of("/version?null"), server.requests);
		}
		// Once the server is closed, get returns null instead of throwing.
		assertNull(Utils.get(url));

		assertEquals(activity.getApplicationInfo().sourceDir, Utils.getAppPath(activity));
	}
}
