/*
 * Binds file entries into rows that show an icon level, a name and a formatted timestamp. A round
 * check mark appears only while isEdit is true. Row clicks go through checkOrOpen: if the check
 * image is showing, the entry's check flag toggles and onCheck is reported; otherwise onClick is
 * reported. Long presses report onLongClick with the row position. The setters only change fields
 * and do not refresh rows, so callers need to notify the adapter for already bound rows to change.
 */
package com.beltenor.huafang.android.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.common.Logger;
import com.beltenor.engine.entity.FileDataEntity;
import com.beltenor.huafang.android.ResourceIds;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileListAdapter extends BaseQuickAdapter<FileDataEntity, BaseViewHolder> {
    @Nullable
    private OnChickCheck onChickCheck;
    /**
     * Read only in convert, where it decides whether the check image is visible.
     */
    private boolean isEdit;

    @NotNull
    private String fileType = "";

    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull FileDataEntity fileDataEntity) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Intrinsics.checkNotNullParameter(fileDataEntity, "item");
        Logger.e("FileListAdapter----" + fileDataEntity.filePath + "---fileName=" + fileDataEntity.fileName);
        // dataTime is read as milliseconds since the epoch and formatted in the device's default
        // time zone and locale.
        String format = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(fileDataEntity.dataTime));
        Logger.e("FileListAdapter----" + format);
        AppCompatImageView imageView = (AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivRight);
        ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivCheck)).setVisibility(this.isEdit ? View.VISIBLE : View.GONE);
        // The right-hand arrow is hidden on every row.
        imageView.setVisibility(View.GONE);
        ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivImg)).setImageLevel(fileDataEntity.fileIcon);
        ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvFileName)).setText(String.valueOf(fileDataEntity.fileName));
        ((AppCompatTextView) baseViewHolder.getView(ResourceIds.id.tvTime)).setText(String.valueOf(format));
        ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivCheck)).setImageResource(fileDataEntity.isCheck() ? ResourceIds.drawable.svg_round_checked : ResourceIds.drawable.svg_round_default);
        ((RelativeLayout) baseViewHolder.getView(ResourceIds.id.itemRoot)).setOnClickListener(view -> checkOrOpen(baseViewHolder, fileDataEntity, this, view));
        ((RelativeLayout) baseViewHolder.getView(ResourceIds.id.itemRoot)).setOnLongClickListener(v -> {
            // The long press reports only a position, not the entry.
            if (onChickCheck != null) {
                OnChickCheck listener = onChickCheck;
                if (listener != null) {
                    listener.onLongClick(baseViewHolder.getAdapterPosition());
                }
            }

            // Returning true consumes the long press, so a normal click is not also delivered.
            return true;
        });
    }

    /**
     * Row click, for AdapterClickListener.
     */
    public static void onRowClick(BaseViewHolder baseViewHolder, FileDataEntity fileDataEntity, FileListAdapter fileListAdapter, View view) {
        checkOrOpen(baseViewHolder, fileDataEntity, fileListAdapter, view);
    }

    // In edit mode a click toggles the check mark, otherwise it opens the item.
    private static final void checkOrOpen(BaseViewHolder baseViewHolder, FileDataEntity fileDataEntity, FileListAdapter fileListAdapter, View view) {
        // Edit mode is read from the check image's visibility as last bound, not from isEdit.
        // After setIsEdit, rows keep their old behavior until they are rebound.
        if (((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivCheck)).getVisibility() == View.VISIBLE) {
            // The entry is changed in place, and the icon is updated directly without rebinding
            // the row.
            fileDataEntity.setCheck(!fileDataEntity.isCheck());
            ((AppCompatImageView) baseViewHolder.getView(ResourceIds.id.ivCheck)).setImageResource(fileDataEntity.isCheck() ? ResourceIds.drawable.svg_round_checked : ResourceIds.drawable.svg_round_default);
            OnChickCheck listener = fileListAdapter.onChickCheck;
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
                // removed or the list is being laid out again.
                listener.onCheck(fileDataEntity.isCheck(), baseViewHolder.getAdapterPosition());
                return;
            }
        } else {
            OnChickCheck listener = fileListAdapter.onChickCheck;
            if (listener != null) {
                listener.onClick(fileDataEntity, baseViewHolder.getAdapterPosition());
            }
        }
    }

    /**
     * Sets both the type and edit mode at once, without refreshing.
     */
    public final void setFileType(@NotNull String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "type");
        this.fileType = str;
        this.isEdit = z;
    }

    public final void setOnChickCheck(@NotNull OnChickCheck onChickCheck) {
        Intrinsics.checkNotNullParameter(onChickCheck, "onChickCheck");
        this.onChickCheck = onChickCheck;
    }

    /**
     * Only the field changes. Rows update when they are next bound.
     */
    public final void setIsEdit(boolean z) {
        this.isEdit = z;
    }


    /**
     * Callbacks for row clicks, check toggles and long presses, each with the row's adapter
     * position.
     */
    public interface OnChickCheck {
        void onClick(@NotNull FileDataEntity fileDataEntity, int i);

        void onCheck(boolean z, int i);

        void onLongClick(int i);
    }

    /**
     * Uses item_file_list as the row layout.
     */
    public FileListAdapter() {
        super(ResourceIds.layout.item_file_list);

    }
}
