/*
 * Keeps one process-wide list of BlackApp entries in a static field, so every caller shares it. A
 * null entry is never appended, and an out-of-range index returns a new empty BlackApp instead of
 * throwing.
 */
package com.vivo.globalanimation.bean;

import java.util.ArrayList;

public class BlackListBean {

    public static ArrayList<BlackApp> mBlacklist = new ArrayList<>();

    public static ArrayList<BlackApp> getBlackList() {
        return mBlacklist;
    }

    public static void setBlackList(BlackApp blackList) {
        if (blackList != null) {
            mBlacklist.add(blackList);
        }
    }

    public static BlackApp getBlackList(int index) {
        if (index < mBlacklist.size() && index >= 0) {
            return mBlacklist.get(index);
        } else {
            return new BlackApp();
        }
    }

    /**
     * Replaces the shared list with the caller's own instance, so the caller's later changes to it
     * show up here.
     */
    public static void setBlackList(ArrayList<BlackApp> mBlacklist) {
        BlackListBean.mBlacklist = mBlacklist;
    }


}
