/*
 * Lists file records stored with LitePal for one side, received or not, and lets the user select
 * and delete them. The fragment argument picks which isRev value is queried. Each onResume reloads
 * the list on an IO thread, drops rows whose file is gone and hands the rest to FileListAdapter on
 * the main thread. Edit mode and select-all stay in step with the host through broadcasts: the
 * fragment listens for the ".s" actions filtered by type and sends the matching actions back.
 * Deleting removes the checked rows from the database and the list, and for received records also
 * the files themselves.
 */
package com.beltenor.huafang.android.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltenor.common.Logger
import com.beltenor.engine.entity.FileDataEntity
import com.beltenor.engine.util.FileTool
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.adapter.FileListAdapter
import com.beltenor.huafang.android.dialog.CommonDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.litepal.LitePal

class FileRecoderFragment : Fragment() {
    private val TAG = "FileRecoderFragment"
    /**
     * Each view is looked up once, on first use; touching any of them before the fragment has a
     * view throws at the !!.
     */
    private val rvFileList by lazy { view?.findViewById<RecyclerView>(R.id.rvFileList)!! }
    private val llDelete by lazy { view?.findViewById<LinearLayoutCompat>(R.id.llDelete)!! }
    private val tvDelete by lazy { view?.findViewById<AppCompatTextView>(R.id.tvDelete)!! }
    private val ivDelete by lazy { view?.findViewById<AppCompatImageView>(R.id.ivDelete)!! }
    var emptyView: View? = null
    /**
     * Backing list handed to the adapter in onViewCreated; initData refills it and delete removes
     * from it by index, each followed only by notify calls.
     */
    var arrayList: ArrayList<FileDataEntity>? = null
    var listAdapter: FileListAdapter? = null
    /**
     * Edit mode shows the delete bar and checkboxes; isCheckAll records whether every row is
     * checked and is both sent to and set by the host.
     */
    private var isEdit : Boolean = false
    private var isCheckAll = false
    /**
     * Matched against the isRev column and against the int "type" extra of incoming broadcasts.
     */
    var type: Int = 1
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_file_recoder, container, false)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // argument 0 selects the received records (isRev = 1), anything else the others
        type = if (arguments?.getInt("type")!! == 0){
            1
        }else{
            0
        }
        Logger.e(TAG,"type:$type")
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.beltenor.huafang.android.androidfile.checkAll.s")
        intentFilter.addAction("com.beltenor.huafang.android.android.file.edit.s")
        // From Android 14 a runtime receiver must state whether it is exported; older versions
        // take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            view.context.registerReceiver(spaceBroadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED)
        }else{
            view.context.registerReceiver(spaceBroadcastReceiver, intentFilter)
        }
        // Inflated without a parent and attached later through setEmptyView in initData.
        emptyView = LayoutInflater.from(view.context).inflate(R.layout.layout_empty_view, null)
        emptyView?.findViewById<AppCompatImageView>(R.id.ivSearch)?.setImageResource(R.mipmap.ic_empty_file)
        emptyView?.findViewById<AppCompatTextView>(R.id.tvHint)?.setText(resources.getString(R.string.txt_empty_file))
        arrayList = ArrayList()
        // Deletion runs only after the user confirms in the dialog.
        llDelete.setOnClickListener {
            val commonDialog = CommonDialog(requireActivity())
            commonDialog.show()
            commonDialog.setPaddingTitle(resources.getString(R.string.txt_delete_check_all))

            commonDialog.setConfirmingClickListener(resources.getString(R.string.txt_delete)){
                commonDialog.dismiss()
                    delete()
            }

        }
        rvFileList.layoutManager = LinearLayoutManager(view.context)
        listAdapter = FileListAdapter()
        rvFileList.adapter = listAdapter
        listAdapter?.setNewInstance(arrayList as MutableList<FileDataEntity?>?)
        listAdapter?.setOnChickCheck(object :FileListAdapter.OnChickCheck{
            override fun onCheck(isChecked: Boolean, position: Int) {
                Logger.e(TAG, "listAdapter=点击了-->" + listAdapter?.data?.get(position)?.fileName)
                // Any checkbox change recounts the selection without clearing it.
                checkIsSelect(true)
            }

            override fun onClick(entity: FileDataEntity, position: Int) {
                Logger.e(TAG, "listAdapter=点击了-->" + entity.fileName)
                val fileTool = FileTool()
                fileTool.callActivity(entity.filePath, view.context as Activity)
            }

            // A long press enters edit mode: the host is told through the edit broadcast with a
            // true "type" extra, then changeEdit clears all checks and shows the delete bar.
            @SuppressLint("NotifyDataSetChanged")
            override fun onLongClick(position: Int) {
                Logger.e(TAG, "listAdapter=长按了-->" + listAdapter?.data?.get(position)?.fileName)
                isEdit = true
                val intent = Intent("com.beltenor.huafang.android.android.file.edit")
                intent.putExtra("type", isEdit)
                view.context.sendBroadcast(intent)
                changeEdit()
            }
        })
    }

    /**
     * Counts checked rows, first clearing every check when isClick is false, and puts the adapter
     * in edit mode. The delete bar is enabled when at least one row is checked, and isCheckAll is
     * true only when all of them are. Example: 3 rows with 3 checked gives true, 2 of 3 gives
     * false, and an empty list gives false because count is 0. The result is broadcast so the
     * host's select-all control follows.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun checkIsSelect(isClick: Boolean) {
        Logger.d(TAG, "checkIsSelect isClick:$isClick")
        listAdapter?.let { adapter ->
            var count = 0
            adapter.data.forEach {
                if (!isClick) {
                    it.isCheck = false
                }
                if (it.isCheck) {
                    count++
                }
            }
            adapter.setIsEdit(true)
            adapter.notifyDataSetChanged()
            changeDeleteView(count > 0)
            Logger.d(TAG, "checkIsSelect count:$count,data.size:${adapter.data.size}")
            isCheckAll = count > 0 && count == adapter.data.size
            setCheckAll(isCheckAll)
        }
    }

    /**
     * The bar stays visible either way; with no selection it is greyed and disabled so a click
     * cannot open the delete dialog.
     */
    private fun changeDeleteView(it: Boolean) {
        Logger.e(TAG, "listAdapter=点击了--->changeDeleteView isAllCheck=$it")
        if (it) {
            llDelete.visibility = View.VISIBLE
            ivDelete.setImageResource(R.mipmap.ic_delete_selectd)
            tvDelete.setTextColor(resources.getColor(R.color.black))
            llDelete.isEnabled = true
        } else {
            llDelete.visibility = View.VISIBLE
            ivDelete.setImageResource(R.mipmap.ic_delete_normal)
            tvDelete.setTextColor(resources.getColor(R.color.color_B2AEAE))
            llDelete.isEnabled = false
        }
    }

    /**
     * Both actions carry an int "type" and are ignored unless it equals this fragment's type, so
     * instances for the two sides can share the same actions. The work is posted to the main
     * thread; the GlobalScope job is not a child of runBlocking, so onReceive returns without
     * waiting for it.
     */
    private val spaceBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.e(TAG, "action=$action")
            if ("com.beltenor.huafang.android.androidfile.checkAll.s" == action) {
                val type = intent.getIntExtra("type", 0)
                if (type == this@FileRecoderFragment.type) {
                    this@FileRecoderFragment.isCheckAll = intent.getBooleanExtra("check_all", false)
                    runBlocking { GlobalScope.launch(Dispatchers.Main) { checkAll() } }
                }
            } else if ("com.beltenor.huafang.android.android.file.edit.s" == action) {
                val type = intent.getIntExtra("type", 0)
                if (type == this@FileRecoderFragment.type) {
                    isEdit = intent.getBooleanExtra("isEdit", false)
                    runBlocking { GlobalScope.launch(Dispatchers.Main) { changeEdit() } }
                }
            }
        }
    }

    /**
     * Walks the list from the end so that removeAt(i) only shifts rows already visited; walking
     * forward would skip the row after each removed one. The record at index i is read from the
     * adapter's data, so that list has to line up with arrayList index for index. Every removal
     * also leaves edit mode through changeEdit.
     */
    private fun delete() {
        for (i in arrayList?.size!! - 1 downTo 0) {
            val isDelete = arrayList?.get(i)?.isCheck!!
            if (isDelete) {
                // only received files are also removed from storage
                if (type == 1) {
                    Logger.e("ReceivedFileActivity fileDocument fileName=" + listAdapter?.data?.get(
                        i
                    )?.fileName)
                    val file = File(listAdapter?.data?.get(i)?.filePath.toString())
                    Logger.e("ReceivedFileActivity fileDocument isFile=" + file.isFile + "-----exists>" + file.exists() + "----path>" + file.path)
                    if (file.exists()) {
                        val isDelete = file.delete()
                        Logger.e("ReceivedFileActivity fileDocument isDelete=$isDelete")
                    }
                }
                listAdapter?.data?.get(i)?.let{
                    // The database row is removed for both types; only the file removal above
                    // depends on type.
                    LitePal.delete(FileDataEntity::class.java, it.id)
                }
                arrayList?.removeAt(i)
                listAdapter?.notifyItemRemoved(i)
                // Positions after the removed row change, so the range from 0 to the new size is
                // rebound.
                listAdapter?.notifyItemRangeChanged(0, arrayList?.size!!);
                isEdit = false
                changeEdit()
            }
        }
        // the host's bar (select all, X) follows the list out of edit mode
        activity?.sendBroadcast(Intent("com.beltenor.huafang.android.android.file.edit").putExtra("type", isEdit))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Errors while unregistering are logged instead of thrown.
        try {
            requireActivity().unregisterReceiver(spaceBroadcastReceiver)
        } catch (e: Exception) {
            Logger.e(TAG, "Receiver unregistration failed:$e")
        }
    }

    /**
     * Reloading on each resume picks up files that were received or removed while the fragment was
     * hidden.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }
    /**
     * Both branches reset isCheckAll. Entering edit mode goes through checkIsSelect(false), which
     * clears every check and sends check_all false; leaving hides the bar and switches the adapter
     * back to normal rows without touching the checks.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun changeEdit() {
        isCheckAll = false
        if (isEdit) {
            llDelete.visibility = View.VISIBLE
            checkIsSelect(false)
        } else {
            llDelete.visibility = View.GONE
            listAdapter?.setIsEdit(false)
            listAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun checkAll() {
        if (listAdapter != null) {
            if (isCheckAll) {
                listAdapter!!.data.forEach {
                    it.isCheck = true
                }
                if (listAdapter!!.data.size > 0) {
                    changeDeleteView(true)
                } else {
                    changeDeleteView(false)
                }
            } else {
                listAdapter!!.data.forEach {
                    it.isCheck = false
                }
                changeDeleteView(false)
            }
            listAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Queries this type's rows newest first on an IO thread, then updates the list and adapter on
     * the main thread.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun initData() {
        runBlocking {
            GlobalScope.launch(Dispatchers.Main) {
                Logger.d(TAG, "arrayList--------")
                val result = withContext(Dispatchers.IO) {
                    // keep only records whose file still exists, drop the others from the database
                    LitePal.where("isRev = $type").order("dataTime desc").find(FileDataEntity::class.java).run {
                        if (!isEmpty()) {
                            // The records are gathered here and handed to the adapter's list on
                            // the main thread below.
                            val kept = ArrayList<FileDataEntity>()
                            // Going from the last row and inserting at index 0 keeps the
                            // newest-first order. Example: query [C, B, A] adds A, then B before
                            // it, then C, giving [C, B, A]. Rows whose file is missing are deleted
                            // from the database and left out.
                            for (i in size - 1 downTo 0) {
                                val deviceList = get(i)
                                // The formatted date is used only for the log line.
                                val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm")
                                val date = Date(deviceList.dataTime)
                                val format = formatter.format(date)
                                Logger.d(
                                    TAG,
                                    "deviceList==" + deviceList.fileName + ",---" + format + "-------" + "longitem=" + deviceList.dataTime
                                )
                                val path = deviceList.filePath
                                var file = File(path)
                                Logger.d(TAG,
                                    "fileDocument isFile=${file.isFile}-----exists>${file.exists()}----path>${file.path}"
                                )
                                if (file.exists()) {
                                    kept.add(0,deviceList)
                                } else {
                                    LitePal.delete(FileDataEntity::class.java, deviceList.id)
                                }
                            }
                            kept
                        } else null
                    }
                }
                // An empty query gives null, and the current list is then kept as it is rather
                // than cleared.
                if (result != null) {
                    arrayList?.clear()
                    arrayList?.addAll(result)
                }
                Logger.d(TAG, "arrayList listAdapter size=${arrayList?.size}   result=${result?.size}")
                listAdapter?.notifyDataSetChanged()
                // The empty view is set again after every load, to be shown when the list has no
                // rows.
                if (emptyView != null) {
                    listAdapter?.setEmptyView(emptyView!!)
                }
            }
        }
    }

    /**
     * Tells the host whether every row is checked; unlike the incoming actions, this one carries
     * no type.
     */
    private fun setCheckAll(bool: Boolean) {
        val intent = Intent("com.beltenor.huafang.android.android.file.checkAll")
        intent.putExtra("check_all", bool)
        activity?.sendBroadcast(intent)
    }

    companion object {
        /**
         * The raw argument is stored and mapped in onViewCreated: with the default of 1 the
         * fragment shows the isRev = 0 records, and passing 0 shows the received ones.
         */
        fun newInstance(type: Int = 1): FileRecoderFragment {
            val fragment = FileRecoderFragment()
            val bundle = Bundle();
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * These expose the private lazily bound views to callers outside the class, with the same
         * rule that the fragment's view must already exist.
         */
        @JvmStatic fun findRvFileList(fragment: FileRecoderFragment) = fragment.rvFileList
        @JvmStatic fun findLlDelete(fragment: FileRecoderFragment) = fragment.llDelete
        @JvmStatic fun findTvDelete(fragment: FileRecoderFragment) = fragment.tvDelete
        @JvmStatic fun findIvDelete(fragment: FileRecoderFragment) = fragment.ivDelete
    }
}
