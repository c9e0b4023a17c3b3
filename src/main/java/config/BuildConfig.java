/*
 * The build's variant flags, as the build tools would generate them: a release build, not an
 * internal one.
 */
package config;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean IS_INTERNAL = false;
}
