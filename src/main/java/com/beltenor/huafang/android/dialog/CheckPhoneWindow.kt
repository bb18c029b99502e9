/*
 * Shows a full-screen dimmed popup that lists Bluetooth pair candidates in a RecyclerView so the
 * user can pick one and confirm it. The init block inflates the layout, wires the views in
 * initView, then sets the window's size, focus and background. Callers then set text with setTitle
 * and setMsg, load rows with setPhoneDevices, register setOnOkListener and call show. Row clicks
 * and setPhoneDevices both write btPairEntity and the adapter's highlighted position, and the
 * confirm handlers pass that entity on together with isLocalMac.
 */
package com.beltenor.huafang.android.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltenor.common.Logger
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.adapter.CheckPhoneAdapter
import com.beltenor.huafang.android.entity.BtPairEntity
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import java.util.ArrayList

class CheckPhoneWindow(
    private val context: Context, attrs: AttributeSet? = null
) : PopupWindow(context, attrs) {

    /**
     * Root of the inflated layout; every view lookup goes through it, and contentView is a child
     * of it found by id.
     */
    var binding: View? = null

    private var devicesAdapter: CheckPhoneAdapter? = null

    /**
     * Current selection; it stays null until a row is clicked or a non-empty list is loaded.
     */
    private var btPairEntity: BtPairEntity? = null

    private var onOkListener: OnItemListener? = null

    private lateinit var tvDesc: AppCompatTextView
    private lateinit var tvNoDevice: AppCompatTextView
    private lateinit var tvTileName: CustomMediumTextView
    /**
     * Handed unchanged to OnItemListener on confirm; the one-argument setTitle resets it to false.
     */
    private var isLocalMac: Boolean = false
    private var rvBtDevices: RecyclerView? = null

    interface OnItemListener {
        fun onItemListener(isLocalMac: Boolean, btPairEntity: BtPairEntity)

    }

    init {

        // Inflated without a parent, so the window's own width and height below decide the size.
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_check_phone, null)

        contentView = binding?.findViewById(R.id.popRootView)

        // Assigns the lateinit text views, so it has to run before any setter can touch them.
        initView()


        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true

        // The alpha is 0.3 * 255 + 0.5 = 77.0, truncated to 77 and shifted into the top byte with
        // zero red, green and blue, which gives a translucent black backdrop.
        setBackgroundDrawable(
            ColorDrawable(
                (0.3f * 255f + 0.5f).toInt() shl 24
            ) //半透明
        )
        // Lets the window extend past the screen bounds so the backdrop is not clipped.
        isClippingEnabled = false

    }

    fun setTitle(title: String) {
        tvTileName.text = title
        tvNoDevice.text = context?.getString(R.string.txt_no_device_to_pair)
        this.isLocalMac = false
    }

    fun setTitle(title: String, isLocalMac: Boolean) {
        tvNoDevice.text = context?.getString(R.string.txt_no_Local_to_pair)
       tvTileName.text = title

        this.isLocalMac = isLocalMac
    }

    private fun initView() {
        rvBtDevices = binding?.findViewById(R.id.rvBtDevices)

        binding?.findViewById<AppCompatImageView>(R.id.ivClose)?.setOnClickListener {
            dismiss()
        }

        rvBtDevices?.layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.VERTICAL }
        devicesAdapter = CheckPhoneAdapter(context!!)
        rvBtDevices?.adapter = devicesAdapter

        // Starts the adapter with an empty list that setPhoneDevices can clear and refill.
        devicesAdapter?.setNewInstance(ArrayList())

        devicesAdapter?.setOnItemClickListener { adapter, view, position ->
            devicesAdapter?.setPosition(position)
            btPairEntity = adapter.getItem(position) as BtPairEntity
        }

        tvTileName = binding!!.findViewById(R.id.tvTileName)

        tvDesc =binding!!.findViewById(R.id.tvDesc)

        tvNoDevice = binding!!.findViewById(R.id.tvNoDevice)

        // Closes the popup, then opens the system Bluetooth settings; the cast needs the window to
        // have been built with an Activity context.
        binding?.findViewById<LinearLayoutCompat>(R.id.llToPair)?.setOnClickListener {
            dismiss()
            (context as Activity).startActivityIfNeeded(
                Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS),
                1004
            )
        }

        binding?.findViewById<AppCompatTextView>(R.id.tvSure)?.setOnClickListener {
            // With no listener or no selection, the tap is ignored and the popup stays open;
            // otherwise the popup closes before the listener runs.
            if (onOkListener != null && btPairEntity != null) {
                dismiss()
                onOkListener?.onItemListener(isLocalMac, btPairEntity!!)
            }
        }

        binding?.findViewById<AppCompatTextView>(R.id.btnCancel)?.setOnClickListener {
            dismiss()
        }

    }

    fun setMsg(msg: String) {
        this.tvDesc.text = msg
    }

    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
        Logger.e("transferFileWindow--11---setOnDismissListener")
    }

    fun setOnOkListener(onOkListener: OnItemListener) {
        this.onOkListener = onOkListener
    }

    /**
     * Replaces all rows and preselects the row at number, the first by default, so confirming
     * without a tap reports that row; an empty list leaves the earlier selection as it was.
     */
    fun setPhoneDevices(list: ArrayList<BtPairEntity>, number: Int = 0) {
        devicesAdapter?.data?.clear()
        devicesAdapter?.addData(list)
        if (list.size > 0) {
            btPairEntity = devicesAdapter?.getItem(number) as BtPairEntity
            devicesAdapter?.setPosition(number)
        }

        // Full refresh, since both the rows and the highlighted position may have changed.
        devicesAdapter?.notifyDataSetChanged()
    }

    fun show(view: View) {
        // Centred over the window that holds view, with no offset.
        showAtLocation(view, Gravity.CENTER, 0, 0)
        update()
    }

    /** Click handlers for CheckPhoneWindowClickListener, doing what the views set in initView do. */
    companion object {
        @JvmStatic
        fun onCloseClick(window: CheckPhoneWindow, view: View) {
            window.dismiss()
        }

        @JvmStatic
        fun onGoToSettingsClick(window: CheckPhoneWindow, view: View) {
            window.dismiss()
            (window.context as Activity).startActivityIfNeeded(
                Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS),
                1004
            )
        }

        @JvmStatic
        fun onSureClick(window: CheckPhoneWindow, view: View) {
            // The companion object can read these private fields because it is declared inside the
            // class; the same rule as the tvSure handler applies.
            val entity = window.btPairEntity
            val listener = window.onOkListener
            if (listener != null && entity != null) {
                window.dismiss()
                listener.onItemListener(window.isLocalMac, entity)
            }
        }

        @JvmStatic
        fun onCancelClick(window: CheckPhoneWindow, view: View) {
            window.dismiss()
        }
    }
}
