package com.vivo.globalanimation.bean;

/**
 * One launcher app in the app lists: package, label, its spelling for the index bar, and
 * whether the user selected it.
 */
public class AppInfo {
    private String packageName;
    private String appName;
    private String pinyin;
    private boolean selected;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
