/*
 * Gives Java code named int handles for the app's Android resources, with one nested holder class
 * per resource kind: animations, attributes, colours, dimensions, drawables, view ids, layouts,
 * mipmaps, strings, styles, styleables and XML files. Callers pass a field's value to platform
 * lookups such as findViewById, setContentView, getString or getDimensionPixelSize, so each number
 * has to agree with the resource table packaged with the app. The styleable holder ties the attr
 * ids into arrays with index constants for reading custom view attributes. Nothing is computed:
 * every value is a literal, and no field is declared final.
 */
package com.beltenor.huafang.android;

/**
 * ResourceIds holds the ids of the application's Android resources.
 */
public final class ResourceIds {

	/**
	 * A private constructor definition. No external class can instantiate
	 * ResourceIds.
	 */
	private ResourceIds() {
	}

	/**
	 * Holds the single animation id, loaded through calls such as
	 * AnimationUtils.loadAnimation(context, anim_loading). Every id in a holder shares its upper
	 * 16 bits, and no two holders share them: 0x7f01 here, 0x7f03 for attr, 0x7f05 for color,
	 * 0x7f06 for dimen, 0x7f07 for drawable, 0x7f08 for id, 0x7f0b for layout, 0x7f0d for mipmap,
	 * 0x7f10 for string, 0x7f11 for style and 0x7f13 for xml. Styleable is the exception, since it
	 * holds arrays and small indices. The prefix therefore shows which holder a stray number was
	 * copied from.
	 */
	public static final class anim {
		/**
		 * This private constructor is repeated in every nested holder and makes each holder a pure
		 * namespace. Fields are reached statically, as in ResourceIds.anim.anim_loading, and only
		 * code inside ResourceIds could create an instance. Every field is static, so an instance
		 * would carry no data of its own.
		 */
		private anim() {
		}

		/**
		 * The value 0x7f01000c does not sit at the start of its range, so anim ids have to be
		 * copied from the resource table and cannot be counted from a base. The field is not
		 * final, so Java does not treat it as a compile-time constant: each use reads the field at
		 * run time, it cannot be a switch case label, and an assignment anywhere in the process
		 * changes what every later caller passes to the loader.
		 */
		public static int anim_loading = 0x7f01000c;
	}

	/**
	 * Holds ids of the custom XML attributes declared for the app's own views. Each of the 30 ids
	 * here appears in exactly one styleable array below, and the array lengths (1, 1, 7, 2, 1, 10
	 * and 8) add up to the same 30. The arrays repeat these numbers as literals instead of naming
	 * the fields, so changing an attribute id here means changing the matching array literal too.
	 * For example, type (0x7f0304fb) is the only element of styleable.ContentWithSpaceEditText.
	 */
	public static final class attr {
		private attr() {
		}

		/**
		 * fullscreenBackgroundColor (0x7f03020d) and fullscreenTextColor (0x7f03020e) are the two
		 * elements of styleable.FullscreenAttrs, in that order. That order is why
		 * FullscreenAttrs_fullscreenBackgroundColor is 0 and FullscreenAttrs_fullscreenTextColor
		 * is 1. Swapping these ids without also swapping the array and the index constants would
		 * make a TypedArray read return the text colour where the background colour was asked for.
		 */
		public static int fullscreenBackgroundColor = 0x7f03020d;
		public static int fullscreenTextColor = 0x7f03020e;
		/**
		 * max (0x7f030309) and maxHeight (0x7f03030e) sit next to each other by name but belong to
		 * different arrays. max is element 0 of CustomProgressBar, and maxHeight is the only
		 * element of MaxHeightScrollView. None of the numbers between them, 0x7f03030a to
		 * 0x7f03030d, is a field here, so an attr id cannot be worked out by counting from a
		 * neighbour.
		 */
		public static int max = 0x7f030309;
		public static int maxHeight = 0x7f03030e;
		/**
		 * roundColor (0x7f0303b1), roundProgressColor (0x7f0303b3) and roundWidth (0x7f0303b4) are
		 * elements 1, 2 and 3 of CustomProgressBar. The number 0x7f0303b2 is skipped: the array
		 * literal goes from 0x7f0303b1 straight to 0x7f0303b3. Inserting another number there
		 * would shift every later index constant of that array by one.
		 */
		public static int roundColor = 0x7f0303b1;
		public static int roundProgressColor = 0x7f0303b3;
		public static int roundWidth = 0x7f0303b4;
		/**
		 * The eight set* ids run without a gap from 0x7f0303da to 0x7f0303e1 and form
		 * styleable.TextViewLine in the same order. Each slot is therefore the id minus
		 * 0x7f0303da. For example, setTextStartColorIndex is 0x7f0303df, and 0x7f0303df minus
		 * 0x7f0303da gives 5, which matches TextViewLine_setTextStartColorIndex. This shortcut
		 * holds only while the run stays contiguous and in this order.
		 */
		public static int setLengthTextBold = 0x7f0303da;
		public static int setStrikeLineColor = 0x7f0303db;
		public static int setStrikeThruText = 0x7f0303dc;
		public static int setTextEndColorIndex = 0x7f0303dd;
		public static int setTextLengthColor = 0x7f0303de;
		public static int setTextStartColorIndex = 0x7f0303df;
		public static int setUnderLineColor = 0x7f0303e0;
		public static int setUnderLineText = 0x7f0303e1;
		/**
		 * The ten shadow* ids run from 0x7f0303e3 to 0x7f0303ec and make up
		 * styleable.ShadowViewCard in the same order. The number 0x7f0303e2, between this run and
		 * the set* run, belongs to neither. A slot is the id minus 0x7f0303e3: shadowRadius is
		 * 0x7f0303e9, which gives 6, the value of ShadowViewCard_shadowRadius.
		 */
		public static int shadowBottomHeight = 0x7f0303e3;
		public static int shadowCardColor = 0x7f0303e4;
		public static int shadowColor = 0x7f0303e5;
		public static int shadowLeftHeight = 0x7f0303e6;
		public static int shadowOffsetX = 0x7f0303e7;
		public static int shadowOffsetY = 0x7f0303e8;
		public static int shadowRadius = 0x7f0303e9;
		public static int shadowRightHeight = 0x7f0303ea;
		public static int shadowRound = 0x7f0303eb;
		public static int shadowTopHeight = 0x7f0303ec;
		/**
		 * textColor (0x7f030494), textShow (0x7f0304a6) and textSize (0x7f0304a7) are the last
		 * three CustomProgressBar elements, at indices 4, 5 and 6. textViewMedium (0x7f0304a9)
		 * sits among them by name but belongs to a separate one-element array,
		 * CustomMediumTextView. A view reading it therefore uses index 0 of that array, not a slot
		 * in the progress-bar array.
		 */
		public static int textColor = 0x7f030494;
		public static int textShow = 0x7f0304a6;
		public static int textSize = 0x7f0304a7;
		public static int textViewMedium = 0x7f0304a9;
		/**
		 * type (0x7f0304fb) is the highest attr id here and the sole element of
		 * ContentWithSpaceEditText, so its index constant is 0. A TypedArray obtained with that
		 * one-element array has length 1, and no other index addresses a value in it.
		 */
		public static int type = 0x7f0304fb;
	}

	/**
	 * Holds colour ids. These are passed to ContextCompat.getColor(context, id) or
	 * Resources.getColor, which return the packed colour int rather than the id. Both are plain
	 * ints, so the two are easy to mix up: handing an id such as 0x7f050021 to
	 * View.setBackgroundColor paints that number as if it were a colour instead of resolving it.
	 */
	public static final class color {
		private color() {
		}

		/**
		 * black is 0x7f050021, then btn_txt_color is 0x7f050028 and btn_txt_color_black_selected
		 * is 0x7f050029. The numbering jumps by seven between the first two, so colour ids, like
		 * those in the other holders, have to be copied from the table and never computed from a
		 * neighbour's value.
		 */
		public static int black = 0x7f050021;
		public static int btn_txt_color = 0x7f050028;
		public static int btn_txt_color_black_selected = 0x7f050029;
		/**
		 * From color_007AFF (0x7f050032) to color_white_transparent60 (0x7f050085), the 84 fields
		 * take 84 consecutive ids in field order. The text after color_ is only part of the name
		 * and is never checked against the resolved colour. To know the real value, resolve it
		 * with a getColor call.
		 */
		public static int color_007AFF = 0x7f050032;
		public static int color_00F0F0F0 = 0x7f050033;
		public static int color_05E60001 = 0x7f050034;
		public static int color_191919 = 0x7f050035;
		public static int color_1A335EFF = 0x7f050036;
		public static int color_1AE60001 = 0x7f050037;
		public static int color_1AFF5B5E = 0x7f050038;
		public static int color_1FFF888A = 0x7f050039;
		public static int color_262626 = 0x7f05003a;
		public static int color_262626_transparent50 = 0x7f05003b;
		public static int color_262626_transparent90 = 0x7f05003c;
		public static int color_31CBA1 = 0x7f05003d;
		public static int color_335EFF = 0x7f05003e;
		public static int color_33CECECE = 0x7f05003f;
		public static int color_464852 = 0x7f050040;
		/**
		 * color_4D262626 (0x7f050041) and color_4d262626 (0x7f050042) differ only in letter case.
		 * Java names are case-sensitive, so these are two fields with two ids. An edit or search
		 * that ignores case can land on the wrong one. Whether the two resolve to the same colour
		 * is decided by the resource table, not by anything here.
		 */
		public static int color_4D262626 = 0x7f050041;
		public static int color_4d262626 = 0x7f050042;
		public static int color_595959 = 0x7f050043;
		public static int color_66335EFF = 0x7f050044;
		public static int color_666666 = 0x7f050045;
		public static int color_66B3C1FE = 0x7f050046;
		public static int color_66FF5B5E = 0x7f050047;
		public static int color_722F06 = 0x7f050048;
		public static int color_737070 = 0x7f050049;
		public static int color_80335EFF = 0x7f05004a;
		public static int color_80FF5B5E = 0x7f05004b;
		public static int color_85A7FF = 0x7f05004c;
		public static int color_898989 = 0x7f05004d;
		public static int color_8B8B8B = 0x7f05004e;
		public static int color_8C8C8C = 0x7f05004f;
		public static int color_999999 = 0x7f050050;
		public static int color_99FF5B5E = 0x7f050051;
		public static int color_A05600 = 0x7f050052;
		public static int color_B2AEAE = 0x7f050053;
		public static int color_B3C1FE = 0x7f050054;
		public static int color_B3C8995C = 0x7f050055;
		public static int color_B9833C = 0x7f050056;
		public static int color_BDBDBD = 0x7f050057;
		public static int color_C1C1C1 = 0x7f050058;
		public static int color_CCCCCC = 0x7f050059;
		public static int color_CECECE = 0x7f05005a;
		public static int color_D8D8D8 = 0x7f05005b;
		public static int color_DA3B3B = 0x7f05005c;
		public static int color_E0E0E0 = 0x7f05005d;
		public static int color_E5E5E5 = 0x7f05005e;
		public static int color_E60000 = 0x7f05005f;
		public static int color_E60001 = 0x7f050060;
		public static int color_E6E6E6 = 0x7f050061;
		public static int color_E6F0F0F0 = 0x7f050062;
		public static int color_E6FFFFFF = 0x7f050063;
		public static int color_EB5757 = 0x7f050064;
		public static int color_ED6363 = 0x7f050065;
		public static int color_EDEDED = 0x7f050066;
		public static int color_EDF3F6 = 0x7f050067;
		public static int color_EEEEEE = 0x7f050068;
		public static int color_EEF2FF = 0x7f050069;
		public static int color_F0F0F0 = 0x7f05006a;
		public static int color_F13737 = 0x7f05006b;
		public static int color_F2EDED = 0x7f05006c;
		public static int color_F2F2F2 = 0x7f05006d;
		public static int color_F2F5FF = 0x7f05006e;
		public static int color_F5F5F5 = 0x7f05006f;
		public static int color_F7B2B2 = 0x7f050070;
		public static int color_F7F4ED = 0x7f050071;
		public static int color_F7F7F7 = 0x7f050072;
		public static int color_FF5B5E = 0x7f050073;
		public static int color_FF888A = 0x7f050074;
		public static int color_FF9FA0 = 0x7f050075;
		public static int color_FFB4B6 = 0x7f050076;
		public static int color_FFC7C7 = 0x7f050077;
		public static int color_FFE3E4 = 0x7f050078;
		public static int color_FFE60000 = 0x7f050079;
		public static int color_FFEEEF = 0x7f05007a;
		public static int color_FFF0F0 = 0x7f05007b;
		public static int color_FFF1F1 = 0x7f05007c;
		public static int color_FFFCE5E5 = 0x7f05007d;
		/**
		 * The transparent series is ordered by the text of the name, not by the number in it.
		 * color_transparent10 (0x7f05007f) and color_transparent16 (0x7f050080) come before the
		 * 29, 30 and 60 entries, and color_transparent8 comes last at 0x7f050084, because the
		 * character 8 sorts after 6. The ids follow that same order, so sorting these fields by id
		 * does not give a numeric sequence.
		 */
		public static int color_transparent = 0x7f05007e;
		public static int color_transparent10 = 0x7f05007f;
		public static int color_transparent16 = 0x7f050080;
		public static int color_transparent29 = 0x7f050081;
		public static int color_transparent30 = 0x7f050082;
		public static int color_transparent60 = 0x7f050083;
		public static int color_transparent8 = 0x7f050084;
		public static int color_white_transparent60 = 0x7f050085;
		/**
		 * After color_white_transparent60 at 0x7f050085, the numbering jumps to 0x7f050379 for
		 * purple_200. None of the numbers in between is a field here, so a colour id that is not
		 * listed cannot be assumed valid. purple_200, purple_500 and purple_700 are consecutive
		 * from 0x7f050379.
		 */
		public static int purple_200 = 0x7f050379;
		public static int purple_500 = 0x7f05037a;
		public static int purple_700 = 0x7f05037b;
		/**
		 * tans_white70 to tans_white90 take 0x7f050390 to 0x7f050392, and teal_200 and teal_700
		 * follow at 0x7f050393 and 0x7f050394, still in field order.
		 */
		public static int tans_white70 = 0x7f050390;
		public static int tans_white80 = 0x7f050391;
		public static int tans_white90 = 0x7f050392;
		public static int teal_200 = 0x7f050393;
		public static int teal_700 = 0x7f050394;
		/**
		 * transparent (0x7f050397) is a different field, with a different id, from
		 * color_transparent (0x7f05007e). Swapping one for the other changes the id passed to
		 * getColor, and each returns whatever colour the table stores under it. white closes the
		 * holder at 0x7f05039a, three past transparent.
		 */
		public static int transparent = 0x7f050397;
		public static int white = 0x7f05039a;
	}

	/**
	 * Holds dimension ids, resolved with Resources.getDimension (a float in pixels),
	 * getDimensionPixelSize (rounded to an int) or getDimensionPixelOffset (truncated). The id is
	 * not a size: no code reads the number in a name such as al_wdh_size_16dp. A dp or sp value is
	 * scaled by the device's display metrics when it is resolved, so the pixel result differs from
	 * one screen to another.
	 */
	public static final class dimen {
		private dimen() {
		}

		/**
		 * The al_ layout dimensions from al_activity_horizontal_margin (0x7f060051) to
		 * al_fab_margin (0x7f06006c) are 28 consecutive ids in name order.
		 */
		public static int al_activity_horizontal_margin = 0x7f060051;
		public static int al_activity_horizontal_margin_big_activity = 0x7f060052;
		public static int al_activity_vertical_margin = 0x7f060053;
		public static int al_app_bar_height = 0x7f060054;
		public static int al_app_bar_height_image_view = 0x7f060055;
		public static int al_big_activity_fab_margin = 0x7f060056;
		public static int al_big_activity_margin_horizontal = 0x7f060057;
		public static int al_big_activity_margin_vertical = 0x7f060058;
		public static int al_big_activity_text_margin = 0x7f060059;
		public static int al_btn_margin = 0x7f06005a;
		public static int al_btn_padding = 0x7f06005b;
		public static int al_card_button_margin = 0x7f06005c;
		public static int al_card_margin_horizontal = 0x7f06005d;
		public static int al_card_margin_horizontal_big_activity = 0x7f06005e;
		public static int al_card_margin_vertical = 0x7f06005f;
		public static int al_card_margin_vertical_big_activity = 0x7f060060;
		public static int al_card_recycler_corner_radius = 0x7f060061;
		public static int al_card_recycler_elevation = 0x7f060062;
		public static int al_card_subtitle_margin = 0x7f060063;
		public static int al_card_title_margin = 0x7f060064;
		public static int al_card_title_margin_top = 0x7f060065;
		public static int al_default_collapsed_image_size = 0x7f060066;
		public static int al_default_collapsed_padding = 0x7f060067;
		public static int al_default_collapsed_text_size = 0x7f060068;
		public static int al_default_expanded_image_size = 0x7f060069;
		public static int al_default_expanded_padding = 0x7f06006a;
		public static int al_default_expanded_text_size = 0x7f06006b;
		public static int al_fab_margin = 0x7f06006c;
		/**
		 * The 113 al_font_size_ fields take consecutive ids from 0x7f06006d to 0x7f0600dd. Fields
		 * are ordered by name text, so al_font_size_100sp through al_font_size_109sp come before
		 * al_font_size_10sp. As a result, al_font_size_10sp (0x7f060077) sits ten slots after
		 * al_font_size_100sp, and the id for a size n is not a base plus n.
		 */
		public static int al_font_size_100sp = 0x7f06006d;
		public static int al_font_size_101sp = 0x7f06006e;
		public static int al_font_size_102sp = 0x7f06006f;
		public static int al_font_size_103sp = 0x7f060070;
		public static int al_font_size_104sp = 0x7f060071;
		public static int al_font_size_105sp = 0x7f060072;
		public static int al_font_size_106sp = 0x7f060073;
		public static int al_font_size_107sp = 0x7f060074;
		public static int al_font_size_108sp = 0x7f060075;
		public static int al_font_size_109sp = 0x7f060076;
		public static int al_font_size_10sp = 0x7f060077;
		public static int al_font_size_110sp = 0x7f060078;
		public static int al_font_size_111sp = 0x7f060079;
		public static int al_font_size_112sp = 0x7f06007a;
		public static int al_font_size_11sp = 0x7f06007b;
		public static int al_font_size_12sp = 0x7f06007c;
		public static int al_font_size_13sp = 0x7f06007d;
		public static int al_font_size_14sp = 0x7f06007e;
		public static int al_font_size_15sp = 0x7f06007f;
		public static int al_font_size_16sp = 0x7f060080;
		public static int al_font_size_17sp = 0x7f060081;
		public static int al_font_size_18sp = 0x7f060082;
		public static int al_font_size_19sp = 0x7f060083;
		/**
		 * al_font_size_1sp (0x7f060084) comes after al_font_size_19sp and before
		 * al_font_size_20sp, because a name ending 1sp sorts after 19sp. Find a size by its full
		 * name, never by its position in the list.
		 */
		public static int al_font_size_1sp = 0x7f060084;
		public static int al_font_size_20sp = 0x7f060085;
		public static int al_font_size_21sp = 0x7f060086;
		public static int al_font_size_22sp = 0x7f060087;
		public static int al_font_size_23sp = 0x7f060088;
		public static int al_font_size_24sp = 0x7f060089;
		public static int al_font_size_25sp = 0x7f06008a;
		public static int al_font_size_26sp = 0x7f06008b;
		public static int al_font_size_27sp = 0x7f06008c;
		public static int al_font_size_28sp = 0x7f06008d;
		public static int al_font_size_29sp = 0x7f06008e;
		public static int al_font_size_2sp = 0x7f06008f;
		public static int al_font_size_30sp = 0x7f060090;
		public static int al_font_size_31sp = 0x7f060091;
		public static int al_font_size_32sp = 0x7f060092;
		public static int al_font_size_33sp = 0x7f060093;
		public static int al_font_size_34sp = 0x7f060094;
		public static int al_font_size_35sp = 0x7f060095;
		public static int al_font_size_36sp = 0x7f060096;
		public static int al_font_size_37sp = 0x7f060097;
		public static int al_font_size_38sp = 0x7f060098;
		public static int al_font_size_39sp = 0x7f060099;
		public static int al_font_size_3sp = 0x7f06009a;
		public static int al_font_size_40sp = 0x7f06009b;
		public static int al_font_size_41sp = 0x7f06009c;
		public static int al_font_size_42sp = 0x7f06009d;
		public static int al_font_size_43sp = 0x7f06009e;
		public static int al_font_size_44sp = 0x7f06009f;
		public static int al_font_size_45sp = 0x7f0600a0;
		public static int al_font_size_46sp = 0x7f0600a1;
		public static int al_font_size_47sp = 0x7f0600a2;
		public static int al_font_size_48sp = 0x7f0600a3;
		public static int al_font_size_49sp = 0x7f0600a4;
		public static int al_font_size_4sp = 0x7f0600a5;
		public static int al_font_size_50sp = 0x7f0600a7;
		public static int al_font_size_51sp = 0x7f0600a8;
		public static int al_font_size_52sp = 0x7f0600a9;
		public static int al_font_size_53sp = 0x7f0600aa;
		public static int al_font_size_54sp = 0x7f0600ab;
		public static int al_font_size_55sp = 0x7f0600ac;
		public static int al_font_size_56sp = 0x7f0600ad;
		public static int al_font_size_57sp = 0x7f0600ae;
		public static int al_font_size_58sp = 0x7f0600af;
		public static int al_font_size_59sp = 0x7f0600b0;
		/**
		 * al_font_size_5_5sp is listed between 59sp and 5sp, but it holds 0x7f0600a6, which falls
		 * between al_font_size_4sp (0x7f0600a5) and al_font_size_50sp (0x7f0600a7). Here field
		 * order and id order disagree. Anyone who re-sorts or regenerates this block must keep
		 * each name with its own number rather than renumber by position.
		 */
		public static int al_font_size_5_5sp = 0x7f0600a6;
		public static int al_font_size_5sp = 0x7f0600b1;
		public static int al_font_size_60sp = 0x7f0600b2;
		public static int al_font_size_61sp = 0x7f0600b3;
		public static int al_font_size_62sp = 0x7f0600b4;
		public static int al_font_size_63sp = 0x7f0600b5;
		public static int al_font_size_64sp = 0x7f0600b6;
		public static int al_font_size_65sp = 0x7f0600b7;
		public static int al_font_size_66sp = 0x7f0600b8;
		public static int al_font_size_67sp = 0x7f0600b9;
		public static int al_font_size_68sp = 0x7f0600ba;
		public static int al_font_size_69sp = 0x7f0600bb;
		public static int al_font_size_6sp = 0x7f0600bc;
		public static int al_font_size_70sp = 0x7f0600bd;
		public static int al_font_size_71sp = 0x7f0600be;
		public static int al_font_size_72sp = 0x7f0600bf;
		public static int al_font_size_73sp = 0x7f0600c0;
		public static int al_font_size_74sp = 0x7f0600c1;
		public static int al_font_size_75sp = 0x7f0600c2;
		public static int al_font_size_76sp = 0x7f0600c3;
		public static int al_font_size_77sp = 0x7f0600c4;
		public static int al_font_size_78sp = 0x7f0600c5;
		public static int al_font_size_79sp = 0x7f0600c6;
		public static int al_font_size_7sp = 0x7f0600c7;
		public static int al_font_size_80sp = 0x7f0600c8;
		public static int al_font_size_81sp = 0x7f0600c9;
		public static int al_font_size_82sp = 0x7f0600ca;
		public static int al_font_size_83sp = 0x7f0600cb;
		public static int al_font_size_84sp = 0x7f0600cc;
		public static int al_font_size_85sp = 0x7f0600cd;
		public static int al_font_size_86sp = 0x7f0600ce;
		public static int al_font_size_87sp = 0x7f0600cf;
		public static int al_font_size_88sp = 0x7f0600d0;
		public static int al_font_size_89sp = 0x7f0600d1;
		public static int al_font_size_8sp = 0x7f0600d2;
		public static int al_font_size_90sp = 0x7f0600d3;
		public static int al_font_size_91sp = 0x7f0600d4;
		public static int al_font_size_92sp = 0x7f0600d5;
		public static int al_font_size_93sp = 0x7f0600d6;
		public static int al_font_size_94sp = 0x7f0600d7;
		public static int al_font_size_95sp = 0x7f0600d8;
		public static int al_font_size_96sp = 0x7f0600d9;
		public static int al_font_size_97sp = 0x7f0600da;
		public static int al_font_size_98sp = 0x7f0600db;
		public static int al_font_size_99sp = 0x7f0600dc;
		public static int al_font_size_9sp = 0x7f0600dd;
		/**
		 * The al_main_card_, al_my_, al_nav_header_, al_share_view_, al_start_page_ and
		 * al_text_margin entries resume name order at 0x7f0600de, directly after al_font_size_9sp
		 * at 0x7f0600dd. They run to al_text_margin_very_small at 0x7f0600ea.
		 */
		public static int al_main_card_margin_horizontal = 0x7f0600de;
		public static int al_main_card_margin_horizontal_big_activity = 0x7f0600df;
		public static int al_main_card_margin_vertical = 0x7f0600e0;
		public static int al_my_app_bar_height = 0x7f0600e1;
		public static int al_my_app_bar_overlap = 0x7f0600e2;
		public static int al_my_apps_card_margin_horizontal = 0x7f0600e3;
		public static int al_nav_header_height = 0x7f0600e4;
		public static int al_nav_header_vertical_spacing = 0x7f0600e5;
		public static int al_share_view_round_margin = 0x7f0600e6;
		public static int al_start_page_image_size = 0x7f0600e7;
		public static int al_text_margin = 0x7f0600e8;
		public static int al_text_margin_small = 0x7f0600e9;
		public static int al_text_margin_very_small = 0x7f0600ea;
		/**
		 * The al_wdh_size_ block is the largest run here: 482 fields on consecutive ids from
		 * 0x7f0600eb to 0x7f0602cc. As with the font sizes, the order is by name text. So
		 * al_wdh_size_0_5dp comes before al_wdh_size_0dp, and al_wdh_size_100dp (0x7f0600ed) comes
		 * before al_wdh_size_10dp (0x7f0600f7).
		 */
		public static int al_wdh_size_0_5dp = 0x7f0600eb;
		public static int al_wdh_size_0dp = 0x7f0600ec;
		public static int al_wdh_size_100dp = 0x7f0600ed;
		public static int al_wdh_size_101dp = 0x7f0600ee;
		public static int al_wdh_size_102dp = 0x7f0600ef;
		public static int al_wdh_size_103dp = 0x7f0600f0;
		public static int al_wdh_size_104dp = 0x7f0600f1;
		public static int al_wdh_size_105dp = 0x7f0600f2;
		public static int al_wdh_size_106dp = 0x7f0600f3;
		public static int al_wdh_size_107dp = 0x7f0600f4;
		public static int al_wdh_size_108dp = 0x7f0600f5;
		public static int al_wdh_size_109dp = 0x7f0600f6;
		public static int al_wdh_size_10dp = 0x7f0600f7;
		public static int al_wdh_size_110dp = 0x7f0600f8;
		public static int al_wdh_size_111dp = 0x7f0600f9;
		public static int al_wdh_size_112dp = 0x7f0600fa;
		public static int al_wdh_size_113dp = 0x7f0600fb;
		public static int al_wdh_size_114dp = 0x7f0600fc;
		public static int al_wdh_size_115dp = 0x7f0600fd;
		public static int al_wdh_size_116dp = 0x7f0600fe;
		public static int al_wdh_size_117dp = 0x7f0600ff;
		public static int al_wdh_size_118dp = 0x7f060100;
		public static int al_wdh_size_119dp = 0x7f060101;
		public static int al_wdh_size_11dp = 0x7f060102;
		public static int al_wdh_size_120dp = 0x7f060103;
		public static int al_wdh_size_121dp = 0x7f060104;
		public static int al_wdh_size_122dp = 0x7f060105;
		public static int al_wdh_size_123dp = 0x7f060106;
		public static int al_wdh_size_124dp = 0x7f060107;
		public static int al_wdh_size_125dp = 0x7f060108;
		public static int al_wdh_size_126dp = 0x7f060109;
		public static int al_wdh_size_127dp = 0x7f06010a;
		public static int al_wdh_size_128dp = 0x7f06010b;
		public static int al_wdh_size_129dp = 0x7f06010c;
		public static int al_wdh_size_12dp = 0x7f06010d;
		public static int al_wdh_size_130dp = 0x7f06010e;
		public static int al_wdh_size_131dp = 0x7f06010f;
		public static int al_wdh_size_132dp = 0x7f060110;
		public static int al_wdh_size_133dp = 0x7f060111;
		public static int al_wdh_size_134dp = 0x7f060112;
		public static int al_wdh_size_135dp = 0x7f060113;
		public static int al_wdh_size_136dp = 0x7f060114;
		public static int al_wdh_size_137dp = 0x7f060115;
		public static int al_wdh_size_138dp = 0x7f060116;
		public static int al_wdh_size_139dp = 0x7f060117;
		public static int al_wdh_size_13dp = 0x7f060118;
		public static int al_wdh_size_140dp = 0x7f060119;
		public static int al_wdh_size_141dp = 0x7f06011a;
		public static int al_wdh_size_142dp = 0x7f06011b;
		public static int al_wdh_size_143dp = 0x7f06011c;
		public static int al_wdh_size_144dp = 0x7f06011d;
		public static int al_wdh_size_145dp = 0x7f06011e;
		public static int al_wdh_size_146dp = 0x7f06011f;
		public static int al_wdh_size_147dp = 0x7f060120;
		public static int al_wdh_size_148dp = 0x7f060121;
		public static int al_wdh_size_149dp = 0x7f060122;
		public static int al_wdh_size_14dp = 0x7f060123;
		public static int al_wdh_size_150dp = 0x7f060124;
		public static int al_wdh_size_151dp = 0x7f060125;
		public static int al_wdh_size_152dp = 0x7f060126;
		public static int al_wdh_size_153dp = 0x7f060127;
		public static int al_wdh_size_154dp = 0x7f060128;
		public static int al_wdh_size_155dp = 0x7f060129;
		public static int al_wdh_size_156dp = 0x7f06012a;
		public static int al_wdh_size_157dp = 0x7f06012b;
		public static int al_wdh_size_158dp = 0x7f06012c;
		public static int al_wdh_size_159dp = 0x7f06012d;
		public static int al_wdh_size_15dp = 0x7f06012e;
		public static int al_wdh_size_160dp = 0x7f06012f;
		public static int al_wdh_size_161dp = 0x7f060130;
		public static int al_wdh_size_162dp = 0x7f060131;
		public static int al_wdh_size_163dp = 0x7f060132;
		public static int al_wdh_size_164dp = 0x7f060133;
		public static int al_wdh_size_165dp = 0x7f060134;
		public static int al_wdh_size_166dp = 0x7f060135;
		public static int al_wdh_size_167dp = 0x7f060136;
		public static int al_wdh_size_168dp = 0x7f060137;
		public static int al_wdh_size_169dp = 0x7f060138;
		public static int al_wdh_size_16dp = 0x7f060139;
		public static int al_wdh_size_170dp = 0x7f06013a;
		public static int al_wdh_size_171dp = 0x7f06013b;
		public static int al_wdh_size_172dp = 0x7f06013c;
		public static int al_wdh_size_173dp = 0x7f06013d;
		public static int al_wdh_size_174dp = 0x7f06013e;
		public static int al_wdh_size_175dp = 0x7f06013f;
		public static int al_wdh_size_176dp = 0x7f060140;
		public static int al_wdh_size_177dp = 0x7f060141;
		public static int al_wdh_size_178dp = 0x7f060142;
		public static int al_wdh_size_179dp = 0x7f060143;
		public static int al_wdh_size_17dp = 0x7f060144;
		public static int al_wdh_size_180dp = 0x7f060145;
		public static int al_wdh_size_181dp = 0x7f060146;
		public static int al_wdh_size_182dp = 0x7f060147;
		public static int al_wdh_size_183dp = 0x7f060148;
		public static int al_wdh_size_184dp = 0x7f060149;
		public static int al_wdh_size_185dp = 0x7f06014a;
		public static int al_wdh_size_186dp = 0x7f06014b;
		public static int al_wdh_size_187dp = 0x7f06014c;
		public static int al_wdh_size_188dp = 0x7f06014d;
		public static int al_wdh_size_189dp = 0x7f06014e;
		public static int al_wdh_size_18dp = 0x7f06014f;
		public static int al_wdh_size_190dp = 0x7f060150;
		public static int al_wdh_size_191dp = 0x7f060151;
		public static int al_wdh_size_192dp = 0x7f060152;
		public static int al_wdh_size_193dp = 0x7f060153;
		public static int al_wdh_size_194dp = 0x7f060154;
		public static int al_wdh_size_195dp = 0x7f060155;
		public static int al_wdh_size_196dp = 0x7f060156;
		public static int al_wdh_size_197dp = 0x7f060157;
		public static int al_wdh_size_198dp = 0x7f060158;
		public static int al_wdh_size_199dp = 0x7f060159;
		public static int al_wdh_size_19dp = 0x7f06015a;
		/**
		 * al_wdh_size_1dp (0x7f06015b) lands between al_wdh_size_19dp (0x7f06015a) and
		 * al_wdh_size_200dp (0x7f06015c), because a name ending 1dp sorts after 19dp and before
		 * 200dp.
		 */
		public static int al_wdh_size_1dp = 0x7f06015b;
		public static int al_wdh_size_200dp = 0x7f06015c;
		public static int al_wdh_size_201dp = 0x7f06015d;
		public static int al_wdh_size_202dp = 0x7f06015e;
		public static int al_wdh_size_203dp = 0x7f06015f;
		public static int al_wdh_size_204dp = 0x7f060160;
		public static int al_wdh_size_205dp = 0x7f060161;
		public static int al_wdh_size_206dp = 0x7f060162;
		public static int al_wdh_size_207dp = 0x7f060163;
		public static int al_wdh_size_208dp = 0x7f060164;
		public static int al_wdh_size_209dp = 0x7f060165;
		public static int al_wdh_size_20dp = 0x7f060166;
		public static int al_wdh_size_210dp = 0x7f060167;
		public static int al_wdh_size_211dp = 0x7f060168;
		public static int al_wdh_size_212dp = 0x7f060169;
		public static int al_wdh_size_213dp = 0x7f06016a;
		public static int al_wdh_size_214dp = 0x7f06016b;
		public static int al_wdh_size_215dp = 0x7f06016c;
		public static int al_wdh_size_216dp = 0x7f06016d;
		public static int al_wdh_size_217dp = 0x7f06016e;
		public static int al_wdh_size_218dp = 0x7f06016f;
		public static int al_wdh_size_219dp = 0x7f060170;
		public static int al_wdh_size_21dp = 0x7f060171;
		public static int al_wdh_size_220dp = 0x7f060172;
		public static int al_wdh_size_221dp = 0x7f060173;
		public static int al_wdh_size_222dp = 0x7f060174;
		public static int al_wdh_size_223dp = 0x7f060175;
		public static int al_wdh_size_224dp = 0x7f060176;
		public static int al_wdh_size_225dp = 0x7f060177;
		public static int al_wdh_size_226dp = 0x7f060178;
		public static int al_wdh_size_227dp = 0x7f060179;
		public static int al_wdh_size_228dp = 0x7f06017a;
		public static int al_wdh_size_229dp = 0x7f06017b;
		public static int al_wdh_size_22dp = 0x7f06017c;
		public static int al_wdh_size_230dp = 0x7f06017d;
		public static int al_wdh_size_231dp = 0x7f06017e;
		public static int al_wdh_size_232dp = 0x7f06017f;
		public static int al_wdh_size_233dp = 0x7f060180;
		public static int al_wdh_size_234dp = 0x7f060181;
		public static int al_wdh_size_235dp = 0x7f060182;
		public static int al_wdh_size_236dp = 0x7f060183;
		public static int al_wdh_size_237dp = 0x7f060184;
		public static int al_wdh_size_238dp = 0x7f060185;
		public static int al_wdh_size_239dp = 0x7f060186;
		public static int al_wdh_size_23dp = 0x7f060187;
		public static int al_wdh_size_240dp = 0x7f060188;
		public static int al_wdh_size_241dp = 0x7f060189;
		public static int al_wdh_size_242dp = 0x7f06018a;
		public static int al_wdh_size_243dp = 0x7f06018b;
		public static int al_wdh_size_244dp = 0x7f06018c;
		public static int al_wdh_size_245dp = 0x7f06018d;
		public static int al_wdh_size_246dp = 0x7f06018e;
		public static int al_wdh_size_247dp = 0x7f06018f;
		public static int al_wdh_size_248dp = 0x7f060190;
		public static int al_wdh_size_249dp = 0x7f060191;
		public static int al_wdh_size_24dp = 0x7f060192;
		public static int al_wdh_size_250dp = 0x7f060193;
		public static int al_wdh_size_251dp = 0x7f060194;
		public static int al_wdh_size_252dp = 0x7f060195;
		public static int al_wdh_size_253dp = 0x7f060196;
		public static int al_wdh_size_254dp = 0x7f060197;
		public static int al_wdh_size_255dp = 0x7f060198;
		public static int al_wdh_size_256dp = 0x7f060199;
		public static int al_wdh_size_257dp = 0x7f06019a;
		public static int al_wdh_size_258dp = 0x7f06019b;
		public static int al_wdh_size_259dp = 0x7f06019c;
		public static int al_wdh_size_25dp = 0x7f06019d;
		public static int al_wdh_size_260dp = 0x7f06019e;
		public static int al_wdh_size_261dp = 0x7f06019f;
		public static int al_wdh_size_262dp = 0x7f0601a0;
		public static int al_wdh_size_263dp = 0x7f0601a1;
		public static int al_wdh_size_264dp = 0x7f0601a2;
		public static int al_wdh_size_265dp = 0x7f0601a3;
		public static int al_wdh_size_266dp = 0x7f0601a4;
		public static int al_wdh_size_267dp = 0x7f0601a5;
		public static int al_wdh_size_268dp = 0x7f0601a6;
		public static int al_wdh_size_269dp = 0x7f0601a7;
		public static int al_wdh_size_26dp = 0x7f0601a8;
		public static int al_wdh_size_270dp = 0x7f0601a9;
		public static int al_wdh_size_271dp = 0x7f0601aa;
		public static int al_wdh_size_272dp = 0x7f0601ab;
		public static int al_wdh_size_273dp = 0x7f0601ac;
		public static int al_wdh_size_274dp = 0x7f0601ad;
		public static int al_wdh_size_275dp = 0x7f0601ae;
		public static int al_wdh_size_276dp = 0x7f0601af;
		public static int al_wdh_size_277dp = 0x7f0601b0;
		public static int al_wdh_size_278dp = 0x7f0601b1;
		public static int al_wdh_size_279dp = 0x7f0601b2;
		public static int al_wdh_size_27dp = 0x7f0601b3;
		public static int al_wdh_size_280dp = 0x7f0601b4;
		public static int al_wdh_size_281dp = 0x7f0601b5;
		public static int al_wdh_size_282dp = 0x7f0601b6;
		public static int al_wdh_size_283dp = 0x7f0601b7;
		public static int al_wdh_size_284dp = 0x7f0601b8;
		public static int al_wdh_size_285dp = 0x7f0601b9;
		public static int al_wdh_size_286dp = 0x7f0601ba;
		public static int al_wdh_size_287dp = 0x7f0601bb;
		public static int al_wdh_size_288dp = 0x7f0601bc;
		public static int al_wdh_size_289dp = 0x7f0601bd;
		public static int al_wdh_size_28dp = 0x7f0601be;
		public static int al_wdh_size_290dp = 0x7f0601bf;
		public static int al_wdh_size_291dp = 0x7f0601c0;
		public static int al_wdh_size_292dp = 0x7f0601c1;
		public static int al_wdh_size_293dp = 0x7f0601c2;
		public static int al_wdh_size_294dp = 0x7f0601c3;
		public static int al_wdh_size_295dp = 0x7f0601c4;
		public static int al_wdh_size_296dp = 0x7f0601c5;
		public static int al_wdh_size_297dp = 0x7f0601c6;
		public static int al_wdh_size_298dp = 0x7f0601c7;
		public static int al_wdh_size_299dp = 0x7f0601c8;
		public static int al_wdh_size_29dp = 0x7f0601c9;
		public static int al_wdh_size_2dp = 0x7f0601ca;
		public static int al_wdh_size_300dp = 0x7f0601cb;
		public static int al_wdh_size_301dp = 0x7f0601cc;
		public static int al_wdh_size_302dp = 0x7f0601cd;
		public static int al_wdh_size_303dp = 0x7f0601ce;
		public static int al_wdh_size_304dp = 0x7f0601cf;
		public static int al_wdh_size_305dp = 0x7f0601d0;
		public static int al_wdh_size_306dp = 0x7f0601d1;
		public static int al_wdh_size_307dp = 0x7f0601d2;
		public static int al_wdh_size_308dp = 0x7f0601d3;
		public static int al_wdh_size_309dp = 0x7f0601d4;
		public static int al_wdh_size_30dp = 0x7f0601d5;
		public static int al_wdh_size_310dp = 0x7f0601d6;
		public static int al_wdh_size_311dp = 0x7f0601d7;
		public static int al_wdh_size_312dp = 0x7f0601d8;
		public static int al_wdh_size_313dp = 0x7f0601d9;
		public static int al_wdh_size_314dp = 0x7f0601da;
		public static int al_wdh_size_315dp = 0x7f0601db;
		public static int al_wdh_size_316dp = 0x7f0601dc;
		public static int al_wdh_size_317dp = 0x7f0601dd;
		public static int al_wdh_size_318dp = 0x7f0601de;
		public static int al_wdh_size_319dp = 0x7f0601df;
		public static int al_wdh_size_31dp = 0x7f0601e0;
		public static int al_wdh_size_320dp = 0x7f0601e1;
		public static int al_wdh_size_321dp = 0x7f0601e2;
		public static int al_wdh_size_322dp = 0x7f0601e3;
		public static int al_wdh_size_323dp = 0x7f0601e4;
		public static int al_wdh_size_324dp = 0x7f0601e5;
		public static int al_wdh_size_325dp = 0x7f0601e6;
		public static int al_wdh_size_326dp = 0x7f0601e7;
		public static int al_wdh_size_327dp = 0x7f0601e8;
		public static int al_wdh_size_328dp = 0x7f0601e9;
		public static int al_wdh_size_329dp = 0x7f0601ea;
		public static int al_wdh_size_32dp = 0x7f0601eb;
		public static int al_wdh_size_330dp = 0x7f0601ec;
		public static int al_wdh_size_331dp = 0x7f0601ed;
		public static int al_wdh_size_332dp = 0x7f0601ee;
		public static int al_wdh_size_333dp = 0x7f0601ef;
		public static int al_wdh_size_334dp = 0x7f0601f0;
		public static int al_wdh_size_335dp = 0x7f0601f1;
		public static int al_wdh_size_336dp = 0x7f0601f2;
		public static int al_wdh_size_337dp = 0x7f0601f3;
		public static int al_wdh_size_338dp = 0x7f0601f4;
		public static int al_wdh_size_339dp = 0x7f0601f5;
		public static int al_wdh_size_33dp = 0x7f0601f6;
		public static int al_wdh_size_340dp = 0x7f0601f7;
		public static int al_wdh_size_341dp = 0x7f0601f8;
		public static int al_wdh_size_342dp = 0x7f0601f9;
		public static int al_wdh_size_343dp = 0x7f0601fa;
		public static int al_wdh_size_344dp = 0x7f0601fb;
		public static int al_wdh_size_345dp = 0x7f0601fc;
		public static int al_wdh_size_346dp = 0x7f0601fd;
		public static int al_wdh_size_347dp = 0x7f0601fe;
		public static int al_wdh_size_348dp = 0x7f0601ff;
		public static int al_wdh_size_349dp = 0x7f060200;
		public static int al_wdh_size_34dp = 0x7f060201;
		public static int al_wdh_size_350dp = 0x7f060202;
		public static int al_wdh_size_351dp = 0x7f060203;
		public static int al_wdh_size_352dp = 0x7f060204;
		public static int al_wdh_size_353dp = 0x7f060205;
		public static int al_wdh_size_354dp = 0x7f060206;
		public static int al_wdh_size_355dp = 0x7f060207;
		public static int al_wdh_size_356dp = 0x7f060208;
		public static int al_wdh_size_357dp = 0x7f060209;
		public static int al_wdh_size_358dp = 0x7f06020a;
		public static int al_wdh_size_359dp = 0x7f06020b;
		public static int al_wdh_size_35dp = 0x7f06020c;
		public static int al_wdh_size_360dp = 0x7f06020d;
		public static int al_wdh_size_361dp = 0x7f06020e;
		public static int al_wdh_size_362dp = 0x7f06020f;
		public static int al_wdh_size_363dp = 0x7f060210;
		public static int al_wdh_size_364dp = 0x7f060211;
		public static int al_wdh_size_365dp = 0x7f060212;
		public static int al_wdh_size_366dp = 0x7f060213;
		public static int al_wdh_size_367dp = 0x7f060214;
		public static int al_wdh_size_368dp = 0x7f060215;
		public static int al_wdh_size_369dp = 0x7f060216;
		public static int al_wdh_size_36dp = 0x7f060217;
		public static int al_wdh_size_370dp = 0x7f060218;
		public static int al_wdh_size_371dp = 0x7f060219;
		public static int al_wdh_size_372dp = 0x7f06021a;
		public static int al_wdh_size_373dp = 0x7f06021b;
		public static int al_wdh_size_374dp = 0x7f06021c;
		public static int al_wdh_size_375dp = 0x7f06021d;
		public static int al_wdh_size_376dp = 0x7f06021e;
		public static int al_wdh_size_377dp = 0x7f06021f;
		public static int al_wdh_size_378dp = 0x7f060220;
		public static int al_wdh_size_379dp = 0x7f060221;
		public static int al_wdh_size_37dp = 0x7f060222;
		public static int al_wdh_size_380dp = 0x7f060223;
		public static int al_wdh_size_381dp = 0x7f060224;
		public static int al_wdh_size_382dp = 0x7f060225;
		public static int al_wdh_size_383dp = 0x7f060226;
		public static int al_wdh_size_384dp = 0x7f060227;
		public static int al_wdh_size_385dp = 0x7f060228;
		public static int al_wdh_size_386dp = 0x7f060229;
		public static int al_wdh_size_387dp = 0x7f06022a;
		public static int al_wdh_size_388dp = 0x7f06022b;
		public static int al_wdh_size_389dp = 0x7f06022c;
		public static int al_wdh_size_38dp = 0x7f06022d;
		public static int al_wdh_size_390dp = 0x7f06022e;
		public static int al_wdh_size_391dp = 0x7f06022f;
		public static int al_wdh_size_392dp = 0x7f060230;
		public static int al_wdh_size_393dp = 0x7f060231;
		public static int al_wdh_size_394dp = 0x7f060232;
		public static int al_wdh_size_395dp = 0x7f060233;
		public static int al_wdh_size_396dp = 0x7f060234;
		public static int al_wdh_size_397dp = 0x7f060235;
		public static int al_wdh_size_398dp = 0x7f060236;
		public static int al_wdh_size_399dp = 0x7f060237;
		public static int al_wdh_size_39dp = 0x7f060238;
		public static int al_wdh_size_3dp = 0x7f060239;
		public static int al_wdh_size_400dp = 0x7f06023a;
		public static int al_wdh_size_401dp = 0x7f06023b;
		public static int al_wdh_size_402dp = 0x7f06023c;
		public static int al_wdh_size_403dp = 0x7f06023d;
		public static int al_wdh_size_404dp = 0x7f06023e;
		public static int al_wdh_size_405dp = 0x7f06023f;
		public static int al_wdh_size_406dp = 0x7f060240;
		public static int al_wdh_size_407dp = 0x7f060241;
		public static int al_wdh_size_408dp = 0x7f060242;
		public static int al_wdh_size_409dp = 0x7f060243;
		public static int al_wdh_size_40dp = 0x7f060244;
		public static int al_wdh_size_410dp = 0x7f060245;
		public static int al_wdh_size_411dp = 0x7f060246;
		public static int al_wdh_size_412dp = 0x7f060247;
		public static int al_wdh_size_413dp = 0x7f060248;
		public static int al_wdh_size_414dp = 0x7f060249;
		public static int al_wdh_size_415dp = 0x7f06024a;
		public static int al_wdh_size_416dp = 0x7f06024b;
		public static int al_wdh_size_417dp = 0x7f06024c;
		public static int al_wdh_size_418dp = 0x7f06024d;
		public static int al_wdh_size_419dp = 0x7f06024e;
		public static int al_wdh_size_41dp = 0x7f06024f;
		public static int al_wdh_size_420dp = 0x7f060250;
		public static int al_wdh_size_421dp = 0x7f060251;
		public static int al_wdh_size_422dp = 0x7f060252;
		public static int al_wdh_size_423dp = 0x7f060253;
		public static int al_wdh_size_424dp = 0x7f060254;
		public static int al_wdh_size_425dp = 0x7f060255;
		public static int al_wdh_size_426dp = 0x7f060256;
		public static int al_wdh_size_427dp = 0x7f060257;
		public static int al_wdh_size_428dp = 0x7f060258;
		public static int al_wdh_size_429dp = 0x7f060259;
		public static int al_wdh_size_42dp = 0x7f06025a;
		public static int al_wdh_size_430dp = 0x7f06025b;
		public static int al_wdh_size_431dp = 0x7f06025c;
		public static int al_wdh_size_432dp = 0x7f06025d;
		public static int al_wdh_size_433dp = 0x7f06025e;
		public static int al_wdh_size_434dp = 0x7f06025f;
		public static int al_wdh_size_435dp = 0x7f060260;
		public static int al_wdh_size_436dp = 0x7f060261;
		public static int al_wdh_size_437dp = 0x7f060262;
		public static int al_wdh_size_438dp = 0x7f060263;
		public static int al_wdh_size_439dp = 0x7f060264;
		public static int al_wdh_size_43dp = 0x7f060265;
		public static int al_wdh_size_440dp = 0x7f060266;
		public static int al_wdh_size_441dp = 0x7f060267;
		public static int al_wdh_size_442dp = 0x7f060268;
		public static int al_wdh_size_443dp = 0x7f060269;
		public static int al_wdh_size_444dp = 0x7f06026a;
		public static int al_wdh_size_445dp = 0x7f06026b;
		public static int al_wdh_size_446dp = 0x7f06026c;
		public static int al_wdh_size_447dp = 0x7f06026d;
		public static int al_wdh_size_448dp = 0x7f06026e;
		public static int al_wdh_size_449dp = 0x7f06026f;
		public static int al_wdh_size_44dp = 0x7f060270;
		public static int al_wdh_size_450dp = 0x7f060271;
		public static int al_wdh_size_451dp = 0x7f060272;
		public static int al_wdh_size_452dp = 0x7f060273;
		public static int al_wdh_size_453dp = 0x7f060274;
		public static int al_wdh_size_454dp = 0x7f060275;
		public static int al_wdh_size_455dp = 0x7f060276;
		public static int al_wdh_size_456dp = 0x7f060277;
		public static int al_wdh_size_457dp = 0x7f060278;
		public static int al_wdh_size_458dp = 0x7f060279;
		public static int al_wdh_size_459dp = 0x7f06027a;
		public static int al_wdh_size_45dp = 0x7f06027b;
		public static int al_wdh_size_460dp = 0x7f06027c;
		public static int al_wdh_size_461dp = 0x7f06027d;
		public static int al_wdh_size_462dp = 0x7f06027e;
		public static int al_wdh_size_463dp = 0x7f06027f;
		public static int al_wdh_size_464dp = 0x7f060280;
		public static int al_wdh_size_465dp = 0x7f060281;
		public static int al_wdh_size_466dp = 0x7f060282;
		public static int al_wdh_size_467dp = 0x7f060283;
		public static int al_wdh_size_468dp = 0x7f060284;
		public static int al_wdh_size_469dp = 0x7f060285;
		public static int al_wdh_size_46dp = 0x7f060286;
		public static int al_wdh_size_470dp = 0x7f060287;
		public static int al_wdh_size_471dp = 0x7f060288;
		public static int al_wdh_size_472dp = 0x7f060289;
		public static int al_wdh_size_473dp = 0x7f06028a;
		public static int al_wdh_size_474dp = 0x7f06028b;
		public static int al_wdh_size_475dp = 0x7f06028c;
		public static int al_wdh_size_476dp = 0x7f06028d;
		public static int al_wdh_size_477dp = 0x7f06028e;
		public static int al_wdh_size_478dp = 0x7f06028f;
		public static int al_wdh_size_479dp = 0x7f060290;
		public static int al_wdh_size_47dp = 0x7f060291;
		/**
		 * al_wdh_size_480dp at 0x7f060292 carries the largest number of any name in this block,
		 * and it is followed by 48dp, 49dp and 4dp. No field names a larger size, so a layout that
		 * needs one has no id for it here.
		 */
		public static int al_wdh_size_480dp = 0x7f060292;
		public static int al_wdh_size_48dp = 0x7f060293;
		public static int al_wdh_size_49dp = 0x7f060294;
		public static int al_wdh_size_4dp = 0x7f060295;
		public static int al_wdh_size_50dp = 0x7f060296;
		public static int al_wdh_size_51dp = 0x7f060297;
		public static int al_wdh_size_52dp = 0x7f060298;
		public static int al_wdh_size_53dp = 0x7f060299;
		public static int al_wdh_size_54dp = 0x7f06029a;
		public static int al_wdh_size_55dp = 0x7f06029b;
		public static int al_wdh_size_56dp = 0x7f06029c;
		public static int al_wdh_size_57dp = 0x7f06029d;
		public static int al_wdh_size_58dp = 0x7f06029e;
		public static int al_wdh_size_59dp = 0x7f06029f;
		public static int al_wdh_size_5dp = 0x7f0602a0;
		public static int al_wdh_size_60dp = 0x7f0602a1;
		public static int al_wdh_size_61dp = 0x7f0602a2;
		public static int al_wdh_size_62dp = 0x7f0602a3;
		public static int al_wdh_size_63dp = 0x7f0602a4;
		public static int al_wdh_size_64dp = 0x7f0602a5;
		public static int al_wdh_size_65dp = 0x7f0602a6;
		public static int al_wdh_size_66dp = 0x7f0602a7;
		public static int al_wdh_size_67dp = 0x7f0602a8;
		public static int al_wdh_size_68dp = 0x7f0602a9;
		public static int al_wdh_size_69dp = 0x7f0602aa;
		public static int al_wdh_size_6dp = 0x7f0602ab;
		public static int al_wdh_size_70dp = 0x7f0602ac;
		public static int al_wdh_size_71dp = 0x7f0602ad;
		public static int al_wdh_size_72dp = 0x7f0602ae;
		public static int al_wdh_size_73dp = 0x7f0602af;
		public static int al_wdh_size_74dp = 0x7f0602b0;
		public static int al_wdh_size_75dp = 0x7f0602b1;
		public static int al_wdh_size_76dp = 0x7f0602b2;
		public static int al_wdh_size_77dp = 0x7f0602b3;
		public static int al_wdh_size_78dp = 0x7f0602b4;
		public static int al_wdh_size_79dp = 0x7f0602b5;
		public static int al_wdh_size_7dp = 0x7f0602b6;
		public static int al_wdh_size_80dp = 0x7f0602b7;
		public static int al_wdh_size_81dp = 0x7f0602b8;
		public static int al_wdh_size_82dp = 0x7f0602b9;
		public static int al_wdh_size_83dp = 0x7f0602ba;
		public static int al_wdh_size_84dp = 0x7f0602bb;
		public static int al_wdh_size_85dp = 0x7f0602bc;
		public static int al_wdh_size_86dp = 0x7f0602bd;
		public static int al_wdh_size_87dp = 0x7f0602be;
		public static int al_wdh_size_88dp = 0x7f0602bf;
		public static int al_wdh_size_89dp = 0x7f0602c0;
		public static int al_wdh_size_8dp = 0x7f0602c1;
		public static int al_wdh_size_90dp = 0x7f0602c2;
		public static int al_wdh_size_91dp = 0x7f0602c3;
		public static int al_wdh_size_92dp = 0x7f0602c4;
		public static int al_wdh_size_93dp = 0x7f0602c5;
		public static int al_wdh_size_94dp = 0x7f0602c6;
		public static int al_wdh_size_95dp = 0x7f0602c7;
		public static int al_wdh_size_96dp = 0x7f0602c8;
		public static int al_wdh_size_97dp = 0x7f0602c9;
		public static int al_wdh_size_98dp = 0x7f0602ca;
		public static int al_wdh_size_99dp = 0x7f0602cb;
		public static int al_wdh_size_9dp = 0x7f0602cc;
		/**
		 * al_zero_horizontal_margin and its _big_activity variant follow at 0x7f0602cd and
		 * 0x7f0602ce, directly after al_wdh_size_9dp at 0x7f0602cc, so the whole block from
		 * 0x7f060051 to 0x7f0602ce is in name order.
		 */
		public static int al_zero_horizontal_margin = 0x7f0602cd;
		public static int al_zero_horizontal_margin_big_activity = 0x7f0602ce;
		/**
		 * status_bar_height jumps to 0x7f060592, far past 0x7f0602ce, and it is the only dimen
		 * here without the al_ prefix. Being an app resource id, it names the app's own
		 * status_bar_height entry. A system dimension with the same name would have a different
		 * id.
		 */
		public static int status_bar_height = 0x7f060592;
	}

	/**
	 * Holds drawable ids, resolved with ContextCompat.getDrawable or applied with
	 * View.setBackgroundResource and ImageView.setImageResource. The ids are in name order but
	 * have holes: for example, 0x7f070082 is skipped between bg_1a335eff_round_dp4 (0x7f070081)
	 * and bg_29ffffff_round_50dp (0x7f070083). The number of fields therefore says nothing about
	 * the highest id.
	 */
	public static final class drawable {
		private drawable() {
		}

		public static int bg_1a335eff_round_dp4 = 0x7f070081;
		public static int bg_29ffffff_round_50dp = 0x7f070083;
		public static int bg_464852_round_8dp = 0x7f070084;
		public static int bg_bottom_f0_round_16dp = 0x7f070085;
		public static int bg_bottom_f7_round_16dp = 0x7f070086;
		public static int bg_bottom_round_00f0f0f0_10dp = 0x7f070087;
		public static int bg_bottom_round_f0f0f0_10dp = 0x7f070088;
		public static int bg_btn_check = 0x7f070089;
		public static int bg_btn_default = 0x7f07008a;
		public static int bg_casting = 0x7f07008b;
		public static int bg_checkbox = 0x7f07008c;
		public static int bg_e60000_width_2dp = 0x7f07008d;
		public static int bg_f0 = 0x7f07008e;
		public static int bg_f0_bottom_round_8dp = 0x7f07008f;
		public static int bg_f0_round_22dp = 0x7f070090;
		public static int bg_f0_round_8dp = 0x7f070091;
		public static int bg_f0_top_round_8dp = 0x7f070092;
		public static int bg_f2_round_4dp = 0x7f070093;
		public static int bg_f2f5ff = 0x7f070094;
		public static int bg_f2f5ff_round_dp8 = 0x7f070095;
		public static int bg_f7f7f7_round_16dp = 0x7f070096;
		public static int bg_ff5b5f_round_360dp = 0x7f070097;
		public static int bg_fff0f0_round_dp360 = 0x7f070098;
		public static int bg_fff1f1_round_8dp = 0x7f070099;
		/**
		 * bg_fff1f1_round_8dp (0x7f070099) and bg_fff_round_dp22 (0x7f07009b) skip 0x7f07009a.
		 * Name order still holds here, because the character 1 sorts before the underscore.
		 */
		public static int bg_fff_round_dp22 = 0x7f07009b;
		public static int bg_fram_round_8dp = 0x7f07009c;
		public static int bg_left_bottom_round_f0_16dp = 0x7f07009d;
		public static int bg_left_bottom_round_f7_16dp = 0x7f07009e;
		public static int bg_main_white = 0x7f07009f;
		public static int bg_main_white2 = 0x7f0700a0;
		public static int bg_next_default = 0x7f0700a1;
		public static int bg_next_selected = 0x7f0700a2;
		public static int bg_red_grden_round_8dp = 0x7f0700a3;
		public static int bg_right_bottom_round_f0_16dp = 0x7f0700a4;
		public static int bg_right_bottom_round_f7_16dp = 0x7f0700a5;
		public static int bg_round_262626 = 0x7f0700a6;
		public static int bg_round_26_alpha30 = 0x7f0700a7;
		public static int bg_round_31cba1 = 0x7f0700a8;
		public static int bg_round_335eff_360 = 0x7f0700a9;
		public static int bg_round_color_fce5e5_4dp = 0x7f0700aa;
		public static int bg_round_e60000_4 = 0x7f0700ab;
		public static int bg_round_ed6363 = 0x7f0700ac;
		public static int bg_round_f0f0f0_dp22 = 0x7f0700ad;
		public static int bg_round_f0f0f0_dp27 = 0x7f0700ae;
		public static int bg_round_f5f5f5_4dp = 0x7f0700af;
		public static int bg_search = 0x7f0700b0;
		public static int bg_tans60 = 0x7f0700b1;
		public static int bg_top_round_8dp = 0x7f0700b2;
		public static int bg_white = 0x7f0700b3;
		public static int bg_white_360dp = 0x7f0700b4;
		public static int bg_white_bottom_round8dp = 0x7f0700b5;
		public static int bg_white_round8dp = 0x7f0700b6;
		public static int bg_white_round_dp22 = 0x7f0700b7;
		public static int bg_white_round_dp27 = 0x7f0700b8;
		public static int bg_white_round_stroke_dp22 = 0x7f0700b9;
		public static int bg_white_top_round8dp = 0x7f0700ba;
		public static int btn_1ae60001_round_80dp = 0x7f0700bb;
		public static int btn_bottom_round_16dp = 0x7f0700bc;
		public static int btn_bottom_selecto_round_16dp = 0x7f0700bd;
		public static int btn_bottom_selecto_round_8dp = 0x7f0700be;
		public static int btn_cast_img = 0x7f0700bf;
		public static int btn_check_agreement = 0x7f0700c0;
		/**
		 * btn_close_dialog holds 0x7f0700c5, although btn_check_agreement just before it has
		 * 0x7f0700c0. The four numbers between them are not fields, and the same happens again
		 * between btn_pwd_selector (0x7f0700ce) and btn_round_bottom_left (0x7f0700d3).
		 */
		public static int btn_close_dialog = 0x7f0700c5;
		public static int btn_default = 0x7f0700c6;
		public static int btn_fff_round_22dp = 0x7f0700c8;
		public static int btn_light_e60000_stork_1dp = 0x7f0700c9;
		public static int btn_light_white_stork_1dp = 0x7f0700ca;
		public static int btn_next = 0x7f0700cb;
		public static int btn_open_now = 0x7f0700cc;
		public static int btn_ps_checkbox_selector = 0x7f0700cd;
		public static int btn_pwd_selector = 0x7f0700ce;
		public static int btn_round_bottom_left = 0x7f0700d3;
		public static int btn_round_bottom_right = 0x7f0700d4;
		public static int btn_round_checked = 0x7f0700d5;
		public static int btn_round_f0f0f0_27dp = 0x7f0700d6;
		public static int btn_round_fff0f0_360dp = 0x7f0700d7;
		public static int btn_selector = 0x7f0700d8;
		public static int btn_selector_round_8dp = 0x7f0700d9;
		public static int btn_top_selector_round_8dp = 0x7f0700da;
		public static int btn_white_round_22dp = 0x7f0700db;
		public static int btn_white_stroke_round_22dp = 0x7f0700dc;
		public static int btn_white_transparent60 = 0x7f0700dd;
		public static int check_box_selector = 0x7f0700de;
		public static int dialog_loading_drawable = 0x7f0700e8;
		public static int edt_cursor = 0x7f0700e9;
		public static int file_img = 0x7f0700ea;
		public static int flag_wifi_default = 0x7f0700eb;
		public static int flag_wifi_selected = 0x7f0700ec;
		public static int ic_launcher_background = 0x7f0700f8;
		public static int ic_launcher_foreground = 0x7f0700f9;
		public static int loading_drawable = 0x7f070109;
		public static int progress_pic = 0x7f070153;
		public static int select_input_bg = 0x7f0701a7;
		public static int selected = 0x7f0701a8;
		public static int selector_wifi = 0x7f0701ac;
		public static int shadow_white_bg = 0x7f0701ad;
		public static int shap_top_round_8dp = 0x7f0701ae;
		public static int shape_launcher_bg = 0x7f0701b0;
		public static int shape_main_bg = 0x7f0701b1;
		/**
		 * The svg_ run goes from svg_59_x (0x7f0701b3) to svg_x (0x7f0701eb) with no hole: 57 ids
		 * in name order.
		 */
		public static int svg_59_x = 0x7f0701b3;
		public static int svg_about = 0x7f0701b4;
		public static int svg_auto_unlock = 0x7f0701b5;
		public static int svg_back = 0x7f0701b6;
		public static int svg_bang = 0x7f0701b7;
		public static int svg_bt_mac = 0x7f0701b8;
		public static int svg_casting1 = 0x7f0701b9;
		public static int svg_casting2 = 0x7f0701ba;
		public static int svg_casting3 = 0x7f0701bb;
		public static int svg_casting4 = 0x7f0701bc;
		public static int svg_check = 0x7f0701bd;
		public static int svg_check_box_default = 0x7f0701be;
		public static int svg_check_box_selected = 0x7f0701bf;
		public static int svg_contact_help_feedback = 0x7f0701c0;
		public static int svg_control_local_mode = 0x7f0701c1;
		public static int svg_control_right = 0x7f0701c2;
		public static int svg_device_default = 0x7f0701c3;
		public static int svg_device_name = 0x7f0701c4;
		public static int svg_disconnect = 0x7f0701c5;
		public static int svg_edit = 0x7f0701c6;
		public static int svg_encode_format = 0x7f0701c7;
		public static int svg_feedback = 0x7f0701c8;
		public static int svg_file_permisson = 0x7f0701c9;
		public static int svg_float_window = 0x7f0701ca;
		public static int svg_fps = 0x7f0701cb;
		public static int svg_hover = 0x7f0701cc;
		public static int svg_log_report = 0x7f0701cd;
		public static int svg_login_agreement_default = 0x7f0701ce;
		public static int svg_login_agreement_selected = 0x7f0701cf;
		public static int svg_logo1024 = 0x7f0701d0;
		public static int svg_main_bt = 0x7f0701d1;
		public static int svg_main_file = 0x7f0701d2;
		public static int svg_main_help = 0x7f0701d3;
		public static int svg_main_location = 0x7f0701d4;
		public static int svg_main_set = 0x7f0701d5;
		public static int svg_main_wifi = 0x7f0701d6;
		public static int svg_mime_set = 0x7f0701d7;
		public static int svg_more = 0x7f0701d8;
		/**
		 * svg_pay_default (0x7f0701d9) and svg_pay_defualt (0x7f0701da) are two separate fields
		 * with adjacent ids. Choosing one by a near-match of the name passes a different id to the
		 * drawable loader, so copy the exact field name.
		 */
		public static int svg_pay_default = 0x7f0701d9;
		public static int svg_pay_defualt = 0x7f0701da;
		public static int svg_pay_select = 0x7f0701db;
		public static int svg_power_set = 0x7f0701dc;
		public static int svg_pwd_default = 0x7f0701dd;
		public static int svg_pwd_selected = 0x7f0701de;
		public static int svg_red_right = 0x7f0701df;
		public static int svg_refresh = 0x7f0701e0;
		public static int svg_rev_files = 0x7f0701e1;
		public static int svg_right = 0x7f0701e2;
		public static int svg_right_arrows = 0x7f0701e3;
		public static int svg_round_checked = 0x7f0701e4;
		public static int svg_round_default = 0x7f0701e5;
		public static int svg_scan = 0x7f0701e6;
		public static int svg_start_cast = 0x7f0701e7;
		public static int svg_success = 0x7f0701e8;
		public static int svg_tuning = 0x7f0701e9;
		public static int svg_version_update = 0x7f0701ea;
		public static int svg_x = 0x7f0701eb;
		/**
		 * transfer_progress_horizontal (0x7f0701ef) follows svg_x after three skipped numbers, and
		 * unselect (0x7f0701f0) closes the holder.
		 */
		public static int transfer_progress_horizontal = 0x7f0701ef;
		public static int unselect = 0x7f0701f0;
	}

	public static final class id {
		private id() {
		}

		/**
		 * IDCard (0x7f080009) is the lowest view id here and the only name starting with capitals.
		 * It sorts first because uppercase letters come before lowercase in the character order
		 * these ids follow.
		 */
		public static int IDCard = 0x7f080009;
		public static int adContainer = 0x7f08004c;
		public static int bottom_nar_bar = 0x7f08006c;
		public static int btnAgreement = 0x7f080071;
		public static int btnBack = 0x7f080072;
		public static int btnCancel = 0x7f080073;
		public static int btnCheckBox = 0x7f080075;
		public static int btnClose = 0x7f080076;
		public static int btnConfirming = 0x7f080077;
		public static int btnConnectCancel = 0x7f080078;
		public static int btnFlowDetection = 0x7f080079;
		public static int btnMore = 0x7f08007a;
		public static int btnPrivacy = 0x7f08007c;
		public static int btnSourceData = 0x7f08007d;
		public static int cancelButton = 0x7f080083;
		public static int card = 0x7f080086;
		public static int cardTransFile = 0x7f080087;
		public static int cb_original = 0x7f080089;
		public static int checkboxAutoCopy = 0x7f080093;
		public static int checkboxOpen = 0x7f080094;
		public static int container = 0x7f0800a4;
		public static int dialogView = 0x7f0800c1;
		public static int edtCode = 0x7f0800dc;
		public static int edtDeviceName = 0x7f0800dd;
		public static int edtMac = 0x7f0800de;
		/**
		 * fileProgressBar (0x7f0800ea), ivProgressBar (0x7f080149), pb_loading_bar (0x7f08020e)
		 * and progressBar (0x7f08021d) are four unrelated ids. A lookup with one never finds a
		 * view tagged with another.
		 */
		public static int fileProgressBar = 0x7f0800ea;
		public static int frameLayout = 0x7f080100;
		public static int ibBack = 0x7f080118;
		public static int image_native = 0x7f08011f;
		public static int itemRoot = 0x7f08012e;
		public static int ivBanner = 0x7f080131;
		public static int ivBluetoothSet = 0x7f080132;
		public static int ivCheck = 0x7f080133;
		public static int ivCheckOpen = 0x7f080134;
		public static int ivChecked = 0x7f080135;
		public static int ivClose = 0x7f080136;
		public static int ivControlRight = 0x7f080137;
		public static int ivDelete = 0x7f080138;
		public static int ivDeviceHeader = 0x7f080139;
		public static int ivEmail = 0x7f08013b;
		public static int ivFeedback = 0x7f08013c;
		public static int ivFeedbackRight = 0x7f08013d;
		public static int ivFlagWifi = 0x7f08013e;
		public static int ivHelp = 0x7f080140;
		public static int ivImg = 0x7f080142;
		public static int ivLogReport = 0x7f080143;
		public static int ivNagvisBluetooth = 0x7f080144;
		public static int ivOpen = 0x7f080145;
		public static int ivPairAmin = 0x7f080146;
		public static int ivProgressBar = 0x7f080149;
		public static int ivPwdVisible = 0x7f08014a;
		public static int ivQQ = 0x7f08014b;
		public static int ivRateTuningCheck = 0x7f08014c;
		public static int ivRefresh = 0x7f08014d;
		public static int ivRevFile = 0x7f08014e;
		public static int ivRight = 0x7f08014f;
		public static int ivSH = 0x7f080150;
		public static int ivScan = 0x7f080151;
		public static int ivScreenImg = 0x7f080152;
		public static int ivSearch = 0x7f080153;
		public static int ivSet = 0x7f080154;
		public static int ivToPairBt = 0x7f080155;
		public static int ivTransferFileImg = 0x7f080156;
		public static int ivType = 0x7f080157;
		public static int ivWX = 0x7f080158;
		public static int iv_bt = 0x7f080159;
		public static int layoutCenterPic = 0x7f080162;
		public static int layoutConnectedDevice = 0x7f080163;
		public static int layoutContent = 0x7f080164;
		public static int layoutDiscoverDevices = 0x7f080165;
		public static int layoutLenovoLicense = 0x7f080166;
		public static int layoutPrivacy = 0x7f080167;
		public static int layoutTile = 0x7f080168;
		public static int layout_btn = 0x7f08016a;
		public static int layout_toast = 0x7f08016c;
		public static int llAutoOpen = 0x7f080176;
		public static int llBottomBar = 0x7f080177;
		public static int llCheckOpen = 0x7f080178;
		public static int llCopy = 0x7f080179;
		public static int llDelete = 0x7f08017a;
		public static int llDeviceInfo = 0x7f08017b;
		public static int llFilePermission = 0x7f08017c;
		public static int llFileRev = 0x7f08017d;
		public static int llFileSend = 0x7f08017e;
		public static int llFinish = 0x7f08017f;
		public static int llFloatWinPer = 0x7f080180;
		public static int llInfo = 0x7f080181;
		public static int llInputBg = 0x7f080182;
		public static int llItem = 0x7f080183;
		public static int llPowerSavingStrategy = 0x7f080184;
		public static int llShareSend = 0x7f080185;
		public static int llStartScreen = 0x7f080186;
		public static int llTestSocket = 0x7f080187;
		public static int llToPair = 0x7f080188;
		public static int llToSet = 0x7f080189;
		public static int llToast = 0x7f08018a;
		public static int ll_LogReport = 0x7f08018b;
		public static int ll_bottom_info = 0x7f08018c;
		public static int ll_cancel_and_confirming = 0x7f08018d;
		public static int ll_email = 0x7f08018e;
		public static int ll_feedback = 0x7f08018f;
		public static int ll_instructions = 0x7f080190;
		public static int ll_trans_file = 0x7f080193;
		public static int mxaScrollView = 0x7f0801da;
		public static int nestedScrollView = 0x7f0801e4;
		public static int openControl = 0x7f0801f3;
		public static int pb_loading_bar = 0x7f08020e;
		public static int pdfView = 0x7f08020f;
		public static int phone = 0x7f080212;
		public static int playVideoView = 0x7f080214;
		public static int popRootView = 0x7f080216;
		public static int progressBar = 0x7f08021d;
		/**
		 * The ps_ ids run from 0x7f080220 to 0x7f08022e, with holes at 0x7f080229, 0x7f08022c and
		 * 0x7f08022d. They sit in name order among the other ids rather than in a block of their
		 * own.
		 */
		public static int ps_complete_select = 0x7f080220;
		public static int ps_iv_arrow = 0x7f080221;
		public static int ps_iv_delete = 0x7f080222;
		public static int ps_iv_left_back = 0x7f080223;
		public static int ps_rl_album_bg = 0x7f080224;
		public static int ps_rl_album_click = 0x7f080225;
		public static int ps_tv_cancel = 0x7f080226;
		public static int ps_tv_complete = 0x7f080227;
		public static int ps_tv_editor = 0x7f080228;
		public static int ps_tv_preview = 0x7f08022a;
		public static int ps_tv_select_num = 0x7f08022b;
		public static int ps_tv_title = 0x7f08022e;
		public static int recycler = 0x7f080234;
		public static int rlBar = 0x7f08023d;
		public static int rlControlOpen = 0x7f08023e;
		public static int rlHd = 0x7f08023f;
		public static int rlHeader = 0x7f080240;
		public static int rlInputHint = 0x7f080241;
		public static int rlLow = 0x7f080242;
		public static int rlMedium = 0x7f080243;
		public static int rlPlaceInfo = 0x7f080244;
		public static int rlProgress = 0x7f080245;
		public static int rlRate = 0x7f080246;
		public static int rlSearch = 0x7f080247;
		public static int rlSendFile = 0x7f080248;
		public static int rlSmartClipboard = 0x7f080249;
		public static int rlSynopsis = 0x7f08024a;
		/**
		 * rlTiTleBar (0x7f08024b), rl_title_bar (0x7f080250) and title_bar (0x7f0802d1) are three
		 * distinct ids. A findViewById with one of them never returns a view tagged with another,
		 * even when the views look alike.
		 */
		public static int rlTiTleBar = 0x7f08024b;
		public static int rlToOpenBt = 0x7f08024c;
		public static int rlToPairBt = 0x7f08024d;
		public static int rlToSetBt = 0x7f08024e;
		public static int rl_title_bar = 0x7f080250;
		public static int rvBtDevices = 0x7f080256;
		public static int rvDevices = 0x7f080257;
		public static int rvFileList = 0x7f080258;
		public static int rvPermission = 0x7f080259;
		public static int scanOrInputCode = 0x7f08025f;
		public static int smartControlView = 0x7f080290;
		public static int title = 0x7f0802cf;
		public static int title_bar = 0x7f0802d1;
		public static int title_bar_line = 0x7f0802d2;
		public static int top_status_bar = 0x7f0802da;
		public static int touchView = 0x7f0802db;
		public static int tuningState = 0x7f0802e5;
		public static int tvAPPInnerPair = 0x7f0802e6;
		public static int tvAdHint = 0x7f0802e7;
		public static int tvAdTitle = 0x7f0802e8;
		public static int tvAgreement = 0x7f0802e9;
		public static int tvAllCheck = 0x7f0802ea;
		public static int tvAutoUnlockHint = 0x7f0802eb;
		public static int tvAutoUnlockPwd = 0x7f0802ec;
		public static int tvCancelSend = 0x7f0802ee;
		public static int tvCastHint = 0x7f0802ef;
		public static int tvCheckOpen = 0x7f0802f1;
		public static int tvClose = 0x7f0802f2;
		public static int tvCode = 0x7f0802f3;
		public static int tvConnecting = 0x7f0802f4;
		public static int tvControlMode = 0x7f0802f5;
		public static int tvControlOpen = 0x7f0802f6;
		public static int tvCopyEmail = 0x7f0802f7;
		public static int tvCurrentFileName = 0x7f0802f8;
		public static int tvDelete = 0x7f0802f9;
		public static int tvDesc = 0x7f0802fa;
		public static int tvDevName = 0x7f0802fb;
		public static int tvDeviceName = 0x7f0802fc;
		public static int tvDisableOpen = 0x7f0802fd;
		public static int tvDisconnect = 0x7f0802fe;
		public static int tvEncodeFormat = 0x7f0802ff;
		public static int tvFileName = 0x7f080300;
		public static int tvFilePermission = 0x7f080301;
		public static int tvFileRev = 0x7f080302;
		public static int tvFileSend = 0x7f080303;
		public static int tvFlagWifi = 0x7f080304;
		public static int tvFloatingWindowPermission = 0x7f080305;
		public static int tvHDTuning = 0x7f080306;
		public static int tvHDTuningCheck = 0x7f080307;
		public static int tvHDTuningDesc = 0x7f080308;
		public static int tvHint = 0x7f080309;
		public static int tvIDR = 0x7f08030a;
		public static int tvInputError = 0x7f08030b;
		public static int tvLauncher = 0x7f08030c;
		public static int tvLoadingMsg = 0x7f08030d;
		public static int tvLocal = 0x7f08030e;
		public static int tvLocalBtName = 0x7f08030f;
		public static int tvLogReport = 0x7f080310;
		public static int tvLowTuning = 0x7f080311;
		public static int tvLowTuningCheck = 0x7f080312;
		public static int tvLowTuningDesc = 0x7f080313;
		public static int tvMacSet = 0x7f080314;
		public static int tvMatchMsg = 0x7f080315;
		public static int tvMediumTuning = 0x7f080316;
		public static int tvMediumTuningCheck = 0x7f080317;
		public static int tvMediumTuningDesc = 0x7f080318;
		public static int tvMediumTuningSmall = 0x7f080319;
		public static int tvMessage = 0x7f08031a;
		public static int tvMsg = 0x7f08031b;
		public static int tvNoDevice = 0x7f08031c;
		public static int tvOlderConnect = 0x7f08031d;
		public static int tvOnKey = 0x7f08031e;
		public static int tvOpen = 0x7f08031f;
		public static int tvPhoneMac = 0x7f080320;
		public static int tvPhoneName = 0x7f080321;
		public static int tvPowerStrategy = 0x7f080322;
		public static int tvProgress = 0x7f080323;
		public static int tvRate = 0x7f080324;
		public static int tvRateTuning = 0x7f080325;
		public static int tvSHHint = 0x7f080326;
		public static int tvSendFile = 0x7f080327;
		public static int tvSendFiles = 0x7f080328;
		public static int tvSendPix = 0x7f080329;
		public static int tvSetTitle = 0x7f08032a;
		public static int tvShareNum = 0x7f08032b;
		public static int tvSmartClipboardHint = 0x7f08032c;
		public static int tvSmartControlHint = 0x7f08032d;
		public static int tvSmartControlOpen = 0x7f08032e;
		public static int tvSmartControlTitle = 0x7f08032f;
		public static int tvStartScreen = 0x7f080330;
		public static int tvStateHint = 0x7f080331;
		public static int tvSure = 0x7f080332;
		public static int tvSystemPair = 0x7f080333;
		public static int tvTileName = 0x7f080334;
		public static int tvTime = 0x7f080335;
		public static int tvTitle = 0x7f080336;
		public static int tvVersionName = 0x7f080337;
		/**
		 * Names with an underscore after tv, such as tv_current_data_time (0x7f08033a), come after
		 * every tvXxx name, because the underscore sorts after all capital letters. The ids follow
		 * the same order, starting after tvVersionName at 0x7f080337.
		 */
		public static int tv_current_data_time = 0x7f08033a;
		public static int tv_data_empty = 0x7f08033c;
		public static int tv_title = 0x7f080342;
		public static int txtBluetoothSet = 0x7f080344;
		public static int txtBtSetDesc = 0x7f080345;
		public static int txtDesc = 0x7f080346;
		public static int txtNagvis = 0x7f080347;
		public static int txtNagvisBluetooth = 0x7f080348;
		public static int txtPaddingTitle = 0x7f080349;
		public static int txtPairBt = 0x7f08034a;
		public static int txtSynopsisDesc = 0x7f08034b;
		public static int txtToOpen = 0x7f08034c;
		public static int txtToPairBt = 0x7f08034d;
		public static int txtToSet = 0x7f08034e;
		public static int txt_nothing = 0x7f080350;
		public static int vDeviceLine = 0x7f080359;
		public static int vFileRev = 0x7f08035a;
		public static int vFileSend = 0x7f08035b;
		public static int vLine = 0x7f08035c;
		public static int vLine1 = 0x7f08035d;
		public static int vLine2 = 0x7f08035e;
		public static int viewPager = 0x7f080362;
		/**
		 * webView (0x7f08036d) is the highest view id listed. The v-prefixed entries before it are
		 * consecutive from 0x7f080359 to 0x7f080362, then the numbering skips ahead.
		 */
		public static int webView = 0x7f08036d;
	}

	/**
	 * Holds layout ids, passed to Activity.setContentView, LayoutInflater.inflate, or the dialog
	 * and popup code that inflates a layout. A layout id names a file, not a view inside it. Views
	 * inside are found after inflation, using values from the id holder.
	 */
	public static final class layout {
		private layout() {
		}

		/**
		 * The activity_ layouts start at 0x7f0b001c and stay consecutive through
		 * activity_smart_remote_control and activity_web_view_full, except for one two-number skip
		 * further down.
		 */
		public static int activity_about = 0x7f0b001c;
		public static int activity_account_safety = 0x7f0b001d;
		public static int activity_help_and_feedback = 0x7f0b001e;
		public static int activity_launcher = 0x7f0b001f;
		public static int activity_main = 0x7f0b0020;
		public static int activity_pdfactivity = 0x7f0b0021;
		public static int activity_projection_settings = 0x7f0b0022;
		public static int activity_received_file = 0x7f0b0023;
		public static int activity_scan_or_input_code = 0x7f0b0024;
		/**
		 * activity_scan_or_input_code (0x7f0b0024) and activity_setting (0x7f0b0027) skip
		 * 0x7f0b0025 and 0x7f0b0026. Neither number is a field, so neither can be used as a layout
		 * id from this holder.
		 */
		public static int activity_setting = 0x7f0b0027;
		public static int activity_smart_clipboard = 0x7f0b0028;
		public static int activity_smart_control = 0x7f0b0029;
		public static int activity_smart_remote_control = 0x7f0b002a;
		public static int activity_web_view_full = 0x7f0b002b;
		public static int banner_item = 0x7f0b002d;
		public static int dialog_common = 0x7f0b003f;
		public static int dialog_connect_explain = 0x7f0b0040;
		public static int dialog_download_fail = 0x7f0b0042;
		public static int dialog_loading = 0x7f0b0043;
		public static int dialog_set_device_name = 0x7f0b0044;
		public static int dialog_show_pair = 0x7f0b0045;
		public static int fragment_file_recoder = 0x7f0b0048;
		public static int igrs_toast = 0x7f0b0049;
		public static int item_device_info = 0x7f0b004c;
		public static int item_file_list = 0x7f0b004d;
		public static int item_phone_device_info = 0x7f0b004e;
		public static int item_unified_native = 0x7f0b004f;
		public static int layout_connected_device = 0x7f0b0050;
		public static int layout_discover_devices = 0x7f0b0051;
		public static int layout_empty_view = 0x7f0b0052;
		public static int layout_state_view = 0x7f0b0054;
		public static int layout_title = 0x7f0b0055;
		public static int popupwindow_agreement = 0x7f0b009b;
		public static int popupwindow_check_phone = 0x7f0b009c;
		public static int popupwindow_projection_setting = 0x7f0b009d;
		public static int popupwindow_transfer_file = 0x7f0b009e;
		public static int popupwindow_transfer_file_state = 0x7f0b009f;
		public static int popupwindow_tuning = 0x7f0b00a0;
		/**
		 * The ps_custom_ layouts jump to 0x7f0b00a7 from popupwindow_tuning at 0x7f0b00a0, and
		 * 0x7f0b00aa is skipped between ps_custom_fragment_selector and ps_custom_title_bar.
		 */
		public static int ps_custom_bottom_nav_bar = 0x7f0b00a7;
		public static int ps_custom_complete_selected_layout = 0x7f0b00a8;
		public static int ps_custom_fragment_selector = 0x7f0b00a9;
		public static int ps_custom_title_bar = 0x7f0b00ab;
		public static int view_list_control = 0x7f0b00c5;
	}

	/**
	 * Holds mipmap ids. They are used like drawable ids, with getDrawable or setImageResource, but
	 * they carry their own 0x7f0d prefix. For example, the mipmap ic_launcher and the drawable
	 * ic_launcher_background are separate entries with unrelated numbers.
	 */
	public static final class mipmap {
		private mipmap() {
		}

		/**
		 * bg_point is 0x7f0d0000, the first number of this holder's range, unlike anim_loading,
		 * which does not start at the base of its range.
		 */
		public static int bg_point = 0x7f0d0000;
		public static int ic_casting_round = 0x7f0d0001;
		public static int ic_close_x = 0x7f0d0002;
		public static int ic_contact_email = 0x7f0d0003;
		public static int ic_contact_qq = 0x7f0d0004;
		public static int ic_contact_wx = 0x7f0d0005;
		public static int ic_delete_normal = 0x7f0d0006;
		public static int ic_delete_selectd = 0x7f0d0007;
		public static int ic_device_name = 0x7f0d0008;
		public static int ic_device_projector = 0x7f0d0009;
		public static int ic_dialog_bg = 0x7f0d000a;
		public static int ic_documents = 0x7f0d000b;
		public static int ic_edit = 0x7f0d000c;
		public static int ic_empty_ad = 0x7f0d000d;
		public static int ic_empty_file = 0x7f0d000e;
		public static int ic_excel = 0x7f0d000f;
		public static int ic_launcher = 0x7f0d0010;
		public static int ic_launcher_logo = 0x7f0d0011;
		public static int ic_launcher_round = 0x7f0d0012;
		public static int ic_logoff = 0x7f0d0013;
		public static int ic_music = 0x7f0d0014;
		public static int ic_orange_arrow_down = 0x7f0d0015;
		public static int ic_pdf = 0x7f0d0016;
		public static int ic_pictuer = 0x7f0d0017;
		public static int ic_ppt = 0x7f0d0018;
		public static int ic_received_file = 0x7f0d0019;
		public static int ic_refersh_loading = 0x7f0d001a;
		public static int ic_screen_center = 0x7f0d001b;
		/**
		 * The 41 ic_search_ fields take consecutive ids from 0x7f0d001c to 0x7f0d0044, and their
		 * zero-padded numbers make name order equal numeric order. Entry n therefore has id
		 * 0x7f0d001c + (n - 1): for n = 20 that gives 0x7f0d002f, which is ic_search_00020. Any
		 * code that steps through them arithmetically depends on this run staying unbroken.
		 */
		public static int ic_search_00001 = 0x7f0d001c;
		public static int ic_search_00002 = 0x7f0d001d;
		public static int ic_search_00003 = 0x7f0d001e;
		public static int ic_search_00004 = 0x7f0d001f;
		public static int ic_search_00005 = 0x7f0d0020;
		public static int ic_search_00006 = 0x7f0d0021;
		public static int ic_search_00007 = 0x7f0d0022;
		public static int ic_search_00008 = 0x7f0d0023;
		public static int ic_search_00009 = 0x7f0d0024;
		public static int ic_search_00010 = 0x7f0d0025;
		public static int ic_search_00011 = 0x7f0d0026;
		public static int ic_search_00012 = 0x7f0d0027;
		public static int ic_search_00013 = 0x7f0d0028;
		public static int ic_search_00014 = 0x7f0d0029;
		public static int ic_search_00015 = 0x7f0d002a;
		public static int ic_search_00016 = 0x7f0d002b;
		public static int ic_search_00017 = 0x7f0d002c;
		public static int ic_search_00018 = 0x7f0d002d;
		public static int ic_search_00019 = 0x7f0d002e;
		public static int ic_search_00020 = 0x7f0d002f;
		public static int ic_search_00021 = 0x7f0d0030;
		public static int ic_search_00022 = 0x7f0d0031;
		public static int ic_search_00023 = 0x7f0d0032;
		public static int ic_search_00024 = 0x7f0d0033;
		public static int ic_search_00025 = 0x7f0d0034;
		public static int ic_search_00026 = 0x7f0d0035;
		public static int ic_search_00027 = 0x7f0d0036;
		public static int ic_search_00028 = 0x7f0d0037;
		public static int ic_search_00029 = 0x7f0d0038;
		public static int ic_search_00030 = 0x7f0d0039;
		public static int ic_search_00031 = 0x7f0d003a;
		public static int ic_search_00032 = 0x7f0d003b;
		public static int ic_search_00033 = 0x7f0d003c;
		public static int ic_search_00034 = 0x7f0d003d;
		public static int ic_search_00035 = 0x7f0d003e;
		public static int ic_search_00036 = 0x7f0d003f;
		public static int ic_search_00037 = 0x7f0d0040;
		public static int ic_search_00038 = 0x7f0d0041;
		public static int ic_search_00039 = 0x7f0d0042;
		public static int ic_search_00040 = 0x7f0d0043;
		public static int ic_search_00041 = 0x7f0d0044;
		public static int ic_setting_controls = 0x7f0d0045;
		public static int ic_singlebox_btn_unselected_normal = 0x7f0d0046;
		public static int ic_square_logo = 0x7f0d0047;
		public static int ic_transfer_file = 0x7f0d0048;
		public static int ic_txt = 0x7f0d0049;
		public static int ic_unkonw = 0x7f0d004a;
		public static int ic_video = 0x7f0d004b;
		public static int ic_word = 0x7f0d004c;
		public static int ic_wx = 0x7f0d004d;
		public static int ic_x_default = 0x7f0d004e;
		public static int ic_zip = 0x7f0d004f;
		public static int icon_encode_format = 0x7f0d0050;
		public static int icon_fps = 0x7f0d0051;
		public static int icon_main_top = 0x7f0d0052;
		public static int icon_smart_control_top = 0x7f0d0053;
		public static int icon_start_cast = 0x7f0d0054;
		public static int icon_stop_cast = 0x7f0d0055;
		public static int icon_tuning = 0x7f0d0056;
		public static int progress_bar_loading = 0x7f0d0057;
		/**
		 * shadow_bg (0x7f0d005a) comes after progress_bar_loading (0x7f0d0057), skipping
		 * 0x7f0d0058 and 0x7f0d0059.
		 */
		public static int shadow_bg = 0x7f0d005a;
		public static int sharwod_ad_bg = 0x7f0d005b;
		public static int sharwom_ad = 0x7f0d005c;
		public static int sharwom_top = 0x7f0d005d;
	}

	/**
	 * Holds string ids, resolved with getString or getText, or passed to views and toasts that
	 * accept a string resource. getString(id, args...) runs String.format on the stored text, so
	 * an entry used that way has to contain matching format specifiers. Nothing about the id shows
	 * whether it does.
	 */
	public static final class string {
		private string() {
		}

		/**
		 * The eight entries before txt_about are spread widely: accept_receive_file is 0x7f10001b,
		 * app_name is 0x7f10001d, and receive_fail jumps to 0x7f100143. They still follow name
		 * order. tx_ sorts before txt_ because the underscore comes before the letter t.
		 */
		public static int accept_receive_file = 0x7f10001b;
		public static int app_name = 0x7f10001d;
		public static int receive_fail = 0x7f100143;
		public static int reject_receive_file = 0x7f100144;
		public static int send_fail = 0x7f100157;
		public static int send_success = 0x7f100158;
		public static int tx_no_search_device = 0x7f100164;
		public static int tx_searching_device = 0x7f100165;
		/**
		 * The txt_ strings run from txt_about (0x7f100166) to txt_yes (0x7f1002e6) in name order,
		 * with a few skipped numbers. A capital letter inside a name sorts before any lowercase
		 * letter at the same position. So txt_deAuthorize (0x7f1001c2) precedes txt_delete
		 * (0x7f1001c3), and txt_no_Local_to_pair (0x7f100235) precedes txt_no_confirming
		 * (0x7f100236).
		 */
		public static int txt_about = 0x7f100166;
		public static int txt_account_logout = 0x7f100167;
		public static int txt_account_logout_apply = 0x7f100168;
		public static int txt_account_safety = 0x7f100169;
		public static int txt_account_settings = 0x7f10016a;
		public static int txt_ad_free = 0x7f10016b;
		public static int txt_ad_free_hint = 0x7f10016c;
		public static int txt_add_qq_group = 0x7f10016d;
		public static int txt_add_wx_group = 0x7f10016e;
		public static int txt_agreement_hint = 0x7f10016f;
		public static int txt_ali_pay = 0x7f100170;
		public static int txt_all_check = 0x7f100171;
		public static int txt_app_inner_pair = 0x7f100172;
		/**
		 * txt_app_inner_pair (0x7f100172) and txt_app_to_inner_pair (0x7f100175) skip 0x7f100173
		 * and 0x7f100174, and two more numbers are skipped after txt_audio_bt_change (0x7f100177).
		 * If a number like these is absent from the packaged table, a lookup with it fails with
		 * Resources.NotFoundException.
		 */
		public static int txt_app_to_inner_pair = 0x7f100175;
		public static int txt_apply_now = 0x7f100176;
		public static int txt_audio_bt_change = 0x7f100177;
		public static int txt_auto_open = 0x7f10017a;
		public static int txt_auto_unlock = 0x7f10017b;
		public static int txt_auto_unlock_hint1 = 0x7f10017c;
		public static int txt_auto_unlock_hint2 = 0x7f10017d;
		public static int txt_back_to_home = 0x7f10017e;
		public static int txt_basic_setting = 0x7f10017f;
		public static int txt_bt_connect_permission = 0x7f100180;
		public static int txt_bt_disable = 0x7f100181;
		public static int txt_bt_hid_connect_error = 0x7f100182;
		public static int txt_bt_open = 0x7f100183;
		public static int txt_bt_permission = 0x7f100184;
		public static int txt_cancel = 0x7f100187;
		public static int txt_cancel_all_check = 0x7f100188;
		public static int txt_cancel_receive = 0x7f100189;
		public static int txt_cancel_send = 0x7f10018a;
		public static int txt_cast_fail = 0x7f10018b;
		public static int txt_cast_settings = 0x7f10018c;
		public static int txt_casted_auto_open_hint = 0x7f10018d;
		public static int txt_check_device = 0x7f10018e;
		public static int txt_check_network_retry = 0x7f10018f;
		public static int txt_check_projection_code = 0x7f100190;
		public static int txt_check_your_phone = 0x7f100191;
		public static int txt_check_your_phone_hint = 0x7f100192;
		public static int txt_check_your_phone_hint2 = 0x7f100193;
		public static int txt_checked_files = 0x7f100194;
		public static int txt_click_screen = 0x7f100195;
		public static int txt_close = 0x7f100196;
		public static int txt_close_control = 0x7f100197;
		public static int txt_close_share_clipboard = 0x7f100198;
		public static int txt_close_smart_control = 0x7f100199;
		public static int txt_collection_hint = 0x7f10019a;
		public static int txt_confirm = 0x7f10019b;
		public static int txt_confirm_opening = 0x7f10019c;
		public static int txt_confirm_opening_hint = 0x7f10019d;
		public static int txt_confirming = 0x7f10019e;
		public static int txt_connect = 0x7f10019f;
		public static int txt_connect_code_error = 0x7f1001a0;
		public static int txt_connect_device = 0x7f1001a1;
		public static int txt_connect_explain = 0x7f1001a2;
		public static int txt_connect_false_retry = 0x7f1001a3;
		public static int txt_connect_fila = 0x7f1001a4;
		public static int txt_connect_pc_hint = 0x7f1001a5;
		public static int txt_connect_projector_hint = 0x7f1001a6;
		public static int txt_connect_projector_hint1 = 0x7f1001a7;
		public static int txt_connect_projector_hint2 = 0x7f1001a8;
		public static int txt_connect_projector_hint3 = 0x7f1001a9;
		public static int txt_connected_pc = 0x7f1001aa;
		public static int txt_connecting = 0x7f1001ab;
		public static int txt_connecting_waiting = 0x7f1001ac;
		public static int txt_connection_fail = 0x7f1001ad;
		public static int txt_connection_notice = 0x7f1001ae;
		public static int txt_connective_stability_alive_hint = 0x7f1001af;
		public static int txt_contact_feedback_hint = 0x7f1001b0;
		public static int txt_contact_help_hint = 0x7f1001b1;
		public static int txt_contact_log_report = 0x7f1001b2;
		public static int txt_contact_log_report_hint = 0x7f1001b3;
		public static int txt_contact_us = 0x7f1001b4;
		public static int txt_contact_way = 0x7f1001b5;
		public static int txt_continue_confirm = 0x7f1001b6;
		/**
		 * txt_control_loacl_mode (0x7f1001b7) and txt_control_local_mode (0x7f1001b9) are separate
		 * strings with separate ids. Which text a screen shows depends only on which field its
		 * code names.
		 */
		public static int txt_control_loacl_mode = 0x7f1001b7;
		public static int txt_control_loacl_mode_desc = 0x7f1001b8;
		public static int txt_control_local_mode = 0x7f1001b9;
		public static int txt_control_no_open = 0x7f1001ba;
		public static int txt_control_opened_cases = 0x7f1001bb;
		public static int txt_control_setting = 0x7f1001bc;
		public static int txt_copied_hot_pwd = 0x7f1001bd;
		public static int txt_copy = 0x7f1001be;
		public static int txt_copy_succeed = 0x7f1001bf;
		public static int txt_current_no_rev_file_permission = 0x7f1001c0;
		public static int txt_day_pay = 0x7f1001c1;
		public static int txt_deAuthorize = 0x7f1001c2;
		public static int txt_delete = 0x7f1001c3;
		public static int txt_delete_apply_error_hint = 0x7f1001c4;
		public static int txt_delete_apply_error_rehint = 0x7f1001c5;
		public static int txt_delete_check_all = 0x7f1001c6;
		public static int txt_device_name_hint = 0x7f1001c7;
		public static int txt_dialog_account_delete_hint = 0x7f1001c8;
		public static int txt_dialog_account_delete_title = 0x7f1001c9;
		public static int txt_disConnect = 0x7f1001ca;
		public static int txt_disable_bt = 0x7f1001cb;
		public static int txt_disable_login = 0x7f1001cc;
		public static int txt_disconnect_wlan_file = 0x7f1001cd;
		public static int txt_done = 0x7f1001ce;
		public static int txt_download_link = 0x7f1001cf;
		public static int txt_download_link_hint = 0x7f1001d0;
		public static int txt_empty_file = 0x7f1001d1;
		public static int txt_eula_color_hint = 0x7f1001d2;
		public static int txt_exit = 0x7f1001d3;
		public static int txt_exit_smart_control = 0x7f1001d4;
		public static int txt_fail_bt_pair = 0x7f1001d5;
		public static int txt_fail_bt_state = 0x7f1001d6;
		public static int txt_fail_device_busy = 0x7f1001d7;
		public static int txt_fail_no_fount_device_wifi = 0x7f1001d8;
		public static int txt_fail_pc_no_fount_device = 0x7f1001d9;
		public static int txt_feedback = 0x7f1001da;
		public static int txt_file_num = 0x7f1001db;
		public static int txt_file_path_error = 0x7f1001dc;
		public static int txt_file_premiss_error = 0x7f1001dd;
		public static int txt_file_read_permission = 0x7f1001de;
		public static int txt_file_rev = 0x7f1001df;
		public static int txt_file_send = 0x7f1001e0;
		public static int txt_first_connect_help_hint = 0x7f1001e1;
		public static int txt_floating_window_permission = 0x7f1001e2;
		public static int txt_floating_window_permission_desc = 0x7f1001e3;
		public static int txt_freestyle_lite_version_hint = 0x7f1001e4;
		public static int txt_go = 0x7f1001e5;
		public static int txt_go_connect = 0x7f1001e6;
		public static int txt_gps_disable = 0x7f1001e7;
		public static int txt_gps_open = 0x7f1001e8;
		public static int txt_h264 = 0x7f1001e9;
		public static int txt_h264_desc = 0x7f1001ea;
		public static int txt_h265 = 0x7f1001eb;
		public static int txt_h265_desc = 0x7f1001ec;
		public static int txt_h265_hx = 0x7f1001ed;
		public static int txt_h265_hx_desc = 0x7f1001ee;
		public static int txt_has_paired = 0x7f1001ef;
		public static int txt_have_pair = 0x7f1001f0;
		public static int txt_have_set = 0x7f1001f1;
		public static int txt_hd_tuning = 0x7f1001f2;
		public static int txt_help_and_feedback = 0x7f1001f3;
		public static int txt_icp_hint = 0x7f1001f4;
		public static int txt_image_frame_rate = 0x7f1001f5;
		public static int txt_image_quality = 0x7f1001f6;
		public static int txt_image_quality_hd_desc = 0x7f1001f7;
		public static int txt_image_quality_low_desc = 0x7f1001f8;
		public static int txt_image_quality_md_desc = 0x7f1001f9;
		public static int txt_input_device_name_error = 0x7f1001fa;
		public static int txt_input_localBt_mac = 0x7f1001fb;
		public static int txt_input_localBt_mac_error = 0x7f1001fc;
		public static int txt_input_phone_pwd = 0x7f1001fd;
		public static int txt_input_phone_pwd_desc = 0x7f1001fe;
		public static int txt_input_phone_pwd_hint = 0x7f1001ff;
		public static int txt_install_pc_content_hint = 0x7f100200;
		public static int txt_install_pc_hint = 0x7f100201;
		public static int txt_install_tv_content_hint = 0x7f100202;
		public static int txt_install_tv_hint = 0x7f100203;
		public static int txt_instructions = 0x7f100204;
		public static int txt_instructions_hint1 = 0x7f100205;
		public static int txt_instructions_hint2 = 0x7f100206;
		public static int txt_instructions_hint3 = 0x7f100207;
		public static int txt_instructions_hint4 = 0x7f100208;
		public static int txt_intelligent_counter_control = 0x7f100209;
		public static int txt_is_cancel_receive_file = 0x7f10020a;
		public static int txt_is_cancel_send_file = 0x7f10020b;
		public static int txt_is_logout = 0x7f10020c;
		public static int txt_is_main_start_send_file_hint = 0x7f10020d;
		public static int txt_is_shar_clipboard_content_title = 0x7f10020e;
		public static int txt_keep_alive_setting = 0x7f10020f;
		public static int txt_lenovo_license_agreement = 0x7f100210;
		public static int txt_lenovo_privacy_statement = 0x7f100211;
		public static int txt_link = 0x7f100212;
		public static int txt_loading = 0x7f100213;
		public static int txt_local = 0x7f100214;
		public static int txt_localBt_mac = 0x7f100215;
		public static int txt_localBt_mac_desc = 0x7f100216;
		public static int txt_localBt_mac_desc2 = 0x7f100217;
		public static int txt_location_permission_no = 0x7f100218;
		public static int txt_log_out = 0x7f100219;
		public static int txt_login = 0x7f10021a;
		public static int txt_low_tuning = 0x7f10021b;
		public static int txt_main_top_hint = 0x7f10021c;
		public static int txt_medium_tuning = 0x7f10021d;
		public static int txt_member_agreement = 0x7f10021e;
		public static int txt_member_desc = 0x7f10021f;
		public static int txt_member_not_available = 0x7f100220;
		public static int txt_member_type = 0x7f100221;
		public static int txt_member_valid_date = 0x7f100222;
		public static int txt_modification_device_name_success = 0x7f100223;
		public static int txt_more_equity = 0x7f100224;
		public static int txt_more_equity_hint = 0x7f100225;
		public static int txt_mouse = 0x7f100226;
		public static int txt_my_member = 0x7f100227;
		public static int txt_my_see = 0x7f100228;
		public static int txt_nagvis = 0x7f100229;
		public static int txt_nagvis_desc1 = 0x7f10022a;
		public static int txt_nagvis_desc2 = 0x7f10022b;
		public static int txt_nagvis_desc3 = 0x7f10022c;
		public static int txt_need_permission_hint = 0x7f10022d;
		public static int txt_network_disable = 0x7f10022e;
		public static int txt_network_disable1 = 0x7f10022f;
		public static int txt_network_error = 0x7f100230;
		public static int txt_network_frequency = 0x7f100231;
		public static int txt_network_poor = 0x7f100232;
		public static int txt_next = 0x7f100233;
		public static int txt_no = 0x7f100234;
		public static int txt_no_Local_to_pair = 0x7f100235;
		public static int txt_no_confirming = 0x7f100236;
		public static int txt_no_connection = 0x7f100237;
		public static int txt_no_device_to_pair = 0x7f100238;
		public static int txt_no_member = 0x7f100239;
		public static int txt_no_open_pair = 0x7f10023a;
		public static int txt_no_pair = 0x7f10023b;
		public static int txt_no_set_alias = 0x7f10023c;
		public static int txt_not_control_desc = 0x7f10023d;
		public static int txt_not_open_permission = 0x7f10023e;
		public static int txt_notification_clipboard = 0x7f10023f;
		public static int txt_notification_hint = 0x7f100240;
		public static int txt_official_Email = 0x7f100241;
		public static int txt_official_Email_path = 0x7f100242;
		public static int txt_official_qq_group = 0x7f100243;
		public static int txt_official_wx_group = 0x7f100244;
		public static int txt_official_wx_group_hint = 0x7f100245;
		public static int txt_older_connected = 0x7f100246;
		public static int txt_one_click_screen_projection = 0x7f100247;
		public static int txt_one_click_screen_projection_hint = 0x7f100248;
		public static int txt_open = 0x7f100249;
		public static int txt_open_auto_clipboard_hint = 0x7f10024a;
		public static int txt_open_control = 0x7f10024b;
		public static int txt_open_control_need_pair_hint1 = 0x7f10024c;
		public static int txt_open_control_need_pair_hint1_tv = 0x7f10024d;
		public static int txt_open_control_need_pair_hint2 = 0x7f10024e;
		public static int txt_open_control_need_pair_hint2_tv = 0x7f10024f;
		public static int txt_open_control_need_pair_hint3 = 0x7f100250;
		public static int txt_open_control_tool = 0x7f100251;
		public static int txt_open_error = 0x7f100252;
		public static int txt_open_file_access_permission = 0x7f100253;
		public static int txt_open_file_app_permission_hint = 0x7f100254;
		public static int txt_open_file_permission = 0x7f100255;
		public static int txt_open_hint = 0x7f100256;
		public static int txt_open_immediately_pair = 0x7f100257;
		public static int txt_open_now = 0x7f100258;
		public static int txt_open_pc_app = 0x7f100259;
		public static int txt_open_permission = 0x7f10025a;
		public static int txt_open_permission_hint = 0x7f10025b;
		public static int txt_open_share_clipboard = 0x7f10025c;
		public static int txt_open_smart_control = 0x7f10025d;
		public static int txt_open_source_data = 0x7f10025e;
		public static int txt_open_source_data_title = 0x7f10025f;
		public static int txt_opening = 0x7f100260;
		public static int txt_p2p_name_empty = 0x7f100261;
		public static int txt_pair_fail = 0x7f100262;
		public static int txt_pair_fail_hint = 0x7f100263;
		public static int txt_pair_hint = 0x7f100264;
		public static int txt_parameter_check_failure = 0x7f100265;
		public static int txt_pay = 0x7f100266;
		public static int txt_pay_fail = 0x7f100267;
		public static int txt_pay_info_fail = 0x7f100268;
		public static int txt_pay_success = 0x7f100269;
		public static int txt_pc_cancel_connect = 0x7f10026a;
		public static int txt_pc_product = 0x7f10026b;
		public static int txt_pc_receive_cacel = 0x7f10026c;
		public static int txt_pc_send_cacel = 0x7f10026d;
		public static int txt_pc_version_low = 0x7f10026e;
		public static int txt_permission_file_hint = 0x7f10026f;
		public static int txt_permission_get_location_hint = 0x7f100270;
		public static int txt_permission_location_use_hint = 0x7f100271;
		public static int txt_permission_setting = 0x7f100272;
		public static int txt_permission_use_bt_hint = 0x7f100273;
		public static int txt_permission_use_file_hint = 0x7f100274;
		public static int txt_permission_use_wifi_hint = 0x7f100275;
		public static int txt_permission_wifi_hint = 0x7f100276;
		public static int txt_personal = 0x7f100277;
		public static int txt_personal_info = 0x7f100278;
		public static int txt_phone_pwd_number = 0x7f100279;
		public static int txt_place_check_pay = 0x7f10027a;
		public static int txt_place_input_connect_code = 0x7f10027b;
		public static int txt_please_check_rate = 0x7f10027c;
		public static int txt_please_check_tuning = 0x7f10027d;
		public static int txt_please_device_name = 0x7f10027e;
		public static int txt_please_install_wx_retry = 0x7f10027f;
		public static int txt_please_open_permission = 0x7f100280;
		public static int txt_please_pc_install_omni_hint = 0x7f100281;
		public static int txt_please_pc_open_omni_hint = 0x7f100282;
		public static int txt_power_saving_strategy = 0x7f100283;
		public static int txt_power_saving_strategy_desc = 0x7f100284;
		public static int txt_privacy_color_hint = 0x7f100285;
		public static int txt_projection_code = 0x7f100286;
		public static int txt_projection_settings = 0x7f100287;
		public static int txt_projection_settings_hint = 0x7f100288;
		public static int txt_qq_group_number = 0x7f100289;
		public static int txt_qrcode_error = 0x7f10028a;
		public static int txt_quit = 0x7f10028b;
		/**
		 * txt_rate120 (0x7f10028c) comes before txt_rate20, txt_rate30 and txt_rate60, because
		 * names are compared character by character and 1 sorts before 2. Code that builds a list
		 * of rates from these fields in their listed order would get 120 first.
		 */
		public static int txt_rate120 = 0x7f10028c;
		public static int txt_rate20 = 0x7f10028d;
		public static int txt_rate30 = 0x7f10028e;
		public static int txt_rate60 = 0x7f10028f;
		public static int txt_read_file_size_error = 0x7f100290;
		public static int txt_read_sure = 0x7f100291;
		public static int txt_receive_fail = 0x7f100292;
		public static int txt_received_file = 0x7f100293;
		public static int txt_received_files_hint = 0x7f100294;
		public static int txt_receiving_files_hint = 0x7f100295;
		public static int txt_reject = 0x7f100296;
		public static int txt_reminder = 0x7f100297;
		public static int txt_remote_control_fail = 0x7f100298;
		public static int txt_renew = 0x7f100299;
		public static int txt_rev_file = 0x7f10029a;
		public static int txt_same_wifi_desc = 0x7f10029b;
		public static int txt_save = 0x7f10029c;
		/**
		 * txt_save (0x7f10029c) and txt_see (0x7f10029e) skip 0x7f10029d, one of the few holes in
		 * the txt_ run.
		 */
		public static int txt_see = 0x7f10029e;
		public static int txt_send = 0x7f10029f;
		public static int txt_send_false = 0x7f1002a0;
		public static int txt_send_file = 0x7f1002a1;
		public static int txt_send_files_hint = 0x7f1002a2;
		public static int txt_send_picture = 0x7f1002a3;
		public static int txt_send_success = 0x7f1002a4;
		public static int txt_separate_network = 0x7f1002a5;
		public static int txt_set_localBt_mac = 0x7f1002a6;
		public static int txt_setting = 0x7f1002a7;
		public static int txt_share = 0x7f1002a8;
		public static int txt_share_content_length_error = 0x7f1002a9;
		public static int txt_skip_hint = 0x7f1002aa;
		public static int txt_smart_clipboard = 0x7f1002ab;
		public static int txt_smart_clipboard_hint = 0x7f1002ac;
		public static int txt_smart_clipboard_slogan = 0x7f1002ad;
		public static int txt_smart_remote_control_hint = 0x7f1002ae;
		public static int txt_smart_remote_control_title = 0x7f1002af;
		public static int txt_some_id = 0x7f1002b0;
		public static int txt_spare = 0x7f1002b1;
		public static int txt_start_cast_hint = 0x7f1002b2;
		public static int txt_start_screen = 0x7f1002b3;
		public static int txt_stop_cast_hint = 0x7f1002b4;
		public static int txt_stop_screen = 0x7f1002b5;
		public static int txt_sub_tool = 0x7f1002b6;
		public static int txt_sure = 0x7f1002b7;
		public static int txt_sure_pay = 0x7f1002b8;
		public static int txt_suspended_permission = 0x7f1002b9;
		public static int txt_synopsis = 0x7f1002ba;
		public static int txt_synopsis_desc = 0x7f1002bb;
		public static int txt_system_recommend = 0x7f1002bc;
		public static int txt_thank_use_xp = 0x7f1002bd;
		public static int txt_tips = 0x7f1002be;
		public static int txt_tips1 = 0x7f1002bf;
		public static int txt_tips2 = 0x7f1002c0;
		public static int txt_tips3 = 0x7f1002c1;
		public static int txt_to_hotspot = 0x7f1002c2;
		public static int txt_to_open = 0x7f1002c3;
		public static int txt_to_pair = 0x7f1002c4;
		public static int txt_to_set = 0x7f1002c5;
		public static int txt_to_set_pair = 0x7f1002c6;
		public static int txt_to_set_permission_hint = 0x7f1002c7;
		public static int txt_to_system_pair = 0x7f1002c8;
		public static int txt_toast_hint = 0x7f1002c9;
		public static int txt_touch = 0x7f1002ca;
		public static int txt_trans_file = 0x7f1002cb;
		public static int txt_transfer_file_hint = 0x7f1002cc;
		public static int txt_transfer_file_sending = 0x7f1002cd;
		public static int txt_turn_off_function = 0x7f1002ce;
		public static int txt_tv_product = 0x7f1002cf;
		public static int txt_tv_tips1 = 0x7f1002d0;
		public static int txt_tv_tips2 = 0x7f1002d1;
		public static int txt_under_examination = 0x7f1002d2;
		public static int txt_update_device_name = 0x7f1002d3;
		public static int txt_update_device_name_desc = 0x7f1002d4;
		public static int txt_upload_again = 0x7f1002d5;
		public static int txt_upload_error_toast = 0x7f1002d6;
		public static int txt_upload_success_toast = 0x7f1002d7;
		public static int txt_uploading = 0x7f1002d8;
		public static int txt_uploading_toast = 0x7f1002d9;
		public static int txt_use_hint = 0x7f1002da;
		public static int txt_use_search_device = 0x7f1002db;
		public static int txt_use_xp_hint = 0x7f1002dc;
		public static int txt_user_trans = 0x7f1002dd;
		public static int txt_version_show_hint = 0x7f1002de;
		public static int txt_version_update = 0x7f1002df;
		public static int txt_view_details = 0x7f1002e0;
		public static int txt_welcome = 0x7f1002e1;
		public static int txt_wifi_disable = 0x7f1002e2;
		public static int txt_wifi_open = 0x7f1002e3;
		public static int txt_wlan_disable = 0x7f1002e4;
		public static int txt_wx_pay = 0x7f1002e5;
		public static int txt_yes = 0x7f1002e6;
	}

	/**
	 * Holds style and theme ids, passed to setTheme, to Dialog constructors that take a theme id,
	 * or to ContextThemeWrapper. Uppercase names sort first and the lowercase dialog comes last,
	 * which is why its id, 0x7f110473, is the highest of the five.
	 */
	public static final class style {
		private style() {
		}

		/**
		 * CustomProgressBarStyle is a style id. In code it has no link to
		 * styleable.CustomProgressBar, which is an attribute array, and neither field refers to
		 * the other.
		 */
		public static int CustomProgressBarStyle = 0x7f110123;
		public static int Theme_App_Starting = 0x7f11021f;
		public static int Theme_OMMiEnjoy = 0x7f110286;
		public static int TransTheme = 0x7f1102f9;
		public static int dialog = 0x7f110473;
	}

	/**
	 * Pairs each attribute array with int index constants, the form used with
	 * Context.obtainStyledAttributes(attrs, array). The returned TypedArray has one slot per array
	 * element, in array order, and a constant such as ShadowViewCard_shadowColor (2) picks the
	 * slot. Every array lists its attr ids in ascending order, and each index constant equals its
	 * attribute's position. The attr numbers are repeated here as literals, so an attr id change
	 * has to be made in both places.
	 */
	public static final class styleable {
		private styleable() {
		}

		/**
		 * One element, 0x7f0304fb, which is attr.type. These arrays are ordinary int[] objects
		 * shared through static fields, so writing to an element changes what every later
		 * obtainStyledAttributes call with that array asks for.
		 */
		public static int[] ContentWithSpaceEditText = { 0x7f0304fb };
		public static int ContentWithSpaceEditText_type = 0;
		/**
		 * One element, 0x7f0304a9, which is attr.textViewMedium, read at index 0 through
		 * CustomMediumTextView_textViewMedium.
		 */
		public static int[] CustomMediumTextView = { 0x7f0304a9 };
		public static int CustomMediumTextView_textViewMedium = 0;
		/**
		 * Seven attr ids in ascending order: max, roundColor, roundProgressColor, roundWidth,
		 * textColor, textShow, textSize. The literal continues on the next line, and its element
		 * order fixes the seven index constants that follow.
		 */
		public static int[] CustomProgressBar = { 0x7f030309, 0x7f0303b1, 0x7f0303b3, 0x7f0303b4, 0x7f030494,
				0x7f0304a6, 0x7f0304a7 };
		/**
		 * Indices 0 to 6 mirror the array positions. For example, after TypedArray a =
		 * context.obtainStyledAttributes(attrs, CustomProgressBar), the call
		 * a.getDimension(CustomProgressBar_roundWidth, d) reads slot 3, which holds 0x7f0303b4,
		 * attr.roundWidth. If roundWidth were taken out of the array, slot 3 would hold textColor
		 * and that read would return a different attribute.
		 */
		public static int CustomProgressBar_max = 0;
		public static int CustomProgressBar_roundColor = 1;
		public static int CustomProgressBar_roundProgressColor = 2;
		public static int CustomProgressBar_roundWidth = 3;
		/**
		 * textColor here is the app's own attr 0x7f030494, not the platform android:textColor. The
		 * platform attribute has a different id and is not in this array, so a layout has to set
		 * this one in the app's namespace for slot 4 to receive a value.
		 */
		public static int CustomProgressBar_textColor = 4;
		public static int CustomProgressBar_textShow = 5;
		public static int CustomProgressBar_textSize = 6;
		/**
		 * Two elements, 0x7f03020d and 0x7f03020e, which are attr.fullscreenBackgroundColor and
		 * attr.fullscreenTextColor, at indices 0 and 1.
		 */
		public static int[] FullscreenAttrs = { 0x7f03020d, 0x7f03020e };
		public static int FullscreenAttrs_fullscreenBackgroundColor = 0;
		public static int FullscreenAttrs_fullscreenTextColor = 1;
		/**
		 * One element, 0x7f03030e, which is attr.maxHeight and not attr.max (0x7f030309).
		 * MaxHeightScrollView_maxHeight and CustomProgressBar_max are both 0, yet they name
		 * different attributes in different arrays, so an index is meaningful only with its own
		 * array.
		 */
		public static int[] MaxHeightScrollView = { 0x7f03030e };
		public static int MaxHeightScrollView_maxHeight = 0;
		/**
		 * Ten consecutive attr ids, 0x7f0303e3 to 0x7f0303ec. The literal spans two lines, and its
		 * order is what the ten index constants below encode.
		 */
		public static int[] ShadowViewCard = { 0x7f0303e3, 0x7f0303e4, 0x7f0303e5, 0x7f0303e6, 0x7f0303e7, 0x7f0303e8,
				0x7f0303e9, 0x7f0303ea, 0x7f0303eb, 0x7f0303ec };
		/**
		 * Indices 0 to 9 match the array positions, so while the attr run stays contiguous, slot =
		 * attr id - 0x7f0303e3. For example, shadowOffsetY is 0x7f0303e8, which gives 5, the value
		 * of ShadowViewCard_shadowOffsetY. TypedArray getters return the caller's default when a
		 * layout leaves an attribute unset, so an unset shadowRound reads as that default.
		 */
		public static int ShadowViewCard_shadowBottomHeight = 0;
		public static int ShadowViewCard_shadowCardColor = 1;
		public static int ShadowViewCard_shadowColor = 2;
		public static int ShadowViewCard_shadowLeftHeight = 3;
		public static int ShadowViewCard_shadowOffsetX = 4;
		public static int ShadowViewCard_shadowOffsetY = 5;
		public static int ShadowViewCard_shadowRadius = 6;
		public static int ShadowViewCard_shadowRightHeight = 7;
		public static int ShadowViewCard_shadowRound = 8;
		public static int ShadowViewCard_shadowTopHeight = 9;
		/**
		 * Eight consecutive attr ids, 0x7f0303da to 0x7f0303e1: the set* attributes in name order,
		 * split across two lines.
		 */
		public static int[] TextViewLine = { 0x7f0303da, 0x7f0303db, 0x7f0303dc, 0x7f0303dd, 0x7f0303de, 0x7f0303df,
				0x7f0303e0, 0x7f0303e1 };
		/**
		 * Indices 0 to 7, one per array element in order. TextViewLine_setUnderLineText is 7 and
		 * reads 0x7f0303e1, which is attr.setUnderLineText. A TypedArray from this array has
		 * length 8, so index 8 or higher addresses no slot.
		 */
		public static int TextViewLine_setLengthTextBold = 0;
		public static int TextViewLine_setStrikeLineColor = 1;
		public static int TextViewLine_setStrikeThruText = 2;
		public static int TextViewLine_setTextEndColorIndex = 3;
		public static int TextViewLine_setTextLengthColor = 4;
		public static int TextViewLine_setTextStartColorIndex = 5;
		public static int TextViewLine_setUnderLineColor = 6;
		public static int TextViewLine_setUnderLineText = 7;
	}

	/**
	 * Holds ids of XML resource files: seven of them, on consecutive ids from 0x7f130000 to
	 * 0x7f130006 with no gap. Java code that reads one with Resources.getXml gets an
	 * XmlResourceParser positioned before the first parse event.
	 */
	public static final class xml {
		private xml() {
		}

		public static int backup_rules = 0x7f130000;
		public static int bd_file_paths = 0x7f130001;
		public static int csj_file_paths = 0x7f130002;
		public static int data_extraction_rules = 0x7f130003;
		public static int file_paths = 0x7f130004;
		public static int gdt_file_path = 0x7f130005;
		public static int network_security_config = 0x7f130006;
	}
}
