/*
 * Binds a list of PermissionEntity rows that show WiFi, Bluetooth or location state, each with an
 * icon, a hint, a title and a status text with an indicator image. convert reads perType to pick
 * the row's icon and hint. It then reads isPer and isOpen to pick the title and whether the row
 * reads as opened with a checked icon or as to-open with a right arrow. The bottom divider is
 * hidden only on the last row.
 */
package com.beltenor.huafang.android.adapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.Logger;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.entity.PermissionEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 权限检测
 */
public final class PermissionAdapter extends BaseQuickAdapter {
    /**
     * Every row inflates R.layout.layout_state_view, and convert then finds its views by id.
     */
    public PermissionAdapter(@NotNull Context context) {
        super(R.layout.layout_state_view);
    }

    /**
     * Untyped entry point from BaseQuickAdapter; the cast throws ClassCastException if the list
     * holds anything other than PermissionEntity.
     */
    @Override
    public void convert(BaseViewHolder holder, Object o) {
        convert(holder, (PermissionEntity) o);
    }

    /**
     * Runs on every bind, including when a recycled holder is reused, so each branch sets every
     * view it depends on instead of relying on layout defaults.
     */
    public void convert(@NotNull BaseViewHolder holder, @NotNull PermissionEntity item) {
        // Logs every bind at error level through Logger.
        Logger.e("PermissionAdapter item=" + item);
        // Hides the divider on the last row only. Both branches are needed because a recycled
        // holder may carry a hidden divider into a middle row: with three items, position 2 gets
        // GONE and positions 0 and 1 get VISIBLE.
        if (holder.getAdapterPosition() == getData().size()-1) {
            holder.getView(R.id.vLine).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.vLine).setVisibility(View.VISIBLE);
        }
        ((AppCompatTextView)holder.getView(R.id.tvOpen)).setVisibility(View.GONE);
        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setVisibility(View.VISIBLE);
        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setVisibility(View.VISIBLE);
        // Switching on a String throws NullPointerException if perType is null. A value other than
        // "1", "2" or "3" matches no case and leaves the icon, hint, title and status text as the
        // previous binding set them, while the three visibility resets above still apply.
        switch (item.getPerType())
        {
            case "2" : {//WiFi状态
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.drawable.svg_main_wifi);
                ((AppCompatTextView)holder.getView(R.id.tvStateHint)).setText(getContext().getString(R.string.txt_user_trans));
                // WiFi ignores isPer and only isOpen decides: either the opened title, the
                // opened-status text and a checked icon, or the disabled title, the to-open text
                // and a right arrow.
                if (item.isOpen()) {
                    ((AppCompatTextView) holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_wifi_open));
                    ((AppCompatTextView) holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_control_opened_cases));
                    ((AppCompatImageView) holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_round_checked);
                }else {
                    ((AppCompatTextView)holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_wifi_disable));
                    ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                    ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_right);
                }
                break;
            }
            case "1" : {//蓝牙状态
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.drawable.svg_main_bt);
                ((AppCompatTextView)holder.getView(R.id.tvStateHint)).setText(getContext().getString(R.string.txt_use_search_device));
                // When isPer is true the title is always the Bluetooth permission text, and isOpen
                // only changes the status text and icon; otherwise the title itself also follows
                // isOpen.
                if (item.isPer()){//是否手机系统权限
                    ((AppCompatTextView)holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_bt_permission));
                    if (item.isOpen()) {
                        ((AppCompatTextView) holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_control_opened_cases));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_round_checked);
                    }else {
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_right);
                    }
                }else {
                    // Same open/closed pairing as WiFi, with Bluetooth titles.
                    if (item.isOpen()) {
                        ((AppCompatTextView) holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_bt_open));
                        ((AppCompatTextView) holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_control_opened_cases));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_round_checked);
                    }else {
                        ((AppCompatTextView) holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_disable_bt));
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_right);
                    }
                }
                break;
            }
            // Uses the same hint string as Bluetooth and the same isPer/isOpen structure, with
            // location titles.
            case "3" : {//位置共享状态
                ((AppCompatImageView)holder.getView(R.id.iv_bt)).setImageResource(R.drawable.svg_main_location);
                ((AppCompatTextView)holder.getView(R.id.tvStateHint)).setText(getContext().getString(R.string.txt_use_search_device));
                // As for Bluetooth, isPer fixes the title to the location permission text whatever
                // isOpen is.
                if (item.isPer()){
                    ((AppCompatTextView)holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_location_permission_no));
                    if (item.isOpen()) {
                        ((AppCompatTextView) holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_control_opened_cases));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_round_checked);
                    }else {
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_right);
                    }
                }else {
                    if (item.isOpen()) {
                        ((AppCompatTextView) holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_gps_open));
                        ((AppCompatTextView) holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_control_opened_cases));
                        ((AppCompatImageView) holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_round_checked);
                    } else {
                        ((AppCompatTextView) holder.getView(R.id.tv_title)).setText(getContext().getString(R.string.txt_gps_disable));
                        ((AppCompatTextView)holder.getView(R.id.tvDisableOpen)).setText(getContext().getString(R.string.txt_to_open));
                        ((AppCompatImageView)holder.getView(R.id.ivOpen)).setImageResource(R.drawable.svg_right);
                    }
                }
                break;
            }
        }
    }
}
