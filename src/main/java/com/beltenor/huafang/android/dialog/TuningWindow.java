/*
 * Shows a full-screen popup anchored at the bottom with up to three options; the user picks one,
 * and the choice is reported as 1, 2 or 3 through OnItemListener. The constructor inflates the
 * layout and wires the close icon and each option to a TuningWindowClickListener, whose ids 0 to 3
 * map to the static close and three selection handlers here. setTitle relabels the options for one
 * of three modes, chosen by comparing the title with string resources. setCurrentTuning, or a
 * click, gives one option the bg_btn_default background and clears the other two. The option
 * fields, the context and the listener are shared state read by every handler.
 */
package com.beltenor.huafang.android.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TuningWindow extends PopupWindow {
    @Nullable
    private Context context;
    /**
     * Inflated layout through which all view lookups go; if it is null, the option fields stay
     * null and every handler skips them.
     */
    @Nullable
    private View binding;
    /**
     * Each of the three option views is re-read by setTitle, and stays null if the layout lacks
     * its id.
     */
    @Nullable
    private CustomMediumTextView tvHDTuning = null;
    @Nullable
    private CustomMediumTextView tvMediumTuning = null;
    @Nullable
    private CustomMediumTextView tvLowTuning = null;

    @Nullable
    public final View getBinding() {
        return this.binding;
    }

    public final void setBinding(@Nullable View view) {
        this.binding = view;
    }

    /**
     * Receives 1, 2 or 3 after a selection; while it is null, clicks still dismiss and highlight
     * but report nothing.
     */
    @Nullable
    private OnItemListener onOkListener = null;

    /**
     * initView must run after binding is set, or its lookups find nothing. The content view is
     * whatever the popRootView lookup returns. MATCH_PARENT in both directions plus disabled
     * clipping lets the popup cover the screen and extend past its edges. The 0x4d000000
     * background is black at alpha 0x4d, about 30 percent opacity. Outside touches plus focus let
     * a tap outside or the back key dismiss it.
     */
    public TuningWindow(@NotNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        this.context = context;
        binding = LayoutInflater.from(context).inflate(R.layout.popupwindow_tuning, null);
        setContentView(binding == null ? null : binding.findViewById(R.id.popRootView));

        initView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(0x4d000000));
        setClippingEnabled(false);
    }

    public TuningWindow(@NotNull Context context) {
        this(context, null);
    }

    /**
     * Ids passed here must match TuningWindowClickListener's switch: 0 close, 1 HD, 2 medium, 3
     * low. The explicit casts throw ClassCastException if another view type sits under those ids.
     */
    private void initView() {

        tvHDTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvHDTuning);
        tvMediumTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvMediumTuning);
        tvLowTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvLowTuning);


        if (binding != null) {
            AppCompatImageView ivClose = binding.findViewById(R.id.ivClose);
            if (ivClose != null) {
                ivClose.setOnClickListener(new TuningWindowClickListener(this, 0));
            }
        }

        if (tvHDTuning != null) {
            tvHDTuning.setOnClickListener(new TuningWindowClickListener(this, 1));
        }

        if (tvMediumTuning != null) {
            tvMediumTuning.setOnClickListener(new TuningWindowClickListener(this, 2));
        }

        if (tvLowTuning != null) {
            tvLowTuning.setOnClickListener(new TuningWindowClickListener(this, 3));
        }
    }

    /**
     * Handlers are static and take the window explicitly because TuningWindowClickListener calls
     * them with its stored window; the view argument is unused.
     */
    public static void onCloseClicked(TuningWindow window, View view) {
        window.dismiss();
    }

    /**
     * Dismisses, highlights HD and clears the other two, so the highlight is already right if the
     * window is shown again; the listener then gets 1.
     */
    public static void onHDTuningClicked(TuningWindow window, View view) {
        window.dismiss();
        if (window.tvHDTuning != null) {
            window.tvHDTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        if (window.tvMediumTuning != null) {
            window.tvMediumTuning.setBackground(null);
        }
        if (window.tvLowTuning != null) {
            window.tvLowTuning.setBackground(null);
        }
        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(1);
        }
    }

    /**
     * Same steps as the HD handler, but highlights the medium option and reports 2.
     */
    public static void onMediumTuningClicked(TuningWindow window, View view) {
        window.dismiss();
        if (window.tvHDTuning != null) {
            window.tvHDTuning.setBackground(null);
        }
        if (window.tvMediumTuning != null) {
            window.tvMediumTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        if (window.tvLowTuning != null) {
            window.tvLowTuning.setBackground(null);
        }
        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(2);
        }
    }

    /**
     * Highlights the low option and reports 3; in codec mode that option is GONE, so it cannot be
     * clicked there.
     */
    public static void onLowTuningClicked(TuningWindow window, View view) {
        window.dismiss();
        if (window.tvHDTuning != null) {
            window.tvHDTuning.setBackground(null);
        }
        if (window.tvMediumTuning != null) {
            window.tvMediumTuning.setBackground(null);
        }
        if (window.tvLowTuning != null) {
            window.tvLowTuning.setBackground(window.context != null ? window.context.getDrawable(R.drawable.bg_btn_default) : null);
        }
        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(3);
        }
    }

    /**
     * Writes the title and re-reads the three option views, then picks a mode by exact equality
     * with three strings. The modes are tuning labels; the txt_rate30, txt_rate60 and txt_rate120
     * labels; or the txt_h264 and txt_h265 labels with the third option hidden. A title matching
     * none leaves labels and visibility as they were.
     */
    public final void setTitle(@NotNull String deviceName) {
        if (binding != null) {
            CustomMediumTextView tvDeviceName = binding.findViewById(R.id.tvDeviceName);
            if (tvDeviceName != null) {
                tvDeviceName.setText(deviceName);
            }
        }

        tvHDTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvHDTuning);
        tvMediumTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvMediumTuning);
        tvLowTuning = binding == null ? null : (CustomMediumTextView) binding.findViewById(R.id.tvLowTuning);


        // With a null context, the title is compared with null; equals returns false for that, so
        // no mode applies.
        if (deviceName.equals(context != null ? context.getString(R.string.txt_please_check_tuning) : null)) {

            // Visibility is restored here because codec mode sets it to GONE and the same window
            // may be reused.
            if (tvLowTuning != null) {
                tvLowTuning.setVisibility(View.VISIBLE);
            }

            if (tvHDTuning != null) {
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_hd_tuning) : null);
            }
            if (tvMediumTuning != null) {
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_medium_tuning) : null);
            }
            if (tvLowTuning != null) {
                tvLowTuning.setText(context != null ? context.getString(R.string.txt_low_tuning) : null);
            }

        } else if (deviceName.equals(context != null ? context.getString(R.string.txt_please_check_rate) : null)) {
            if (tvLowTuning != null) {
                tvLowTuning.setVisibility(View.VISIBLE);
            }

            if (tvHDTuning != null) {
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_rate30) : null);
            }
            if (tvMediumTuning != null) {
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_rate60) : null);
            }
            if (tvLowTuning != null) {
                tvLowTuning.setText(context != null ? context.getString(R.string.txt_rate120) : null);
            }
        } else if (deviceName.equals(context != null ? context.getString(R.string.txt_check_projection_code) : null)) {
            // Only two codec labels exist, so the third option is hidden; its previous label stays
            // but is not shown.
            if (tvLowTuning != null) {
                tvLowTuning.setVisibility(View.GONE);
            }

            if (tvHDTuning != null) {
                tvHDTuning.setText(context != null ? context.getString(R.string.txt_h264) : null);
            }
            if (tvMediumTuning != null) {
                tvMediumTuning.setText(context != null ? context.getString(R.string.txt_h265) : null);
            }
        }


    }

    /**
     * 选点选项
     */
    public final void setCurrentTuning(int current) {
        // Uses the same 1 to 3 numbering the listener receives, so a stored choice can be fed
        // back; any other value changes nothing. Unlike the click handlers, it neither dismisses
        // nor calls the listener.
        switch (current) {
            case 1:
                if (tvHDTuning != null) {
                    tvHDTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                if (tvMediumTuning != null) {
                    tvMediumTuning.setBackground(null);
                }
                if (tvLowTuning != null) {
                    tvLowTuning.setBackground(null);
                }
                break;
            case 2:
                if (tvHDTuning != null) {
                    tvHDTuning.setBackground(null);
                }
                if (tvMediumTuning != null) {
                    tvMediumTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                if (tvLowTuning != null) {
                    tvLowTuning.setBackground(null);
                }
                break;
            case 3:
                if (tvHDTuning != null) {
                    tvHDTuning.setBackground(null);
                }
                if (tvMediumTuning != null) {
                    tvMediumTuning.setBackground(null);
                }
                if (tvLowTuning != null) {
                    tvLowTuning.setBackground(context != null ? context.getDrawable(R.drawable.bg_btn_default) : null);
                }
                break;
        }
    }

    /**
     * Only delegates to PopupWindow; the dismiss call in each handler fires the listener
     * registered here.
     */
    @Override
    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Only the anchor view's window is used for placement, at the bottom with no offset; update
     * then applies the current popup settings.
     */
    public final void show(@NotNull View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        update();
    }

    /**
     * 选点选项点击回调
     */
    public final void setOnOkListener(@NotNull OnItemListener onOkListener) {
        // Replaces any previous listener, since only one is kept.
        this.onOkListener = onOkListener;
    }

    //选点选项回调接口
    public interface OnItemListener {
        /**
         * current is 1, 2 or 3 for the first, second or third option, whatever their labels in the
         * current mode.
         */
        void onItemListener(int current);
    }
}
