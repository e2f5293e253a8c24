/*
 * Holds the result of a version check: update time, latest version string, description, download
 * URL, and the two flags force_upgrade and latest. Each field is set and read only through its own
 * setter and getter. Nothing checks or derives values, so a string that is never set stays null
 * and a flag that is never set stays false.
 */
package com.selnenix.core.API.bean;

public class CheckVersion {

    private String update_time;
    private boolean force_upgrade;
    private String latest_version;
    private String description;
    private String download_url;
    /**
     * Set independently of force_upgrade; the class does not tie the two flags together.
     */
    private boolean latest;

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setForce_upgrade(boolean force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public boolean isForce_upgrade() {
        return force_upgrade;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload_url() {
        return download_url;
    }

    public boolean isLatest() {
        return latest;
    }
}
