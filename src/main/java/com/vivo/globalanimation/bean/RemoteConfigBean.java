/*
 * Holds the parsed remote whitelist: a list of music apps, each a package paired with a process
 * name, and a list of notification package names. Both lists are stored and returned as given, so
 * either one is null until its setter is called.
 */
package com.vivo.globalanimation.bean;

import java.util.List;

/**
 * The remote whitelist config: music apps (package and process) and notification packages.
 */
public class RemoteConfigBean {
    private List<MusicBean> music;
    private List<String> notification;

    public List<MusicBean> getMusic() {
        return music;
    }

    public void setMusic(List<MusicBean> music) {
        this.music = music;
    }

    public List<String> getNotification() {
        return notification;
    }

    public void setNotification(List<String> notification) {
        this.notification = notification;
    }

    /**
     * Static nested, so it can be built without an outer config; both fields are set once by the
     * constructor and have no setters.
     */
    public static class MusicBean {
        private String packageName;
        private String processName;

        public MusicBean(String packageName, String processName) {
            this.packageName = packageName;
            this.processName = processName;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getProcessName() {
            return processName;
        }
    }
}
