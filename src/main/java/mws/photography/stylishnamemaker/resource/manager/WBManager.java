/*
 * Lookup contract for WBRes items by index or by name, plus a count and a name membership test.
 */
package mws.photography.stylishnamemaker.resource.manager;

import androidx.annotation.Keep;

import mws.photography.stylishnamemaker.resource.WBRes;

@Keep
public interface WBManager {
    WBRes getRes(int index);
    WBRes getRes(String name);
    int getCount();
    boolean isRes(String name);
}
