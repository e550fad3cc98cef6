/*
 * Hashes all signing certificates of a named package with SHA-256 and gives the result as
 * uppercase hex. isTrustedPackage then compares that text and the package name prefix against two
 * fixed values. initModule2 in EasyTransferBinder calls getSignatureHash first and passes its
 * result to isTrustedPackage.
 */
package com.vivo.easytransfer.binder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class PackageSignatureChecker {

    private static final String TRUSTED_SIGNATURE_1 = "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02";
    private static final String TRUSTED_SIGNATURE_2 = "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF";

    static String getSignatureHash(String pkg, Context context) {
        return toHex(digestSignatures(pkg, context));
    }

    private static String toHex(byte[] b) {
        if (b == null) {
            // A null digest, from a missing package or a missing algorithm, becomes this fixed
            // text. It cannot match either 64-character constant, so the check fails.
            return "input is null";
        }
        String str = "";
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 255);
            // Single-digit bytes are padded with a zero. Example: 0x0A gives "a", then "0a", and
            // finally "0A".
            if (hex.length() == 1) {
                str = str + "0";
            }
            str = str + hex;
        }
        return str.toUpperCase();
    }

    public static boolean isTrustedPackage(String packageName, String certHash) {
        // Both the prefix and one of the two hashes must match. certHash is never null when it
        // comes from getSignatureHash.
        return packageName != null && packageName.startsWith("com.vivo.easyshare")
                && (certHash.equals(TRUSTED_SIGNATURE_1) || certHash.equals(TRUSTED_SIGNATURE_2));
    }

    private static byte[] digestSignatures(String pkg, Context context) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkg,
                    PackageManager.GET_SIGNATURES);
            // Every certificate is fed in order, so the digest covers them all concatenated, and a
            // different order or count gives a different hash.
            for (int i = 0; i < packageInfo.signatures.length; i++) {
                digest.update(packageInfo.signatures[i].toByteArray());
            }
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
