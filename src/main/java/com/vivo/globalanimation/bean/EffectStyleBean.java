/*
 * Carries one effect style from its constructor to the screens that read it. Every field is set
 * only there and is read back unchanged through its getter.
 */
package com.vivo.globalanimation.bean;

/**
 * One edge-light effect style: id, preview drawable, type, gradient positions, cycle time in ms
 * and its shown name.
 */
public class EffectStyleBean {
    private int id;
    private int drawableId;
    private int type;
    /**
     * Gradient stops, kept as the very array the caller passed; getPositions returns that
     * reference, so an edit on either side is shared.
     */
    private float[] positions;
    private int cycleTime;
    private String name;

    public EffectStyleBean(int id, int drawableId, int type, float[] positions, int cycleTime, String name) {
        this.id = id;
        this.drawableId = drawableId;
        this.type = type;
        this.positions = positions;
        this.cycleTime = cycleTime;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getType() {
        return type;
    }

    public float[] getPositions() {
        return positions;
    }

    public int getCycleTime() {
        return cycleTime;
    }

    public String getName() {
        return name;
    }
}
