/*
 * One appOas entry with its title, icon, description and download URL, filled by AppOasHandler.
 */
package com.quararex.client.book.response;

public final class AppInfo
{
  public String desc;
  public String downloadUrl;
  public String icon;
  public String title;
}
