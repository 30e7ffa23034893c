/*
 * Holds one static flag, adReady, which is false until some code sets it.
 */
package com.torrario.ad;

public class AdState {
    public static boolean adReady = false;
}
