/*
 * Runs DashboardActivity under Robolectric against a MockWebServer that replays queued status
 * replies in order. Each test queues replies and clicks a tile through clickAndWait. It then
 * checks the request bodies sent, the next activity started, or the dialog or toast shown. The
 * session data in the SessionManager singleton is cleared before each test, since it outlives any
 * one activity.
 */
package org.egram.aepslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.egram.aepslib.aeps.MobileVerActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import maha.Constants;
import maha.SessionManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    private final MockWebServer server = new MockWebServer();
    private DashboardActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // ApiClient reads BASE_URL each time it builds a client, so every request in the test goes
        // to this server's fresh port.
        Constants.BASE_URL = server.url("/").toString();
        // SessionManager is a single instance for the whole process, so session data issued in one
        // test would otherwise be sent in the next.
        SessionManager.getInstance().setSessionData(null);
        Intent intent = new Intent()
                .putExtra("MobileNumber", "9876543210").putExtra("UserId", "AG100").putExtra("BcId", "BC77")
                .putExtra("DefaultBankId", "1").putExtra("IciciBankId", "2").putExtra("KotakBankId", "3");
        activity = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a one-element JSON array in the shape of AepsStatusResponse, varying only the
     * session, status code, status and cash withdraw toggle; the other toggles and all three bank
     * flags are fixed to true.
     */
    static String status(String session, String code, String status, String cashWithdraw) {
        return "[{\"sessionData\":\"" + session + "\",\"statusCode\":\"" + code + "\",\"status\":\"" + status
                + "\",\"cashWithdrawStatus\":\"" + cashWithdraw + "\",\"cashDepositStatus\":\"true\","
                + "\"balanceInquiryStatus\":\"true\",\"miniStatementStatus\":\"true\","
                + "\"defaultBankEnabled\":true,\"iciciBankEnabled\":true,\"kotakBankEnabled\":true}]";
    }

    /** Clicks the view and idles the main looper until the progress dialog that it opened closes. */
    public static void clickAndWait(Activity activity, int viewId) throws InterruptedException {
        activity.findViewById(viewId).performClick();
        // The click opened a progress dialog, so the latest dialog is that one, and its closing
        // marks the reply as handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Replies come back on a background thread but their callbacks are posted to the main
        // looper, which Robolectric runs only when idled; the wait is capped at 500 rounds of 10
        // ms, about five seconds.
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void approvedAgentOpensDefaultBankVerification() throws Exception {
        server.enqueue(new MockResponse().setBody(status("s1", "001", "A", "true")));
        clickAndWait(activity, R.id.balanceInquiry);

        // Retrofit sends the form fields url-encoded in the body, so the test searches the body
        // text for field=value pairs.
        String request = server.takeRequest().getBody().readUtf8();
        assertTrue(request, request.contains("mobileNumber=9876543210") && request.contains("userId=AG100"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileVerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BalanceInquiryActivity", next.getStringExtra("TransactionType"));
    }

    @Test
    public void followUpCarriesTheIssuedSession() throws Exception {
        // The first reply issues token-1 with status K and the second approves; one click consumes
        // both.
        server.enqueue(new MockResponse().setBody(status("token-1", "002", "K", "")));
        server.enqueue(new MockResponse().setBody(status("token-1", "001", "A", "true")));
        // Checking ICICI first makes the tile's transaction IciciCashWithdrawActivity, the type
        // expected at the end.
        activity.findViewById(R.id.iciciBank).performClick();
        clickAndWait(activity, R.id.cashWithdraw);

        // takeRequest returns requests in arrival order, so the first is the original request and
        // the second is the follow-up.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("followUp=false"));
        String followUp = server.takeRequest().getBody().readUtf8();
        assertTrue(followUp, followUp.contains("sessionData=token-1") && followUp.contains("followUp=true"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("IciciCashWithdrawActivity", next.getStringExtra("TransactionType"));
    }

    @Test
    public void blockedServiceAndPendingAgentShowStatusDialogs() throws Exception {
        server.enqueue(new MockResponse().setBody(status("s1", "001", "A", "false")));
        clickAndWait(activity, R.id.cashWithdraw);
        assertEquals("Cash Withdraw is currently unavailable!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        server.enqueue(new MockResponse().setBody(status("s1", "001", "P", "true")));
        clickAndWait(activity, R.id.cashDeposit);
        assertEquals("BC77, Your AePS Status Is Pending For Final Approval!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void httpErrorShowsServerError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        clickAndWait(activity, R.id.miniStatement);
        assertEquals("Server Error.Please try again later", ShadowToast.getTextOfLatestToast());
    }
}
