/*
 * Groups integer tables per custom view, each an int array paired with index constants that name
 * positions in it. A constant with an array's prefix only makes sense as an index into that array.
 * For example, HorizontalListView_dividerWidth is 3 and picks the fourth and last of that array's
 * four entries. Entries in every array are in ascending numeric order. The index constants follow
 * that order, not the alphabetical order in which they are declared. Only the array references are
 * final: Java still allows writing their elements, which would change what every index constant
 * reads.
 */
package cn.ralvitor.ecalendar.ladies;

public final class R$styleable {
	/**
	 * Position, not declaration order, links an entry to its constant: divider is 1 though it is
	 * declared before fadingEdgeLength, which is 0.
	 */
	public static final int HorizontalListView[] = { 0x010100e0, 0x01010129,
		0x010103a5, 0x7f010000 };
	public static final int HorizontalListView_android_divider = 1;
	public static final int HorizontalListView_android_fadingEdgeLength = 0;
	public static final int HorizontalListView_android_requiresFadingEdge = 2;
	public static final int HorizontalListView_dividerWidth = 3;
	/**
	 * A single-entry table, so its only valid index is 0.
	 */
	public static final int ImageViewCustom[] = { 0x7f010001 };
	public static final int ImageViewCustom_displayMode = 0;
	/**
	 * Nine entries, indices 0 to 8. arrowGreenUp and arrowRedUp are declared first but hold the
	 * two highest positions, 7 and 8, so reading by declaration order would pick the wrong entry.
	 */
	public static final int LockPatternView[] = { 0x7f010002, 0x7f010003,
		0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
		0x7f010009, 0x7f01000a };
	public static final int LockPatternView_arrowGreenUp = 7;
	public static final int LockPatternView_arrowRedUp = 8;
	public static final int LockPatternView_aspect = 0;
	public static final int LockPatternView_btnNormal = 2;
	public static final int LockPatternView_btnTouched = 3;
	public static final int LockPatternView_circleGreen = 5;
	public static final int LockPatternView_circleNormal = 4;
	public static final int LockPatternView_circleRed = 6;
	public static final int LockPatternView_line = 1;
	/**
	 * Four entries; mode is declared last and is also the last position, 3, while
	 * adapterViewBackground takes 0.
	 */
	public static final int PullToRefresh[] = { 0x7f01000b, 0x7f01000c,
		0x7f01000d, 0x7f01000e };
	public static final int PullToRefresh_adapterViewBackground = 0;
	public static final int PullToRefresh_headerBackground = 1;
	public static final int PullToRefresh_headerTextColor = 2;
	public static final int PullToRefresh_mode = 3;
	/**
	 * Each of the three PullToZoom tables puts its head or header view at index 0, and after that
	 * they differ. The list table has only its parallax flag at 1, and the scroll table has
	 * content at 1 and zoom at 2. PullToZoomView has content at 1, zoom at 2 and its parallax flag
	 * at 3, so indices must not be shared between these tables.
	 */
	public static final int PullToZoomListView[] = { 0x7f01000f, 0x7f010010 };
	public static final int PullToZoomListView_isHeadParallax = 1;
	public static final int PullToZoomListView_listHeadView = 0;
	public static final int PullToZoomScrollView[] = { 0x7f010011, 0x7f010012,
		0x7f010013 };
	public static final int PullToZoomScrollView_scrollContentView = 1;
	public static final int PullToZoomScrollView_scrollHeadView = 0;
	public static final int PullToZoomScrollView_scrollZoomView = 2;
	public static final int PullToZoomView[] = { 0x7f010014, 0x7f010015,
		0x7f010016, 0x7f010017 };
	public static final int PullToZoomView_contentView = 1;
	public static final int PullToZoomView_headerView = 0;
	public static final int PullToZoomView_isHeaderParallax = 3;
	public static final int PullToZoomView_zoomView = 2;
	/**
	 * Eight entries: the three column counts take 0 to 2 (general, portrait, landscape),
	 * item_margin takes 3, and the four grid paddings take 4 to 7 in left, right, top, bottom
	 * order.
	 */
	public static final int StaggeredGridView[] = { 0x7f010018, 0x7f010019,
		0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
		0x7f01001f };
	public static final int StaggeredGridView_column_count = 0;
	public static final int StaggeredGridView_column_count_landscape = 2;
	public static final int StaggeredGridView_column_count_portrait = 1;
	public static final int StaggeredGridView_grid_paddingBottom = 7;
	public static final int StaggeredGridView_grid_paddingLeft = 4;
	public static final int StaggeredGridView_grid_paddingRight = 5;
	public static final int StaggeredGridView_grid_paddingTop = 6;
	public static final int StaggeredGridView_item_margin = 3;
	/**
	 * Four entries; show_mode at 3 comes after both offsets (horizontal 1, vertical 2), even
	 * though by name it sorts before verticalSwipeOffset.
	 */
	public static final int SwipeLayout[] = { 0x7f010020, 0x7f010021,
			0x7f010022, 0x7f010023 };
	public static final int SwipeLayout_drag_edge = 0;
	public static final int SwipeLayout_horizontalSwipeOffset = 1;
	public static final int SwipeLayout_show_mode = 3;
	public static final int SwipeLayout_verticalSwipeOffset = 2;
	/**
	 * Seventy entries, indices 0 to 69. Values shared with HorizontalListView sit at other
	 * positions here. 0x010100e0 is index 0 there and 25 here, and 0x010103a5 is index 2 there and
	 * 64 here, both times under the same suffix, so an index from one table must never be used on
	 * the other.
	 */
	public static final int TwoWayView[] = { 0x01010063, 0x01010064,
		0x01010065, 0x01010066, 0x01010067, 0x01010068, 0x01010069,
		0x0101007f, 0x010100c4, 0x010100d0, 0x010100d1, 0x010100d2,
		0x010100d3, 0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7,
		0x010100d8, 0x010100d9, 0x010100da, 0x010100db, 0x010100dc,
		0x010100dd, 0x010100de, 0x010100df, 0x010100e0, 0x010100e1,
		0x010100e2, 0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6,
		0x010100e7, 0x010100e8, 0x010100e9, 0x010100fb, 0x010100fc,
		0x0101012b, 0x0101013f, 0x01010140, 0x01010215, 0x01010216,
		0x0101024e, 0x0101025e, 0x0101026f, 0x01010273, 0x010102a8,
		0x010102a9, 0x010102aa, 0x010102c1, 0x010102c4, 0x0101031f,
		0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324,
		0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x01010334,
		0x0101033c, 0x01010354, 0x010103a5, 0x010103b0, 0x010103b1,
		0x010103b2, 0x010103b3, 0x010103b4 };
	/**
	 * Constants run alphabetically, so positions jump: alpha is 51, while the next one,
	 * background, is 13.
	 */
	public static final int TwoWayView_android_alpha = 51;
	public static final int TwoWayView_android_background = 13;
	public static final int TwoWayView_android_choiceMode = 37;
	public static final int TwoWayView_android_clickable = 30;
	public static final int TwoWayView_android_contentDescription = 45;
	public static final int TwoWayView_android_drawSelectorOnTop = 36;
	public static final int TwoWayView_android_drawingCacheQuality = 33;
	public static final int TwoWayView_android_duplicateParentState = 34;
	public static final int TwoWayView_android_fadeScrollbars = 48;
	public static final int TwoWayView_android_fadingEdge = 24;
	public static final int TwoWayView_android_fadingEdgeLength = 25;
	public static final int TwoWayView_android_filterTouchesWhenObscured = 50;
	public static final int TwoWayView_android_fitsSystemWindows = 22;
	public static final int TwoWayView_android_focusable = 19;
	public static final int TwoWayView_android_focusableInTouchMode = 20;
	public static final int TwoWayView_android_hapticFeedbackEnabled = 43;
	public static final int TwoWayView_android_id = 9;
	public static final int TwoWayView_android_isScrollContainer = 42;
	public static final int TwoWayView_android_keepScreenOn = 41;
	public static final int TwoWayView_android_layerType = 63;
	public static final int TwoWayView_android_layoutDirection = 67;
	public static final int TwoWayView_android_listSelector = 35;
	public static final int TwoWayView_android_longClickable = 31;
	public static final int TwoWayView_android_minHeight = 39;
	public static final int TwoWayView_android_minWidth = 38;
	public static final int TwoWayView_android_nextFocusDown = 29;
	public static final int TwoWayView_android_nextFocusForward = 62;
	public static final int TwoWayView_android_nextFocusLeft = 26;
	public static final int TwoWayView_android_nextFocusRight = 27;
	public static final int TwoWayView_android_nextFocusUp = 28;
	public static final int TwoWayView_android_onClick = 44;
	public static final int TwoWayView_android_orientation = 8;
	public static final int TwoWayView_android_overScrollMode = 49;
	public static final int TwoWayView_android_padding = 14;
	public static final int TwoWayView_android_paddingBottom = 18;
	/**
	 * paddingStart 68 and paddingEnd 69 take the last two positions. padding and paddingLeft
	 * through paddingBottom sit at 14 to 18, so the padding entries are not adjacent in the array.
	 */
	public static final int TwoWayView_android_paddingEnd = 69;
	public static final int TwoWayView_android_paddingLeft = 15;
	public static final int TwoWayView_android_paddingRight = 17;
	public static final int TwoWayView_android_paddingStart = 68;
	public static final int TwoWayView_android_paddingTop = 16;
	public static final int TwoWayView_android_requiresFadingEdge = 64;
	public static final int TwoWayView_android_rotation = 58;
	public static final int TwoWayView_android_rotationX = 59;
	public static final int TwoWayView_android_rotationY = 60;
	public static final int TwoWayView_android_saveEnabled = 32;
	public static final int TwoWayView_android_scaleX = 56;
	public static final int TwoWayView_android_scaleY = 57;
	public static final int TwoWayView_android_scrollX = 11;
	public static final int TwoWayView_android_scrollY = 12;
	public static final int TwoWayView_android_scrollbarAlwaysDrawHorizontalTrack = 5;
	public static final int TwoWayView_android_scrollbarAlwaysDrawVerticalTrack = 6;
	public static final int TwoWayView_android_scrollbarDefaultDelayBeforeFade = 47;
	public static final int TwoWayView_android_scrollbarFadeDuration = 46;
	/**
	 * scrollbarSize at 0 and the four thumb and track entries at 1 to 4 fill the lowest positions,
	 * ahead of id at 9.
	 */
	public static final int TwoWayView_android_scrollbarSize = 0;
	public static final int TwoWayView_android_scrollbarStyle = 7;
	public static final int TwoWayView_android_scrollbarThumbHorizontal = 1;
	public static final int TwoWayView_android_scrollbarThumbVertical = 2;
	public static final int TwoWayView_android_scrollbarTrackHorizontal = 3;
	public static final int TwoWayView_android_scrollbarTrackVertical = 4;
	public static final int TwoWayView_android_scrollbars = 23;
	public static final int TwoWayView_android_soundEffectsEnabled = 40;
	public static final int TwoWayView_android_tag = 10;
	public static final int TwoWayView_android_textAlignment = 66;
	public static final int TwoWayView_android_textDirection = 65;
	public static final int TwoWayView_android_transformPivotX = 52;
	public static final int TwoWayView_android_transformPivotY = 53;
	public static final int TwoWayView_android_translationX = 54;
	public static final int TwoWayView_android_translationY = 55;
	public static final int TwoWayView_android_verticalScrollbarPosition = 61;
	public static final int TwoWayView_android_visibility = 21;
}
