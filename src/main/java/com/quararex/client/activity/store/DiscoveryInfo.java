package com.quararex.client.activity.store;

/**
 * 起始发现本的信息，包括discoveryID、插入时间和是否是最新的显示
 */
public final class DiscoveryInfo {

    /**发现本的id*/
    public long discoveryId;
    /**插入时间*/
    public long createTime;
    /**是否是最新的显示*/
    public long isNew;
}
