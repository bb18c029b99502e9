/*
 * Starts screen projection once the network check has reported or 3 s have passed, telling the
 * message callback and passing the current device's type and the SDKEngine projection limits to
 * ScreenRecordManager.
 */
package com.beltenor.engine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import screenrecord.ScreenRecordManager

// ── 开始投屏 ─────────────────────────────────────────────────

internal suspend fun SDKEngineImpl.runOnStartScreen() {

        //等待网络检测结果，最多等待3秒
        withContext(Dispatchers.IO) {
            val startTime = System.currentTimeMillis()
            // Polls every 20 ms on the IO dispatcher so the caller's thread is not blocked,
            // leaving as soon as the flag is set or 3000 ms have elapsed.
            while (!SDKEngine.isCheckNetWork) {
                if (System.currentTimeMillis() - startTime <= 3000) {
                    if (!SDKEngine.isCheckNetWork){
                        try {
                            Thread.sleep(20)
                        } catch (_: Exception) {
                        }
                        continue
                    }
                }
                break
            }
        }

        // With no current device nothing is reported or started.
        device?.let {
            msgCallBack?.onStartScreen(it)
            ScreenRecordManager.getInstance().peerDeviceType = it.devType
            ScreenRecordManager.getInstance()
                .startProjection(SDKEngine.SCREEN_RECORD_MAX_SIZE, SDKEngine.SCREEN_RECORD_MAX_FPS, SDKEngine.SCREEN_RECORD_BIT_TYPE)
        }

}
