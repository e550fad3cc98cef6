/*
 * Holds one constant version string; code compiled against it embeds the value.
 */
package com.vivo.easytransfer.version;

public final class EasyTransferVersion {
    public static final String VERSION = "1.1.5.0";
}
