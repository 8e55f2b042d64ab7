package maha;

/**
 * One element of the AePS status reply: the session data to keep, the agent's status, the four
 * service toggles ("true" or "false") and which banks are enabled for the agent.
 */
public class AepsStatusResponse {

    private String sessionData;
    private String statusCode;
    private String status;
    private String cashWithdrawStatus;
    private String cashDepositStatus;
    private String balanceInquiryStatus;
    private String miniStatementStatus;
    private boolean defaultBankEnabled;
    private boolean iciciBankEnabled;
    private boolean kotakBankEnabled;

    public String getSessionData() {
        return sessionData;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }

    public String getCashWithdrawStatus() {
        return cashWithdrawStatus;
    }

    public String getCashDepositStatus() {
        return cashDepositStatus;
    }

    public String getBalanceInquiryStatus() {
        return balanceInquiryStatus;
    }

    public String getMiniStatementStatus() {
        return miniStatementStatus;
    }

    public boolean isDefaultBankEnabled() {
        return defaultBankEnabled;
    }

    public boolean isIciciBankEnabled() {
        return iciciBankEnabled;
    }

    public boolean isKotakBankEnabled() {
        return kotakBankEnabled;
    }
}
