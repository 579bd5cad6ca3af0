/*
 * Holds the profile, date range and segment of one Analytics API request as an immutable value.
 * equals compares these four strings and treats nulls as equal to each other. The quota user is
 * not stored in the object: it comes from the QuotaUser.ID constant and plays no part in equality.
 */
package seo.spider.googleanalytics;

import java.util.Objects;

import seo.spider.google.service.QuotaUser;

public class GaApiRequestData {
  private final String profileId;
  private final String startDate;
  private final String endDate;
  private final String segmentId;
  
  public GaApiRequestData(String profileId, String startDate, String endDate, String segmentId) { 
    this.profileId = profileId;
    this.startDate = startDate;
    this.endDate = endDate;
    this.segmentId = segmentId;
  }
  
  public String getProfileId() {
    return profileId;
  }
  
  public String getStartDate() {
    return startDate;
  }
  
  public String getEndDate() {
    return endDate;
  }
  
  public String getSegmentId() {
    return segmentId;
  }
  
  /**
   * Every instance returns the same constant here.
   */
  public String getQuotaUser() {
    return QuotaUser.ID;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (!(obj instanceof GaApiRequestData))
      return false;
    GaApiRequestData that = (GaApiRequestData) obj;
    return Objects.equals(this.profileId, that.profileId) &&
           Objects.equals(this.startDate, that.startDate) &&
           Objects.equals(this.endDate, that.endDate) &&
           Objects.equals(this.segmentId, that.segmentId);
  }

  @Override
  public int hashCode() {
    // Always throws, so instances cannot be used as keys in hash-based collections even though
    // equals is overridden.
    throw new UnsupportedOperationException();
  }

  @Override
  public String toString() {
    return "GaApiRequestData [mProfileId=" + profileId + ", mStartDate=" + startDate + ", mEndDate=" + endDate + ", mSegmentId="
        + segmentId + ", mQuotaUser=" + getQuotaUser() + "]";
  }
}
