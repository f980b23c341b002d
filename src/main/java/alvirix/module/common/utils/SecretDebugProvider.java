/*
 * Supplies the App Check debug secret by passing the held char array to UtilitiesNdk.readSecret
 * and returning the resulting string. Both branches return the same call; with AppFlags.isDebug
 * set, the first branch also logs through ViewUtils.logCallerInfo that a secret was provided.
 */
package alvirix.module.common.utils;

import alvirix.module.common.configs.UtilitiesNdk;

import com.google.firebase.appcheck.debug.InternalDebugSecretProvider;

import config.AppFlags;

import support.SecretHolder;

public final class SecretDebugProvider implements InternalDebugSecretProvider {
    public final SecretHolder secretHolder;

    public SecretDebugProvider(SecretHolder secretHolder) {
        this.secretHolder = secretHolder;
    }

    @Override
    public final String getDebugSecret() {
        // The array is read before the try, so the finally replaces the holder's field whether
        // readSecret returns or throws.
        char[] secret = (char[]) this.secretHolder.secret;
        try {
            boolean isDebug = AppFlags.isDebug;
            if (AppFlags.isDebug) {
                String debugSecret = UtilitiesNdk.instance.readSecret(secret);
                ViewUtils.logCallerInfo("CustomDebugSecretProvider: secret provided");
                return debugSecret;
            }
            return UtilitiesNdk.instance.readSecret(secret);
        } finally {
            // The secret is handed out once, then cleared from the holder
            this.secretHolder.secret = new char[0];
        }
    }
}
