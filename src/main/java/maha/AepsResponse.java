package maha;

/**
 * One element of the mobile verification reply: "001" for a known customer (with the name), "002"
 * for an unknown one, anything else with the server's message.
 */
public class AepsResponse {

    private String statusCode;
    private String message;
    private String custName;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public String getCustName() {
        return custName;
    }
}
