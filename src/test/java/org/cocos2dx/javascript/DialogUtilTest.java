/*
 * Clicks through the privacy-policy and real-name dialogs under Robolectric and checks the
 * ID-number validator directly. The real-name test points the studio server at a local HTTP
 * server. It then drives one dialog through an ID that fails validation, a success, a server
 * refusal, a non-JSON body and an HTTP error. The check runs off the main thread, so each listener
 * outcome is read from a queue.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.qimiaosenlin.survive.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import zero.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void privacyDialogOpensPolicyAndConfirms() {
        final List<String> calls = new ArrayList<>();
        PrivacyPolicyDialogUtil.openAlertDialog(activity, new PrivacyPolicyDialogUtil.OnAlertDialogButtonClickListener() {
            @Override
            public void privacypolicyConfirm() {
                calls.add("confirm");
            }

            @Override
            public void toPrivacypolicyUrl() {
                calls.add("url");
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // The policy link calls toPrivacypolicyUrl and leaves the dialog open.
        dialog.findViewById(R.id.goPrivacypolicy).performClick();
        assertEquals(Arrays.asList("url"), calls);
        assertTrue(dialog.isShowing());

        // Confirm calls privacypolicyConfirm and dismisses the dialog.
        dialog.findViewById(R.id.confromBtn).performClick();
        assertEquals(Arrays.asList("url", "confirm"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void realNameSendsOnlyGoodIdsAndTellsTheServersStatus() throws Exception {
        try (LocalServer server = new LocalServer()) {
            GameEnvironment.studioServer = server.url();
            final BlockingQueue<String> results = new LinkedBlockingQueue<>();
            // The space and ampersand in the open id exercise query encoding: it arrives as
            // open+id%261.
            RealNameDialogUtil.openAlertDialog(activity, "open id&1", new RealNameDialogUtil.CheckRealNamelistener() {
                @Override
                public void sucess() {
                    results.add("sucess");
                }

                @Override
                public void fail(String reason) {
                    results.add("fail " + reason);
                }
            });
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText id = dialog.findViewById(R.id.realidinput);
            ((EditText) dialog.findViewById(R.id.realnameinput)).setText("张三");

            // This number fails the check character (see the validator test), so the click sends
            // nothing; the single recorded request below proves it.
            id.setText("110105199001011233");
            dialog.findViewById(R.id.realnameBtn).performClick();

            // The body is set before the valid click; Status 0 leads to sucess.
            server.body = "{\"Status\":0}";
            id.setText("11010519491231002X");
            dialog.findViewById(R.id.realnameBtn).performClick();
            assertEquals("sucess", results.poll(10, TimeUnit.SECONDS));
            // Only the valid ID reached the server. The name is percent-encoded from UTF-8 (张三
            // becomes %E5%BC%A0%E4%B8%89), and chan is taptap.
            assertEquals(Arrays.asList("/studio/auth/checkid?id=11010519491231002X&name=%E5%BC%A0%E4%B8%89&chan=taptap&openId=open+id%261"),
                    server.requests);
            // Idling runs the dismissal posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // The ID number must appear in no log message.
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                assertFalse(item.msg.contains("11010519491231002X"));
            }

            server.body = "{\"Status\":1,\"Message\":\"不一致\"}";
            // The dismissed dialog's button still works. A non-zero Status fails with the raw
            // response body as the reason.
            dialog.findViewById(R.id.realnameBtn).performClick();
            assertEquals("fail {\"Status\":1,\"Message\":\"不一致\"}", results.poll(10, TimeUnit.SECONDS));

            server.body = "<html>";
            dialog.findViewById(R.id.realnameBtn).performClick();
            // A non-JSON body fails with the JSONException text as the reason.
            assertTrue(results.poll(10, TimeUnit.SECONDS).startsWith("fail org.json.JSONException"));
            server.status = 502;
            dialog.findViewById(R.id.realnameBtn).performClick();
            // An HTTP error fails with "HTTP " followed by the status as the reason.
            assertEquals("fail HTTP 502", results.poll(10, TimeUnit.SECONDS));
        }
    }

    @Test
    public void idNumbersNeedCheckCharacterRealPastBirthdayAndLength() {
        // Valid cases: 18 characters with a matching check character, where X is accepted in
        // either case.
        assertTrue(IDCardValidateUtils.validate_effective("110105199001011232"));
        assertTrue(IDCardValidateUtils.validate_effective("11010519491231002X"));
        assertTrue(IDCardValidateUtils.validate_effective("11010519491231002x"));
        // Rejected cases in order: wrong check character, 30 February, a birthday in 2099, 17
        // characters, X before the last position, empty and null.
        assertFalse(IDCardValidateUtils.validate_effective("110105199001011233"));
        assertFalse(IDCardValidateUtils.validate_effective("110105199002301231"));
        assertFalse(IDCardValidateUtils.validate_effective("110105209912311232"));
        assertFalse(IDCardValidateUtils.validate_effective("11010519491231002"));
        assertFalse(IDCardValidateUtils.validate_effective("1101051949123100X2"));
        assertFalse(IDCardValidateUtils.validate_effective(""));
        assertFalse(IDCardValidateUtils.validate_effective(null));
    }
}
