/*
 * Holds the seven strings that name the Analytics view an account reports from, each starting as
 * the empty string. Only the profile id and segment id have getters; the email, account, property,
 * profile name and segment name are shown only through toString.
 */
package seo.spider.googleanalytics;

import java.io.Serializable;

/**
 * The Analytics view a connected account reports from: account, property, view (profile) and segment.
 */
public class GAAccountConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  private String mEmail = "";
  private String mAccount = "";
  private String mWebProperty = "";
  private String mProfileName = "";
  private String mProfileId = "";
  private String mSegmentName = "";
  private String mSegmentId = "";

  public GAAccountConfig() {
  }

  /**
   * Stores the arguments as given, so a null here replaces the empty-string default.
   */
  public GAAccountConfig(String email, String account, String webProperty, String profileName, String profileId,
      String segmentName, String segmentId) {
    mEmail = email;
    mAccount = account;
    mWebProperty = webProperty;
    mProfileName = profileName;
    mProfileId = profileId;
    mSegmentName = segmentName;
    mSegmentId = segmentId;
  }

  public void setAccount(String account) {
    mAccount = account;
  }

  public void setWebProperty(String webProperty) {
    mWebProperty = webProperty;
  }

  public String getProfileId() {
    return mProfileId;
  }

  /**
   * The profile name and id are set together so that they always change as a pair.
   */
  public void setProfile(String profileName, String profileId) {
    mProfileName = profileName;
    mProfileId = profileId;
  }

  public String getSegmentId() {
    return mSegmentId;
  }

  /**
   * The segment name and id are likewise set as a pair.
   */
  public void setSegment(String segmentName, String segmentId) {
    mSegmentName = segmentName;
    mSegmentId = segmentId;
  }

  @Override
  public String toString() {
    return "GAAccountConfig [mEmail=" + mEmail + ", mAccount=" + mAccount + ", mWebProperty=" + mWebProperty + ", mProfileName="
        + mProfileName + ", mProfileId=" + mProfileId + ", mSegmentName=" + mSegmentName + ", mSegmentId=" + mSegmentId + "]";
  }
}
