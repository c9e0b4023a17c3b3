/*
 * An immutable holder of one flag saying whether connections exist. The object is compared, hashed
 * and printed by that flag alone.
 */
package app.network;

public final class NetworkSnackbarState {
    private final boolean hasConnections;

    public NetworkSnackbarState(boolean hasConnections) {
        this.hasConnections = hasConnections;
    }

    public final NetworkSnackbarState copy(boolean hasConnections) {
        return new NetworkSnackbarState(hasConnections);
    }

    public final boolean getHasConnections() {
        return this.hasConnections;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkSnackbarState)) return false;

        NetworkSnackbarState that = (NetworkSnackbarState) other;
        return this.hasConnections == that.hasConnections;
    }

    @Override
    public int hashCode() {
        int result = this.hasConnections ? 1 : 0;
        // The result is 1 when the flag is true and 0 when it is false. This second step maps any
        // nonzero value back to 1, so it never changes the result.
        return result != 0 ? 1 : result;
    }

    @Override
    public String toString() {
        return "NetworkSnackbarState(hasConnections=" + this.hasConnections + ")";
    }
}
