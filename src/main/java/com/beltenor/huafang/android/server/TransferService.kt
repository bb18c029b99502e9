/*
 * Runs a file-transfer engine inside an Android service and relays its events to the app. onCreate
 * picks two free local ports, starts the engine on them, and registers this service as the
 * engine's listener. Each listener callback wraps its event in a Message for a main-looper
 * handler. That handler calls private methods which update the shared isReceiver and transferTask
 * fields and pass the event to the callback held by TransferManageUtil. Incoming requests are
 * accepted at once into the Downloads folder, and files that finish are recorded with LitePal. A
 * broadcast receiver tracks whether the app is in the foreground so a receiving notification can
 * be shown and later cleared.
 */
package com.beltenor.huafang.android.server

import android.app.KeyguardManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.FileDataEntity
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.utils.NotificationUtil
import com.beltenor.huafang.android.utils.TransferManageUtil
import com.beltenor.transferlib.FileTransferEventListener
import com.beltenor.transferlib.FileTransferUtil
import com.beltenor.transferlib.entity.FileTransferError
import com.beltenor.transferlib.entity.FileTransferProgress
import com.beltenor.transferlib.entity.FileTransferRequestInfo
import com.beltenor.transferlib.entity.FileTransferState
import com.beltenor.transferlib.entity.FileTransferTask
import com.beltenor.transferlib.entity.LineMsgInfo
import com.beltenor.transferlib.enums.CoverStrategy
import com.beltenor.transferlib.enums.FileState
import com.beltenor.transferlib.enums.ResponseType
import com.beltenor.transferlib.enums.TaskState
import java.lang.ref.WeakReference
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.litepal.LitePal
import util.TimestampBytes

/**
 * Bound service and engine listener in one object. Clients bind, read TransferBinder.service, then
 * call sendFile, cancelTransferFile, stopAll or onStop on it.
 */
class TransferService : Service(), FileTransferEventListener {

    companion object {
        private const val TAG = "TransferService"
        private const val notifyWindowYDp = 144.0f
        private const val notifyWindowHeightDp = 120.0f
        private const val notifyWindowBottomGapDp = 6.0f

        private const val controlPort = 11340
        private const val dataPort = 11341
        private const val bufferSize = 1 * 1024 * 1024

        /**
         * Destination folder passed to the engine when an incoming request is accepted. onCreate
         * sets it to the public Downloads directory.
         */
        var savePath = ""

        /**
         * True while a receiving notification was raised in the background and not yet cleared.
         * addTransferTask sets it and the foreground broadcast clears it.
         */
        var hasTransferTask = false

        /**
         * Message.what codes that ServerHandler switches on; each listener callback uses exactly
         * one of them.
         */
        private const val TRANSFER_REQUEST_EVENT = 1
        private const val TRANSFER_PROGRESS_CHANGE = 2
        private const val TRANSFER_STATE_CHANGE = 3
        private const val TRANSFER_ERROR = 4

        /** TransferTask(0): stops every transfer. */
        @JvmStatic fun stopEngine(service: TransferService) {
            // The engine's stopAll result is only logged. If the engine field is null, the log
            // shows null.
            Logger.i(TAG, "TransferService->stopEngine stopResult=" + service.fileTransferUtil?.stopAll())
        }

        /** TransferTask(1): stops every transfer and the listening ports. */
        @JvmStatic fun destroyEngine(service: TransferService) {
            stopEngine(service)
            Logger.i(TAG, "TransferService->destroyEngine unInit=" + service.fileTransferUtil?.unInit())
        }
    }

    private val myTransferBinder = TransferBinder()

    /**
     * Internal so the companion's stopEngine and destroyEngine can reach the instance's engine.
     */
    internal var fileTransferUtil: FileTransferUtil? = null
    /**
     * Task last read from the engine in transferTaskStateChange. saveFileToDatabase reads its file
     * list from here, so it must be refreshed before saving.
     */
    private var transferTask: FileTransferTask? = null

    private var fileTransferRequestInfo : FileTransferRequestInfo? = null

    /**
     * A single direction flag passed to every UI callback. An incoming request sets it to true;
     * sendFile and the CheckLocalFileInfo state set it to false.
     */
    private var isReceiver: Boolean = false

    /**
     * Tick counter for the wait timer; closeRefreshTimer resets it to 0. The handler and runnable
     * are both null while no timer runs.
     */
    private var count = 0
    private var handlerWait: Handler? = null
    private var runnableWait: Runnable? = null

    /**
     * Starts true and changes only when the custom foreground broadcast arrives. While it is
     * false, incoming requests raise a notification.
     */
    private var isForeground: Boolean = true

    override fun onBind(intent: Intent): IBinder? {
        return myTransferBinder
    }

    override fun onCreate() {
        super.onCreate()
        Logger.i(TAG, "TransferService->onCreate s")

        savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
        fileTransferUtil = FileTransferUtil.getInstance()

        runBlocking {
            // GlobalScope.launch is not a child of runBlocking, so runBlocking returns right away.
            // Engine init then runs later on the main thread, after onCreate has finished.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // Pick two free local ports for the transfer engine
                    try {
                        // Port 0 asks the OS for any free port. The socket is closed at once so
                        // the engine can bind the same number itself.
                        val controlServer = ServerSocket(0)
                        val fileControlPort = controlServer.localPort
                        controlServer.close()
                        val dataServer = ServerSocket(0)
                        val fileDataPort = dataServer.localPort
                        dataServer.close()
                        SDKEngine.fileControlPort = fileControlPort
                        SDKEngine.fileDataPort = fileDataPort
                    } catch (e: Exception) {
                    }
                }
                Logger.i(TAG, "onCreate->android fileControlPort " + SDKEngine.fileControlPort + "\n fileDataPort " + SDKEngine.fileDataPort)

                // Passes the two ports, a 1 MiB buffer, the device id and the device name to the
                // engine, with this service as its event listener.
                val isInit = fileTransferUtil?.init(SDKEngine.fileControlPort, SDKEngine.fileDataPort, bufferSize, TimestampBytes.androidId(this@TransferService), AppConfigure.getBtName(), this@TransferService)
                Logger.i(TAG, "isInit=$isInit")
            }
        }
        registerNetworkConnectChangeReceiver()

        Logger.i(TAG, "onCreate->android ID " + TimestampBytes.androidId(this@TransferService)+ "\n deviceName " + AppConfigure.getBtName())
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY
    }

    override fun onDestroy() {
        Logger.i(TAG, "TransferService->onDestroy s")

        // Removes the service from the foreground state and drops its notification.
        stopForeground(true)
        // The engine stop and uninit run on their own thread so onDestroy does not block the main
        // thread. Any exception there is swallowed.
        Thread {
            try {
                val stopResult = fileTransferUtil?.stopAll()
                Logger.i(TAG, "TransferService->onDestroy stopResult=$stopResult")

                val unInit = fileTransferUtil?.unInit()
                Logger.i(TAG, "TransferService->onDestroy unInit=$unInit")
            } catch (e: Exception) { }
        }.start()
        // Pairs with the receiver registered in onCreate; skipping it would leak the receiver.
        unregisterReceiver(screenBroadcastReceiver)
        // Drops engine events still queued, so none are handled after the service is gone.
        handler.removeCallbacksAndMessages(null)

        Logger.e(TAG, "TransferService->onDestroy e")
        super.onDestroy()
    }

    fun sendFile(taskId: String) {
        // Marks the later progress and state callbacks as belonging to a send. The taskId must
        // already be known to the engine.
        this.isReceiver = false
        fileTransferUtil?.startTask(taskId)
    }

    fun stopAll() {
        // Same background-thread stop as onDestroy, but it leaves the engine initialised so new
        // transfers can start.
        Thread {
            try {
                val stopResult = fileTransferUtil?.stopAll()
                Logger.i(TAG, "TransferService->onDestroy stopResult=$stopResult")
            } catch (e: Exception) { }
        }.start()
    }

    private fun addTransferTask(transferTask: FileTransferRequestInfo) {
        Logger.e(TAG, "post addTransferTask---transferTask=$transferTask")
        isReceiver = true
        // The UI learns about the request before the engine is told to accept it.
        TransferManageUtil.getInstance().transferFileCallBack?.addTaskTransfer(transferTask, isReceiver)
        // Accepts every incoming request without asking the user, saving into savePath with the
        // ReWrite cover strategy.
        fileTransferUtil?.FileTransferResponse(transferTask.taskId, ResponseType.confirming, savePath, CoverStrategy.ReWrite)

        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The screen state is only logged; it does not affect whether a notification is shown.
        Logger.i(TAG + "->isScreenOn:" + pm.isScreenOn)
        if(!isForeground) {
            hasTransferTask = true
            NotificationUtil.createNotificationChannel(this, getString(R.string.txt_receiving_files_hint))
        }
    }

    private fun closeRefreshTimer() {
        // Does nothing when no timer is running, so it is safe to call for any state.
        if (handlerWait == null || runnableWait == null) return
        count = 0
        handlerWait?.removeCallbacks(runnableWait!!)
        runnableWait = null
        handlerWait = null
    }

    private fun startWaitRefreshTimer(time: Long, taskId: String) {
        Logger.e(TAG, "startWaitRefreshTimer into count=$count   ,,,taskId=$taskId")
        // Only one timer exists at a time; a second Waiting or CheckLocalFileInfo event while one
        // runs is ignored.
        if (handlerWait != null && runnableWait != null) return
        // The no-argument Handler binds to the calling thread's looper. This method is reached
        // from ServerHandler, so that is the main looper.
        val handle = Handler()
        val runnable: Runnable = object : Runnable {
            override fun run() {
                // With time 1000, ticks at 1 s through 60 s raise count from 0 to 60. The tick at
                // about 61 s sees 60 and stops the timer.
                if (count >= 60) {
                    closeRefreshTimer()
                    return
                }
                count++
                handle.postDelayed(this, time)
            }
        }
        handle.postDelayed(runnable, time)
        runnableWait = runnable
        handlerWait = handle
    }

    private fun transferTaskStateChange(transferState: FileTransferState) {
        // Reads the engine's current task before the switch, because the save branches read its
        // file list through transferTask.
        val f = FileTransferUtil.getInstance().getTask(transferState.taskId)
        transferTask = f
        Logger.e("updateTaskState", "f= $transferTask")
        Logger.e(TAG, "post transferProgressChange---transferState=$transferState")
        startTime = System.currentTimeMillis().toString()
        when (transferState.stat) {
            // stat is compared with each TaskState's value. A state not listed here changes only
            // transferTask and startTime.
            TaskState.Waiting.value -> {
                Logger.e(TAG, "post transferProgressChange-等待对方接收--transferState=$transferState")
                startWaitRefreshTimer(1000, transferState.taskId)
            }
            TaskState.CheckLocalFileInfo.value -> {
                // Reaching this state means the local side is sending. The UI is told with the
                // task's own request info and false for isReceiver.
                isReceiver = false
                Logger.e(TAG, "transferTask CheckLocalFileInfo transferLength= " + transferTask?.transferLength)
                startWaitRefreshTimer(1000, transferState.taskId)
                TransferManageUtil.getInstance().transferFileCallBack?.addTaskTransfer(f.requestInfo, false)
            }
            TaskState.Confirming.value -> {
                closeRefreshTimer()
            }
            TaskState.Reject.value -> {
                closeRefreshTimer()
            }
            TaskState.Transmitting.value -> {
                Logger.e("SZdfasdffasdfasdfsdf")
            }
            // Records the files in the database first, then notifies the UI with the current
            // isReceiver flag.
            TaskState.TransferDone.value -> {
                val taskId = transferState.taskId
                saveFileToDatabase(true, taskId)
                TransferManageUtil.getInstance().transferFileCallBack?.onTransferDone(taskId, isReceiver)
            }
            TaskState.Cancel.value -> {
                closeRefreshTimer()
            }
            TaskState.TransferCancel.value -> {
                val taskId = transferState.taskId
                // For a cancel or an error, only files whose own state is already done get stored,
                // and only when receiving; see saveFileToDatabase.
                saveFileToDatabase(false, taskId)
                TransferManageUtil.getInstance().transferFileCallBack?.onTransferCancel(taskId, isReceiver)
            }
            TaskState.InError.value -> {
                val taskId = transferState.taskId

                saveFileToDatabase(false, taskId)
                Logger.e("transferRequestEvent transferError Transmitting-----1");
                TransferManageUtil.getInstance().transferFileCallBack?.onTransferError(taskId, isReceiver)

            }
        }
        Logger.e(TAG, "post transferTaskStateChange")
    }

    private var startTime = ""
    /**
     * When isDone is true, stores every file of transferTask, tagged isRev "1" for received or "0"
     * for sent. When it is false, stores only received files whose stat equals the f_TransferDone
     * ordinal.
     */
    private fun saveFileToDatabase(isDone: Boolean = false, taskId: String) {
        val task = transferTask
        task?.requestInfo?.fileList!!.forEach {
            val name = it.name
            val path = it.path
            val stat = it.stat
            val f_TransferDone = FileState.f_TransferDone.ordinal
            com.beltenor.common.Logger.i("sendFile-----name=$name-----path:$path------file.stat=$stat---f_TransferDone=$f_TransferDone")
            if (isDone) {
                val isRev = if (isReceiver) "1" else "0"
                run {
                    val data = FileDataEntity(isRev, it.name + it.extensionName, it.path)
                    try {
                        // Looks for rows with the same path and direction. If any match they are
                        // updated, otherwise a new row is saved, so repeated transfers of one path
                        // do not add duplicates.
                        val list = LitePal.where("filePath = ? and isRev = ?", it.path, isRev).find(FileDataEntity::class.java)
                        var isHas = false
                        for (entity in list) {
                            com.beltenor.common.Logger.e("sendFile CheckFile=$entity")
                            isHas = true
                        }
                        if (isHas) {
                            com.beltenor.common.Logger.e("sendFile CheckFile 1 isHas=$isHas")
                            // saveOrUpdate with the same where clause overwrites the matching rows
                            // with this file's name and path.
                            data.saveOrUpdate("filePath = ? and isRev = ?", it.path, isRev)
                        } else {
                            com.beltenor.common.Logger.e("sendFile CheckFile 2 isHas=$isHas")
                            data.save()
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "e.message="+e.message)
                    }
                }
            }else{
                if (stat == FileState.f_TransferDone.ordinal) {
                    if (isReceiver) {

                        val data = FileDataEntity("1", it.name + it.extensionName, it.path)
                        try {
                            // saveOrUpdate inserts a row when none matches the path with isRev
                            // "1", and updates it otherwise.
                            data.saveOrUpdate("filePath = ? and isRev = ?", it.path, "1")
                        } catch (e: Exception) {
                            Logger.e(TAG, "e.message=" + e.message)
                        }
                    }
                }
            }
        }
        startTime = ""
    }

    /**
     * Created with the service, so it exists before the engine can call any listener method.
     */
    private val handler = ServerHandler(this)

    /**
     * Runs engine events on the main looper whatever thread the engine calls from. It holds the
     * service weakly so queued messages do not keep a destroyed service alive.
     */
    class ServerHandler(server: TransferService) : Handler(Looper.getMainLooper()) {
        val weakServer: WeakReference<TransferService> = WeakReference(server)

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                TRANSFER_REQUEST_EVENT -> {
                    var item: FileTransferRequestInfo? = null
                    (msg.obj as? FileTransferRequestInfo)?.let {
                        item = it
                    }
                    Logger.e(TAG, "transferRequestEvent  2==>$item")
                    if(item == null) return@handleMessage
                    val server = weakServer.get() ?: return@handleMessage
                    // Keeps the latest incoming request on the service before accepting it.
                    server.fileTransferRequestInfo = item
                    item?.let { server.addTransferTask(it) }
                }
                TRANSFER_PROGRESS_CHANGE -> {
                    var item: FileTransferProgress? = null
                    (msg.obj as? FileTransferProgress)?.let {
                        item = it
                        weakServer.get()?.transferProgressChange(it)
                    }
                }
                TRANSFER_STATE_CHANGE -> {
                    var item: FileTransferState? = null
                    (msg.obj as? FileTransferState)?.let {
                        item = it
                    }
                    if(item == null) return@handleMessage
                    item?.let { weakServer.get()?.transferTaskStateChange(it) }
                }
                TRANSFER_ERROR -> {
                    var item: FileTransferError? = null
                    (msg.obj as? FileTransferError)?.let {
                        item = it
                    }
                    // Error events are only logged here; failed tasks reach the UI through the
                    // InError state instead.
                    Logger.e(TAG, "post taskErrorEvent-------2222222-------=" +item)
                }
            }
        }
    }

    fun cancelTransferFile(taskId:String){
        Logger.e(TAG, "cancelTransferFile 0000 taskId=$taskId")
        // Empty ids are ignored and not passed to the engine.
        if(!TextUtils.isEmpty(taskId)){
            Logger.e(TAG, "cancelTransferFile 1111taskId=$taskId")
            FileTransferUtil.getInstance().cancelFileTransfer(taskId)
        }
    }

    fun onStop() {
        // The service is destroyed only once no client is still bound; onDestroy then stops the
        // engine.
        stopSelf()
    }

    private fun transferProgressChange(transferProgress: FileTransferProgress) {
        Logger.i(TAG, "transferProgressChange--3333333333->$transferProgress")
        val callBack = TransferManageUtil.getInstance().transferFileCallBack
        // Progress is dropped when no UI callback is registered.
        if (callBack != null) {
            Logger.i(TAG, "transferProgressChange--44444444->")
            callBack.onTransferProgressChange(transferProgress, isReceiver)
        }
        Logger.e(TAG, "post transferProgressChange")
    }

    inner class TransferBinder : Binder() {
        /**
         * Gives in-process clients direct access to the service instance.
         */
        val service: TransferService
            get() = this@TransferService
    }

    override fun transferRequestEvent(item: FileTransferRequestInfo?) {
        // Null events are dropped here, so ServerHandler only receives non-null objects of the
        // matching type.
        if(item != null) {
            Logger.e(TAG, "transferRequestEvent==>$item")
            handler.sendMessage(handler.obtainMessage(TRANSFER_REQUEST_EVENT, item))
        }
    }

    override fun progressChangeEvent(item: FileTransferProgress?) {
        if(item != null) {
            Logger.e(TAG, "progressChangeEvent==>$item")
            handler.sendMessage(handler.obtainMessage(TRANSFER_PROGRESS_CHANGE, item))
        }
    }

    override fun taskStateChangeEvent(item: FileTransferState?) {
        Logger.e(TAG, "taskStateChangeEvent==>$item")
        if(item != null) {
            try {
                // Any exception from posting is printed and the event is lost.
                handler.sendMessage(handler.obtainMessage(TRANSFER_STATE_CHANGE, item))
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    override fun taskErrorEvent(item: FileTransferError?) {
        if(item != null) {
            Logger.e(TAG, "taskErrorEvent==>$item")
            handler.sendMessage(handler.obtainMessage(TRANSFER_ERROR, item))
        }
    }

    override fun logger(type: Int, msg: String) {
        Logger.e(TAG, "transferlib logger level=$type ，msg=$msg ")
    }

    override fun lineMsgInfoEvent(lineMsgInfo: LineMsgInfo?) {
        // Line messages are only logged and change no state.
        Logger.e(TAG, "lineMsgInfoEvent lineMsgInfo=${lineMsgInfo?.msg}}")
    }

    private val screenBroadcastReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            var action = intent.action
            when{
                Intent.ACTION_SCREEN_OFF.equals(action) ->{
                    Logger.i(TAG, "->broadcastReceiver->ACTION_SCREEN_OFF")
                }
                Intent.ACTION_SCREEN_ON.equals(action) ->{
                    Logger.i(TAG, "->broadcastReceiver->ACTION_SCREEN_ON")
                }
                Intent.ACTION_USER_PRESENT.equals(action) ->{
                    Logger.i(TAG, "->broadcastReceiver->ACTION_USER_PRESENT")
                }
                "com.beltenor.huafang.android.foreground".equals(action) ->{
                    // A missing extra reads as false, so the service then counts as being in the
                    // background.
                    val isFront = intent.getBooleanExtra("isForeground", false)
                    Logger.e(TAG, "onSwitchApp=$isFront")
                    isForeground = isFront
                    if(isForeground) {
                        // On returning to the foreground, a receiving notification raised in the
                        // background is stopped and the flag is cleared.
                        if (hasTransferTask) {
                            hasTransferTask = false
                            NotificationUtil.setStop(this@TransferService)
                        }
                    }
                }
            }
        }
    }

    private fun isScreenLocked(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // True while the lock screen is shown or input is restricted by the keyguard.
        return keyguardManager.inKeyguardRestrictedInputMode()
    }

    private fun isScreenHasKey(context: Context): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // True when a PIN, pattern or password, or a locked SIM, secures the device.
        return keyguardManager.isKeyguardSecure
    }

    private fun registerNetworkConnectChangeReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            // Custom action sent to report the app's foreground state. It drives isForeground and
            // the notification clearing above.
            addAction("com.beltenor.huafang.android.foreground")
        }
        // On Android 14 and later, an app targeting that level must pass an export flag when it
        // registers for non-system broadcasts such as the custom action. Without one, registration
        // throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(screenBroadcastReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(screenBroadcastReceiver, intentFilter)
        }
    }

    /**
     * Lets bound clients read the foreground state last reported by broadcast.
     */
    fun isForeground(): Boolean {
        return isForeground
    }

}
