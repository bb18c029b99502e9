/*
 * Shows a two-tab screen of sent and received files, with one FileRecoderFragment page per tab in
 * a ViewPager2 that can't be swiped, and keeps the top bar's edit and select-all controls in step
 * with those lists through broadcasts. onRevFile and onSendFile switch tabs, set type (1 received,
 * 0 sent) and always leave edit mode. sendEdit and toggleCheckAll broadcast the new state with
 * type attached. spaceBroadcastReceiver takes edit and check-all changes coming back and updates
 * the fields and bar without broadcasting again. isEdit, isCheckAll and type are shared by all
 * these paths, and the companion exposes private views and handlers as static functions taking the
 * activity.
 */
package com.beltenor.huafang.android.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.beltenor.common.AndroidUtil
import com.beltenor.common.Logger
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.adapter.FragmentPageAdapter
import com.beltenor.huafang.android.fragment.FileRecoderFragment
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView

import java.util.ArrayList

class ReceivedFileActivity : BaseActivity() {

    private val TAG = "tagReceivedFileActivity"

    /**
     * Last tab selected, either clickTypeSend or clickTypeRev; -1 means none yet, so the first
     * onRevFile or onSendFile always passes its guard, while repeat taps on the current tab do
     * nothing.
     */
    private var olderClickType = -1

    private val clickTypeSend = 0

    private val clickTypeRev = 1

    /**
     * 1 for the received tab and 0 for the sent tab; it defaults to 1 when the intent has no type
     * extra, and goes out as the type extra of each broadcast.
     */
    private var type = 0

    private val llFileSend: LinearLayoutCompat by lazy { findViewById(R.id.llFileSend) }

    private val tvFileSend: CustomMediumTextView by lazy { findViewById(R.id.tvFileSend) }

    private val vFileSend: View by lazy { findViewById(R.id.vFileSend) }

    private val llFileRev: LinearLayoutCompat by lazy { findViewById(R.id.llFileRev) }

    private val tvFileRev: CustomMediumTextView by lazy { findViewById(R.id.tvFileRev) }

    private val vFileRev: View by lazy { findViewById(R.id.vFileRev) }
    private val viewPager: ViewPager2 by lazy {
        findViewById(R.id.viewPager)
    }

    /**
     * Page order matters: index 0 is newInstance(0) and is shown by onRevFile, and index 1 is
     * newInstance(1) and is shown by onSendFile.
     */
    private var listFragment = ArrayList<Fragment>()


    private var isEdit = false
    private var btnBack: AppCompatImageButton? = null
    private var isCheckAll = false
    private var btnMore: AppCompatImageButton? = null
    private var tvAllCheck: CustomMediumTextView? = null

    /**
     * The edit action reads its boolean from the type extra, not from an isEdit extra, and calls
     * changeEdit, which also clears isCheckAll.
     */
    private val spaceBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.e(TAG, "action=$action")
            if ("com.beltenor.huafang.android.android.file.checkAll" == action) {
                isCheckAll = intent.getBooleanExtra("check_all", false)
                if (isCheckAll) {
                    tvAllCheck?.text = getText(R.string.txt_cancel_all_check)
                } else {
                    tvAllCheck?.text = getText(R.string.txt_all_check)
                }
            } else if ("com.beltenor.huafang.android.android.file.edit" == action) {
                isEdit = intent.getBooleanExtra("type", false)
                changeEdit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 1)
        onImBar(false)
        setContentView(R.layout.activity_received_file)
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.beltenor.huafang.android.android.file.checkAll")
        intentFilter.addAction("com.beltenor.huafang.android.android.file.edit")
        // From Android 14, a context-registered receiver for non-system broadcasts must state
        // whether it is exported; older versions take no flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(spaceBroadcastReceiver, intentFilter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(spaceBroadcastReceiver, intentFilter)
        }
        // Runs before tvAllCheck, btnBack and btnMore are looked up, so changeEdit's null-safe
        // calls skip them here; it still sets the tab views and sends an edit broadcast with type
        // 1 and false.
        onRevFile(llFileRev)
        val height = AndroidUtil.getStatusBarHeight(this)
        val rlBar = findViewById<RelativeLayout>(R.id.rlBar)
        // The cast throws unless rlBar's layout params are LinearLayoutCompat ones, that is,
        // unless its parent is a LinearLayoutCompat.
        val params = rlBar?.layoutParams as LinearLayoutCompat.LayoutParams
        params.topMargin = height //重新设置LinearLayout的margin
        rlBar.layoutParams = params

        val tvTitle = findViewById<CustomMediumTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.txt_trans_file)
        tvAllCheck = findViewById(R.id.tvAllCheck)
        btnBack = findViewById(R.id.btnBack)
        btnMore = findViewById(R.id.btnMore)
        btnMore?.visibility = View.VISIBLE
        tvAllCheck?.text = getText(R.string.txt_all_check)
        btnMore?.setImageResource(R.drawable.svg_edit)
        btnBack?.setOnClickListener(ReceivedFileClickListener(this, 0))
        btnMore?.setOnClickListener(ReceivedFileClickListener(this, 1))
        tvAllCheck?.setOnClickListener(ReceivedFileClickListener(this, 2))
        listFragment.add(FileRecoderFragment.newInstance(0))
        listFragment.add(FileRecoderFragment.newInstance(1))
        viewPager.adapter = FragmentPageAdapter(this, listFragment)
        // With two pages, a limit of 2 keeps both fragments alive while the other tab is shown.
        viewPager.offscreenPageLimit = listFragment.size
        viewPager.setCurrentItem(0, false)
        // Swiping is off, so the page changes only through onRevFile and onSendFile, which keep
        // the indicator, type and page together.
        viewPager.isUserInputEnabled = false
        // A later intent delivered to this same instance picks the tab again from its type extra.
        addOnNewIntentListener {
            this.handleIntent(it)
        }
        // The starting intent's type picks the tab too (0 sent, 1 received).
        handleIntent(intent)
    }

    /**
     * Any type other than 1 counts as sent; since onRevFile already ran in onCreate, a type of 1
     * on the starting intent changes nothing because of the olderClickType guard.
     */
    private fun handleIntent(intent: Intent) {
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            onRevFile(llFileRev)
        } else {
            onSendFile(llFileSend)
        }
    }

    fun onRevFile(view: View) {
        if (olderClickType != clickTypeRev) {
            olderClickType = clickTypeRev
            vFileSend.visibility = View.INVISIBLE
            vFileRev.visibility = View.VISIBLE
            tvFileSend.isActivated = false
            tvFileRev.isActivated = true
            tvFileSend.isMedium = false
            tvFileRev.isMedium = true
            viewPager.setCurrentItem(0, false)
            type = 1
            // Switching tabs always leaves edit mode, both in the field and in the broadcast.
            isEdit = false
            sendEdit(false)
        }
    }

    fun onSendFile(view: View) {
        if (olderClickType != clickTypeSend) {
            olderClickType = clickTypeSend
            vFileSend.visibility = View.VISIBLE
            vFileRev.visibility = View.INVISIBLE
            tvFileSend.isActivated = true
            tvFileRev.isActivated = false
            tvFileSend.isMedium = true
            tvFileRev.isMedium = false
            viewPager.setCurrentItem(1, false)
            type = 0
            isEdit = false
            sendEdit(false)
        }
    }

    /**
     * The parameter shadows the field: changeEdit redraws from the field isEdit, while the
     * broadcast carries the parameter, so callers store a value first and then pass that same
     * value.
     */
    private fun sendEdit(isEdit: Boolean) {
        changeEdit()
        val intent = Intent()
        intent.action = "com.beltenor.huafang.android.android.file.edit.s"
        intent.putExtra("type", type)
        intent.putExtra("isEdit", isEdit)
        sendBroadcast(intent)
    }

    /**
     * Entering edit mode hides back, shows select-all with its label reset and swaps the edit icon
     * for the close icon; leaving reverses this, and isCheckAll is cleared either way, so each new
     * edit session starts with select-all off.
     */
    private fun changeEdit() {
        isCheckAll = false
        if (isEdit) {
            // 编辑状态
            tvAllCheck?.visibility = View.VISIBLE
            btnBack?.visibility = View.GONE
            tvAllCheck?.text = getText(R.string.txt_all_check)
            btnMore?.setImageResource(R.drawable.svg_x)
        } else {
            tvAllCheck?.visibility = View.GONE
            btnBack?.visibility = View.VISIBLE
            btnMore?.setImageResource(R.drawable.svg_edit)
        }
    }

    override fun onDestroy() {
        // Pairs with the registerReceiver call in onCreate, so each created activity registers the
        // receiver once and unregisters it once.
        unregisterReceiver(spaceBroadcastReceiver)
        super.onDestroy()
    }

    companion object {
        /**
         * Static accessors for the private lazy views; each lookup runs findViewById only on its
         * first use.
         */
        @JvmStatic fun lookupViewPager(activity: ReceivedFileActivity) = activity.viewPager
        @JvmStatic fun lookupLlFileSend(activity: ReceivedFileActivity) = activity.llFileSend
        @JvmStatic fun lookupTvFileSend(activity: ReceivedFileActivity) = activity.tvFileSend
        @JvmStatic fun lookupVFileSend(activity: ReceivedFileActivity) = activity.vFileSend
        @JvmStatic fun lookupLlFileRev(activity: ReceivedFileActivity) = activity.llFileRev
        @JvmStatic fun lookupTvFileRev(activity: ReceivedFileActivity) = activity.tvFileRev
        @JvmStatic fun lookupVFileRev(activity: ReceivedFileActivity) = activity.vFileRev

        @JvmStatic fun handleNewIntent(activity: ReceivedFileActivity, intent: Intent) = activity.handleIntent(intent)

        @JvmStatic fun onBackClick(activity: ReceivedFileActivity, view: View?) = activity.finish()

        /** The edit button: enters or leaves edit mode and tells the lists. */
        @JvmStatic fun onMoreClick(activity: ReceivedFileActivity, view: View?) = with(activity) {
            // Example: in browse mode, isEdit becomes true, the bar switches to edit mode and the
            // broadcast carries isEdit=true with the current type.
            isEdit = !isEdit
            sendEdit(isEdit)
        }

        /** "Select all" in edit mode: flips the label and tells the current list. */
        @JvmStatic fun toggleCheckAll(activity: ReceivedFileActivity, view: View?) = with(activity) {
            isCheckAll = !isCheckAll
            if (isCheckAll) { //全选
                tvAllCheck?.text = getText(R.string.txt_cancel_all_check)
            } else {
                tvAllCheck?.text = getText(R.string.txt_all_check)
            }
            // Example: on the sent tab, a first tap sends check_all=true with type 0, and a second
            // tap sends false.
            val checkAllIntent = Intent()
            checkAllIntent.action = "com.beltenor.huafang.android.androidfile.checkAll.s"
            checkAllIntent.putExtra("check_all", isCheckAll)
            checkAllIntent.putExtra("type", type)
            sendBroadcast(checkAllIntent)
        }
    }
}
