/*
 * Immutable value describing a network: connected, validated, metered and not roaming. Two states
 * are equal only when all four flags match, and hashCode combines the flags in the same order, so
 * equal states always hash alike.
 */
package network;

public final class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NetworkState)) {
            return false;
        }
        NetworkState networkState = (NetworkState) obj;
        if (this.isConnected != networkState.isConnected) {
            return false;
        }
        if (this.isValidated != networkState.isValidated) {
            return false;
        }
        if (this.isMetered != networkState.isMetered) {
            return false;
        }
        return this.isNotRoaming == networkState.isNotRoaming;
    }

    @Override
    public final int hashCode() {
        // Each flag counts as 1 when true, and the running sum is multiplied by 31 before the next
        // flag is added: connected and validated only gives ((1*31+1)*31+0)*31+0 = 30752.
        int connected = this.isConnected ? 1 : 0;
        int hash1 = connected * 31;
        int validated = this.isValidated ? 1 : 0;
        int hash2 = (hash1 + validated) * 31;
        int metered = this.isMetered ? 1 : 0;
        int hash3 = (hash2 + metered) * 31;
        int notRoaming = this.isNotRoaming ? 1 : 0;
        return hash3 + notRoaming;
    }

    @Override
    public final String toString() {
        return "NetworkState(isConnected=" + this.isConnected + ", isValidated=" + this.isValidated + ", isMetered=" + this.isMetered + ", isNotRoaming=" + this.isNotRoaming + ')';
    }
}
