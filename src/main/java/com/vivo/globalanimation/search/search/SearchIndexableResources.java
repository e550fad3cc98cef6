/*
 * Declares a registry of provider classes: adding one, and reading all of them back.
 */
package com.vivo.globalanimation.search.search;

import java.util.Collection;

public interface SearchIndexableResources {
    void addIndex(Class cls);

    Collection<Class> getProviderValues();
}
