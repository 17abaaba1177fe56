/*
 * Describes one app release: its version code and name, file path, file size, release type and
 * content text, with a check for whether it is a formal release.
 */
package com.jk.module.library.model;

import java.io.Serializable;

public class BeanVersion implements Serializable {
    /**
     * 文件内容
     */
    private String content_;
    /**
     * 完整文件地址
     */
    private String file_path_;
    /**
     * 文件大小
     */
    private int file_size_;
    /**
     * 0=正式版本
     */
    private int release_type_;
    /**
     * 版本号
     */
    private int version_code_;
    private String version_name_;

    public String getContent_() {
        return content_;
    }

    public String getFile_path_() {
        return file_path_;
    }

    public int getFile_size_() {
        return file_size_;
    }

    public int getRelease_type_() {
        return release_type_;
    }

    public int getVersion_code_() {
        return version_code_;
    }

    public String getVersion_name_() {
        return version_name_;
    }

    /**
     * A release_type_ of 0 counts as a release, so an object whose release type was never set is
     * also treated as one. Any other value is not.
     */
    public boolean isReleaseVersion(){
        return release_type_ == 0;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public void setFile_path_(String file_path_) {
        this.file_path_ = file_path_;
    }

    public void setFile_size_(int file_size_) {
        this.file_size_ = file_size_;
    }

    public void setRelease_type_(int release_type_) {
        this.release_type_ = release_type_;
    }

    public void setVersion_code_(int version_code_) {
        this.version_code_ = version_code_;
    }

    public void setVersion_name_(String version_name_) {
        this.version_name_ = version_name_;
    }
}
