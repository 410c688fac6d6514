/*
 * Plain data for one list entry; ItemAdapter shows its title, subtitle and description.
 */
package com.quararex.client.activity.extern;

public final class ItemInfo
{
    public String id;
    public String title;
    public String subtitle;
    public String description;
    public String type;
}
