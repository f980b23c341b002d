/*
 * Firebase Provider that builds one SecretDebugProvider for the given SecretHolder at construction
 * and returns that same instance from every get call.
 */
package alvirix.module.common.utils;

import com.google.firebase.inject.Provider;

import support.SecretHolder;

public final class SecretProviderHolder implements Provider {
    public final SecretDebugProvider secretProvider;

    public SecretProviderHolder(SecretHolder secretHolder) {
        this.secretProvider = new SecretDebugProvider(secretHolder);
    }

    @Override
    public final Object get() {
        return this.secretProvider;
    }
}
