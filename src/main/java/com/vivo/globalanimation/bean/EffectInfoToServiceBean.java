/*
 * Carries the state sent over AIDL to the service: a screen state, a force-state-on flag, a light
 * effect bean and its extended settings bean. writeToParcel and the Parcel constructor use one
 * fixed order: an int, a byte, then the two nested Parcelables. CREATOR rebuilds instances through
 * that constructor, so a change on either side must be mirrored on the other.
 */
package com.vivo.globalanimation.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通过aidl传给服务端的一系列属性值对应实体
 */
public class EffectInfoToServiceBean implements Parcelable {
    /**
     * Defaults to false, and the no-argument constructor leaves it that way.
     */
    private boolean isNeedSetForceStateOn = false;
    /**
     * 当前屏幕状态
     */
    private int currentScreenState;
    /**
     * 灯效特性属性实体
     */
    private LightEffectBean lightEffectBean;
    /**
     * 灯效扩展特性实体
     */
    private SettingLightEffectBeanToServiceBean lightEffectBeanToServiceBean;

    public boolean isNeedSetForceStateOn() {
        return isNeedSetForceStateOn;
    }

    /**
     * 获取当前亮灭屏状态
     */
    public int getCurrentScreenState() {
        return currentScreenState;
    }

    /**
     * 获取灯效效果实体类
     */
    public LightEffectBean getLightEffectBean() {
        return lightEffectBean;
    }

    /**
     * 获取灯效参数实体类
     */
    public SettingLightEffectBeanToServiceBean getLightEffectBeanToServiceBean() {
        return lightEffectBeanToServiceBean;
    }

    /**
     * 给灯效参数实体类对象赋值
     */
    public void setLightEffectBeanToServiceBean(SettingLightEffectBeanToServiceBean lightEffectBeanToServiceBean) {
        this.lightEffectBeanToServiceBean = lightEffectBeanToServiceBean;
    }

    public void setNeedSetForceStateOn(boolean needSetForceStateOn) {
        isNeedSetForceStateOn = needSetForceStateOn;
    }

    /**
     * 构造函数
     * @param currentScreenState 当前屏幕状态
     * @param lightEffectBean 等效效果实体信息
     */
    public EffectInfoToServiceBean(int currentScreenState, boolean needSetForceStateOn,
                                   LightEffectBean lightEffectBean) {
        // This form leaves the extended settings bean null; it is written as a null Parcelable and
        // read back as null.
        this.currentScreenState = currentScreenState;
        isNeedSetForceStateOn = needSetForceStateOn;
        this.lightEffectBean = lightEffectBean;
    }

    /**
     * 构造函数
     * @param currentScreenState 当前屏幕状态
     * @param lightEffectBean 等效效果实体信息
     * @param lightEffectBeanToServiceBean 灯效参数实体对象
     */
    public EffectInfoToServiceBean(int currentScreenState, boolean needSetForceStateOn,
                                   LightEffectBean lightEffectBean,
                                   SettingLightEffectBeanToServiceBean lightEffectBeanToServiceBean) {
        this.currentScreenState = currentScreenState;
        isNeedSetForceStateOn = needSetForceStateOn;
        this.lightEffectBean = lightEffectBean;
        this.lightEffectBeanToServiceBean = lightEffectBeanToServiceBean;
    }

    public EffectInfoToServiceBean() {
    }

    @Override
    public int describeContents() {
        // Reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentScreenState);
        // The boolean travels as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (isNeedSetForceStateOn ? 1 : 0));
        dest.writeParcelable(lightEffectBean, flags);
        dest.writeParcelable(lightEffectBeanToServiceBean, flags);

    }
    protected EffectInfoToServiceBean(Parcel in) {
        currentScreenState = in.readInt();
        isNeedSetForceStateOn = in.readByte() != 0;
        // Each nested bean is read with its own class's loader, so its CREATOR can be found on the
        // receiving side.
        lightEffectBean = in.readParcelable(LightEffectBean.class.getClassLoader());
        lightEffectBeanToServiceBean = in.readParcelable(SettingLightEffectBeanToServiceBean.class.getClassLoader());
    }
    public static final Creator<EffectInfoToServiceBean> CREATOR = new Creator<EffectInfoToServiceBean>() {
        @Override
        public EffectInfoToServiceBean createFromParcel(Parcel in) {
            return new EffectInfoToServiceBean(in);
        }

        @Override
        public EffectInfoToServiceBean[] newArray(int size) {
            return new EffectInfoToServiceBean[size];
        }
    };

}
