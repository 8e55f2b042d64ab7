/*
 * Decides, once a status lookup returns, whether the dashboard may open the chosen transaction and
 * which screen comes next. onResponse reads only the first element of the returned list. It stores
 * that element's session data and blocks the transaction when its service flag reads "false". On
 * status code "001" it routes by the chosen bank id and the account status to one of two
 * mobile-verification screens or to a pending notice. Other codes show a message or, for status
 * "K", hand the same dialog to DashboardActivity.callMobileApi for a follow-up request; every
 * other path dismisses the dialog.
 */
package maha;

import android.app.Dialog;
import android.content.Intent;

import java.util.ArrayList;

import org.egram.aepslib.DashboardActivity;
import org.egram.aepslib.aeps.MobileVerActivity;
import org.egram.aepslib.aeps.MobileVerifyActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state is final and set once in the constructor, and the handlers only read it, so the values
 * that launched the request decide the routing when Retrofit later delivers the outcome.
 */
public class DashboardStatusCallback implements Callback<ArrayList<AepsStatusResponse>> {

    /**
     * Receives new screens and status dialogs; its static helpers supply the context, the root
     * layout for messages and the three bank ids used for matching.
     */
    public final DashboardActivity activity;
    /**
     * Compared case-insensitively against fixed activity names and forwarded unchanged as the
     * "TransactionType" extra. The four plain names belong to the default-bank branch, and the
     * prefixed names are accepted only in the other two bank branches.
     */
    public final String transactionType;
    /**
     * Opened by the caller before the request; dismissed on every outcome except the "K" retry,
     * which passes it on still showing.
     */
    public final Dialog dialog;
    /**
     * Selects a bank branch only when it equals one of the three bank ids from DashboardActivity
     * and that bank's enabled flag in the response is true.
     */
    public final String bankId;
    /**
     * mobileNumber and userId are used only to repeat the request through callMobileApi when the
     * status is "K".
     */
    public final String mobileNumber;
    public final String userId;

    public DashboardStatusCallback(DashboardActivity activity, String transactionType, Dialog dialog,
                            String bankId, String mobileNumber, String userId) {

        this.activity = activity;
        this.transactionType = transactionType;
        this.dialog = dialog;
        this.bankId = bankId;
        this.mobileNumber = mobileNumber;
        this.userId = userId;

    }

    /**
     * Inside the 200 branch, an empty or null body list, or a null service flag or status string,
     * throws and ends in the catch with a generic message.
     */
    @Override
    public void onResponse(Call<ArrayList<AepsStatusResponse>> call, Response<ArrayList<AepsStatusResponse>> response) {
        if (response.code() == 200) {
            try {
                String title = "";
                // Saved before any check, so the session data is stored even when the transaction
                // is then blocked or refused. Concatenating with "" turns a null value into the
                // text "null".
                SessionManager.getInstance().setSessionData("" + response.body().get(0).getSessionData());
                String message = "";
                String com = "aeps";
                // Starts as allowed, and only the four plain names can switch it off below, so
                // prefixed types are never blocked at this step.
                boolean isToAllowTxn = true;

                // Block the transaction when its service is switched off
                if (transactionType.equalsIgnoreCase("CashWithdrawActivity")) {
                    // Example: type "CashWithdrawActivity" with flag "false" sets isToAllowTxn to
                    // false, and later the dialog shows "Sorry!" with "Cash Withdraw is currently
                    // unavailable!". Any other flag value leaves the transaction allowed.
                    if (response.body().get(0).getCashWithdrawStatus().equalsIgnoreCase("false")) {
                        isToAllowTxn = false;
                        title = "Sorry!";
                        message = "Cash Withdraw is currently unavailable!";
                        com = "";
                    }
                } else if (transactionType.equalsIgnoreCase("CashDepositActivity")) {
                    if (response.body().get(0).getCashDepositStatus().equalsIgnoreCase("false")) {
                        isToAllowTxn = false;
                        title = "Sorry!";
                        message = "Cash Deposit is currently unavailable!";
                        com = "";
                    }
                } else if (transactionType.equalsIgnoreCase("BalanceInquiryActivity")) {
                    if (response.body().get(0).getBalanceInquiryStatus().equalsIgnoreCase("false")) {
                        isToAllowTxn = false;
                        title = "Sorry!";
                        message = "Balance Inquiry is currently unavailable!";
                        com = "";
                    }
                } else if (transactionType.equalsIgnoreCase("MiniStatementActivity")) {
                    if (response.body().get(0).getMiniStatementStatus().equalsIgnoreCase("false")) {
                        isToAllowTxn = false;
                        title = "Sorry!";
                        message = "Mini Statement is currently unavailable!";
                        com = "";
                    }
                }

                // A blocked transaction skips all status-code handling and goes straight to the
                // final else.
                if (isToAllowTxn) {

                    // The status code is the only field null-checked here; "001" lets routing
                    // continue by bank.
                    if (response.body().get(0).getStatusCode() != null &&
                            response.body().get(0).getStatusCode().equalsIgnoreCase("001")) {

                        // Dismissed before routing, so a "001" outcome that opens no screen still
                        // leaves the dialog closed.
                        dialog.dismiss();
                        // The three bank branches are tried in order, and the first whose enabled
                        // flag is true and whose id equals bankId wins. If none matches, the last
                        // else shows a not-available message.
                        if (response.body().get(0).isDefaultBankEnabled() && bankId.equalsIgnoreCase(DashboardActivity.getDefaultBankId(activity))) {
                            // Status "A" allows the verification screen and "P" shows the pending
                            // notice. Any other letter ends the method with nothing further shown.
                            if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {
                                // A prefixed type that arrives with the default bank id matches
                                // none of these four names, so no screen opens.
                                if (transactionType.equalsIgnoreCase("CashWithdrawActivity")) {
                                    // The flag is tested again for "true", so a value that is
                                    // neither "true" nor "false" passes the block step but opens
                                    // nothing.
                                    if (response.body().get(0).getCashWithdrawStatus().equalsIgnoreCase("true")) {
                                        // Default-bank transactions go to MobileVerActivity; the
                                        // other two bank branches use MobileVerifyActivity
                                        // instead.
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        // FLAG_ACTIVITY_FORWARD_RESULT hands the dashboard's
                                        // result target to the started screen, so its result goes
                                        // to whichever activity started the dashboard.
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("CashDepositActivity")) {
                                    if (response.body().get(0).getCashDepositStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("BalanceInquiryActivity")) {
                                    if (response.body().get(0).getBalanceInquiryStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("MiniStatementActivity")) {
                                    if (response.body().get(0).getMiniStatementStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                }


                            } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                                // The pending text is prefixed with the BC id held by
                                // SessionManager.
                                activity.showStatusDialog("Pending!", SessionManager.getInstance().getBcId()+ ", Your AePS Status Is Pending For Final Approval!", "aeps");
                            }
                        } else if (response.body().get(0).isIciciBankEnabled() && bankId.equalsIgnoreCase(DashboardActivity.getIciciBankId(activity))) {
                            // Same status rules as the default bank, but only the four names
                            // prefixed for this bank are accepted.
                            if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {
                                if (transactionType.equalsIgnoreCase("IciciCashWithdrawActivity")) {
                                    if (response.body().get(0).getCashWithdrawStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("IciciCashDepositActivity")) {
                                    if (response.body().get(0).getCashDepositStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("IciciBalanceInquiryActivity")) {
                                    if (response.body().get(0).getBalanceInquiryStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("IciciMiniStatementActivity")) {
                                    if (response.body().get(0).getMiniStatementStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                }

                            } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                                activity.showStatusDialog("Pending!", SessionManager.getInstance().getBcId()+ ", Your AePS Status Is Pending For Final Approval!", "aeps");
                            }
                        }else if (response.body().get(0).isKotakBankEnabled() && bankId.equalsIgnoreCase(DashboardActivity.getKotakBankId(activity))) {
                            // The third bank branch mirrors the second, with its own four prefixed
                            // names and the same MobileVerifyActivity target.
                            if (response.body().get(0).getStatus().equalsIgnoreCase("A")) {
                                if (transactionType.equalsIgnoreCase("KotakCashWithdrawActivity")) {
                                    if (response.body().get(0).getCashWithdrawStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("KotakCashDepositActivity")) {
                                    if (response.body().get(0).getCashDepositStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("KotakBalanceInquiryActivity")) {
                                    if (response.body().get(0).getBalanceInquiryStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                } else if (transactionType.equalsIgnoreCase("KotakMiniStatementActivity")) {
                                    if (response.body().get(0).getMiniStatementStatus().equalsIgnoreCase("true")) {
                                        Intent i = new Intent(DashboardActivity.getActivityContext(activity), MobileVerifyActivity.class);
                                        i.putExtra("TransactionType", transactionType);
                                        i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                        activity.startActivity(i);
                                        new MessageDisplay().animateTransition(activity);
                                    }
                                }

                            } else if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                                activity.showStatusDialog("Pending!", SessionManager.getInstance().getBcId()+ ", Your AePS Status Is Pending For Final Approval!", "aeps");
                            }
                        } else {

                            // Reached when no bank is both enabled and selected. Example: bankId
                            // equals the second bank's id but that bank's enabled flag is false.
                            new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Sorry, This service is not available right now!", Constants.ERROR_MESSAGE_TYPE);
                        }
                    } else {
                        // For codes other than "001", the account status decides the outcome: "P"
                        // is pending, "K" starts a fresh mobile request, and anything else is a
                        // server error.
                        if (response.body().get(0).getStatus().equalsIgnoreCase("P")) {
                            dialog.dismiss();
                            new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Status Is Pending!", Constants.ERROR_MESSAGE_TYPE);
                        } else if (response.body().get(0).getStatus().equalsIgnoreCase("K")) {
                            // The dialog stays open for the follow-up request
                            DashboardActivity.callMobileApi(activity, transactionType, mobileNumber, userId, dialog, true);
                        } else {
                            dialog.dismiss();
                            new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Server Error.Please try again later", Constants.ERROR_MESSAGE_TYPE);
                        }
                    }
                } else {
                    // Shows the title and message set by the block step.
                    dialog.dismiss();
                    activity.showStatusDialog(title, message, com);
                }

            } catch (Exception e) {
                // Also catches failures thrown by callMobileApi on the "K" path, so that dialog is
                // still dismissed if the retry cannot start.
                dialog.dismiss();
                e.printStackTrace();
                new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Something went wrong.Please try again later.", Constants.ERROR_MESSAGE_TYPE);
            }
        } else {
            // Non-200 replies skip all parsing, so the stored session data is left unchanged.
            new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Server Error.Please try again later", Constants.ERROR_MESSAGE_TYPE);
            dialog.dismiss();
        }

    }

    @Override
    public void onFailure(Call<ArrayList<AepsStatusResponse>> call, Throwable t) {

        // Retrofit calls this when no usable HTTP response was obtained, so only the dialog and a
        // connection message are handled.
        dialog.dismiss();
        new MessageDisplay().showMessage(DashboardActivity.getRootLayout(activity), "Connection Problem.Please try again later.", Constants.ERROR_MESSAGE_TYPE);
    }

}
