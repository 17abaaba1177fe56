/*
 * Module contract that exposes its host and name, plus an initialize step.
 */
package app.module;

import app.host.ModuleHost;

public interface ModuleProvider {
    ModuleHost getHost();

    String getName();

    void initialize();
}
