package maha;

/**
 * Keeps the agent's session for the whole app: the session data that the server issued last (sent
 * back with each status request) and the agent's BC id.
 */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private String sessionData;
    private String bcId;

    public static SessionManager getInstance() {
        return instance;
    }

    public String getSessionData() {
        return sessionData;
    }

    public void setSessionData(String sessionData) {
        this.sessionData = sessionData;
    }

    public String getBcId() {
        return bcId;
    }

    public void setBcId(String bcId) {
        this.bcId = bcId;
    }
}
