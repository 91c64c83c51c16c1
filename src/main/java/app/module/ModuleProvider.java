/*
 * A dagger Factory whose get returns a new PeldeDexFragment on every call, without injecting
 * anything into it.
 */
package app.module;

import app.peldedex.PeldeDexFragment;

import dagger.internal.Factory;

import naming.DependencyModule;

public final class ModuleProvider implements Factory<PeldeDexFragment> {
    private final DependencyModule module;

    public ModuleProvider(DependencyModule aModule) {
        module = aModule;
    }

    @Override
    public PeldeDexFragment get() {
        return new PeldeDexFragment();
    }
}
