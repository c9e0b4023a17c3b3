/* Stand-in for the attribution SDK's standard event names (see Singular). */
package singular;

public enum SingularEventName {
    sngLogin
}
