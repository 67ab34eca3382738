package mws.photography.stylishnamemaker.resource.manager;

import androidx.annotation.Keep;

import mws.photography.stylishnamemaker.resource.WBRes;

@Keep
public interface WBManager {
    WBRes getRes(int i);
    WBRes getRes(String str);
    int getCount();
    boolean isRes(String str);
}
