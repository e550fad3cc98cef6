package com.vivo.globalanimation.bean;

/**
 * One USB-charging animation style: id, preview drawable and name string resource.
 */
public class UsbStyleBean {
    private int id;
    private int drawableId;
    private int name;

    public UsbStyleBean(int id, int drawableId, int name) {
        this.id = id;
        this.drawableId = drawableId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getName() {
        return name;
    }
}
