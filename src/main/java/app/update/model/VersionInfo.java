/*
 * Plain data holder for an update check result: version code and name, update log lines and an
 * update type, each reached through a getter and setter.
 */
package app.update.model;

import java.util.List;

public class VersionInfo {
    private int versionCode;
    private String versionName;
 
    private List<String> updateLogs;
    private int updateType;
 
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
 
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
 
    public int getVersionCode() {
        return versionCode;
    }
 
    public String getVersionName() {
        return versionName;
    }
 
    /**
     * Leaves out updateType, so two versions that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "Version{" +
                "versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", updateLogs=" + updateLogs +
                '}';
    }
 
    public List<String> getUpdateLogs() {
        return updateLogs;
    }
 
    public int getUpdateType() {
        return updateType;
    }
 
    public void setUpdateLogs(List<String> updateLogs) {
        this.updateLogs = updateLogs;
    }
 
    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }
}
