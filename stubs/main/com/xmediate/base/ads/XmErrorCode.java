// Stand-in for XMediate's error codes: the stand-in's loads and shows never fail, so it has none.
package com.xmediate.base.ads;

public enum XmErrorCode {
}
