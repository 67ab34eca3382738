package com.facebook.ads;

/**
 * Stand-in for Audience Network's banner view: ads never load; only destroy() is called.
 */
public class AdView {
    public void destroy() {
    }
}
