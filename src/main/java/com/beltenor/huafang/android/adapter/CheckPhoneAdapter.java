/*
 * Shows paired phone entries, each with its device name and MAC, in a list where exactly one row
 * shows the checked icon. The selected row index is kept in position, which starts at 0, so the
 * first row is checked until setPosition is called.
 */
package com.beltenor.huafang.android.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.Logger;
import com.beltenor.huafang.android.ResourceIds;
import com.beltenor.huafang.android.entity.BtPairEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

public final class CheckPhoneAdapter extends BaseQuickAdapter<BtPairEntity, BaseViewHolder> {
    /**
     * Index of the checked row, compared against each holder's adapter position while binding.
     */
    private int position;

    @SuppressLint("UseCompatLoadingForDrawables")
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull BtPairEntity btPairEntity) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(btPairEntity, "item");
        Logger.e("CheckPhoneAdapter   item=" + btPairEntity);
        final AppCompatImageView imageView = (AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivChecked);
        // Only the row whose adapter position equals the stored index gets the checked icon. Every
        // other row is explicitly reset to the default icon, so a recycled view never keeps an old
        // check mark.
        if (baseViewHolder.getAdapterPosition() == this.position) {
            imageView.setImageResource(ResourceIds.drawable.svg_round_checked);
        } else {
            imageView.setImageResource(ResourceIds.drawable.svg_round_default);
        }
        ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvPhoneName)).setText(btPairEntity.getDeviceName());
        ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvPhoneMac)).setText(btPairEntity.getDeviceMac());
    }

    /**
     * Redraws the whole list so that both the old and the new checked rows rebind.
     */
    public final void setPosition(int i) {
        this.position = i;
        notifyDataSetChanged();
    }

    public CheckPhoneAdapter(@NotNull Context context) {
        super(ResourceIds.layout.item_phone_device_info);
        Intrinsics.checkNotNullParameter(context, "context");
    }
}
