/*
 * Parse result for a font-family that names a downloadable-font provider. It keeps the FontRequest
 * built from the tag's authority, package, query and certificates. It also keeps the fetch
 * strategy and timeout from the same tag, which default to 1 and 500 ms.
 */
package valtalia;

import fontprovider.FontRequest;

public final class ProviderFamilyResult implements StylePageChangeCallback {
    private final int fetchStrategy;
    private final FontRequest request;
    private final int timeoutMs;

    public ProviderFamilyResult(FontRequest request, int fetchStrategy, int timeout) {
        this.request = request;
        this.fetchStrategy = fetchStrategy;
        this.timeoutMs = timeout;
    }

    public int getFetchStrategy() {
        return this.fetchStrategy;
    }

    public FontRequest getRequest() {
        return this.request;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }
}
