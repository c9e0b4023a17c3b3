/* Stand-in for the attribution SDK's settings (see Singular). */
package singular;

public class SingularConfig {
    String distinctId;

    /**
     * Both arguments are ignored in this stub; the real SDK keeps them.
     */
    public SingularConfig(String apiKey, String secret) {
    }

    public SingularConfig setDistinctId(String distinctId) {
        this.distinctId = distinctId;
        return this;
    }

    public SingularConfig withLoggingEnabled() {
        return this;
    }

    public SingularConfig setLogLevel(int level) {
        return this;
    }
}
