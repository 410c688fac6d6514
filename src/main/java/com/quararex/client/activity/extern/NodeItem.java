/*
 * Name and id of one node, filled by NodeListHandler and shown by NodeAdapter; marked
 * Serializable.
 */
package com.quararex.client.activity.extern;

import java.io.Serializable;

public final class NodeItem implements Serializable
{
    public String name;
    public String id;
}
