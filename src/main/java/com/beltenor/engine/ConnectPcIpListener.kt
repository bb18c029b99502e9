/*
 * Handles the callbacks of a P2P connection attempt to a PC for one device. onP2PName records the
 * peer's name and address on the engine, gives P2pDiscoverer a shortened MAC and points the shared
 * BtCommandSender at the peer before reusing or starting it. onPcIP stores the PC's IP on the
 * engine's current device. onResponse frames an authorisation reply, writes it to the sender's
 * stream and reports the outcome through exitHandler.
 */
package com.beltenor.engine

import android.text.TextUtils
import bt.BtCommandSender
import app.p2p.P2pDiscoverer
import pcip.PcIpListener
import com.beltenor.common.AppConfigure
import com.beltenor.common.HexUtil
import com.beltenor.common.Logger
import com.beltenor.engine.entity.Device
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

// ── 连接 PC IP 监听 ──────────────────────────────────────────

internal class ConnectPcIpListener(
    private val impl: SDKEngineImpl,
    private val connectDevice: Device
) : PcIpListener {
    override fun onP2PName(p2pName: String, deviceAddress: String) {

        Logger.e(impl.TAG, "onP2PName deviceName=" + impl.deviceName + " ,deviceAddress=" + deviceAddress)
        // Cleared here so that a later onPcIP for this connection passes its isGoTcConnect check.
        impl.isGoTcConnect = false
        impl.deviceName = p2pName
        impl.deviceAddress = deviceAddress
        impl.isP2PConnect = true

        val p2pConnectHelper = P2pDiscoverer.shared
        val p2pMac = connectDevice.btMac

        val tagP2p = p2pConnectHelper.tag
        Logger.d(tagP2p, "p2pMac.length=${p2pMac.length}")
        try {
            // Drops the last three characters, so "AA:BB:CC:DD:EE:FF" becomes "aa:bb:cc:dd:ee"
            // after lowercasing; a MAC shorter than three characters throws, the exception is
            // swallowed and the target MAC is left unchanged.
            var tempMac = p2pMac.substring(0, p2pMac.length - 3)
            //先转成小写
            tempMac = tempMac.lowercase()
            //记录p2p准备连接的mac地址
            p2pConnectHelper.setTargetMac(tempMac)
        } catch (e: java.lang.Exception) {
        }
        p2pConnectHelper.connectPending = false
        Logger.d(tagP2p, "p2pMac--tempMac=${p2pConnectHelper.getTargetMac()}")

        val sender=BtCommandSender.getInstance()
        val btMac = connectDevice.btMac
        val p2pName = p2pName.plus("")
        val deviceAddress = deviceAddress
        val connectType = connectDevice.connectType
        val callback = impl.btSocketCallBack
        try {
            sender.btMac = btMac
            sender.p2pName = p2pName
            sender.deviceAddress = deviceAddress
            sender.connectType = connectType
            sender.callback = callback
            sender.prepareConnection()
            sender.isClosed = false
            sender.isReconnecting = false
            val s = sender.socket
            // An already connected socket gets the last sendBuffer written again instead of a new
            // start.
            if (s != null && s.isConnected) {
                sender.outputStream.write(sender.sendBuffer)
                sender.outputStream.flush()
            } else {
                sender.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPcIP(pcMac: String, pcIp: String) {
        //判断是否当前p2p连接
        if (!impl.isGoTcConnect) {
            // With no current device the IP is dropped and no message is sent.
            impl.device?.let {
                it.devIp = pcIp
                if (!impl.isConnected) {
                    impl.exitHandler?.sendEmptyMessage(SDKEngine.handlerType13)
                }
            }
        }
    }

    override fun onResponse(result: Int) {
        val btCommand = BtCommandSender.getInstance()
        val messageSend: ByteArray
        val tag = btCommand.logTag
        var dev_id = com.beltenor.common.AppConfigure.getDeviceId()
        if (TextUtils.isEmpty(dev_id)) {
            dev_id = AppConfigure.getFakeBtMac()
        }
        dev_id = dev_id.replace(":", "")
        try {
            val dataObj = JSONObject()
            if (result == 0) {
                try {
                    dataObj.put("cmd", 0x03)
                    dataObj.put("dev_id", dev_id)
                } catch (_: JSONException) {
                }
            }
            Logger.e(tag, "data=${dataObj}")
            val dataSend = dataObj.toString().toByteArray(StandardCharsets.UTF_8)
            Logger.e(tag, "data.length=${dataSend.size}")
            // The frame is one 0x11 byte, a big-endian 4-byte length and the UTF-8 JSON, so a
            // non-zero result sends "{}" as 0x11 00 00 00 02 '{' '}'; JSON over 1019 bytes
            // overflows the buffer, the exception is swallowed and nothing is written.
            val dssBuf = ByteBuffer.allocate(1024)
            dssBuf.put(0x11.toByte())
            dssBuf.putInt(dataSend.size)
            dssBuf.put(dataSend)
            dssBuf.flip()
            messageSend = ByteArray(dssBuf.limit())
            // sendBuffer refers to the same array that the next line fills, so it holds the frame
            // that onP2PName writes again on a connected socket.
            btCommand.sendBuffer = messageSend
            dssBuf[messageSend]
            dssBuf.clear()
            Logger.d(tag, "dataSend=${HexUtil.formatHexString(messageSend)}")
            val s = btCommand.outputStream
            if (s != null) {
                s.write(btCommand.sendBuffer)
                s.flush()
            }
        } catch (e: Exception) {
        }
        // 29 (authorised) for result 0, else 28; a null exitHandler throws here.
        impl.exitHandler!!.sendEmptyMessage(if (result == 0) SDKEngine.handlerType29 else SDKEngine.handlerType28)
    }
}
