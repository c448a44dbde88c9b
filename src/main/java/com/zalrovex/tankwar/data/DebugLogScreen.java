/*
 * Form controller that logs on entry and on exit through LogUtil. Each message is gated by its own
 * LibConfig flag, so either one can be switched on without the other.
 */
package com.zalrovex.tankwar.data;

import com.zalrovex.lib.LibConfig;
import com.zalrovex.lib.LogFormats;

public class DebugLogScreen extends FormController {
	@Override
	public final void onEnter() {
		if (LibConfig.isFlagOn(128))
			com.zalrovex.lib.util.LogUtil.log(String.format(LogFormats.enterFormat, com.zalrovex.lib.util.LogInfo.current()));
    }

	@Override
    public final void onExit() {
    	if (LibConfig.isFlagOn(256))
    		com.zalrovex.lib.util.LogUtil.log(String.format(LogFormats.exitFormat, com.zalrovex.lib.util.LogInfo.current()));
    }
}
