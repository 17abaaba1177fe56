/*
 * Holds a temporary OSS credential: key id, key secret, security token and an expiration string.
 * One derived getter turns the expiration string into a numeric time.
 */
package com.jk.module.library.http.model;

import app.util2.TimeUtils;

public class BeanOssSecurityToken {

  private String AccessKeyId;
  private String AccessKeySecret;
  private String Expiration;
  private String SecurityToken;

  public String getAccessKeyId() {
    return AccessKeyId;
  }

  public String getAccessKeySecret() {
    return AccessKeySecret;
  }

  public String getExpiration() {
    return Expiration;
  }

  /**
   * Parses Expiration with TimeUtils.parseUtcDate and returns getTime() of the result. The parse
   * result is used without a null check, so set Expiration first.
   */
  public long getExpirationToLocalSec() {
    return TimeUtils.parseUtcDate(Expiration).getTime();
  }

  public String getSecurityToken() {
    return SecurityToken;
  }

  public void setAccessKeyId(String AccessKeyId) {
    this.AccessKeyId = AccessKeyId;
  }

  public void setAccessKeySecret(String AccessKeySecret) {
    this.AccessKeySecret = AccessKeySecret;
  }

  public void setExpiration(String Expiration) {
    this.Expiration = Expiration;
  }

  public void setSecurityToken(String SecurityToken) {
    this.SecurityToken = SecurityToken;
  }
}
