package com.app.changjiangchuan.home.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The downloaded update APK waiting to be installed.
 */
@Entity
public class DownloadModel {
    @Id(autoincrement = true)
    private Long id;

    private String downloadPath;

    private String versionName;

    @Generated
    public DownloadModel(Long id, String downloadPath, String versionName) {
        this.id = id;
        this.downloadPath = downloadPath;
        this.versionName = versionName;
    }

    @Generated
    public DownloadModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
