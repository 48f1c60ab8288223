/*
 * Mutable holder for an attribution reply, with status fields, identifiers and a nested block of
 * integer settings; all fields are public and unchecked.
 */
package com.jaltalor.ad.template;

public class AttributionResponse {
    public int activation;
    /**
     * Created eagerly, so data is non-null unless reassigned; AttributionData is a non-static
     * inner class, so each instance belongs to its enclosing response.
     */
    public AttributionData data = new AttributionData();
    public String accessToken;
    public int code;
    public String msg;
    public String imei;
    public String advertiserId;
    public String adid;
  public boolean valid;

  public class AttributionData {
    public int c00 = 0;
    public int c01 = 0;
    public int c02 = 0;
    /**
     * The only cNN field that defaults to 1 rather than 0.
     */
    public int c03 = 1;
    public int c04 = 0;
    public int c05 = 0;
    public int c06 = 0;
    public int c07 = 0;
    public int c08 = 0;
    public int c09 = 0;
    public int c10 = 0;
    public int c11 = 0;
    public int c12 = 0;
    public int c13 = 0;
    public int rewardIconType;
    public int eventReportEnabled;
    public String ds;
    }
}
