// Stand-in for XMediate's reward of a completed rewarded video; the game reads nothing from it.
package com.xmediate.base.ads;

public class XmRewardItem {
}
