package maha;

public class Constants {

    public static final int ERROR_MESSAGE_TYPE = 1;

    /**
     * The AePS server. Defaults to the stub server on this machine (stubs/AepsServer.java); the
     * system property aeps.baseUrl, or a test, points it elsewhere.
     */
    public static String BASE_URL = System.getProperty("aeps.baseUrl", "http://localhost:8080/");
}
