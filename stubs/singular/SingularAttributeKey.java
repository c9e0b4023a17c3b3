/* Stand-in for the attribution SDK's standard attribute names (see Singular). */
package singular;

public enum SingularAttributeKey {
    sngAttrSuccess
}
