/*
 * Describes a target class, its parent spec and its module provider entries.
 */
package app.module.spec;

import modules.ModuleEntry;

public interface ProviderSpec {
    Class<?> getTargetClass();
    ProviderSpec getParent();
    ModuleEntry[] getProviders();
}
