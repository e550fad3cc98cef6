/*
 * Parcelable value object describing one light effect animation. It holds a style id, a color
 * array with matching position fractions, a starting alpha, a stroke width, a duration, a cycle
 * count, a repeat mode, a repeat count and a mode int. Getters and setters read and store fields
 * directly, and the object crosses processes inside EffectInfoToServiceBean. writeToParcel writes
 * ten values, and the Parcel constructor reads them back in the same order, so a new field must be
 * added at the same place in both.
 */
package com.vivo.globalanimation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 灯光效果属性bean类 用于传递App实现的动画效果
 */
public class LightEffectBean implements Parcelable {
    private int mStyleId; // 样式ID

    private int[] mColors; // 呼吸灯 对应的色值组

    private float mAlpha; // 初始动画透明度

    private int mPaintWidth; // 画笔的宽度

    private int mDuration; // 灯效动画的运行时长

    private float[] mPositions; // 与呼吸灯色值对应的经过渡使每个色值在0~1范围内变换时的占比

    private int mCycleTime; // 周期呼吸次数

    private int mRepeatMode; // 重复模式

    private int repeatCount; // 重复次数

    private int mode;

    /**
     * Returns the stored array itself, so a caller that edits it changes this bean.
     */
    public int[] getColors() {
        return mColors;
    }

    public void setColors(int[] mColors) {
        // Stores a copy, so later changes to the caller's array do not reach this bean; a null
        // argument throws NullPointerException here.
        this.mColors = mColors.clone();
    }

    public float getAlpha() {
        return mAlpha;
    }

    public void setAlpha(float mAlpha) {
        this.mAlpha = mAlpha;
    }

    public int getPaintWidth() {
        return mPaintWidth;
    }

    public void setPaintWidth(int mPaintWidth) {
        this.mPaintWidth = mPaintWidth;
    }

    public void setDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public float[] getPositions() {
        return mPositions;
    }

    public void setPositions(float[] mPositions) {
        this.mPositions = mPositions;
    }

    public int getCycleTime() {
        return mCycleTime;
    }

    public void setCycleTime(int mCycleTime) {
        this.mCycleTime = mCycleTime;
    }

    public int getRepeatMode() {
        return mRepeatMode;
    }

    public void setRepeatMode(int mRepeatMode) {
        this.mRepeatMode = mRepeatMode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getStyleId() {
        return mStyleId;
    }

    public void setStyleId(int mStyleId) {
        this.mStyleId = mStyleId;
    }

    @Override
    public String toString() {
        // The mode field is not part of this string.
        return "LightEffectBean{" +
                "mStyleId=" + mStyleId +
                ", mColors=" + Arrays.toString(mColors) +
                ", mAlpha=" + mAlpha +
                ", mPaintWidth=" + mPaintWidth +
                ", mDuration=" + mDuration +
                ", mPositions=" + Arrays.toString(mPositions) +
                ", mCycleTime=" + mCycleTime +
                ", mRepeatMode=" + mRepeatMode +
                ", repeatCount=" + repeatCount +
                '}';
    }

    /**
     * Repeat mode is set to 0, and repeatCount and mode keep their default of 0.
     */
    public LightEffectBean(int mStyleId, int[] colors, float mAlpha, int mPaintWidth, int duration
            , float[] mPositions, int mCycleTime) {
        this.mStyleId = mStyleId;
        this.mColors = colors;
        this.mAlpha = mAlpha;
        this.mPaintWidth = mPaintWidth;
        this.mDuration = duration;
        this.mPositions = mPositions;
        this.mCycleTime = mCycleTime;
        this.mRepeatMode = 0;
    }

    public LightEffectBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mStyleId);
        // Array writes carry their own length, so createIntArray and createFloatArray on the read
        // side rebuild arrays of the same size, and a null array comes back as null.
        dest.writeIntArray(mColors);
        dest.writeFloat(mAlpha);
        dest.writeInt(mPaintWidth);
        dest.writeInt(mDuration);
        dest.writeFloatArray(mPositions);
        dest.writeInt(mCycleTime);
        dest.writeInt(mRepeatMode);
        dest.writeInt(repeatCount);
        dest.writeInt(mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them, because a Parcel has no
     * field names.
     */
    protected LightEffectBean(Parcel in) {
        mStyleId = in.readInt();
        mColors = in.createIntArray();
        mAlpha = in.readFloat();
        mPaintWidth = in.readInt();
        mDuration = in.readInt();
        mPositions = in.createFloatArray();
        mCycleTime = in.readInt();
        mRepeatMode = in.readInt();
        repeatCount = in.readInt();
        mode = in.readInt();
    }
    public static final Creator<LightEffectBean> CREATOR = new Creator<LightEffectBean>() {
        @Override
        public LightEffectBean createFromParcel(Parcel in) {
            return new LightEffectBean(in);
        }

        @Override
        public LightEffectBean[] newArray(int size) {
            return new LightEffectBean[size];
        }
    };
}
