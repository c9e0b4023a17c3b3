/*
 * Stand-in for the analytics SDK's permission strategy interface (its maker's, not served): says
 * whether the SDK may not use a permission.
 */
package io.appmetrica.analytics.coreapi.internal.permission;

public interface PermissionStrategy {
    boolean forbidUsePermission(String permission);
}
