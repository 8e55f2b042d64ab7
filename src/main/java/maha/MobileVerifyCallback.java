/*
 * Handles the reply to the customer mobile-number check and moves the user from
 * MobileVerifyActivity to the next screen. Only the first element of the returned list is read.
 * Status code "001" opens the transaction screen named by the activity's "TransactionType" extra,
 * carrying the customer name and two fixed capture-option strings. "002" opens customer
 * registration, and any other code shows the server's message. Both forward routes finish the
 * verify screen, and the dialog is dismissed once more after every outcome of onResponse.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.aeps.BalanceInquiryActivity;
import org.egram.aepslib.aeps.CashWithdrawActivity;
import org.egram.aepslib.aeps.CustomerRegisterActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciBalanceInquiryActivity;
import org.egram.aepslib.aeps.iciciAeps.IciciCashWithdrawActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakBalanceInquiryActivity;
import org.egram.aepslib.aeps.kotakAeps.KotakCashWithdrawActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileVerifyCallback implements Callback<ArrayList<AepsResponse>> {

    public final Dialog dialog;
    public final MobileVerifyActivity activity;
    /**
     * Passed to the next screen as "edit_mobile_verify" on both the "001" and "002" routes.
     */
    public final String editMobileVerify;

    public MobileVerifyCallback(MobileVerifyActivity activity, Dialog dialog, String editMobileVerify) {
        this.activity = activity;
        this.dialog = dialog;
        this.editMobileVerify = editMobileVerify;
    }

    @Override
    public void onResponse(Call<ArrayList<AepsResponse>> call, Response<ArrayList<AepsResponse>> response) {
        // A null status code or a missing "TransactionType" extra throws inside this block and
        // ends in the catch.
        try {



            if (response.code() == 200) {
                // Null and empty bodies are rejected here, before get(0) is called.
                if (response.body() != null && !response.body().isEmpty()) {
                    if (response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {

                        dialog.dismiss();
                        Intent intent = new Intent();
                        // Six names are recognised: cash withdraw and balance inquiry, in the
                        // plain form and in both prefixed forms.
                        if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("CashWithdrawActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), CashWithdrawActivity.class);
                        } else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("IciciCashWithdrawActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), IciciCashWithdrawActivity.class);
                        } else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("KotakCashWithdrawActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), KotakCashWithdrawActivity.class);
                        } else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("BalanceInquiryActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), BalanceInquiryActivity.class);
                        } else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("IciciBalanceInquiryActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), IciciBalanceInquiryActivity.class);
                        } else if (activity.getIntent().getStringExtra("TransactionType").equalsIgnoreCase("KotakBalanceInquiryActivity")) {
                            intent = new Intent(MobileVerifyActivity.getActivityContext(activity), KotakBalanceInquiryActivity.class);
                        }

                        // The type is passed on unchanged so the next screen can apply the same
                        // name matching. The two option strings that follow differ only in their
                        // format attribute.
                        intent.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                        intent.putExtra("customerName", response.body().get(0).getCustName());

                        /*                                                  For AEPS start                            */

                        intent.putExtra("pidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" " +
                                "fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"1\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");


                        /*                                                 For ICICI AEPS start                            */

                        intent.putExtra("IciciPidData", "<?xml version=\"1.0\"?> <PidOptions ver=\"1.0\"> <Opts fCount=\"1\" " +
                                "fType=\"0\" iCount=\"0\" pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" /> <CustOpts><Param name=\"mantrakey\" value=\"\" /></CustOpts> </PidOptions>");


                        intent.putExtra("edit_mobile_verify", editMobileVerify);
                        // FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target on to
                        // the next one, and finish() then removes the verify screen from the back
                        // stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(intent);
                        activity.finish();
                         new MessageDisplay().animateTransition(activity);

                    } else if (response.body().get(0).getStatusCode().equalsIgnoreCase("002")) {

                        // Unknown customer: continue with registration
                        dialog.dismiss();
                        // Registration gets the same mobile text and type, so it can resume the
                        // flow afterwards.
                        Intent i = new Intent(MobileVerifyActivity.getActivityContext(activity), CustomerRegisterActivity.class);
                        i.putExtra("edit_mobile_verify", editMobileVerify);
                        i.putExtra("TransactionType", activity.getIntent().getStringExtra("TransactionType"));
                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        activity.startActivity(i);
                        activity.finish();
                         new MessageDisplay().animateTransition(activity);

                    } else {

                        // Appending "" shows "null" when the server sends no message. The dialog
                        // stays open until the dismiss after the try.
                        new MessageDisplay().showMessage(MobileVerifyActivity.getRootLayout(activity), response.body().get(0).getMessage() + "", Constants.ERROR_MESSAGE_TYPE);

                    }
                } else
                    new MessageDisplay().showMessage(MobileVerifyActivity.getRootLayout(activity), "Server Error.Please try again later", Constants.ERROR_MESSAGE_TYPE);
            } else
                new MessageDisplay().showMessage(MobileVerifyActivity.getRootLayout(activity), "Server Error.Please try again later", Constants.ERROR_MESSAGE_TYPE);

        } catch (Exception e) {
            e.printStackTrace();
            new MessageDisplay().showMessage(MobileVerifyActivity.getRootLayout(activity), "Something went wrong.Please try again later.", Constants.ERROR_MESSAGE_TYPE);
        }

        // Runs after every branch and after the catch, closing the dialog on the message paths
        // that do not dismiss it themselves; on "001" and "002" it is a second dismiss.
        dialog.dismiss();
    }

    @Override
    public void onFailure(Call<ArrayList<AepsResponse>> call, Throwable t) {

        // Retrofit calls this when no usable response was obtained, so no screen changes.
        dialog.dismiss();
        new MessageDisplay().showMessage(MobileVerifyActivity.getRootLayout(activity), "Connection Problem.Please try again later.", Constants.ERROR_MESSAGE_TYPE);
    }
}
