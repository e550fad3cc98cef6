package com.evmerel.cloud.backupsdk.commondatabean.config;

/**
 * builder模式构建备份子模块的恢复配置参数
 */
public class SubModuleRestoreConfig$Builder {
    /**
     * One shared instance: build hands out this same object, so setters used after build still
     * change it.
     */
    private final SubModuleRestoreConfig mSubModuleRestoreConfig;

    public SubModuleRestoreConfig$Builder() {
        mSubModuleRestoreConfig = new SubModuleRestoreConfig();
    }

    /**
     * 构建SubModuleRestoreConfig
     */
    public SubModuleRestoreConfig build() {
        // No validation or copy happens here.
        return mSubModuleRestoreConfig;
    }

    /**
     * 设置恢复所需权限
     */
    public SubModuleRestoreConfig$Builder setDeniedPermissions(String[] deniedPermissions) {
        // The array is stored by reference, not copied, so the caller's later edits reach the
        // config.
        mSubModuleRestoreConfig.setDeniedPermissions(deniedPermissions);
        return this;
    }

    /**
     * 设置该模块最低支持整机版本号
     */
    public SubModuleRestoreConfig$Builder setMinWholeVersion(int minWholeVersion) {
        mSubModuleRestoreConfig.setMinWholeVersion(minWholeVersion);
        return this;
    }

    /**
     * 设置子模块描述
     */
    public SubModuleRestoreConfig$Builder setModuleDes(String moduleDes) {
        mSubModuleRestoreConfig.setModuleDes(moduleDes);
        return this;
    }

    /**
     * 设置子模块ID
     */
    public SubModuleRestoreConfig$Builder setModuleId(int moduleId) {
        mSubModuleRestoreConfig.setModuleId(moduleId);
        return this;
    }

    /**
     * 设置子模块名
     */
    public SubModuleRestoreConfig$Builder setModuleName(String moduleName) {
        mSubModuleRestoreConfig.setModuleName(moduleName);
        return this;
    }

    /**
     * 设置恢复超时时间
     */
    public SubModuleRestoreConfig$Builder setRestoreTimeout(long restoreTimeout) {
        mSubModuleRestoreConfig.setRestoreTimeout(restoreTimeout);
        return this;
    }

    /**
     * 设置子模块支持的功能码
     */
    public SubModuleRestoreConfig$Builder setSupportCode(int supportCode) {
        mSubModuleRestoreConfig.setSupportCode(supportCode);
        return this;
    }
}
