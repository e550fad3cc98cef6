/*
 * Decides whether a package may call the backup binder by hashing its signing certificates with
 * SHA-256. The digest is written as uppercase hex and looked up in a fixed list that the static
 * initialiser fills once. If the lookup fails, the digest is null and becomes a string that is not
 * in the list, so the check returns false.
 */
package com.evmerel.cloud.backupsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtil {


    /**
     * Filled only by the static block. Matching uses exact, case-sensitive string equality, so
     * entries must be in the same uppercase 64-character hex form that byte2hex produces for a
     * 32-byte digest.
     */
    private static List<String> SIGNS = new ArrayList<>();

    private static final String SIGN_1 = "BCC35D4D3606F154F0402AB7634E8490C0B244C2675C3C6238986987024F0C02";
    private static final String SIGN_2 = "FBB225BA96F7B3748C7A84B906F1E76C73AB304F6655EC688191E6C03C8243EF";

    private static final String SIGN_3 = "0774AB0E41F3816FD005AE6B60C3CECDF20730875EA071F5873E1DC28D324A46";
    private static final String SIGN_4 = "6EB1247A3AF86A2F24153EEDEBFE15D965C7834CB8AFD5948B46ACEC2A5BF7C3";


    static {
        SIGNS.add(SIGN_1);
        SIGNS.add(SIGN_2);
        SIGNS.add(SIGN_3);
        SIGNS.add(SIGN_4);
    }

    private static String byte2hex(byte[] bytes) {
        if(bytes == null) {
            return "input is null";
        }
        String hex = "";

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0..255, so byte -1 gives "ff" rather than
            // "ffffffff". A single-digit result such as "a" for 10 gets a leading zero and becomes
            // "0a".
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() == 1) {
                hex = hex + "0" + str;
            } else {
                hex = hex + str;
            }
        }
        // Uppercasing matches the form of the list entries, so bytes {0x0A, 0xFF} become "0AFF".
        return hex.toUpperCase();
    }

    private static byte[] getPackageSignDigest(String pkgName, Context context) {
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            // All signatures feed one digest, so a multi-signer package hashes their
            // concatenation.
            PackageInfo pi = context.getPackageManager().getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (pi != null) {
                for (Signature s : pi.signatures) {
                    md.update(s.toByteArray());
                }
                byte[] dgst = md.digest();
                return dgst;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the package or the algorithm is missing, or when getPackageInfo returns
        // null.
        return null;
    }

    private static String getPackageSignHex(String pkgName, Context ctx) {
        byte[] pkgSignDigest = getPackageSignDigest(pkgName, ctx);
        return byte2hex(pkgSignDigest);
    }

     /**
     * 包名+签名校验
     */
    public static boolean isIncludePassport(Context context, String pkg) {
        // Only the signing digest is compared; the package name serves just to look that digest
        // up.
        String packageSignHex = getPackageSignHex(pkg, context);
        boolean contains = SIGNS.contains(packageSignHex);
        return contains;
    }

}
