// Stand-in for the HL SDK's timer callback interface (com.hlsdk.utils.ITimerCallback), called
// members only.
package com.hlsdk.utils;

public interface ITimerCallback {

    void onTimesUp(short count, Object arg, int container);
}
