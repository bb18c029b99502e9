/*
 * Models a peer device as a LitePal entity, but only a few fields are stored: id, btName, btMac
 * (unique) and key. Every column marked ignore lives only in memory, such as connection state,
 * ports, addresses, type and status flags. compareTo sorts devices by state in descending order,
 * so a device in state 5 comes before one in state 2. The helper methods decide trust and pairing,
 * build a hotspot name, and make shallow copies.
 */
package com.beltenor.engine.entity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils
import com.beltenor.common.AppConfigure
import java.io.Serializable
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

class Device : LitePalSupport(), Serializable, Comparable<Device>, Cloneable {
    /**
     * This value is read from AppConfigure each time a Device is constructed and is never
     * persisted. A device loaded or cloned later therefore carries whatever value is configured at
     * that moment.
     */
    @Column(ignore = true)
    var autoUnlockPwd: String = AppConfigure.getLockPwd()

    /**
     * Stored and indexed. It is also the first field toString prints.
     */
    @Column(index = true)
    var id = 0L

    @Column(ignore = true)
    var deviceId = ""

    /**
     * Stored without a uniqueness constraint, so several rows may share the same name. Rows are
     * told apart by btMac.
     */
    @Column(unique = false)
    @JvmField
    var btName = ""

    /**   唯一标识用的是 蓝牙MAC   **/
    @Column(defaultValue = "00:00:00:00:00:00", unique = true)
    @JvmField
    var btMac = ""

    /**   2.4P2P MAC   **/
    @Column(ignore = true)
    @JvmField
    var p2pMac = ""

    /**   蓝牙MAC   **/
    @Column(ignore = true)
    @JvmField
    var bleMac = ""

    /**
     * Persisted. isTrustable relies on it: a devType 1 device with an empty key is not trusted.
     */
    @Column(unique = false)
    var key = ""

    @Column(ignore = true)
    var transferProgress = 0

    @Column(ignore = true)
    var taskId = ""

    /**
     * Starts at STATE_CODE1. compareTo subtracts this value to put higher states first when
     * sorting.
     */
    @Column(ignore = true)
    var state = STATE_CODE1

    /**
     * 同一个Wi-Fi连接，会用到，进行tcp内容校验前所使用
     */
    @Column(ignore = true)
    var pwd = ""

    @Column(ignore = true)
    var devIp = ""

    @Column(ignore = true)
    var devPort = 56764 //信令端口

    @Column(ignore = true)
    var myPort = 56764  //信令端口，和 devPort 一样

    //文件控制端口
    @Column(ignore = true)
    var fileControlPort = 11340

    //文件传输端口
    @Column(ignore = true)
    var fileDataPort = 11341 //文件传输端口

    //控制通信文件服务的UDP端口
    @Column(ignore = true)
    var udpPort = 0

    //设备更新的最新时间
    @Column(ignore = true)
    var updateTime = 0L

    @Column(ignore = true)
    var operateType = 0

    // 是否是本地设备
    @Column(ignore = true)
    var isLocal = false

    // 当前手机是否连接
    @Column(ignore = true)
    var isConnected = false

    @Column(ignore = true)
    var connectType = 1 //2.4s1  5g2

    @Column(ignore = true)
    var screenType = 1 //2.4s1  5g2

    //我的ip
    @Column(ignore = true)
    var myIp: String = ""

    //设备pc是否配对
    @Column(ignore = true)
    var pcIsPair = 0

    /**
     * 设备类型：
     * 1 信创PC （简版UOS）
     * 2 手机 （深度手机版OS）
     * 3 信创3.0（完整版UOS）
     */
    //默认简版
    @Column(ignore = true)
    var devType = 1

    /**
     * 设备类型：
     * 1 手机
     * 5 PC
     */
    @Column(ignore = true)
    var devOS = 0

    /**
     * 设备型号：
     */
    @Column(ignore = true)
    var devModel = ""

    //热点名字
    @Column(ignore = true)
    var devSsid = ""

    //设备的唯一ID
    @Column(ignore = true)
    var devId = ""

    //设备更新的版本号
    @Column(ignore = true)
    var verCode = 0

    //自己扫描到的设备
    @Column(ignore = true)
    var isScan = false

    //黑/白屏（鼠标键盘模式）
    //是否处于黑屏状态 1 已处于黑/白屏 2 未处于黑/白屏 3无权限处于黑/白屏
    @Column(ignore = true)
    var hidStatus = 2

    //是否拥有权限
    @Column(ignore = true)
    var isSysPermission = 0

    //是否建立连接 -1 还没有检查过P2P是否建立 0 未建立 大于0代表端口, 10000 为2.4g创建本地socket服务端口
    @Column(ignore = true)
    var p2pFlag = -1

    // 蓝牙sdk版本, -1为不支持蓝牙扫描
    @Column(ignore = true)
    var btSDKVer: Int = -1

    // 优先级管理
    override fun compareTo(other: Device): Int {
        //按state进行倒序
        return other.state - state
    }

    /**
     * super.clone makes a shallow field-by-field copy, so the clone shares no mutable state beyond
     * the field values themselves.
     */
    @Suppress("CloneDoesntCallSuperClone")
    public override fun clone(): Device {
        return try {
            super.clone() as Device
        } catch (ignored: Exception) {
            // If cloning throws, this returns a fresh Device with default values instead of a copy
            // of the fields.
            Device()
        }
    }

    @SuppressLint("MissingPermission")
    fun isTrustable(): Boolean {
        // Only devType 1 depends on the key. Any other devType, for example 3 with an empty key,
        // counts as trusted.
        return if (devType == 1) {
            key != ""
        } else {
            true
        }
    }

    /**
     * Prints every field in declaration order, with errorCode last. The values of pwd and key are
     * included as they are.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("Device(id=")
            .append(id)
            .append(", deviceId='")
            .append(deviceId)
            .append('\'')
            .append(", btName='")
            .append(btName)
            .append('\'')
            .append(", btMac='")
            .append(btMac)
            .append('\'')
            .append(", p2pMac='")
            .append(p2pMac)
            .append('\'')
            .append(", bleMac='")
            .append(bleMac)
            .append('\'')
            .append(", key='")
            .append(key)
            .append('\'')
            .append(", transferProgress=")
            .append(transferProgress)
            .append(", taskId='")
            .append(taskId)
            .append('\'')
            .append(", state=")
            .append(state)
            .append(", pwd='")
            .append(pwd)
            .append('\'')
            .append(", devIp='")
            .append(devIp)
            .append('\'')
            .append(", devPort=")
            .append(devPort)
            .append(", myPort=")
            .append(myPort)
            .append(", fileControlPort=")
            .append(fileControlPort)
            .append(", fileDataPort=")
            .append(fileDataPort)
            .append(", udpPort=")
            .append(udpPort)
            .append(", updateTime=")
            .append(updateTime)
            .append(", operateType=")
            .append(operateType)
            .append(", isLocal=")
            .append(isLocal)
            .append(", isConnected=")
            .append(isConnected)
            .append(", connectType=")
            .append(connectType)
            .append(", screenType=")
            .append(screenType)
            .append(", myIp='")
            .append(myIp)
            .append('\'')
            .append(", pcIsPair=")
            .append(pcIsPair)
            .append(", devType=")
            .append(devType)
            .append(", devOS=")
            .append(devOS)
            .append(", devModel='")
            .append(devModel)
            .append('\'')
            .append(", devSsid='")
            .append(devSsid)
            .append('\'')
            .append(", devId='")
            .append(devId)
            .append('\'')
            .append(", verCode=")
            .append(verCode)
            .append(", isScan=")
            .append(isScan)
            .append(", hidStatus=")
            .append(hidStatus)
            .append(", isSysPermission=")
            .append(isSysPermission)
            .append(", p2pFlag=")
            .append(p2pFlag)
            .append(", btSDKVer=")
            .append(btSDKVer)
            .append(", errorCode=")
            .append(errorCode)
            .append(')')
        return sb.toString()
    }

    //手动输入错误码 默认 0 1 不可用 2不在白名单
    @Column(ignore = true)
    var errorCode = 0

    //当前是否存在以及上报PC端是否存在
    @get:SuppressLint("MissingPermission")
    val isPair: Int get() {
        // A devType 2 device is reported as paired (1) without any Bluetooth lookup.
        try {
            //手机做校验，默认已配对，pc端返回过来是谁配对
            if (devType == 2) {
                return 1
            }
            // getDefaultAdapter returns null on hardware without Bluetooth, and getRemoteDevice
            // throws on a malformed address. Both failures land in the catch block, and the getter
            // then returns 1.
            val device: BluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btMac)
            // Only BOND_NONE yields 0. Both BOND_BONDING and BOND_BONDED fall through to the final
            // return of 1.
            if (device.bondState == BluetoothDevice.BOND_NONE) {
                return 0
            }
        } catch (e: Exception) {
        }
        return 1
    }

    fun getSsid(): String {
        // When devSsid is empty, the name is derived from btMac. For example, "12:34:56:78:9A:BC"
        // gives "DIRECT-123456789ABC".
        return if (TextUtils.isEmpty(devSsid)) {
            "DIRECT-" + btMac.replace("\\:".toRegex(), "")
        } else devSsid
    }

    /**
     * These are the values of state. A new Device starts at STATE_CODE1, and compareTo orders
     * devices from the highest code to the lowest.
     */
    companion object {
        /**P2P建立过程
        0：默认设备
        1：接收广播
        2：2.4g已建立连接 局域网连接
        3：2.4g建立connect失败
        4：2.4g创建group超时
        5：2.4g删除p2p组 重新创建后开始连接
         */
        const val STATE_CODE1 = 1 //默认  接收广播
        const val STATE_CODE2 = 2 //2.4g已建立连接 局域网连接
        const val STATE_CODE3 = 3 //2.4g建立connect失败
        const val STATE_CODE4 = 4 //2.4g创建group超时
        const val STATE_CODE5 = 5 //2.4g删除p2p组 重新创建后开始连接
    }
}
