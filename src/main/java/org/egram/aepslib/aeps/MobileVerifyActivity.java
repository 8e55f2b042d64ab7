/*
 * Shows a mobile number field; a click on verify trims the number, opens a progress dialog and
 * enqueues the verification request. MobileVerifyCallback is handed this activity, the dialog and
 * the number. The static getters expose the context and root layout to code outside this class.
 */
package org.egram.aepslib.aeps;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.egram.aepslib.R;

import maha.ApiClient;
import maha.MobileVerifyCallback;

/**
 * Verifies the customer's mobile number before the transaction named by the TransactionType extra.
 */
public class MobileVerifyActivity extends Activity {

    private Context activityContext;
    private View rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verify);
        activityContext = this;
        rootLayout = findViewById(R.id.rootLayout);
        EditText editMobileVerify = findViewById(R.id.editMobileVerify);

        findViewById(R.id.verifyButton).setOnClickListener(v -> {
            // Trimming keeps surrounding spaces out of the mobileNumber field sent to the server.
            String mobile = editMobileVerify.getText().toString().trim();
            Dialog dialog = ProgressDialog.show(this, null, "Please wait...");
            ApiClient.getApi().verifyMobile(mobile).enqueue(new MobileVerifyCallback(this, dialog, mobile));
        });
    }

    public static Context getActivityContext(MobileVerifyActivity activity) {
        return activity.activityContext;
    }

    public static View getRootLayout(MobileVerifyActivity activity) {
        return activity.rootLayout;
    }
}
