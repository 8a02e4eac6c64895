/*
 * Common failure callback; services pass their request type's ordinal as tag.
 */
package com.fenronix.wirelessdongguan.httpservice;

public interface ServiceHandler
{
    public abstract void onRequestFailed(int statusCode, int tag);
}
