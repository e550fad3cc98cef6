package com.evmerel.cloud.backupsdk.commondatabean.config;

/**
 * builder模式构建备份子模块的备份配置参数
 */
public class SubModuleBackupConfig$Builder {
    /**
     * Each Builder creates one config and build hands that same object out, so setters called
     * after build change the object already returned.
     */
    private final SubModuleBackupConfig mSubModuleBackupConfig;

    public SubModuleBackupConfig$Builder() {
        mSubModuleBackupConfig = new SubModuleBackupConfig();
    }

    /**
     * 构建SubModuleBackupConfig
     */
    public SubModuleBackupConfig build() {
        // Returns the same instance every time, with no copy and no checkValid call. Callers must
        // validate it themselves.
        return mSubModuleBackupConfig;
    }

    /**
     * 设置备份超时时间
     */
    public SubModuleBackupConfig$Builder setBackupTimeout(long backupTimeout) {
        mSubModuleBackupConfig.setBackupTimeout(backupTimeout);
        return this;
    }

    /**
     * 设置子模块的标识码
     */
    public SubModuleBackupConfig$Builder setBizTag(String bizTag) {
        mSubModuleBackupConfig.setBizTag(bizTag);
        return this;
    }

    /**
     * 设置备份所需权限
     */
    public SubModuleBackupConfig$Builder setDeniedPermissions(String[] deniedPermissions) {
        // The array is kept by reference, so later changes by the caller show up in the config.
        mSubModuleBackupConfig.setDeniedPermissions(deniedPermissions);
        return this;
    }

    /**
     * 设置该模块最低支持整机版本号
     */
    public SubModuleBackupConfig$Builder setMinWholeVersion(int minWholeVersion) {
        mSubModuleBackupConfig.setMinWholeVersion(minWholeVersion);
        return this;
    }

    /**
     * 设置子模块描述
     */
    public SubModuleBackupConfig$Builder setModuleDes(String moduleDes) {
        mSubModuleBackupConfig.setModuleDes(moduleDes);
        return this;
    }

    /**
     * 设置子模块ID
     */
    public SubModuleBackupConfig$Builder setModuleId(int moduleId) {
        mSubModuleBackupConfig.setModuleId(moduleId);
        return this;
    }

    /**
     * 设置子模块名
     */
    public SubModuleBackupConfig$Builder setModuleName(String moduleName) {
        mSubModuleBackupConfig.setModuleName(moduleName);
        return this;
    }

    /**
     * 设置所属包名
     */
    public SubModuleBackupConfig$Builder setPkgName(String pkgName) {
        mSubModuleBackupConfig.setPkgName(pkgName);
        return this;
    }

    /**
     * 设置子模块支持的功能码
     */
    public SubModuleBackupConfig$Builder setSupportCode(int supportCode) {
        mSubModuleBackupConfig.setSupportCode(supportCode);
        return this;
    }
}
