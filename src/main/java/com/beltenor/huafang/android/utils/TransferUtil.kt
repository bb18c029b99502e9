/*
 * Connects the file-transfer library to the app. onCreate picks two free local ports and
 * initializes the library with this object as its listener. Library events for requests, progress,
 * state and errors are then posted as messages to transferHandler and handled on that handler's
 * thread. Incoming requests are confirmed at once when file permission is granted. Without
 * permission they are refused with a notification in the background, or handed to the callback for
 * a decision in the foreground. State changes drive a one-second wait timer, callback
 * notifications and LitePal records of the transferred files.
 */
package com.beltenor.huafang.android.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.PowerManager
import android.text.TextUtils
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.FileDataEntity
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.ResourceIds
import com.beltenor.huafang.android.callBack.TransferFileCallBack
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
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.litepal.LitePal

/**
 * 文件传输
 */
class TransferUtil : FileTransferEventListener {
    /**
     * Read from TransferManageUtil on every access, so it follows whatever callback is currently
     * registered there; when it is null, every notification to it is skipped.
     */
    private val transferFileCallBack: TransferFileCallBack? get() = TransferManageUtil.getInstance().transferFileCallBack
    private var fileTransferUtil: FileTransferUtil? = null
    /**
     * Id of the most recent incoming request; acceptFile and refuseTransferFile answer this id, so
     * a second request that arrives before an answer replaces it.
     */
    private var taskId = ""
    private var fileTransferRequestInfo: FileTransferRequestInfo? = null
    /**
     * Task fetched on the latest state change; saveFileToDatabase reads its file list, so
     * transferTaskStateChange must set it before any save.
     */
    private var transferTask: FileTransferTask? = null//传输任务
    /**
     * handlerWait and runnableWait are created together by startWaitRefreshTimer and cleared
     * together by closeRefreshTimer; while both are set, no new timer is started.
     */
    private var handlerWait: Handler? = null
    private var runnableWait: Runnable? = null

    /**
     * Built with the Handler constructor that takes no Looper, so it binds to the looper of the
     * thread that creates this object; every listener event is re-posted here and handled by
     * handleTransferMessage on that thread.
     */
    private val transferHandler =
        Handler { msg -> handleTransferMessage(this, msg) }

    private var mContext: Context? = null

    /**
     * Set to the current time in milliseconds on each state change and reset to empty after a
     * save.
     */
    private var startTime = ""


    companion object {
        private const val TAG = "TransferUtil"

        /**
         * Message codes for transferHandler, one per kind of listener event.
         */
        private const val TRANSFER_REQUEST_EVENT = 1

        private const val TRANSFER_PROGRESS_CHANGE = 2

        private const val TRANSFER_STATE_CHANGE = 3

        private const val TRANSFER_ERROR = 4

        /**
         * Buffer size passed to the library's init: 1024 * 1024 = 1,048,576 bytes.
         */
        private const val bufferSize = 1024 * 1024

        /**
         * Set to true by acceptFile when a transfer is accepted while the app is in the
         * background; nothing in this class sets it back.
         */
        var hasTransferTask = false

        /**
         * 实例
         */
        val instance: TransferUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // Created once on first access; the synchronized lazy mode makes concurrent first
            // reads get the same object.
            TransferUtil()
        }

        /**
         * Absolute path of the public Downloads directory, set by onCreate and empty before that;
         * it is passed as the save location in every response.
         */
        var savePath = ""


        /**
         * 处理传输消息
         */
        @JvmStatic fun handleTransferMessage(handler: TransferUtil, msg: Message): Boolean {
            // Dispatches on msg.what; a payload of the wrong type becomes null and the message is
            // ignored. Returning false lets the Handler go on to its own handleMessage, which does
            // nothing for this Handler.
            when (msg.what) {
                TRANSFER_REQUEST_EVENT -> {
                    val data = msg.obj
                    val transferRequestInfoStr =
                        if (data is FileTransferRequestInfo) data else null
                    Logger.e(TAG, "transferRequestEvent  2==>$transferRequestInfoStr")
                    transferRequestInfoStr?.let { request ->
                        handler.fileTransferRequestInfo = request
                        handler.addTransferTask(request)
                    }
                }

                TRANSFER_PROGRESS_CHANGE -> {
                    val obj = msg.obj

                    val transferProgressStr =
                        if (obj is FileTransferProgress) obj else null

                    transferProgressStr?.let {
                        handler.transferProgressChange(transferProgressStr)
                    }
                }

                TRANSFER_STATE_CHANGE -> {
                    val taskStateStr =
                        (msg.obj as? FileTransferState)?.let { it }

                    taskStateStr?.let {
                        handler.transferTaskStateChange(taskStateStr)
                    }
                }

                // Errors are only logged; the cleanup for the InError state is done in
                // transferTaskStateChange.
                TRANSFER_ERROR -> {
                    Logger.e(
                        TAG,
                        "post taskErrorEvent-------2222222-------=" + (if (msg.obj is FileTransferError) msg.obj as FileTransferError
                        else null)
                    )
                }
            }
            return false
        }
    }

    /**
     * Direction flag reported with every callback: true after an incoming request, false after
     * sendFile. One flag serves all tasks, so the last of these calls decides what later events
     * report.
     */
    private var isReceiver = false

    /**
     * 处理传输文件请求
     */
    private fun addTransferTask(transferRequest: FileTransferRequestInfo) {
        Logger.e(TAG, "post addTransferTask---transferTask=" + transferRequest)
        taskId = transferRequest.taskId
        isReceiver = true

        // With file permission, the callback is told and the request is confirmed at once. Without
        // it, a background app refuses and shows a notification, while a foreground app only tells
        // the callback, so acceptFile or refuseTransferFile must be called later.
        if (PermissionsListUtil.onCheckFilePermission(AppConfigure.getApplicationContext())) {
            transferFileCallBack?.addTaskTransfer(transferRequest, isReceiver)
            acceptFile()
        } else {
            if (!Constants.IS_FOREGROUND) {
                refuseTransferFile()
                mContext?.let {
                    val message = it.getString(ResourceIds.string.txt_current_no_rev_file_permission)
                    NotificationUtil.onCreateNotification(it, message)
                }
                return

            } else {
                transferFileCallBack?.addTaskTransfer(transferRequest, isReceiver)
            }
        }


    }

    /**
     * Counts ticks of the wait timer; only closeRefreshTimer resets it.
     */
    private var count = 0
    /**
     * Starts a timer on the calling thread's looper only when none is running; taskId is only
     * logged. Each tick just counts, so with delay 1000 ticks 1 to 60 run and the 61st run, about
     * 61 s after the start, stops the timer. A repeated call while it runs keeps the existing
     * timer and its count.
     */
    private fun startWaitRefreshTimer(delay: Long, taskId: String) {
        Logger.e(TAG, "startWaitRefreshTimer into count=$count   ,,,taskId=$taskId")

        if (null == handlerWait || null == runnableWait) {
            val handler = Handler()
            handlerWait = handler
            // 每隔 delay 轮询一次，最多 60 次后停止
            runnableWait = object : Runnable {
                override fun run() {
                    if (count >= 60) {
                        closeRefreshTimer()
                        return
                    }
                    count++
                    handler.postDelayed(this, delay)
                }
            }
            handler.postDelayed(runnableWait!!, delay)
        }
    }

    /**
     * 同意接收文件
     */
    fun acceptFile() {
        // Confirms the stored taskId, saving into savePath and overwriting existing files; nothing
        // is sent while onCreate has not set fileTransferUtil.
        fileTransferUtil?.FileTransferResponse(
            taskId,
            ResponseType.confirming,
            savePath, CoverStrategy.ReWrite
        )
        // mContext must already be set by onCreate here; the screen state is only logged.
        val powerManager =
            mContext?.getSystemService(Context.POWER_SERVICE) as PowerManager
        val isScreenOn: Boolean = powerManager.isScreenOn
        Logger.i("TransferUtil", "TransferService->isScreenOn:$isScreenOn  ,isForeground=${Constants.IS_FOREGROUND}")
        // In the background the user is told by a notification, and hasTransferTask records that a
        // transfer was accepted.
        if(!Constants.IS_FOREGROUND) {
            hasTransferTask=true
            mContext?.let {
                val message = it.getString(ResourceIds.string.txt_receiving_files_hint)
                NotificationUtil.onCreateNotification(it, message)
            }
        }
    }

    /**
     * 拒收文件
     */
    fun refuseTransferFile() {
        // Rejects the stored taskId with the Append strategy; it calls the library singleton
        // directly instead of going through fileTransferUtil.
        FileTransferUtil.getInstance().FileTransferResponse(
            taskId,
            ResponseType.reject,
            savePath, CoverStrategy.Append
        )
    }

    /**
     * 发送文件
     * @param taskId 任务id
     */
    fun sendFile(taskId: String) {
        // Marks this side as the sender before starting, so the events of this task report
        // isReceiver = false.
        isReceiver = false
        FileTransferUtil.getInstance().startTask(taskId)
    }

    /**
     * 取消传输
     */
    fun cancelTransferFile(taskId: String) {
        Logger.d("TransferUtil","cancelTransferFile:$taskId")
        // Empty ids are ignored and not passed to the library.
        if (!TextUtils.isEmpty(taskId)) {
            FileTransferUtil.getInstance().cancelFileTransfer(taskId)
        }
    }

    /**
     * 创建文件传输
     */
    fun onCreate(context: Context): Boolean {
        // Must run before acceptFile and before any event arrives, since it sets mContext,
        // savePath and fileTransferUtil; the calling thread is blocked during the port lookup and
        // init.
        Logger.i("TransferUtil", "TransferService->onCreate s")
        mContext = context
        val saveFileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        savePath = saveFileDir.absolutePath
        fileTransferUtil = FileTransferUtil.getInstance()
        Logger.e("TransferUtil","onCreate->android fileControlPort ${SDKEngine.fileControlPort}\n fileDataPort ${SDKEngine.fileDataPort}")
        var isInit = false
        // runBlocking 等待其中启动的协程结束，init 的结果才能返回
        runBlocking {
            launch {
                // 在 IO 线程中查找可用端口
                withContext(Dispatchers.IO) { // 切换到 IO 线程
                    try {
                        // 绑定任意空闲端口以获取可用端口号
                        val serverSocket = ServerSocket(0)
                        // Port 0 lets the system choose a free port, and the socket is closed
                        // right away so that the library can bind that number; a second socket
                        // finds the data port the same way.
                        val localPort = serverSocket.localPort
                        serverSocket.close()

                        val serverSocketData = ServerSocket(0)
                        val localPortData = serverSocketData.localPort
                        serverSocketData.close()

                        // Stored on SDKEngine so that init below receives the chosen ports; if
                        // either lookup throws, both ports keep their previous values.
                        SDKEngine.fileControlPort = localPort
                        SDKEngine.fileDataPort = localPortData

                    } catch (e: Exception) {
                        // 获取失败时沿用原有端口
                    }
                } // withContext(Dispatchers.IO) 结束，切换回调用线程
                // Registers this object as the listener, so library events start only after this
                // call; fileTransferUtil was assigned just above.
                isInit =  fileTransferUtil?.init(
                    SDKEngine.fileControlPort,
                    SDKEngine.fileDataPort,
                    bufferSize,
                    AppConfigure.getAndroidID(),
                    AppConfigure.getBtName(),
                    this@TransferUtil
                )!!
                Logger.e(TAG,"isInit="+isInit)
            } // launch 结束
        }

        // The receiver is registered here and unregistered in onDestroy.
        registerNetworkConnectChangeReceiver()
        Logger.i("TransferUtil","onCreate->android ID ${AppConfigure.getAndroidID()}\n deviceName ${AppConfigure.getBtName()}")
        return isInit
    }

    fun onDestroy() {
        Logger.i("TransferUtil", "--->onDestroy s")
        try {
            // Both steps share one try, so an exception from unInit also skips the unregistering;
            // any exception is dropped.
            fileTransferUtil?.unInit()
            mContext?.unregisterReceiver(screenBroadcastReceiver)
        } catch (e: Exception) {
        }

        // Discards pending timer ticks and library events not yet delivered.
        handlerWait?.removeCallbacksAndMessages(null)
        transferHandler.removeCallbacksAndMessages(null)
        Logger.d(TAG, "TransferService->onDestroy e")
    }

    /**
     * Acts only when a timer exists; it resets count and clears both fields, so the next Waiting
     * or CheckLocalFileInfo state starts a fresh 60-tick timer.
     */
    private fun closeRefreshTimer() {
        if (handlerWait != null && runnableWait != null && null != runnableWait) {
            count = 0
            handlerWait?.removeCallbacks(runnableWait!!)
            handlerWait = null
            runnableWait = null
        }
    }

    /**
     * 广播
     */
    private val screenBroadcastReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Only logs screen and unlock changes; the app's own foreground action is received but
            // not handled.
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (Intent.ACTION_SCREEN_OFF == action) {
                    Logger.i("TransferService->broadcastReceiver->ACTION_SCREEN_OFF")
                } else if (Intent.ACTION_SCREEN_ON == action) {
                    Logger.i("TransferService->broadcastReceiver->ACTION_SCREEN_ON")
                } else if (Intent.ACTION_USER_PRESENT == action) {
                    Logger.i("TransferService->broadcastReceiver->ACTION_USER_PRESENT")
                } else if ("com.beltenor.huafang.android.foreground" == action) {

                }
            }
        }

    /**
     * 注册屏幕状态广播
     */
    private fun registerNetworkConnectChangeReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_ON)
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
            addAction("com.beltenor.huafang.android.foreground")
        }

        // From API 34 a receiver registered at runtime needs an export flag; RECEIVER_NOT_EXPORTED
        // limits it to system broadcasts and this app's own.
        if (Build.VERSION.SDK_INT >=34) {
            mContext?.registerReceiver(
                screenBroadcastReceiver,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            mContext?.registerReceiver(screenBroadcastReceiver, intentFilter)
        }
    }


    /**
     * Library callback that drops null requests and re-posts the rest to transferHandler, so
     * addTransferTask runs on the handler's thread and not on the caller's.
     */
    override fun transferRequestEvent(transferRequest: FileTransferRequestInfo?) {
        transferRequest?.let {
            Logger.e(TAG, "transferRequestEvent==>$transferRequest")
            transferHandler.also { transferHandler ->
                transferHandler.sendMessage(
                    transferHandler.obtainMessage(
                        TRANSFER_REQUEST_EVENT,
                        transferRequest
                    )
                )
            }
        }
    }

    /**
     * Uses the same hand-off as transferRequestEvent, for progress updates.
     */
    override fun progressChangeEvent(transferProgress: FileTransferProgress?) {
        transferProgress?.let {
            // 进度改变事件
            Logger.e(TAG, "progressChangeEvent==>$transferProgress")
            transferHandler.also { transferHandler ->
                transferHandler.sendMessage(
                    transferHandler.obtainMessage(
                        TRANSFER_PROGRESS_CHANGE,
                        transferProgress
                    )
                )
            }
        }
    }

    /**
     * Forwards each progress update together with the current isReceiver flag.
     */
    private fun transferProgressChange(transferProgress: FileTransferProgress) {
        Logger.d("TransferUtil","transferProgressChange--3333333333->$transferProgress")
        transferFileCallBack?.onTransferProgressChange(transferProgress, isReceiver)
        Logger.d("TransferUtil", "post transferProgressChange")
    }

    /**
     * Runs on the handler thread for each state change and refreshes transferTask from the library
     * first, because saveFileToDatabase reads it.
     */
    private fun transferTaskStateChange(transferState: FileTransferState) {
        val task = FileTransferUtil.getInstance().getTask(transferState.taskId)
        transferTask = task
        Logger.e("updateTaskState", "f= $task")
        Logger.e(TAG, "post transferProgressChange---transferState=" + transferState)
        startTime = System.currentTimeMillis().toString()
        // Waiting and CheckLocalFileInfo start the wait timer, and Confirming, Reject and Cancel
        // stop it. TransferDone saves every file of the task, while TransferCancel and InError
        // save only finished files; the matching callback is then told.
        when {
            transferState.stat == TaskState.Waiting.value -> {
                //等待对方接收
                Logger.d("TransferUtil","post transferProgressChange-等待对方接收--transferState=" + transferState)
                startWaitRefreshTimer(1000L, transferState.taskId)
            }
            transferState.stat == TaskState.CheckLocalFileInfo.value -> {
                Logger.d("TransferUtil","transferTask CheckLocalFileInfo transferLength= ${transferTask?.transferLength}")
                startWaitRefreshTimer(1000L, transferState.taskId)
                transferFileCallBack?.addTaskTransfer(task.requestInfo, isReceiver)
            }
            transferState.stat == TaskState.Confirming.value -> {
                closeRefreshTimer()
            }
            transferState.stat == TaskState.Reject.value -> {
                closeRefreshTimer()
            }
            transferState.stat == TaskState.Transmitting.value -> {

                Logger.d("SZdfasdffasdfasdfsdf")

            }
            transferState.stat == TaskState.TransferDone.value -> {
                saveFileToDatabase(true,transferState.taskId)
                transferFileCallBack?.onTransferDone(transferState.taskId, isReceiver)
            }
            transferState.stat == TaskState.Cancel.value -> {
                closeRefreshTimer()
            }
            transferState.stat == TaskState.TransferCancel.value -> {

                saveFileToDatabase(false,transferState.taskId)
                transferFileCallBack?.onTransferCancel(transferState.taskId, isReceiver)
            }
            transferState.stat == TaskState.InError.value -> {
                saveFileToDatabase(false,transferState.taskId)
                Logger.d("TransferUtil","transferRequestEvent transferError Transmitting-----1")
                transferFileCallBack?.onTransferError(transferState.taskId, isReceiver)
            }
        }
        Logger.e("TransferUtil", "post transferTaskStateChange")
    }

    /**
     * Errors are only handed to transferHandler, which logs them.
     */
    override fun taskErrorEvent(transferError: FileTransferError?) {
        transferError?.let {
            Logger.e("TransferUtil", "taskErrorEvent==>" + transferError)
            transferHandler.also { transferHandler ->
                transferHandler.sendMessage(
                    transferHandler.obtainMessage(
                        TRANSFER_ERROR,
                        transferError
                    )
                )
            }
        }
    }

    /**
     * Unlike the other callbacks, this one catches and prints a failure to post.
     */
    override fun taskStateChangeEvent(transferState: FileTransferState?) {
        Logger.e("TransferUtil", "taskStateChangeEvent==>$transferState")
        transferState?.let {
            try {
                // 任务状态改变事件
                transferHandler.also { transferHandler ->
                    transferHandler.sendMessage(
                        transferHandler.obtainMessage(
                            TRANSFER_STATE_CHANGE,
                            transferState
                        )
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Writes one FileDataEntity per file in transferTask's request. isRev = true, used on
     * TransferDone, writes every file; false writes only the files whose stat equals
     * FileState.f_TransferDone.ordinal. The stored direction comes from the isReceiver field, not
     * from isRev.
     */
    private fun saveFileToDatabase(isRev: Boolean,taskId: String){

        val taskArray = transferTask?.requestInfo?.fileList
        // transferTask and its file list must be non-null here; transferTaskStateChange sets
        // transferTask just before calling this.
        taskArray!!.let {
            taskArray.forEach {
                val fileName = it.name
                val filePath = it.path
                val dFileStat = it.stat
                val f_TransferDone = FileState.f_TransferDone.ordinal
                Logger.i(
                    TAG,
                    "sendFile-----name=" + fileName + "-----path:" + filePath + "------file.stat=" + dFileStat + "---f_TransferDone=" + f_TransferDone
                )
                if (isRev) {
                    //accept
                    val isReceiver = if (this@TransferUtil.isReceiver) "1" else "0"
                    // The stored name is name and extensionName joined with no separator added.
                    val fileDataEntity = FileDataEntity(isReceiver, it.name + it.extensionName, it.path)
                    try {

                        // Looks for rows with the same path and direction. If any exist,
                        // saveOrUpdate with the same condition updates them, otherwise a new row
                        // is inserted. A failure is logged and the loop moves on to the next file.
                        val list = LitePal.where("filePath = ? and isRev = ?", it.path, isReceiver)
                            .find(FileDataEntity::class.java)
                        var hasExit = false
                        for (entity in list) {
                            Logger.e("sendFile CheckFile=$entity")
                            hasExit = true
                        }
                        if(hasExit) {
                            Logger.e("sendFile CheckFile 1 isHas="+hasExit)
                            fileDataEntity.saveOrUpdate("filePath = ? and isRev = ?", it.path,isReceiver)
                        }else{
                            Logger.e("sendFile CheckFile 2 isHas="+hasExit)
                            fileDataEntity.save()
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "e.message=" + e.message)
                    }
                } else {
                    //send
                    if (it.stat == f_TransferDone) {

                        val isReceiver = if (this@TransferUtil.isReceiver) "1" else "0"
                        val fileDataEntity = FileDataEntity(isReceiver, it.name + it.extensionName, it.path)
                        try {
                            // saveOrUpdate updates the rows that match path and direction, or
                            // inserts a row when none match.
                            fileDataEntity.saveOrUpdate("filePath = ? and isRev = ?", it.path,isReceiver)
                        } catch (e: Exception) {
                            Logger.e(TAG, "e.message=" + e.message)
                        }
                    }
                }

            }
        }
        startTime = ""
    }

    /////////////transferlib日志信息接口方法///////////
    override fun logger(level: Int, msg: String) {
        // Library log lines are written at debug level whatever their level.
        Logger.d(TAG, "transferlib logger level=$level ，msg=$msg ")
    }

    /**
     * 线程信息
     */
    override fun lineMsgInfoEvent(lineMsgInfo: LineMsgInfo?) {
        Logger.d(TAG, "lineMsgInfoEvent lineMsgInfo=${lineMsgInfo?.msg}}")
    }

    /**
     * 是否前台
     */
    fun isForeground():Boolean{
        // Reads the same shared foreground flag that addTransferTask and acceptFile check.
        return Constants.IS_FOREGROUND
    }
}
