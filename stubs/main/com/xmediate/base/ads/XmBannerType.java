// Stand-in for XMediate's banner sizes.
package com.xmediate.base.ads;

public enum XmBannerType {
    BANNER
}
