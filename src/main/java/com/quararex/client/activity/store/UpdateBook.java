/*
 * Plain data holder for one row of the update-tracking table, filled and read by UpdateBookDao.
 */
package com.quararex.client.activity.store;

/**
 * 关于更新书籍的Model
 * 
 */
public final class UpdateBook {

    /**书籍编号*/
    public String serial;
    /** 书名。*/
    public String bookName;
    /** 作者。*/
    public String author;
    /** 书籍状态。*/
    public String state;

    /** 封面。*/
    public String cover;

    /** 是否更新。*/
    public boolean isUpdate;

    /** 阅读百分比。*/
    public int percentage;

    /** 
     * 以书籍编号计算hashCode
     */
    @Override
    public final int hashCode() {
        // The hash depends only on serial, so serial must be set before this is called.
        return serial.hashCode();
    }
}
