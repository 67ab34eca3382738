// Stand-in for Audience Network's banner view: ads never load; only destroy() is called.
package com.facebook.ads;

public class AdView {
    public void destroy() {
    }
}
