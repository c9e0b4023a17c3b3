/*
 * A singleton factory that supplies the ComponentHolder from ProvidersModule. It throws
 * NullPointerException if the module returns null. The nested holder creates the single instance
 * the first time create touches it.
 */
package app.di.providers;

import holder.ComponentHolder;
import app.di.internal.Factory;
import app.di.internal.Preconditions;

public final class ConfigProvider implements Factory {
    public static ConfigProvider create() {
        return InstanceHolder.getInstance();
    }

    public static ComponentHolder provideConfig() {
        return (ComponentHolder) Preconditions.checkProvidesResult(ProvidersModule.INSTANCE.provideConfig());
    }

    @Override
    public ComponentHolder get() {
        return provideConfig();
    }

    private abstract static class InstanceHolder {
        private static final ConfigProvider instance = new ConfigProvider();

        static ConfigProvider getInstance() {
            return instance;
        }
    }
}
