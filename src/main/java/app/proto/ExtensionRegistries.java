/*
 * Holds one process-wide protobuf extension registry. It starts as the library's empty registry,
 * and because the field is volatile, replacing it is seen by all threads.
 */
package app.proto;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class ExtensionRegistries {

    public static volatile ExtensionRegistryLite registry;

    static {
        registry = ExtensionRegistryLite.getEmptyRegistry();
    }
}
