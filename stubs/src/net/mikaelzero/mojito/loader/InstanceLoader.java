// Stand-in for Mojito's net.mikaelzero.mojito.loader.InstanceLoader (mikaelzero/mojito image
// viewer, not served by any registry here): makes a fresh instance, e.g. a progress view per image.
package net.mikaelzero.mojito.loader;

public interface InstanceLoader<T> {
    T providerInstance();
}
