/*
 * Serializable ranking descriptor, so a whole instance can travel as an Intent extra.
 */
package com.quararex.client.activity.home;

import java.io.Serializable;

public final class TopListInfo implements Serializable {

    public String queryParams;

    public String sampleBook;

    public String title;

    public String topKey;

}
