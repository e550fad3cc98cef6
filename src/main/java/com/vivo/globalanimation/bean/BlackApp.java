package com.vivo.globalanimation.bean;

/**
 * One package of the gesture blacklist, with the version attribute it was listed with.
 */
public class BlackApp {
    private String name;
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "BlackApp{name=" + name + ", version=" + version + '}';
    }
}
