/*
 * Forbids every permission outside a replaceable allow set, which starts empty, so all are
 * forbidden until a(Set) runs.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.permission.PermissionStrategy;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class e_2 implements PermissionStrategy {

    public Set<String> a = SetsKt.emptySet();

    /**
     * Keeps the caller's set reference itself, under the same lock as the check.
     */
    public synchronized void a(@NotNull Set<String> permissions) {
        this.a = permissions;
    }

    // Every permission missing from the allowed set is forbidden.
    @Override
    synchronized public boolean forbidUsePermission(@NotNull String permission) {
        return !a.contains(permission);
    }
}
