/*
 * Builds a MobileVerifyActivity, or its subclass MobileVerActivity, with a TransactionType extra.
 * It types a number and clicks verify through DashboardActivityTest.clickAndWait, against a
 * MockWebServer of queued verification replies. The tests check the request body, the screen
 * started and its extras, and the toast shown for each way verification can fail.
 */
package org.egram.aepslib;

import static org.egram.aepslib.DashboardActivityTest.clickAndWait;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.MobileVerActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import maha.Constants;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MobileVerifyActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Constants.BASE_URL = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Generic in the screen class so the same steps drive MobileVerActivity, which only inherits
     * MobileVerifyActivity's behaviour.
     */
    private <T extends MobileVerifyActivity> T verify(Class<T> screen, String transactionType, String mobile)
            throws Exception {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("TransactionType", transactionType))
                .setup().get();
        ((EditText) activity.findViewById(R.id.editMobileVerify)).setText(mobile);
        // clickAndWait returns only after the progress dialog has closed, so the reply has been
        // handled by the time this returns.
        clickAndWait(activity, R.id.verifyButton);
        return activity;
    }

    @Test
    public void knownCustomerOpensTheTransaction() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"statusCode\":\"001\",\"custName\":\"Ramesh Kumar\"}]"));
        MobileVerifyActivity activity = verify(MobileVerifyActivity.class, "KotakBalanceInquiryActivity", "9123456780");

        // The body must equal this exactly, so the typed number is sent with no other field.
        assertEquals("mobileNumber=9123456780", server.takeRequest().getBody().readUtf8());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KotakBalanceInquiryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("KotakBalanceInquiryActivity", next.getStringExtra("TransactionType"));
        assertEquals("Ramesh Kumar", next.getStringExtra("customerName"));
        assertEquals("9123456780", next.getStringExtra("edit_mobile_verify"));
        assertNotNull(next.getStringExtra("pidData"));
        // A known customer also finishes the verification screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownCustomerOpensRegistration() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"statusCode\":\"002\"}]"));
        // A 002 reply leads to registration even from the default bank's subclass, and the
        // TransactionType is passed on unchanged.
        MobileVerActivity activity = verify(MobileVerActivity.class, "CashWithdrawActivity", "9000000000");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CashWithdrawActivity", next.getStringExtra("TransactionType"));
    }

    @Test
    public void failedVerificationsShowMessages() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"statusCode\":\"003\",\"message\":\"Invalid mobile\"}]"));
        // The mock server checks nothing, so the nine-digit number still gets the queued 003
        // reply, and its message is shown as the toast.
        verify(MobileVerifyActivity.class, "CashWithdrawActivity", "912345678");
        assertEquals("Invalid mobile", ShadowToast.getTextOfLatestToast());

        // An empty array carries no element to read, and the server error toast is expected for
        // it.
        server.enqueue(new MockResponse().setBody("[]"));
        verify(MobileVerifyActivity.class, "CashWithdrawActivity", "9123456780");
        assertEquals("Server Error.Please try again later", ShadowToast.getTextOfLatestToast());

        // With the server shut down the request fails to connect, which is expected to end in the
        // connection problem toast.
        server.shutdown();
        verify(MobileVerifyActivity.class, "CashWithdrawActivity", "9123456780");
        assertEquals("Connection Problem.Please try again later.", ShadowToast.getTextOfLatestToast());
    }
}
