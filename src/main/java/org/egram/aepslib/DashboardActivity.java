/*
 * Reads the host's extras into fields and into the shared SessionManager, then wires four service
 * tiles to startTransaction. A tile click names the transaction, adds the chosen bank's prefix,
 * opens a progress dialog and calls callMobileApi. callMobileApi picks the bank id from that
 * prefix and enqueues the status request with the session data held in SessionManager.
 * DashboardStatusCallback is handed the activity, transaction, dialog and bank id for the reply.
 * The static accessors let code in other packages read the private fields.
 */
package org.egram.aepslib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import maha.ApiClient;
import maha.DashboardStatusCallback;
import maha.SessionManager;

/**
 * The agent's dashboard. The host starts it with the extras MobileNumber, UserId, BcId,
 * DefaultBankId, IciciBankId and KotakBankId. A service tile checks the agent's AePS status for the
 * chosen bank before the transaction goes on.
 */
public class DashboardActivity extends Activity {

    private Context activityContext;
    private View rootLayout;
    private String defaultBankId;
    private String iciciBankId;
    private String kotakBankId;
    private String mobileNumber;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activityContext = this;
        rootLayout = findViewById(R.id.rootLayout);

        Intent intent = getIntent();
        mobileNumber = intent.getStringExtra("MobileNumber");
        userId = intent.getStringExtra("UserId");
        defaultBankId = intent.getStringExtra("DefaultBankId");
        iciciBankId = intent.getStringExtra("IciciBankId");
        kotakBankId = intent.getStringExtra("KotakBankId");
        // BcId goes to the app-wide SessionManager rather than to a field, so other code can read
        // it without holding this activity.
        SessionManager.getInstance().setBcId(intent.getStringExtra("BcId"));

        findViewById(R.id.cashWithdraw).setOnClickListener(v -> startTransaction("CashWithdrawActivity"));
        findViewById(R.id.cashDeposit).setOnClickListener(v -> startTransaction("CashDepositActivity"));
        findViewById(R.id.balanceInquiry).setOnClickListener(v -> startTransaction("BalanceInquiryActivity"));
        findViewById(R.id.miniStatement).setOnClickListener(v -> startTransaction("MiniStatementActivity"));
    }

    // The ICICI and Kotak transactions carry their bank's prefix
    private void startTransaction(String transaction) {
        // getCheckedRadioButtonId gives -1 when no bank is checked, which matches neither id and
        // leaves the prefix empty, so the default bank is used.
        int bank = ((RadioGroup) findViewById(R.id.bankGroup)).getCheckedRadioButtonId();
        String prefix = bank == R.id.iciciBank ? "Icici" : bank == R.id.kotakBank ? "Kotak" : "";
        Dialog dialog = ProgressDialog.show(this, null, "Please wait...");
        // Example: with ICICI checked, the cash withdraw tile sends IciciCashWithdrawActivity, and
        // callMobileApi then picks iciciBankId.
        callMobileApi(this, prefix + transaction, mobileNumber, userId, dialog, false);
    }

    /** Sends the status request; followUp is true when it answers the server's "K". */
    public static void callMobileApi(DashboardActivity activity, String transactionType, String mobileNumber,
                                     String userId, Dialog dialog, boolean followUp) {
        // The bank id follows the prefix alone, so a transactionType that starts with neither
        // Icici nor Kotak falls back to defaultBankId.
        String bankId = transactionType.startsWith("Icici") ? activity.iciciBankId
                : transactionType.startsWith("Kotak") ? activity.kotakBankId : activity.defaultBankId;
        // A new client is built on each call, so a changed Constants.BASE_URL takes effect at
        // once, and the reply reaches the callback on the main thread.
        ApiClient.getApi().getAepsStatus(mobileNumber, userId, SessionManager.getInstance().getSessionData(), followUp)
                .enqueue(new DashboardStatusCallback(activity, transactionType, dialog, bankId, mobileNumber, userId));
    }

    public void showStatusDialog(String title, String message, String com) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static Context getActivityContext(DashboardActivity activity) {
        return activity.activityContext;
    }

    public static View getRootLayout(DashboardActivity activity) {
        return activity.rootLayout;
    }

    public static String getDefaultBankId(DashboardActivity activity) {
        return activity.defaultBankId;
    }

    public static String getIciciBankId(DashboardActivity activity) {
        return activity.iciciBankId;
    }

    public static String getKotakBankId(DashboardActivity activity) {
        return activity.kotakBankId;
    }
}
