package com.beltenor.engine

import android.content.Context
import com.beltenor.engine.entity.Device
import kotlin.LazyThreadSafetyMode

/**
 * SDKEngineImpl is the only implementation created here, and callers reach it through INSTANCE.
 */
abstract class SDKEngine {
    abstract fun init(context: Context, mode: Int)
    abstract fun btSwitch()
    abstract fun startSearch()
    abstract fun stopSearch()
    abstract fun connect(device: Device)
    abstract fun disconnect()
    abstract fun disconnectAP()
    abstract fun pairedDevices()
    abstract fun updateDeviceName()
    abstract fun destroy()

    abstract fun scanRefresh()
    abstract fun onStartScreenRecord(resultCode: Boolean)
    abstract fun onStopScreenRecord()
    abstract fun onStopScreenRecordWindow()

    abstract fun checkBtPair()
    abstract fun disconnectHid()
    abstract fun sendFlowDetection()

    abstract fun onSendTouchMessage(message: ByteArray)
    abstract fun onSendSmartRemoteControl(keyEvent: Int)

    abstract fun onSendClipboardContent(content: String)
    abstract fun setBtPairMsgCallBack(callBack: BtPairMsgCallBack)
    abstract fun setMsgCallBack(callBack: MsgCallBack)

    /**
     * 设置编码质量
     * @param quality 1:高质量  2:中质量 3:低质量 (projection settings tuning_state)
     * @param mode 帧率 -1:20fps 1:30fps 2:60fps 3:120fps (projection settings fps_rate_state)
    */
    abstract fun setEncodeQuality(quality: Int, mode: Int)

    //获取是否正在同屏
    abstract fun isScreenRecording(): Boolean

    //是否允许控制
    abstract fun setAllowControl(isAllowControl: Boolean)

    //获取当前连接设备信息
    abstract val currentDevice: Device?
    //检查蓝牙是否开启
    abstract fun isBleEnabled(): Boolean



    abstract fun setOnSmartControlCallBack(callBack: ISmartControlCallBack)

    /**
     * value may be null; when omitted it is the empty string.
     */
    abstract fun onSmartControl(command: String, value: String? = "")



    /**
     * handlerType values are message codes sent to exitHandler. Code 13 is sent when a PC IP
     * arrives before a connection exists. Code 29 (28 on failure) follows every onResponse. The
     * SCREEN_RECORD_* values are read when projection starts. isCheckNetWork is polled for up to 3
     * s before projection.
     */
    companion object {
        /**
         * 获取SDKEngine实例
         *
         * @return SDKEngine实例
         */
        val INSTANCE: SDKEngine by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // Built once under a lock on first access, so every caller shares the same
            // SDKEngineImpl.
            SDKEngineImpl()
        }
        //空值类型
        const val handlerType0 = 0
        //开始投屏
        const val handlerType1 = 1
        //停止投屏
        const val handlerType2 = 2
        //获取地址 -》生成二维码
        const val handlerType3 = 3
        //扫码连接
        const val handlerType4 = 4
        //连接设备
        const val handlerType5 = 5
        //当前连接断开
        const val handlerType6 = 6
        //未连接
        const val handlerType7 = 7
        //连接过程
        const val handlerType8 = 8
        //连接设备成功
        const val handlerType9 = 9
        //连接设备失败
        const val handlerType10 = 10
        //权限关闭
        const val handlerType11 = 11
        //权限开启
        const val handlerType12 = 12
        //权限选择
        const val handlerType13 = 13
        //触摸位置设置
        const val handlerType14 = 14
        //更新拖拽文件列表
        const val handlerType15 = 15
        //开启同屏播放
        const val handlerType16 = 16
        //关闭同屏播放
        const val handlerType17 = 17
        //结束当前页面
        const val handlerType18 = 18
        //切换模式
        const val handlerType19 = 19
        //传递当前连接的sim的端口号
        const val handlerType20 = 20
        //开启设备状态回传
        const val handlerType21 = 21
        //关闭设备状态回传
        const val handlerType22 = 22
        //创建数据管道连接
        const val handlerType23 = 23
        //断开数据管道连接
        const val handlerType24 = 24
        //创建控制管道连接
        const val handlerType25 = 25
        //断开控制管道连接
        const val handlerType26 = 26
        //使能设备录屏权限申请
        const val handlerType27 = 27
        //授权失败
        const val handlerType28 = 28
        //授权成功
        const val handlerType29 = 29
        //投屏端触地强制下线
        const val handlerType30 = 30
        //投屏端触地强制下线
        const val handlerType31 = 31
        //即将断开当前ap或者进入强制连接通道
        const val handlerType32 = 32
        //作废当前的ap连接
        const val handlerType33 = 33



        //投屏最大尺寸
        internal var SCREEN_RECORD_MAX_SIZE = 1920
        //投屏最大帧率
        internal var SCREEN_RECORD_MAX_FPS = 30
        //投屏码率类型
        internal var SCREEN_RECORD_BIT_TYPE = 1
        //连接设备端口
        var fileControlPort = 11340
        var fileDataPort = 11341

        //视频码率
        internal var bitValue = 1.0

        //操作设备ip
        var remoteIp = ""



        //是否能访问互联网
        internal var isCheckNetWork = false
    }
}
