/*
 * A full-screen, dimmed popup offers up to four selectable rows: low, medium, HD and rate.
 * setTitle decides what the rows mean by comparing the passed title against localized strings for
 * image quality, frame rate, projection code and control mode, then shows, hides and relabels the
 * rows to match. The constructor inflates the layout and sets the content view, then initView
 * caches the child views and wires the click handlers. Each row click dismisses the popup and
 * reports a fixed code to the OnItemListener, and setCurrentTuning marks one of the three main
 * rows as checked. Callers are expected to call setTitle, setCurrentTuning and setOnOkListener
 * before show, which attaches the popup at the bottom of a given view's window.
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
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.beltenor.common.AndroidUtil;
import com.beltenor.huafang.android.ResourceIds;
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProjectionSettingWindow extends PopupWindow {

    /**
     * Set once in the constructor and read by setTitle, which loads the option titles it compares
     * against and the labels it displays from it.
     */
    private @Nullable Context context;
    /**
     * Root of the inflated layout, through which every findViewById call goes; setBinding replaces
     * it without rerunning initView, so only the lookups that setTitle repeats see the new tree.
     */
    private @Nullable View binding;

    /**
     * Holds only one listener at a time; when it is null, row clicks just close the popup.
     */
    private @Nullable OnItemListener onOkListener;

    /**
     * Row containers whose clicks produce codes 1 (HD), 2 (medium), 3 (low) and -1 (rate),
     * whatever labels setTitle has given them, so a code's meaning depends on the title in use.
     */
    private @Nullable RelativeLayout rlLow;
    private @Nullable RelativeLayout rlMedium;
    private @Nullable RelativeLayout rlHd;
    private @Nullable RelativeLayout rlRate;
    /**
     * Label and description views that setTitle rewrites for each mode and the click handlers
     * strip of background.
     */
    private @Nullable CustomMediumTextView tvHDTuning;
    private @Nullable CustomMediumTextView tvHDTuningDesc;
    /**
     * Check icons whose image setCurrentTuning switches between the checked and default drawables.
     */
    private @Nullable AppCompatImageView tvHDTuningCheck;
    private @Nullable CustomMediumTextView tvMediumTuning;
    private @Nullable CustomMediumTextView tvMediumTuningSmall;
    private @Nullable CustomMediumTextView tvMediumTuningDesc;
    private @Nullable AppCompatImageView tvMediumTuningCheck;

    private @Nullable CustomMediumTextView tvLowTuning;
    private @Nullable CustomMediumTextView tvLowTuningDesc;
    private @Nullable AppCompatImageView tvLowTuningCheck;
    /**
     * Rate row label and check icon; setCurrentTuning hides this check in every case it handles.
     */
    private @Nullable CustomMediumTextView tvRateTuning;
    private @Nullable AppCompatImageView ivRateTuningCheck;


    /**
     * Callback for row clicks; position carries the code of the clicked row rather than a list
     * index.
     */
    public interface OnItemListener {
        void onItemListener(int position);
    }

    /**
     * Builds the popup in a fixed order, because initView reads binding and must run after binding
     * is assigned.
     */
    public ProjectionSettingWindow(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        binding = LayoutInflater.from(context).inflate(ResourceIds.layout.popupwindow_projection_setting, null);

        // The content view is the popRootView element inside the inflated tree; if inflation gave
        // null, the content becomes null too.
        setContentView(binding == null ? null : binding.findViewById(ResourceIds.id.popRootView));
        initView();

        // MATCH_PARENT on both sides makes the popup cover the whole window, so its dim background
        // fills it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With outside touches allowed and the window focusable, a tap outside the content or the
        // back key closes the popup.
        setOutsideTouchable(true);
        setFocusable(true);
        // Colour in ARGB form with an alpha of 0x4D out of 0xFF, so the full-window background is
        // black at roughly 30% opacity.
        setBackgroundDrawable(new ColorDrawable(0x4D000000));
        // Turning clipping off lets the popup window extend past the screen bounds instead of
        // being held inside them.
        setClippingEnabled(false);
    }

    public ProjectionSettingWindow(@NotNull Context context) {
        // Delegates with no attributes, so the popup is configured only by the code in the main
        // constructor.
        this(context, null);
    }

    /**
     * Each lookup yields null either when binding is null or when the layout lacks that id, so
     * every later use of these fields checks for null first.
     */
    private void initView() {
        rlLow = binding == null ? null : binding.findViewById(ResourceIds.id.rlLow);
        rlMedium = binding == null ? null : binding.findViewById(ResourceIds.id.rlMedium);
        rlHd = binding == null ? null : binding.findViewById(ResourceIds.id.rlHd);
        tvHDTuning = binding == null ? null : binding.findViewById(ResourceIds.id.tvHDTuning);
        tvHDTuningDesc = binding == null ? null : binding.findViewById(ResourceIds.id.tvHDTuningDesc);
        tvHDTuningCheck = binding == null ? null : binding.findViewById(ResourceIds.id.tvHDTuningCheck);
        tvMediumTuning = binding == null ? null : binding.findViewById(ResourceIds.id.tvMediumTuning);
        tvMediumTuningSmall = binding == null ? null : binding.findViewById(ResourceIds.id.tvMediumTuningSmall);
        tvMediumTuningDesc = binding == null ? null : binding.findViewById(ResourceIds.id.tvMediumTuningDesc);
        tvMediumTuningCheck = binding == null ? null : binding.findViewById(ResourceIds.id.tvMediumTuningCheck);
        tvLowTuning = binding == null ? null : binding.findViewById(ResourceIds.id.tvLowTuning);
        tvLowTuningDesc = binding == null ? null : binding.findViewById(ResourceIds.id.tvLowTuningDesc);
        tvLowTuningCheck = binding == null ? null : binding.findViewById(ResourceIds.id.tvLowTuningCheck);
        tvRateTuning = binding == null ? null : binding.findViewById(ResourceIds.id.tvRateTuning);
        rlRate = binding == null ? null : binding.findViewById(ResourceIds.id.rlRate);
        ivRateTuningCheck = binding == null ? null : binding.findViewById(ResourceIds.id.ivRateTuningCheck);

        if (binding != null) {
            // The close button is wired here but kept in no field, because no other method needs
            // it.
            AppCompatImageView ivClose = binding.findViewById(ResourceIds.id.ivClose);
            if (ivClose != null) {
                ivClose.setOnClickListener(view -> onCloseClick(this, view));
            }
        }
        // Maps the rate row to code -1 and the HD, medium and low rows to codes 1, 2 and 3 through
        // the static handlers below.
        if (rlRate != null) {
            rlRate.setOnClickListener(view -> onOkClick(this, view));
        }
        if (rlHd != null) {
            rlHd.setOnClickListener(view -> onHdTuningClick(this, view));
        }
        if (rlMedium != null) {
            rlMedium.setOnClickListener(view -> onMediumTuningClick(this, view));
        }
        if (rlLow != null) {
            rlLow.setOnClickListener(view -> onLowTuningClick(this, view));
        }
    }

    // Rate row: reports -1 to the listener
    static void onOkClick(ProjectionSettingWindow window, View view) {
        // The popup is dismissed before the code is reported, so the listener is called with the
        // popup already closed.
        window.dismiss();

        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(-1);
        }
    }

    /**
     * Closes the popup without reporting any code to the listener.
     */
    static void onCloseClick(ProjectionSettingWindow window, View view) {
        window.dismiss();
    }

    /**
     * Reports 1 after clearing the backgrounds of the medium and low labels; the check icons stay
     * as they are until setCurrentTuning is called again.
     */
    static void onHdTuningClick(ProjectionSettingWindow window, View view) {
        window.dismiss();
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
     * Same pattern as the HD handler, but it clears the HD and low label backgrounds and reports
     * 2.
     */
    static void onMediumTuningClick(ProjectionSettingWindow window, View view) {
        window.dismiss();
        if (window.tvHDTuning != null) {
            window.tvHDTuning.setBackground(null);
        }

        if (window.tvLowTuning != null) {
            window.tvLowTuning.setBackground(null);
        }

        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(2);
        }
    }

    /**
     * Same pattern again, clearing the HD and medium label backgrounds and reporting 3.
     */
    static void onLowTuningClick(ProjectionSettingWindow window, View view) {
        window.dismiss();
        if (window.tvHDTuning != null) {
            window.tvHDTuning.setBackground(null);
        }

        if (window.tvMediumTuning != null) {
            window.tvMediumTuning.setBackground(null);
        }

        if (window.onOkListener != null) {
            window.onOkListener.onItemListener(3);
        }
    }

    /**
     * Returns the view tree currently used for lookups, which may differ from the content view if
     * setBinding replaced it.
     */
    public final @Nullable View getBinding() {
        return this.binding;
    }

    /**
     * Does not change the content view or the cached fields; only setTitle's own lookups and its
     * title text will read from the new tree.
     */
    public final void setBinding(@Nullable View binding) {
        this.binding = binding;
    }

    /**
     * Shows all three check icons, gives the chosen row the checked drawable and the other two the
     * default one, hides the rate check, and clears the other two labels' backgrounds. For
     * example, 2 marks the medium row, leaves HD and low on the default icon and clears the HD and
     * low backgrounds. Any value other than 1, 2 or 3 changes nothing.
     */
    public final void setCurrentTuning(int curQuality) {
        switch (curQuality) {
            case 1:
                if (this.tvMediumTuning != null) {
                    this.tvMediumTuning.setBackground(null);
                }

                if (this.tvLowTuning != null) {
                    this.tvLowTuning.setBackground(null);
                }

                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setImageResource(ResourceIds.drawable.svg_round_checked);
                }

                if (this.ivRateTuningCheck != null) {
                    this.ivRateTuningCheck.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (this.tvHDTuning != null) {
                    this.tvHDTuning.setBackground(null);
                }

                if (this.tvLowTuning != null) {
                    this.tvLowTuning.setBackground(null);
                }

                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setImageResource(ResourceIds.drawable.svg_round_checked);
                }

                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.ivRateTuningCheck != null) {
                    this.ivRateTuningCheck.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (this.tvHDTuning != null) {
                    this.tvHDTuning.setBackground(null);
                }

                if (this.tvMediumTuning != null) {
                    this.tvMediumTuning.setBackground(null);
                }

                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvLowTuningCheck != null) {
                    this.tvLowTuningCheck.setImageResource(ResourceIds.drawable.svg_round_checked);
                }

                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvMediumTuningCheck != null) {
                    this.tvMediumTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setVisibility(View.VISIBLE);
                }
                if (this.tvHDTuningCheck != null) {
                    this.tvHDTuningCheck.setImageResource(ResourceIds.drawable.svg_round_default);
                }

                if (this.ivRateTuningCheck != null) {
                    this.ivRateTuningCheck.setVisibility(View.GONE);
                }
        }

    }

    /**
     * Overrides only to pass the listener straight to PopupWindow; it adds no behaviour of its
     * own.
     */
    @Override
    public void setOnDismissListener(@Nullable PopupWindow.OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }

    /**
     * Replaces any listener set earlier, so only the most recent one receives codes.
     */
    public final void setOnOkListener(@NotNull OnItemListener onOkListener) {
        this.onOkListener = onOkListener;
    }

    /**
     * The title is both the header text and the mode selector: it is compared in turn with the
     * image quality, frame rate and projection code strings, and at most one of those branches
     * runs. A title that matches none only sets the header and refetches three labels, leaving
     * every row's visibility as an earlier call or the layout left it.
     */
    public final void setTitle(@NotNull String deviceName) {
        CustomMediumTextView textView = binding == null ? null : binding.findViewById(ResourceIds.id.tvDeviceName);
        if (textView != null) {
            textView.setText(deviceName);
        }

        // Refetched from the current binding so that, after setBinding, the labels written below
        // belong to the new tree.
        this.tvHDTuning = this.binding == null ? null : this.binding.findViewById(ResourceIds.id.tvHDTuning);
        this.tvMediumTuning = this.binding == null ? null : this.binding.findViewById(ResourceIds.id.tvMediumTuning);
        this.tvLowTuning = this.binding == null ? null : this.binding.findViewById(ResourceIds.id.tvLowTuning);
        // If context were null, the comparison string would be null and equals would return false,
        // so no branch would match.
        String optionTitle = context != null ? context.getString(ResourceIds.string.txt_image_quality) : null;

        // Image quality mode shows the HD, medium and low rows with their descriptions, and hides
        // the rate row and the small medium text.
        if (deviceName.equals(optionTitle)) {
            View rlRate = this.rlRate;
            if (this.rlRate != null) {
                rlRate.setVisibility(View.GONE);
            }

            // The local rlRate variable is reused as a general View holder for each visibility
            // change from here on, just as textView is reused for text.
            rlRate = this.tvMediumTuningSmall;
            if (this.tvMediumTuningSmall != null) {
                rlRate.setVisibility(View.GONE);
            }

            rlRate = this.rlMedium;
            if (this.rlMedium != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            rlRate = this.rlHd;
            if (this.rlHd != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            rlRate = this.rlLow;
            if (this.rlLow != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            textView = this.tvHDTuning;
            if (this.tvHDTuning != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_hd_tuning) : null);
            }

            textView = this.tvMediumTuning;
            if (this.tvMediumTuning != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_medium_tuning) : null);
            }

            textView = this.tvLowTuning;
            if (this.tvLowTuning != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_low_tuning) : null);
            }

            rlRate = this.tvHDTuningDesc;
            if (this.tvHDTuningDesc != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            rlRate = this.tvMediumTuningDesc;
            if (this.tvMediumTuningDesc != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            rlRate = this.tvLowTuningDesc;
            if (this.tvLowTuningDesc != null) {
                rlRate.setVisibility(View.VISIBLE);
            }

            textView = this.tvHDTuningDesc;
            if (this.tvHDTuningDesc != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_image_quality_hd_desc) : null);
            }

            textView = this.tvMediumTuningDesc;
            if (this.tvMediumTuningDesc != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_image_quality_md_desc) : null);
            }

            textView = this.tvLowTuningDesc;
            if (this.tvLowTuningDesc != null) {
                textView.setText(context != null ? context.getString(ResourceIds.string.txt_image_quality_low_desc) : null);
            }
        } else {
            // Frame rate mode first hides the medium and low rows, then labels the HD row with the
            // 30 string (code 1) and gives the rate label the 20 string while the rate row stays
            // hidden.
            optionTitle = context != null ? context.getString(ResourceIds.string.txt_image_frame_rate) : null;
            if (deviceName.equals(optionTitle)) {
                View rlRate = this.rlRate;
                if (this.rlRate != null) {
                    rlRate.setVisibility(View.GONE);
                }

                rlRate = this.rlMedium;
                if (this.rlMedium != null) {
                    rlRate.setVisibility(View.GONE);
                }

                rlRate = this.rlLow;
                if (this.rlLow != null) {
                    rlRate.setVisibility(View.GONE);
                }

                rlRate = this.tvMediumTuningSmall;
                if (this.tvMediumTuningSmall != null) {
                    rlRate.setVisibility(View.GONE);
                }

                textView = this.tvRateTuning;
                if (this.tvRateTuning != null) {
                    textView.setText(context != null ? context.getString(ResourceIds.string.txt_rate20) : null);
                }

                textView = this.tvHDTuning;
                if (this.tvHDTuning != null) {
                    textView.setText(context != null ? context.getString(ResourceIds.string.txt_rate30) : null);
                }

                // Higher frame rate options are offered only when the display supports them
                int refresh = AndroidUtil.INSTANCE.getMaxRefreshRate(this.context);
                // Rows are shown again by rising thresholds. A refresh rate of 90 shows the 60 row
                // (code 2) and keeps the low row hidden, 144 shows both the 60 and 120 rows (code
                // 3), and 50 leaves only the HD row.
                if (refresh >= 60) {
                    rlRate = this.rlMedium;
                    if (this.rlMedium != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    textView = this.tvMediumTuning;
                    if (this.tvMediumTuning != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_rate60) : null);
                    }
                }

                if (refresh >= 120) {
                    rlRate = this.rlLow;
                    if (this.rlLow != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    textView = this.tvLowTuning;
                    if (this.tvLowTuning != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_rate120) : null);
                    }
                }

                // Descriptions are hidden in frame rate mode so each row shows only its rate
                // label.
                rlRate = this.tvHDTuningDesc;
                if (this.tvHDTuningDesc != null) {
                    rlRate.setVisibility(View.GONE);
                }

                rlRate = this.tvMediumTuningDesc;
                if (this.tvMediumTuningDesc != null) {
                    rlRate.setVisibility(View.GONE);
                }

                rlRate = this.tvLowTuningDesc;
                if (this.tvLowTuningDesc != null) {
                    rlRate.setVisibility(View.GONE);
                }
            } else {
                // Projection code mode offers two rows: HD labelled with the h264 strings (code 1)
                // and medium with the h265 strings plus its small text (code 2), with the low and
                // rate rows hidden.
                optionTitle = context != null ? context.getString(ResourceIds.string.txt_projection_code) : null;
                if (deviceName.equals(optionTitle)) {
                    View rlRate = this.rlRate;
                    if (this.rlRate != null) {
                        rlRate.setVisibility(View.GONE);
                    }

                    rlRate = this.rlMedium;
                    if (this.rlMedium != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    rlRate = this.rlHd;
                    if (this.rlHd != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    rlRate = this.rlLow;
                    if (this.rlLow != null) {
                        rlRate.setVisibility(View.GONE);
                    }

                    textView = this.tvHDTuning;
                    if (this.tvHDTuning != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_h264) : null);
                    }

                    rlRate = this.tvMediumTuningSmall;
                    if (this.tvMediumTuningSmall != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    textView = this.tvMediumTuning;
                    if (this.tvMediumTuning != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_h265_hx) : null);
                    }

                    textView = this.tvMediumTuningSmall;
                    if (this.tvMediumTuningSmall != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_h265_hx_desc) : null);
                    }

                    rlRate = this.tvHDTuningDesc;
                    if (this.tvHDTuningDesc != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    rlRate = this.tvMediumTuningDesc;
                    if (this.tvMediumTuningDesc != null) {
                        rlRate.setVisibility(View.VISIBLE);
                    }

                    textView = this.tvHDTuningDesc;
                    if (this.tvHDTuningDesc != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_h264_desc) : null);
                    }

                    textView = this.tvMediumTuningDesc;
                    if (this.tvMediumTuningDesc != null) {
                        textView.setText(context != null ? context.getString(ResourceIds.string.txt_h265_desc) : null);
                    }
                }
            }
        }
        // Checked after the chain and separately from it, so when this title matches,
        // showControlModes overrides whatever visibility or labels the chain set.
        if (context != null && deviceName.equals(context.getString(ResourceIds.string.txt_control_local_mode))) {
            showControlModes();
        }
    }

    /** Control mode: the HD row is touch (1), the medium row mouse (2); the rest is hidden. */
    private void showControlModes() {
        // Entries in the arrays may be null when the layout lacks an id; those are skipped rather
        // than dereferenced.
        for (View v : new View[]{rlRate, rlLow, tvMediumTuningSmall, tvHDTuningDesc, tvMediumTuningDesc, tvLowTuningDesc}) {
            if (v != null) v.setVisibility(View.GONE);
        }
        for (View v : new View[]{rlHd, rlMedium}) {
            if (v != null) v.setVisibility(View.VISIBLE);
        }
        // setText with a resource id makes the view resolve the string through its own context, so
        // no null check on the stored context is needed here.
        if (tvHDTuning != null) tvHDTuning.setText(ResourceIds.string.txt_touch);
        if (tvMediumTuning != null) tvMediumTuning.setText(ResourceIds.string.txt_mouse);
    }

    public final void show(@NotNull View viewRoot) {
        // Passes zero offsets with bottom gravity; since the popup is MATCH_PARENT in both
        // directions it covers the window anyway, and viewRoot supplies only the window to attach
        // to.
        this.showAtLocation(viewRoot, Gravity.BOTTOM, 0, 0);
        // Calls update on the now-showing popup, so the current window settings are applied to it
        // right after it is placed.
        this.update();
    }

}
