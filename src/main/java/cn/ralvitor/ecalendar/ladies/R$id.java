/*
 * Declares named int constants and nothing else: no method reads or changes them, so other code
 * only refers to them by name. Each field is public static final with a literal initializer, which
 * makes it a compile-time constant; the Java compiler copies the number into every class that uses
 * the name, so such a class keeps the old number until it is recompiled. Fields are listed in
 * character-code order of their names: digits before uppercase letters, uppercase before the
 * underscore, and the underscore before lowercase letters. The numbers follow an unrelated order,
 * so neighbouring names often hold distant values and related values sit far apart in the listing.
 */
package cn.ralvitor.ecalendar.ladies;

/**
 * Marked final, so it cannot be extended. Since every member that holds data is static, code reads
 * each value as R$id followed by the field name. Adding a field leaves existing references
 * unaffected. Renaming or removing one makes each source file that uses the old name fail to
 * compile, while files already compiled keep their copied number.
 */
public final class R$id
{

    /**
     * Public and empty, so an instance can be created, but it carries no state. Every field is
     * static and reads the same value whether it is reached through the class or through an
     * instance.
     */
    public R$id()
    {
    }

    /**
     * First of the names that begin with an uppercase letter; these all come before the lowercase
     * names because uppercase codes are lower. Button_add (2131362302), Button_image (2131362304)
     * and Button_save (2131362305) are close in value, with ImageView01 (2131362303) between them,
     * so value order and name order disagree even inside a small group.
     */
    public static final int Button_add = 2131362302;
    public static final int Button_image = 2131362304;
    public static final int Button_save = 2131362305;
    /**
     * FrameLayout01 is 2131362236, and the listing also holds frameLayout (2131363108),
     * framelayout (2131362084) and frameLayout1 (2131362229). Java names are case-sensitive, so
     * these are four separate constants. A slip in letter case at a use site picks up a different
     * number instead of failing to compile.
     */
    public static final int FrameLayout01 = 2131362236;
    /**
     * Differs only in the case of its first letter from frameLayout_root, which is 2131362441
     * against 2131362984 here; the two names sort far apart because uppercase F comes before every
     * lowercase letter.
     */
    public static final int FrameLayout_root = 2131362984;
    /**
     * ImageView01 (2131362303), ImageView02 (2131362299) and ImageView03 (2131363014) show that a
     * numeric suffix in a name says nothing about the values: 02 is lower than 01, and 03 is 711
     * above 01.
     */
    public static final int ImageView01 = 2131362303;
    /**
     * With iv_line (2131362297) and editText1 (2131362298), this value opens a run up to
     * 2131362305 that also holds LinearLayout04 (300), btn_close (301), Button_add (302),
     * ImageView01 (303), Button_image (304) and Button_save (305), spread across the alphabetical
     * listing.
     */
    public static final int ImageView02 = 2131362299;
    /**
     * Falls between cb_schedule (2131363013) and linearLayout_me_ring (2131363015), so its nearest
     * numeric neighbours are lowercase names listed hundreds of lines further down.
     */
    public static final int ImageView03 = 2131363014;
    /**
     * Lies inside the run 2131363483 to 2131363497 that holds the img_widget4x2_ and tv_widget4x2_
     * constants, between ll_widget4x2_changecity (3494) and tv_widget4x2_city (3496).
     */
    public static final int ImageView_weather = 2131363495;
    /**
     * ItemImage (2131362655), ItemText (2131362656) and ItemDate (2131362657) are consecutive in
     * value but listed as Date, Image, Text by name. ll_horizontal (658) and item_content (659)
     * continue the same numeric run.
     */
    public static final int ItemDate = 2131362657;
    public static final int ItemImage = 2131362655;
    public static final int ItemText = 2131362656;
    /**
     * LinearLayout01 (2131361941) and linearLayout01 (2131361844) differ only in the case of one
     * letter and hold unrelated values. The numbers right after this one belong to LinearLayout_bg
     * (1942), linearLayout1 (1943), scrollView1 (1944) and linearLayout3 (1945).
     */
    public static final int LinearLayout01 = 2131361941;
    /**
     * Sits between linearLayout_root (2131361913) and iv_new_contact (2131361915), with query at
     * 2131361916.
     */
    public static final int LinearLayout02 = 2131361914;
    public static final int LinearLayout04 = 2131362300;
    public static final int LinearLayout05 = 2131362329;
    public static final int LinearLayout06 = 2131362325;
    public static final int LinearLayout07 = 2131362873;
    /**
     * Part of a numeric run from RatingBar_astro_zongheyunshi (2131362318) to
     * TextView_astro_xinyunyanse (2131362330). In value order it runs tv_astro_ 319, this 320,
     * textView_astro_yunshijiedu 321, tableLayout1 322, TableRow03 323, TextView05 324,
     * LinearLayout06 325, TextView_astro_xingyunshuzi 326, TextView_astro_supeixingzuo 327,
     * TextView06 328, LinearLayout05 329.
     */
    public static final int LinearLayout_astro_yunshijiedu = 2131362320;
    public static final int LinearLayout_bg = 2131361942;
    /**
     * Followed in value by linearLayout_main (2391), checkBox1 (2392),
     * linearLayout_contact_added_name (2393) and textView_contact_added_name (2394). For the last
     * two, the text constant is one above its container constant.
     */
    public static final int LinearLayout_category = 2131362390;
    /**
     * Opens a run at 2131362060 in which container and text constants come in adjacent pairs:
     * ll_pregnant_time 2063 with tv_pregnant_time 2064, ll_birth_time 2066 with tv_birth_time
     * 2067, ll_continue 2069 with tv_continue 2070, ll_cycle 2071 with tv_cycle 2072, and
     * ll_last_time 2073 with tv_last_time 2074.
     */
    public static final int LinearLayout_mc_main = 2131362060;
    /**
     * Surrounded in value by wv_newst_advance (2460), rl_add_botom (2462), btn_addnotice_back
     * (2463), ll_diy_bottom_area (2464), tv_diy_bottom_title (2465), btn_taskAndMeeting_save1
     * (2466), btn_addnotice_save (2467) and ll_noticeadd_content (2468).
     */
    public static final int LinearLayout_noticeadd_root = 2131362461;
    /**
     * 2131363170 here against 2131361913 for linearLayout_root. A lookup written with the wrong
     * case of the first letter compiles and silently yields the other value.
     */
    public static final int LinearLayout_root = 2131363170;
    /**
     * Starts the run 2131363399 to 2131363405: tv_weather_status 3400,
     * checkBox_settings_weahterStatus 3401, linearLayout_weather_warn 3402,
     * checkBox_settings_weahterWarnStatus 3403, linearLayout_weather_text_color 3404 and
     * tv_weather_text_color 3405. The names are used exactly as spelled, so any reference must
     * match that spelling.
     */
    public static final int LinearLayout_weather_notification_status = 2131363399;
    /**
     * Distinct from RatingBar_zongheyunshi (2131363313). Each sits next to a matching text
     * constant: this one is two below textView_astro_yunshijiedu (2321), and the other is one
     * below textView_yunshijiedu (3314).
     */
    public static final int RatingBar_astro_zongheyunshi = 2131362318;
    public static final int RatingBar_zongheyunshi = 2131363313;
    /**
     * RelativeLayout1 (2131362112) and relativeLayout1 (2131362177) are separate constants. This
     * one lies in a run with imageView_add (2111), frameLayout_camera (2113) and
     * surfaceView_camera (2114).
     */
    public static final int RelativeLayout1 = 2131362112;
    /**
     * One of four names that differ only by case and suffix: ScrollView01 2131361809, scrollview
     * 2131361793, scrollView 2131361865 and scrollView1 2131361944. It directly follows pull_out
     * (2131361808) in value.
     */
    public static final int ScrollView01 = 2131361809;
    /**
     * TableRow03 (2131362323) belongs to the astro run, while tableRow3 (2131362041) sits among
     * the numbered button constants. Matching the suffix text is not enough; letter case decides
     * which value is read.
     */
    public static final int TableRow03 = 2131362323;
    /**
     * TextView01 (2131361955), TextView02 (2131361950) and TextView03 (2131361947) descend in
     * value as the names ascend. They interleave with the settings constants from
     * linearLayout_settings_weekFirstDay (1946) to checkBox_settings_credit (1961).
     */
    public static final int TextView01 = 2131361955;
    public static final int TextView02 = 2131361950;
    public static final int TextView03 = 2131361947;
    /**
     * TextView05 (2131362324) and TextView06 (2131362328) are four apart, with LinearLayout06,
     * TextView_astro_xingyunshuzi and TextView_astro_supeixingzuo (325 to 327) between them.
     */
    public static final int TextView05 = 2131362324;
    public static final int TextView06 = 2131362328;
    public static final int TextView_astro_supeixingzuo = 2131362327;
    public static final int TextView_astro_xingyunshuzi = 2131362326;
    public static final int TextView_astro_xinyunyanse = 2131362330;
    public static final int TextView_gongnong = 2131362895;
    /**
     * Sits in a run from rl_title (1810) and iv_icon (1811) through ll_layout1 (1813), ll_layout2
     * (1814), ll_layout3 (1815), btn_back (1816) and textView1 (1817).
     */
    public static final int TextView_version = 2131361812;
    /**
     * TextView_week (2131363412) and tv_week (2131362295) are unrelated values. This one sits just
     * above listView_week_list (3409), btn_week_ok (3410) and btn_week_cancel (3411).
     */
    public static final int TextView_week = 2131363412;
    /**
     * First lowercase name; it follows TextView_week because 'T' has a lower code than 'a'.
     * actionbar_note1 (2121), actionbar_note (2122) and actionbar_note2 (2123) are consecutive,
     * but the unsuffixed name holds the middle value.
     */
    public static final int actionbar_note = 2131362122;
    public static final int actionbar_note1 = 2131362121;
    public static final int actionbar_note2 = 2131362123;
    /**
     * Numeric neighbours are ll_root (1825), title_bar (1827), tv_time (1828), btn_save (1829),
     * layout_root (1830) and change_view (1831).
     */
    public static final int add_health_view = 2131361826;
    /**
     * 2131363509 leaves 16120138 below Integer.MAX_VALUE (2147483647). Every value in the listing
     * is a ten-digit number beginning 2131, so all fit in int without a long or a cast.
     * selector_address (3506), selector_contact (3507), delete_contact (3508), group01 (3510) and
     * item01 (3511) sit next to it.
     */
    public static final int add_to_blacklist = 2131363509;
    /**
     * Sorts before addnotebutton because 'T' (uppercase) is lower than 'b'. The two values are
     * consecutive, 2131362911 and 2131362912, after linearLayout_image1 to linearLayout_image3
     * (2908 to 2910).
     */
    public static final int addnoteTextView = 2131362911;
    public static final int addnotebutton = 2131362912;
    public static final int all_linearlayout = 2131362359;
    public static final int animationFrameLayout = 2131362239;
    /**
     * appicon (1868), appname (1869), appsize (1870), appimages (1871), appscrollimages (1872),
     * appdesc_name (1873) and this one (1874) form one consecutive run whose order differs from
     * the alphabetical listing.
     */
    public static final int appdesc = 2131361874;
    public static final int appdesc_name = 2131361873;
    /**
     * The numbered app constants repeat with a stride of six. appicon1 610, ll_1 611, apptitle1
     * 612, appsize1 613, appinstall1 614, then relativeLayout2 615. The next block starts at
     * appicon2 616, and appicon3 is 622, so appiconN equals 2131362604 plus 6 times N.
     */
    public static final int appicon = 2131361868;
    public static final int appicon1 = 2131362610;
    public static final int appicon2 = 2131362616;
    public static final int appicon3 = 2131362622;
    public static final int appimages = 2131361871;
    public static final int appinstall1 = 2131362614;
    public static final int appinstall2 = 2131362620;
    public static final int appinstall3 = 2131362626;
    public static final int appname = 2131361869;
    /**
     * bannerlayout (2253), apps_banner (2254) and apps_indicator (2255) are consecutive, though
     * bannerlayout is listed far below the other two.
     */
    public static final int apps_banner = 2131362254;
    public static final int apps_indicator = 2131362255;
    public static final int appscrollimages = 2131361872;
    /**
     * Part of the run 1858 to 1867: appsgamesRootLayout 1858, appsgamesTitle 1859, apptitle 1860,
     * this 1861, layout_appinstall 1862, install_progressBar 1863, install_progress 1864,
     * scrollView 1865, imageView 1866 and appsgamesDetail 1867.
     */
    public static final int appsgamesBottom = 2131361861;
    public static final int appsgamesDetail = 2131361867;
    public static final int appsgamesRootLayout = 2131361858;
    public static final int appsgamesTitle = 2131361859;
    public static final int appsize = 2131361870;
    public static final int appsize1 = 2131362613;
    public static final int appsize2 = 2131362619;
    public static final int appsize3 = 2131362625;
    public static final int apptitle = 2131361860;
    public static final int apptitle1 = 2131362612;
    public static final int apptitle2 = 2131362618;
    public static final int apptitle3 = 2131362624;
    /**
     * Between textView_preview_task_title (2988) and textView_preview_task_startTime (2990),
     * inside the preview-task run from 2986 to 2994.
     */
    public static final int author = 2131362989;
    /**
     * Among userName and password constants: linearLayout02 2052, iv_userName 2053, this 2054,
     * iv_email 2055, edt_password 2056, iv_clear_psw 2057, btn_getbackpsw 2058, btn_login 2059.
     */
    public static final int autocompletetv_account = 2131362054;
    /**
     * avatar_container (3017) is one below avatar (3018). The run continues with ll_content_right
     * 3019, name 3020, msg_state 3021, message 3022, iv_notip 3023, unread_msg_number 3024, header
     * 3025, checkbox 3026, timestamp 3027, content_ry 3028 and iv_userhead 3029.
     */
    public static final int avatar = 2131363018;
    public static final int avatar_container = 2131363017;
    public static final int background = 2131363151;
    /**
     * Inside 2642 to 2649: ivc_avatar, iv_avatar_bg, ib_avatar, this, iv_bg, iv_guide_icon,
     * iv_guide_word, btn_enter, each one above the last.
     */
    public static final int badge_delete = 2131362645;
    public static final int bannerlayout = 2131362253;
    public static final int bar_bottom = 2131361896;
    public static final int bodytemp_view = 2131362593;
    /**
     * both (1800) is followed by pullDownFromTop (1801) and pullUpFromBottom (1802), and the
     * lowest values in the listing, from gridview (1792) up, sit near here.
     */
    public static final int both = 2131361800;
    /**
     * bottom (1803), left (1804), right (1805) and top (1806) are consecutive, with lay_down
     * (1807) and pull_out (1808) right after.
     */
    public static final int bottom = 2131361803;
    public static final int bottomBar = 2131363406;
    /**
     * bottom_bar (1842), bar_bottom (1896) and bottomBar (3406) are three different constants;
     * only the exact name chosen selects the value.
     */
    public static final int bottom_bar = 2131361842;
    public static final int bottom_menu = 2131362099;
    /**
     * The notice-add items use runs of four in value: rl_noticeadd_item2 2546,
     * tv_noticeadd_item2_title 2547, tv_noticeadd_item2_content 2548, bt_noticeadd_item2_delete
     * 2549, and item3 from 2550 to 2553. Item1 has only rl (2544) and this delete (2545) here; its
     * title (2482) and content (2471) lie elsewhere.
     */
    public static final int bt_bir_importdelete = 2131362472;
    public static final int bt_noticeadd_item1_delete = 2131362545;
    public static final int bt_noticeadd_item2_delete = 2131362549;
    public static final int bt_noticeadd_item3_delete = 2131362553;
    /**
     * btnDelay and btnSend sort before btn_0 because 'D' and 'S' are lower than '_'. btnSend
     * (3153) and btn_send (1907) are separate constants. Nearby values are frameLayout2 3150,
     * background 3151 and wordCount 3154.
     */
    public static final int btnDelay = 2131363152;
    public static final int btnSend = 2131363153;
    /**
     * btn_0 to btn_3 hold 2131362420 to 2131362423 in order, with ll_dislike (2424) and btn_undo
     * (2425) after and tv_msg (2419) before. Because these are constant variables, they can serve
     * as switch case labels; two labels in one switch must differ in value, or compilation fails.
     */
    public static final int btn_0 = 2131362420;
    public static final int btn_1 = 2131362421;
    public static final int btn_2 = 2131362422;
    public static final int btn_3 = 2131362423;
    /**
     * btn_action_1 (2825) and btn_action_2 (2826) follow icon_sync (2823) and ll_tip_content
     * (2824).
     */
    public static final int btn_action_1 = 2131362825;
    public static final int btn_action_2 = 2131362826;
    public static final int btn_add = 2131363039;
    public static final int btn_add_contact = 2131363099;
    /**
     * btn_addnotice (2228) is unrelated in value to btn_addnotice_back (2463) and
     * btn_addnotice_save (2467), though the names share a prefix.
     */
    public static final int btn_addnotice = 2131362228;
    public static final int btn_addnotice_back = 2131362463;
    public static final int btn_addnotice_save = 2131362467;
    /**
     * Bounds a block: this wheel back constant is 2485, the six ll_addnotice_wheel_ constants take
     * 2486 to 2491 (wheel_1, its title, its content, wheel_2, its title, its content), and
     * btn_addnotice_wheel_save is 2492.
     */
    public static final int btn_addnotice_wheel_back = 2131362485;
    public static final int btn_addnotice_wheel_save = 2131362492;
    /**
     * Shows the character order: btn_back, then btn_back2, then btn_back_cyclering and
     * btn_back_time, because '2' (code 50) is lower than '_' (code 95). Values: 1816, 2124, 3077,
     * 2874.
     */
    public static final int btn_back = 2131361816;
    public static final int btn_back2 = 2131362124;
    /**
     * Opens the run 3077 to 3086: ll_cyclering 3078, task_ll_ring_cyclering 3079,
     * task_tv_ring_cyclering11 3080, 12 3081, task_ll_cycle_cyclering 3082, 21 3083, 22 3084,
     * ll_submit_cyclering 3085, btn_submit_cyclering 3086.
     */
    public static final int btn_back_cyclering = 2131363077;
    /**
     * btn_back_time (2874) and btn_submit_time (2887) enclose the start and end constants from
     * task_ll_time (2875) to ll_submit_time (2886). The wv_newst_month, day and minute constants
     * follow at 2888 to 2890.
     */
    public static final int btn_back_time = 2131362874;
    public static final int btn_bind = 2131361879;
    public static final int btn_black = 2131362171;
    /**
     * btn_bottom_back (1977) and btn_bottom_save (1979) are two apart, with image0 (1978) between
     * them.
     */
    public static final int btn_bottom_back = 2131361977;
    public static final int btn_bottom_save = 2131361979;
    public static final int btn_cancel = 2131363149;
    /**
     * Part of a descending-by-name run: textView6 2108, expandableListView1 2109, imageView_search
     * 2110, imageView_add 2111, RelativeLayout1 2112, frameLayout_camera 2113, surfaceView_camera
     * 2114, scrollView_pictures 2115, layout_showImage 2116, btn_pick 2117, this 2118.
     */
    public static final int btn_changecamera = 2131362118;
    public static final int btn_chat = 2131363038;
    /**
     * btn_city_allUpdate (1821) and btn_city_edit (1822) are adjacent, with gv_city at 1823, but
     * btn_city_delete is 2373. ll_cityManager (1819) and linearLayout2 (1820) precede them.
     */
    public static final int btn_city_allUpdate = 2131361821;
    public static final int btn_city_delete = 2131362373;
    public static final int btn_city_edit = 2131361822;
    public static final int btn_close = 2131362301;
    public static final int btn_commit = 2131361929;
    public static final int btn_complete = 2131362226;
    public static final int btn_create = 2131361846;
    public static final int btn_delete = 2131361964;
    public static final int btn_deleteall = 2131362257;
    public static final int btn_deleteall_task = 2131362262;
    public static final int btn_edit = 2131362242;
    public static final int btn_enter = 2131362649;
    public static final int btn_error_net = 2131363316;
    public static final int btn_exist = 2131362076;
    public static final int btn_exit = 2131362734;
    /**
     * btn_exit_grp (1999) and btn_exitdel_grp (2000) are consecutive; the second name sorts later
     * because 'd' is higher than '_'.
     */
    public static final int btn_exit_grp = 2131361999;
    public static final int btn_exitdel_grp = 2131362000;
    public static final int btn_exp = 2131361904;
    public static final int btn_getbackpsw = 2131362058;
    public static final int btn_go2App = 2131362539;
    public static final int btn_healthEcalcendar = 2131362504;
    public static final int btn_home = 2131362241;
    public static final int btn_isDoneShow = 2131362256;
    public static final int btn_jubao = 2131362172;
    /**
     * btn_logOut (2788), btn_login (2059) and btn_logout (3139) sort in that order because 'O'
     * (79) is lower than 'i' (105), which is lower than 'o' (111). logOut and logout are separate
     * constants with unrelated values.
     */
    public static final int btn_logOut = 2131362788;
    public static final int btn_login = 2131362059;
    public static final int btn_logout = 2131363139;
    public static final int btn_market = 2131362559;
    public static final int btn_more = 2131361906;
    /**
     * Followed by btn_reset_msg (2599) and then tv_y_value3 to tv_y_value0 (2600 to 2603).
     */
    public static final int btn_nodata_add = 2131362598;
    public static final int btn_ok = 2131362075;
    public static final int btn_out = 2131363054;
    public static final int btn_pick = 2131362117;
    public static final int btn_play = 2131362364;
    public static final int btn_press_to_speak = 2131361900;
    public static final int btn_refresh = 2131362218;
    public static final int btn_refresh_web = 2131363407;
    /**
     * btn_regist (2163) and btn_register (2152) are different names and different values; matching
     * a prefix is not enough.
     */
    public static final int btn_regist = 2131362163;
    public static final int btn_register = 2131362152;
    public static final int btn_remove = 2131361894;
    /**
     * btn_remove_system_clear (1892), no_remind_iv (1893), btn_remove (1894) and tv_tips (1895)
     * are consecutive, so btn_remove is higher in value though it sorts first.
     */
    public static final int btn_remove_system_clear = 2131361892;
    public static final int btn_reply = 2131361939;
    public static final int btn_reset_msg = 2131362599;
    public static final int btn_save = 2131361829;
    public static final int btn_search = 2131363062;
    public static final int btn_selectMusicPath = 2131362869;
    public static final int btn_selectMusic_finish = 2131362868;
    public static final int btn_select_all = 2131363100;
    public static final int btn_send = 2131361907;
    /**
     * btn_set_mode_voice (1898) is below btn_set_mode_keyboard (1899). The run continues with
     * btn_press_to_speak 1900, tv_voice 1901, edittext_layout 1902, et_sendmessage 1903, btn_exp
     * 1904, ll_more 1905, btn_more 1906, btn_send 1907, more 1908, fl_exp 1909, pb_load_more 1910
     * and list 1911.
     */
    public static final int btn_set_mode_keyboard = 2131361899;
    public static final int btn_set_mode_voice = 2131361898;
    public static final int btn_share = 2131361843;
    public static final int btn_share2 = 2131362126;
    public static final int btn_submit = 2131362340;
    public static final int btn_submit_cyclering = 2131363086;
    public static final int btn_submit_time = 2131362887;
    /**
     * btn_taskAndMeeting_save (3171) and btn_taskAndMeeting_save1 (2466) are unrelated in value.
     * This one follows LinearLayout_root (3170) and precedes editText_taskAndMetting_taskContent
     * (3172).
     */
    public static final int btn_taskAndMeeting_save = 2131363171;
    public static final int btn_taskAndMeeting_save1 = 2131362466;
    /**
     * btn_threeBtn_1 is 3214, btn_threeBtn_3 is 3215 and btn_threeBtn_2 is 3216, so suffix 3 holds
     * the middle value. horizontalPagerView (3211), imageView_threeBtn (3212) and
     * textView_threeBtn (3213) come just before.
     */
    public static final int btn_threeBtn_1 = 2131363214;
    public static final int btn_threeBtn_2 = 2131363216;
    public static final int btn_threeBtn_3 = 2131363215;
    public static final int btn_time = 2131362223;
    public static final int btn_tips = 2131362791;
    public static final int btn_undo = 2131362425;
    /**
     * btn_week_ok (3410) is one below btn_week_cancel (3411), between listView_week_list (3409)
     * and TextView_week (3412).
     */
    public static final int btn_week_cancel = 2131363411;
    public static final int btn_week_ok = 2131363410;
    /**
     * Opens a block like the ll_addnotice_wheel_ one: layout_wheel 1980, this 1981, layout_wheel_1
     * 1982, tv_wheel_1_title 1983, tv_wheel_1_content 1984, layout_wheel_2 1985, tv_wheel_2_title
     * 1986, tv_wheel_2_content 1987, btn_wheel_save 1988.
     */
    public static final int btn_wheel_back = 2131361981;
    public static final int btn_wheel_save = 2131361988;
    /**
     * btn_wm_lastMonth (3416), tv_wm_month (3417), btn_wm_nextMonth (3418) and btn_wm_today (3419)
     * are consecutive, after widget_month_click (3414) and layout_titlebar (3415).
     */
    public static final int btn_wm_lastMonth = 2131363416;
    public static final int btn_wm_nextMonth = 2131363418;
    public static final int btn_wm_today = 2131363419;
    /**
     * Numbered names sort as text, so button1 is followed by button10 to button15 before button2.
     * Values interleave with tableRow: tableRow1 2034, button2 2035, button3 2036, tableRow2 2037,
     * button4 to button6 2038 to 2040, tableRow3 2041, button7 to button9 2042 to 2044, tableRow4
     * 2045, button11 2046, button10 2047, button13 2048, button14 2049, button12 2050, button15
     * 2051. button1 alone is 1890.
     */
    public static final int button1 = 2131361890;
    public static final int button10 = 2131362047;
    public static final int button11 = 2131362046;
    public static final int button12 = 2131362050;
    public static final int button13 = 2131362048;
    public static final int button14 = 2131362049;
    public static final int button15 = 2131362051;
    /**
     * button1_zxl to button4_zxl hold 2943 to 2946 in order, after first_ll 2937,
     * ckb_notice_dialog_set 2938, tv_define_meifen 2939, second_ll 2940, tv_define_meifen2 2941
     * and ll_message 2942.
     */
    public static final int button1_zxl = 2131362943;
    public static final int button2 = 2131362035;
    public static final int button2_zxl = 2131362944;
    public static final int button3 = 2131362036;
    public static final int button3_zxl = 2131362945;
    public static final int button4 = 2131362038;
    public static final int button4_zxl = 2131362946;
    public static final int button5 = 2131362039;
    public static final int button6 = 2131362040;
    public static final int button7 = 2131362042;
    public static final int button8 = 2131362043;
    public static final int button9 = 2131362044;
    /**
     * Lies in the astro run: linearLayout_1 2308, linearLayout5 2309, tv_astro_day 2310,
     * textView_astro_week 2311, textView_astro_month 2312, this 2313, tv_astro_logo 2314,
     * ll_astro_title 2315, textView_astro_title 2316, textView_astro_date 2317.
     */
    public static final int button_astro_change = 2131362313;
    public static final int button_back = 2131362865;
    /**
     * button_cancel (2246) and button_ok (2247) follow personal_ico (2243), tv_frontArea_time
     * (2244) and tv_frontArea_title (2245); gridview_adapter_rl is 2248.
     */
    public static final int button_cancel = 2131362246;
    public static final int button_contact_add = 2131363103;
    public static final int button_delete_ring = 2131363185;
    public static final int button_ok = 2131362247;
    /**
     * button_popup_phoneCall (2982) and button_popup_phoneSms (2983) are consecutive, after tv_e5
     * (2981) and before FrameLayout_root (2984).
     */
    public static final int button_popup_phoneCall = 2131362982;
    public static final int button_popup_phoneSms = 2131362983;
    public static final int button_save = 2131362708;
    public static final int buttonback = 2131362181;
    public static final int cancel_del_bt = 2131361992;
    /**
     * Container and checkbox constants alternate: linearLayout_system_festival 3008,
     * cb_system_festival 3009, linearLayout_me_festival 3010, cb_me_festival 3011,
     * linearLayout_schedule 3012, cb_schedule 3013. Each cb_ value is its container plus one.
     */
    public static final int cb_me_festival = 2131363011;
    public static final int cb_msg_close = 2131362078;
    public static final int cb_noticeswitch = 2131362131;
    public static final int cb_schedule = 2131363013;
    public static final int cb_system_festival = 2131363009;
    /**
     * Same alternation one level down: btn_ok 2075, btn_exist 2076, ll_msg_close 2077,
     * cb_msg_close 2078, ll_voice 2079, cb_voice 2080, ll_vibrate 2081, cb_vibrate 2082.
     */
    public static final int cb_vibrate = 2131362082;
    public static final int cb_voice = 2131362080;
    public static final int cb_yima = 2131362268;
    public static final int change_view = 2131361831;
    public static final int checkBox1 = 2131362392;
    public static final int checkBox_settings_autoLocation = 2131361953;
    public static final int checkBox_settings_credit = 2131361961;
    public static final int checkBox_settings_loading = 2131363131;
    public static final int checkBox_settings_shengxiao = 2131361959;
    public static final int checkBox_settings_weahterStatus = 2131363401;
    public static final int checkBox_settings_weahterWarnStatus = 2131363403;
    public static final int checkBox_settings_weekfirst = 2131361948;
    public static final int checkbox = 2131363026;
    public static final int circle = 2131361794;
    /**
     * ll_newst_allday (2891) and ckb_allday (2892) pair up, as do ll_newst_gongnong (2893) and
     * ckb_gongnong (2894), with TextView_gongnong at 2895.
     */
    public static final int ckb_allday = 2131362892;
    /**
     * ckb_fragment_datapick_ignoreyear (2535) and ckb_fragment_datapick_isnongli (2536) are
     * adjacent. ckb_isnongli (2409) is a different constant despite the shared suffix.
     */
    public static final int ckb_fragment_datapick_ignoreyear = 2131362535;
    public static final int ckb_fragment_datapick_isnongli = 2131362536;
    public static final int ckb_gongnong = 2131362894;
    /**
     * Opens a run through the date picker: radioGroup1 2410, radio0 2411, radio1 2412, linearL
     * 2413, tv_datepickerdialog_bottomTime 2414, timePicker1 2415, year 2416, month 2417, day
     * 2418.
     */
    public static final int ckb_isnongli = 2131362409;
    public static final int ckb_music = 2131362363;
    public static final int ckb_notice_dialog_set = 2131362938;
    public static final int ckb_todo = 2131362917;
    public static final int cl = 2131363284;
    /**
     * An ordinary int like the rest. Its name only contains text shaped like a qualified name, and
     * nothing here links it to any class; it sorts after cl because 'n' follows 'l'.
     */
    public static final int cn_ralvitor_ecalendar_common_BaseTextView = 2131361875;
    public static final int content_ry = 2131363028;
    public static final int customLinearLayout_contacts = 2131363106;
    /**
     * date_shi (1834) is one below date_ge (1835), though the names sort the other way. Both sit
     * in the run 1832 to 1841 that starts with huagnli_nongli.
     */
    public static final int date_ge = 2131361835;
    public static final int date_shi = 2131361834;
    public static final int date_time = 2131362175;
    /**
     * year (2416), month (2417) and day (2418) ascend in that order by value, while the
     * alphabetical listing places day first and year last.
     */
    public static final int day = 2131362418;
    public static final int delete_contact = 2131363508;
    public static final int edit = 2131363156;
    public static final int editPhoto = 2131362097;
    public static final int editText1 = 2131362298;
    public static final int editText_register_email = 2131362641;
    public static final int editText_search = 2131363101;
    public static final int editText_taskAndMetting_taskContent = 2131363172;
    public static final int edit_note = 2131362031;
    public static final int edittext_layout = 2131361902;
    public static final int edt_money = 2131362016;
    public static final int edt_password = 2131362056;
    public static final int edt_phone = 2131361877;
    public static final int edt_selectCity_input = 2131363088;
    public static final int edt_verify_code = 2131362222;
    public static final int errorNetView = 2131362575;
    public static final int error_net_view = 2131361937;
    public static final int et_add = 2131361975;
    public static final int et_content = 2131362156;
    public static final int et_content1 = 2131362403;
    public static final int et_fragment_bir_title = 2131362473;
    /**
     * Inside 2336 to 2340: ll_account, this, ll_pwd, et_password, btn_submit.
     */
    public static final int et_ml_account = 2131362337;
    public static final int et_password = 2131362339;
    public static final int et_reply_content = 2131361928;
    public static final int et_search = 2131362168;
    public static final int et_sendmessage = 2131361903;
    public static final int et_title = 2131361968;
    public static final int expandableListView = 2131362584;
    public static final int expandableListView1 = 2131362109;
    public static final int filder_listView1 = 2131362360;
    public static final int filename_textview = 2131362362;
    public static final int filter = 2131362096;
    public static final int first_ll = 2131362937;
    public static final int fl_banner = 2131362332;
    public static final int fl_bg = 2131362085;
    public static final int fl_controller = 2131363292;
    public static final int fl_cover = 2131363218;
    public static final int fl_cover_bg = 2131363288;
    public static final int fl_exp = 2131361909;
    public static final int fl_fragment = 2131362011;
    public static final int fl_girl = 2131363293;
    public static final int fl_imgToBigIcon = 2131363193;
    public static final int fl_mainheader = 2131363217;
    public static final int fl_p_f = 2131362090;
    public static final int fl_reply = 2131362207;
    public static final int fl_root = 2131363286;
    /**
     * Follows frameLayout_content (2933), lv_notice_all_list (2934) and tv_meifen (2935), and
     * precedes first_ll (2937).
     */
    public static final int flip_view = 2131362936;
    public static final int floating_header = 2131362009;
    public static final int fm_bottom = 2131362166;
    public static final int fm_vote_after_img = 2131363390;
    public static final int follow_title = 2131363036;
    public static final int forget_btn = 2131362640;
    public static final int frameLayout = 2131363108;
    public static final int frameLayout1 = 2131362229;
    public static final int frameLayout2 = 2131363150;
    public static final int frameLayout_ad = 2131362127;
    public static final int frameLayout_camera = 2131362113;
    public static final int frameLayout_contact = 2131363104;
    public static final int frameLayout_content = 2131362933;
    public static final int frameLayout_root = 2131362441;
    public static final int framelayout = 2131362084;
    public static final int full_screen = 2131362769;
    /**
     * The gesture constants fill 2627 to 2640 with a mixed order: creat_gap1, create_text,
     * creat_gap3, create_lockview, reset_btn, creat_gap4, guide_text, guide_btn, root,
     * unlock_face, unlock_text, unlock_failtip, unlock_lockview, then forget_btn. creat and create
     * are different prefixes and sort apart.
     */
    public static final int gesturepwd_creat_gap1 = 2131362627;
    public static final int gesturepwd_creat_gap3 = 2131362629;
    public static final int gesturepwd_creat_gap4 = 2131362632;
    public static final int gesturepwd_create_lockview = 2131362630;
    public static final int gesturepwd_create_text = 2131362628;
    public static final int gesturepwd_guide_btn = 2131362634;
    public static final int gesturepwd_guide_text = 2131362633;
    public static final int gesturepwd_root = 2131362635;
    public static final int gesturepwd_unlock_face = 2131362636;
    public static final int gesturepwd_unlock_failtip = 2131362638;
    public static final int gesturepwd_unlock_lockview = 2131362639;
    public static final int gesturepwd_unlock_text = 2131362637;
    public static final int gpuimage = 2131362086;
    public static final int gridView1 = 2131361920;
    public static final int gridview = 2131361792;
    public static final int gridview_adapter_rl = 2131362248;
    public static final int gridview_cover_iv = 2131362249;
    public static final int group01 = 2131363510;
    public static final int group_icon_iv = 2131361998;
    public static final int group_name_tv = 2131361994;
    public static final int group_time = 2131362290;
    /**
     * groups_back (1930), groups_ok (1931) and groups_list (1932) are consecutive with to_group_id
     * (1933), to_group_count (1934) and people_count (1935). groups_image (2250), groups_title
     * (2251) and groups_image_check (2252) form a separate run.
     */
    public static final int groups_back = 2131361930;
    public static final int groups_image = 2131362250;
    public static final int groups_image_check = 2131362252;
    public static final int groups_list = 2131361932;
    public static final int groups_ok = 2131361931;
    public static final int groups_title = 2131362251;
    /**
     * Its numeric neighbours are listView_event_passed (3321) and ll_image_content (3323), then
     * menuList (3324).
     */
    public static final int guide_viewpager = 2131363322;
    public static final int gv_city = 2131361823;
    public static final int gv_hotCity = 2131363093;
    public static final int handle = 2131362739;
    public static final int head_container = 2131362292;
    public static final int head_view = 2131362220;
    public static final int header = 2131363025;
    public static final int health_viewpager = 2131362960;
    public static final int horizontalPagerView = 2131363211;
    public static final int horizontalScrollView = 2131362092;
    public static final int horizontalScrollView1 = 2131362592;
    public static final int horizontallay = 2131362093;
    public static final int hs_filter = 2131362095;
    /**
     * huagnli_nongli (1832) and huagnli_xingqi (1833) start a run: date_shi 1834, date_ge 1835,
     * img_yi 1836, tx_yi 1837, img_ji 1838, tx_ji 1839, title_gtime 1840, title_arrow 1841. img_
     * and tx_ alternate.
     */
    public static final int huagnli_nongli = 2131361832;
    public static final int huagnli_xingqi = 2131361833;
    public static final int ib_avatar = 2131362644;
    public static final int ibtn_fragment_bir_contacts = 2131362474;
    public static final int ic_stat = 2131362579;
    public static final int icon_imageView1 = 2131362361;
    public static final int icon_sync = 2131362823;
    public static final int id_congratulation = 2131362724;
    public static final int id_level_explain = 2131362725;
    public static final int image = 2131362087;
    public static final int image0 = 2131361978;
    public static final int imageView = 2131361866;
    /**
     * imageView1 (2002) sorts before imageView11 to imageView13 (2132, 2138, 2147), and
     * imageView46 (2730) sorts between imageView4 and imageView5. From 2018 the values alternate:
     * layout_item1 2018, layout_item2 2019, imageView2 2020, layout_item3 2021, imageView3 2022,
     * layout_item4 2023, imageView4 2024, textView4 2025, layout_item5 2026, imageView5 2027,
     * textView5 2028.
     */
    public static final int imageView1 = 2131362002;
    public static final int imageView11 = 2131362132;
    public static final int imageView12 = 2131362138;
    public static final int imageView13 = 2131362147;
    public static final int imageView2 = 2131362020;
    public static final int imageView3 = 2131362022;
    public static final int imageView4 = 2131362024;
    public static final int imageView46 = 2131362730;
    public static final int imageView5 = 2131362027;
    public static final int imageView8 = 2131361957;
    public static final int imageView_add = 2131362111;
    public static final int imageView_bgCycle1 = 2131362718;
    public static final int imageView_contact_icon = 2131363112;
    public static final int imageView_firstSlideGuide = 2131362443;
    public static final int imageView_icon = 2131362356;
    public static final int imageView_isSelected = 2131363116;
    public static final int imageView_openOrcloseRing = 2131362985;
    public static final int imageView_search = 2131362110;
    /**
     * The tab constants repeat every four values: linearLayout_tab1 1848, imageView_tab1 1849,
     * textView_tab1 1850, textview_line1 1851, then linearLayout_tab2 1852 to textview_line2 1855.
     * linearLayout_tab (1847) opens the run and viewpager (1856) closes it.
     */
    public static final int imageView_tab1 = 2131361849;
    public static final int imageView_tab2 = 2131361853;
    public static final int imageView_threeBtn = 2131363212;
    public static final int imageView_week_checked = 2131363413;
    public static final int imageView_widget_weather_bg = 2131363481;
    public static final int img_ji = 2131361838;
    /**
     * Listed first, three, two by name, but valued 2850, 2852, 2851, so the suffix order and the
     * value order differ for the last two.
     */
    public static final int img_jishi_first = 2131362850;
    public static final int img_jishi_three = 2131362852;
    public static final int img_jishi_two = 2131362851;
    public static final int img_noticeitem_nong = 2131362120;
    public static final int img_scale_bg = 2131363057;
    public static final int img_touxiang = 2131362783;
    /**
     * The widget4x2 run: this 3483, weatherwidget_rl_refresh 3484, img_widget4x2_wendu_bg 3485,
     * tv_widget4x2_wendu_fu 3486, wendu1 3487, wendu2 3488, wendudu 3489, then
     * tv_widget4x2_weather 3490, pm 3491, time 3492, date 3493, ll_widget4x2_changecity 3494,
     * ImageView_weather 3495, tv_widget4x2_city 3496, tv_widget4x2_temp 3497.
     */
    public static final int img_widget4x2_weather_bg = 2131363483;
    public static final int img_widget4x2_wendu1 = 2131363487;
    public static final int img_widget4x2_wendu2 = 2131363488;
    public static final int img_widget4x2_wendu_bg = 2131363485;
    public static final int img_widget4x2_wendudu = 2131363489;
    public static final int img_wm_monthview = 2131363476;
    public static final int img_yi = 2131361836;
    /**
     * indicate_0 (2184) and indicate_1 (2187) each follow an rl_titleN and tv_titleN pair (2182 to
     * 2183 and 2185 to 2186). indicate_2 (2452), indicate_3 (2456) and indicate_4 (2959) lie
     * elsewhere, so the suffix does not fix a stride.
     */
    public static final int indicate_0 = 2131362184;
    public static final int indicate_0_h = 2131362214;
    public static final int indicate_1 = 2131362187;
    public static final int indicate_1_h = 2131362217;
    public static final int indicate_2 = 2131362452;
    public static final int indicate_3 = 2131362456;
    public static final int indicate_4 = 2131362959;
    public static final int indicatorView = 2131362238;
    public static final int install_progress = 2131361864;
    public static final int install_progressBar = 2131361863;
    public static final int item01 = 2131363511;
    public static final int item_content = 2131362659;
    public static final int iv_add = 2131362170;
    public static final int iv_aiai = 2131363307;
    public static final int iv_alarm = 2131362949;
    public static final int iv_anim_loading_new = 2131362731;
    public static final int iv_avatar = 2131362770;
    public static final int iv_avatar_bg = 2131362643;
    public static final int iv_back = 2131362999;
    public static final int iv_bg = 2131362646;
    /**
     * Inside a block keyed on main_bottomButon_0 to _3 (2740, 2744, 2749, 2752). Each button is
     * followed by its iv_bottom_ and tv_bottom_ values, with extras in between: iv_click_0 2742,
     * no_read_msg 2745, rl_add 2748 and iv_click_3 2754.
     */
    public static final int iv_bottom_0 = 2131362741;
    public static final int iv_bottom_1 = 2131362746;
    public static final int iv_bottom_2 = 2131362750;
    public static final int iv_bottom_3 = 2131362753;
    public static final int iv_btn1 = 2131362809;
    public static final int iv_btn2 = 2131362812;
    public static final int iv_cache = 2131362722;
    public static final int iv_cancle = 2131362727;
    public static final int iv_capture = 2131361883;
    public static final int iv_cent_record = 2131362797;
    public static final int iv_chest = 2131362661;
    public static final int iv_cityitem_weather = 2131362367;
    public static final int iv_clear = 2131362404;
    public static final int iv_clear_name = 2131361917;
    public static final int iv_clear_phone = 2131361878;
    public static final int iv_clear_psw = 2131362057;
    public static final int iv_click_0 = 2131362742;
    public static final int iv_click_3 = 2131362754;
    public static final int iv_click_arrow = 2131362779;
    public static final int iv_cover = 2131362778;
    public static final int iv_default = 2131362704;
    public static final int iv_delete = 2131362267;
    public static final int iv_deletetitle = 2131361969;
    public static final int iv_detail_image = 2131362128;
    public static final int iv_divider = 2131362260;
    public static final int iv_divider_bottom = 2131362237;
    /**
     * The e constants come in threes: ll_eN equals 2131362964 plus 3 times N, iv_eN is one more
     * and tv_eN two more. For N 1 that gives 2967, 2968, 2969; for N 5, 2979, 2980, 2981.
     */
    public static final int iv_e1 = 2131362968;
    public static final int iv_e2 = 2131362971;
    public static final int iv_e3 = 2131362974;
    public static final int iv_e4 = 2131362977;
    public static final int iv_e5 = 2131362980;
    public static final int iv_edit = 2131362010;
    public static final int iv_email = 2131362055;
    public static final int iv_exp = 2131363295;
    public static final int iv_expand = 2131362259;
    public static final int iv_expression = 2131362435;
    public static final int iv_fav = 2131362189;
    public static final int iv_feed = 2131362455;
    public static final int iv_girl = 2131363294;
    public static final int iv_guide_icon = 2131362647;
    public static final int iv_guide_word = 2131362648;
    public static final int iv_has_sister = 2131362007;
    public static final int iv_hassubtodo = 2131362266;
    public static final int iv_home = 2131362961;
    public static final int iv_icon = 2131361811;
    public static final int iv_image = 2131361882;
    public static final int iv_image1 = 2131362670;
    public static final int iv_image2 = 2131362498;
    public static final int iv_image3 = 2131362674;
    public static final int iv_image4 = 2131362677;
    public static final int iv_important = 2131362265;
    public static final int iv_isDone = 2131361967;
    public static final int iv_isRing = 2131361974;
    public static final int iv_item = 2131362952;
    public static final int iv_level = 2131362562;
    public static final int iv_level_ico = 2131363230;
    public static final int iv_line = 2131362297;
    public static final int iv_line1 = 2131363201;
    public static final int iv_line11 = 2131363204;
    public static final int iv_line2 = 2131363055;
    public static final int iv_line3 = 2131363208;
    public static final int iv_line4 = 2131363209;
    /**
     * The line and tag constants interleave from ll_tags (2680): ll_view1 2681, ll_tag1 2682,
     * iv_tag1 2683, iv_line_y1 2684, ll_tag2 2685, iv_tag2 2686, iv_line_x1 2687, ll_view2 2688,
     * and so on to iv_tag6 2702 and tv_tag6 2703. tv_tag1 to tv_tag3 are not in this run (2449,
     * 2451, 2454).
     */
    public static final int iv_line_x1 = 2131362687;
    public static final int iv_line_x2 = 2131362695;
    public static final int iv_line_y1 = 2131362684;
    public static final int iv_line_y2 = 2131362691;
    public static final int iv_line_y3 = 2131362700;
    public static final int iv_lock = 2131362583;
    public static final int iv_lvjing = 2131362104;
    public static final int iv_mood = 2131362293;
    public static final int iv_more = 2131362149;
    public static final int iv_neterror = 2131362352;
    public static final int iv_new_contact = 2131361915;
    public static final int iv_nodata = 2131362587;
    public static final int iv_nodata_arrow = 2131363317;
    public static final int iv_notip = 2131363023;
    public static final int iv_nowweather = 2131363367;
    /**
     * The part constants come in threes: ll_partN equals 2131363332 plus 3 times N, iv_partN is
     * one more and tv_partN two more. For N 0 that is 3332 to 3334, and for N 7, 3353 to 3355.
     */
    public static final int iv_part0 = 2131363333;
    public static final int iv_part1 = 2131363336;
    public static final int iv_part2 = 2131363339;
    public static final int iv_part3 = 2131363342;
    public static final int iv_part4 = 2131363345;
    public static final int iv_part5 = 2131363348;
    public static final int iv_part6 = 2131363351;
    public static final int iv_part7 = 2131363354;
    public static final int iv_pay_type = 2131362015;
    public static final int iv_people = 2131362374;
    public static final int iv_per = 2131362501;
    public static final int iv_photo = 2131362595;
    public static final int iv_pic = 2131363309;
    public static final int iv_play = 2131362915;
    /**
     * iv_sinabound 3269, iv_weixinbound 3270, iv_qzonebound 3271 and iv_qqbound 3272 follow
     * ll_bind (3268). The ll_bind_ and tv_isbind_ pairs run in the same order: sina 2341 and 2343,
     * weixin 2344 and 2345, qqzone 2346 and 2347, qq 2348 and 2349, with textView9 at 2342.
     */
    public static final int iv_qqbound = 2131363272;
    public static final int iv_qzonebound = 2131363271;
    public static final int iv_renzheng = 2131362561;
    public static final int iv_reply = 2131362379;
    public static final int iv_replyContent = 2131362773;
    public static final int iv_reply_num = 2131362199;
    public static final int iv_searchalldataItem_cat = 2131363072;
    public static final int iv_searchalldata_item_common_cat = 2131363068;
    public static final int iv_selected = 2131362264;
    public static final int iv_sendPicture = 2131363032;
    public static final int iv_share = 2131363298;
    public static final int iv_share_num = 2131362202;
    public static final int iv_sinabound = 2131363269;
    public static final int iv_tag1 = 2131362683;
    public static final int iv_tag2 = 2131362686;
    public static final int iv_tag3 = 2131362690;
    public static final int iv_tag4 = 2131362693;
    public static final int iv_tag5 = 2131362698;
    public static final int iv_tag6 = 2131362702;
    public static final int iv_temp = 2131363301;
    public static final int iv_theme = 2131362350;
    public static final int iv_tiezhi = 2131362101;
    public static final int iv_timeline = 2131363330;
    public static final int iv_todo = 2131362858;
    public static final int iv_top = 2131362151;
    public static final int iv_unread_voice = 2131363044;
    public static final int iv_update = 2131362667;
    public static final int iv_userName = 2131362053;
    public static final int iv_userhead = 2131363029;
    public static final int iv_video = 2131363310;
    public static final int iv_video_cover = 2131363290;
    public static final int iv_video_image = 2131363362;
    public static final int iv_video_play = 2131363291;
    public static final int iv_voice = 2131363042;
    public static final int iv_weight = 2131363300;
    public static final int iv_weixinbound = 2131363270;
    public static final int iv_yima = 2131362269;
    public static final int iv_yuejing = 2131363303;
    public static final int iv_zan = 2131362196;
    public static final int iv_zoule = 2131363305;
    public static final int ivc_avatar = 2131362642;
    public static final int lay_down = 2131361807;
    public static final int layout_appinstall = 2131361862;
    public static final int layout_bg = 2131362263;
    public static final int layout_bottom = 2131361897;
    public static final int layout_complete = 2131363117;
    public static final int layout_container = 2131361989;
    public static final int layout_date = 2131363498;
    public static final int layout_delete_report = 2131362381;
    public static final int layout_detail_image = 2131362129;
    public static final int layout_edit = 2131363356;
    public static final int layout_fangyu = 2131363397;
    public static final int layout_forum = 2131363051;
    public static final int layout_general = 2131362594;
    public static final int layout_head = 2131361965;
    public static final int layout_indicator = 2131362334;
    public static final int layout_isDone = 2131361966;
    public static final int layout_isRing = 2131361970;
    /**
     * The layout_item constants are not consecutive: 2018, 2019, 2021, 2023 and 2026, with
     * imageView and textView values filling the gaps.
     */
    public static final int layout_item1 = 2131362018;
    public static final int layout_item2 = 2131362019;
    public static final int layout_item3 = 2131362021;
    public static final int layout_item4 = 2131362023;
    public static final int layout_item5 = 2131362026;
    public static final int layout_listview = 2131363118;
    public static final int layout_login = 2131363398;
    public static final int layout_main = 2131363140;
    public static final int layout_maintodoview = 2131362209;
    public static final int layout_menstrution = 2131362271;
    /**
     * The message block spans 2130 to 2148: ll_noticedetail_tixing, cb_noticeswitch, imageView11,
     * layout_message_time, tv_message, tv_set_time, its nong and xingzuo variants, imageView12,
     * this, tv_haiyou, linearLayout_countdown, linearLayout_buttons, tv_leftContent, tv_leftTitle,
     * tv_rightContent, tv_rightTitle, imageView13 and linearLayout_content.
     */
    public static final int layout_message_daojishi = 2131362139;
    public static final int layout_message_time = 2131362133;
    public static final int layout_nodata = 2131362586;
    public static final int layout_nodata_add = 2131363357;
    public static final int layout_num = 2131362004;
    public static final int layout_pwd = 2131362225;
    public static final int layout_register_login = 2131363004;
    public static final int layout_reply = 2131362198;
    public static final int layout_root = 2131361830;
    public static final int layout_selectdatetime = 2131361971;
    public static final int layout_settings = 2131362227;
    public static final int layout_share = 2131362201;
    public static final int layout_showImage = 2131362116;
    public static final int layout_standard = 2131363396;
    public static final int layout_time = 2131362283;
    public static final int layout_title = 2131362208;
    public static final int layout_titlebar = 2131363415;
    public static final int layout_verify_voice = 2131362224;
    public static final int layout_wait = 2131362585;
    public static final int layout_weather_alarm = 2131363372;
    public static final int layout_weather_future = 2131363379;
    /**
     * The weather panel fills 3364 to 3385: this, tv_refreshtime, temp_layout, iv_nowweather,
     * tv_refreshtime1, tv_nowtemperature, tv_nowweather, tv_aqi, layout_weather_alarm,
     * tv_weather_alarm, tv_citycount, tv_hightodaytemperature, tv_fl, tv_shidu, tv_sunrise,
     * layout_weather_future, temperatureView1, then tv_futuredate0 to tv_futuredate4.
     */
    public static final int layout_weather_now = 2131363364;
    public static final int layout_week = 2131363420;
    public static final int layout_wheel = 2131361980;
    public static final int layout_wheel_1 = 2131361982;
    public static final int layout_wheel_2 = 2131361985;
    public static final int layout_yima = 2131362607;
    public static final int layout_zan = 2131362195;
    public static final int left = 2131361804;
    public static final int linear = 2131361818;
    public static final int linearL = 2131362413;
    public static final int linearLayout01 = 2131361844;
    public static final int linearLayout02 = 2131362052;
    public static final int linearLayout03 = 2131361876;
    public static final int linearLayout1 = 2131361943;
    public static final int linearLayout11 = 2131362282;
    public static final int linearLayout2 = 2131361820;
    public static final int linearLayout3 = 2131361945;
    public static final int linearLayout3_month = 2131362555;
    public static final int linearLayout4 = 2131362284;
    public static final int linearLayout5 = 2131362309;
    public static final int linearLayout6 = 2131362948;
    public static final int linearLayout7 = 2131362291;
    public static final int linearLayout_1 = 2131362308;
    public static final int linearLayout_2 = 2131362331;
    public static final int linearLayout_bg = 2131362947;
    public static final int linearLayout_buttons = 2131362142;
    public static final int linearLayout_contact = 2131363111;
    public static final int linearLayout_contact_add = 2131363102;
    public static final int linearLayout_contact_added = 2131363105;
    public static final int linearLayout_contact_added_name = 2131362393;
    public static final int linearLayout_contact_from_where = 2131363109;
    public static final int linearLayout_content = 2131362148;
    public static final int linearLayout_countdown = 2131362141;
    public static final int linearLayout_date = 2131363308;
    public static final int linearLayout_eventNull = 2131362861;
    public static final int linearLayout_event_item_top = 2131362427;
    public static final int linearLayout_footView_more = 2131363120;
    public static final int linearLayout_footView_more1 = 2131363123;
    public static final int linearLayout_hourMin = 2131362289;
    public static final int linearLayout_image = 2131363502;
    public static final int linearLayout_image1 = 2131362908;
    public static final int linearLayout_image2 = 2131362909;
    public static final int linearLayout_image3 = 2131362910;
    public static final int linearLayout_imageViewer_bottomBar = 2131362193;
    public static final int linearLayout_images1 = 2131362849;
    public static final int linearLayout_images2 = 2131362853;
    public static final int linearLayout_images3 = 2131362854;
    public static final int linearLayout_imgvs = 2131362192;
    public static final int linearLayout_main = 2131362391;
    public static final int linearLayout_me_festival = 2131363010;
    public static final int linearLayout_me_ring = 2131363015;
    public static final int linearLayout_note = 2131362029;
    public static final int linearLayout_preview_task_ring = 2131362986;
    public static final int linearLayout_root = 2131361913;
    public static final int linearLayout_schedule = 2131363012;
    public static final int linearLayout_select = 2131363119;
    public static final int linearLayout_selected = 2131363115;
    public static final int linearLayout_settings_autoLocation = 2131361951;
    public static final int linearLayout_settings_checkUpdate = 2131363135;
    public static final int linearLayout_settings_chooseRing = 2131361954;
    public static final int linearLayout_settings_clean = 2131363132;
    public static final int linearLayout_settings_credit = 2131361960;
    public static final int linearLayout_settings_loading = 2131363130;
    public static final int linearLayout_settings_no_remind = 2131363129;
    public static final int linearLayout_settings_shengxiao = 2131361958;
    public static final int linearLayout_settings_weahterStatus = 2131361949;
    public static final int linearLayout_settings_weekFirstDay = 2131361946;
    public static final int linearLayout_system_festival = 2131363008;
    public static final int linearLayout_tab = 2131361847;
    public static final int linearLayout_tab1 = 2131361848;
    public static final int linearLayout_tab2 = 2131361852;
    public static final int linearLayout_taskAndMeeting_content = 2131363173;
    /**
     * Start and end constants mirror each other with an offset of five: ll_newst_starttime 2876,
     * tv_newst_startDate 2877, linearLayout_task_Stime 2878, task_tv_time11 2879,
     * tv_newst_startTime 2880, and the end group runs from 2881 to 2885 in the same pattern.
     */
    public static final int linearLayout_task_Etime = 2131362883;
    public static final int linearLayout_task_Stime = 2131362878;
    public static final int linearLayout_task_is_all_day = 2131363180;
    public static final int linearLayout_task_notetime = 2131363181;
    public static final int linearLayout_task_time = 2131363174;
    public static final int linearLayout_time = 2131362032;
    public static final int linearLayout_weather_text_color = 2131363404;
    public static final int linearLayout_weather_warn = 2131363402;
    public static final int linearLayouthead = 2131362179;
    public static final int list = 2131361911;
    public static final int listView = 2131361976;
    public static final int listView1 = 2131361936;
    public static final int listView_contacts = 2131363107;
    public static final int listView_daily = 2131362798;
    public static final int listView_event = 2131362860;
    public static final int listView_event_passed = 2131363321;
    public static final int listView_horizontal = 2131362719;
    public static final int listView_week_list = 2131363409;
    public static final int list_item_layout = 2131363016;
    public static final int listview = 2131363063;
    public static final int ll_1 = 2131362611;
    public static final int ll_2 = 2131362617;
    public static final int ll_3 = 2131362623;
    public static final int ll_account = 2131362336;
    public static final int ll_add_tag = 2131362159;
    public static final int ll_add_view = 2131363296;
    public static final int ll_addnotice_container = 2131362493;
    public static final int ll_addnotice_container_new = 2131363087;
    public static final int ll_addnotice_wheel_1 = 2131362486;
    public static final int ll_addnotice_wheel_1_content = 2131362488;
    public static final int ll_addnotice_wheel_1_title = 2131362487;
    public static final int ll_addnotice_wheel_2 = 2131362489;
    public static final int ll_addnotice_wheel_2_content = 2131362491;
    public static final int ll_addnotice_wheel_2_title = 2131362490;
    public static final int ll_address = 2131363251;
    public static final int ll_aiai = 2131363306;
    public static final int ll_anonymous = 2131362161;
    public static final int ll_astro_title = 2131362315;
    public static final int ll_bg = 2131362835;
    public static final int ll_bind = 2131363268;
    public static final int ll_bindSNS = 2131362787;
    public static final int ll_bind_phone = 2131362785;
    public static final int ll_bind_qq = 2131362348;
    public static final int ll_bind_qqzone = 2131362346;
    public static final int ll_bind_sina = 2131362341;
    public static final int ll_bind_weixin = 2131362344;
    public static final int ll_birth = 2131363249;
    public static final int ll_birth_time = 2131362066;
    public static final int ll_black = 2131362083;
    public static final int ll_bottom = 2131362013;
    public static final int ll_bottom_reply = 2131361926;
    /**
     * ll_btn1 (2808) and ll_btn2 (2811) each head a triple with iv_btnN and tv_btnN (2809 to 2810
     * and 2812 to 2813). The other ll_btn constants sit far away, from 3141 up.
     */
    public static final int ll_btn1 = 2131362808;
    public static final int ll_btn2 = 2131362811;
    /**
     * ll_btn9 3141, ll_btn3 3142, ll_btn41 3143, ll_btn4 3144, ll_btn7 3145, ll_btn5 3146, ll_btn6
     * 3147, ll_btn61 3148. By name, ll_btn41 sorts after ll_btn4 and before ll_btn5, but by value
     * it is below ll_btn4.
     */
    public static final int ll_btn3 = 2131363142;
    public static final int ll_btn4 = 2131363144;
    public static final int ll_btn41 = 2131363143;
    public static final int ll_btn5 = 2131363146;
    public static final int ll_btn6 = 2131363147;
    public static final int ll_btn61 = 2131363148;
    public static final int ll_btn7 = 2131363145;
    public static final int ll_btn9 = 2131363141;
    public static final int ll_chat = 2131363195;
    public static final int ll_choise_cycleandring = 2131363076;
    public static final int ll_city = 2131362232;
    public static final int ll_cityManager = 2131361819;
    public static final int ll_cityitem_content = 2131362365;
    public static final int ll_cityitem_loading = 2131362372;
    public static final int ll_cityitem_plus = 2131362371;
    public static final int ll_comment = 2131362204;
    public static final int ll_comment_layout = 2131363282;
    public static final int ll_common = 2131363128;
    public static final int ll_content = 2131361940;
    public static final int ll_content_right = 2131363019;
    public static final int ll_contentt = 2131363501;
    public static final int ll_continue = 2131362069;
    public static final int ll_cycle = 2131362071;
    public static final int ll_cyclering = 2131363078;
    public static final int ll_date = 2131362905;
    public static final int ll_date_time = 2131363175;
    public static final int ll_datetime = 2131362906;
    public static final int ll_delete = 2131363207;
    public static final int ll_dislike = 2131362424;
    public static final int ll_district = 2131363096;
    public static final int ll_diy_bottom_area = 2131362464;
    public static final int ll_e1 = 2131362967;
    public static final int ll_e2 = 2131362970;
    public static final int ll_e3 = 2131362973;
    public static final int ll_e4 = 2131362976;
    public static final int ll_e5 = 2131362979;
    public static final int ll_edit_layout = 2131361925;
    public static final int ll_edittext = 2131363001;
    public static final int ll_err_net = 2131363315;
    public static final int ll_filter = 2131362094;
    /**
     * The forum constants alternate: ll_forum_N equals 2131363232 plus 2 times N, and
     * tv_forum_val_N is one more. For N 1 that is 3234 and 3235; for N 4, 3240 and 3241.
     */
    public static final int ll_forum_1 = 2131363234;
    public static final int ll_forum_2 = 2131363236;
    public static final int ll_forum_3 = 2131363238;
    public static final int ll_forum_4 = 2131363240;
    public static final int ll_fragment = 2131362157;
    public static final int ll_fragment_bir_date = 2131362476;
    public static final int ll_fragment_bir_hour = 2131362479;
    public static final int ll_fragment_bir_time = 2131362475;
    public static final int ll_fragment_bir_topedit = 2131362469;
    public static final int ll_fragment_datepick = 2131362405;
    public static final int ll_fragment_interval_picker = 2131362566;
    public static final int ll_fragment_week_chose = 2131362519;
    public static final int ll_friend1 = 2131362669;
    public static final int ll_friend2 = 2131362671;
    public static final int ll_friend3 = 2131362673;
    public static final int ll_friend4 = 2131362676;
    public static final int ll_from = 2131363503;
    public static final int ll_h_symptom = 2131362819;
    public static final int ll_header = 2131363220;
    public static final int ll_headertab = 2131363223;
    public static final int ll_health = 2131362500;
    public static final int ll_health_record = 2131362505;
    public static final int ll_horizontal = 2131362658;
    public static final int ll_hotCity = 2131363091;
    /**
     * ll_image1 to ll_image3 are 2705 to 2707, followed by button_save 2708,
     * textView_contact_empty 2709, toggleButton1 2710, text 2711, tv_month 2712, tv_icon_in 2713,
     * tv_icon_out 2714, tv_pay 2715, progressBar2 2716 and tv_money 2717.
     */
    public static final int ll_image1 = 2131362705;
    public static final int ll_image2 = 2131362706;
    public static final int ll_image3 = 2131362707;
    public static final int ll_image_content = 2131363323;
    public static final int ll_images = 2131363192;
    public static final int ll_jingpin = 2131362507;
    public static final int ll_kedu_container = 2131363299;
    public static final int ll_last_time = 2131362073;
    public static final int ll_layout1 = 2131361813;
    public static final int ll_layout11 = 2131363052;
    public static final int ll_layout2 = 2131361814;
    public static final int ll_layout3 = 2131361815;
    public static final int ll_level = 2131363261;
    public static final int ll_loading = 2131362089;
    public static final int ll_login = 2131363037;
    public static final int ll_logined = 2131363276;
    public static final int ll_main = 2131362335;
    public static final int ll_mc_cycle = 2131362761;
    public static final int ll_mc_days = 2131362759;
    public static final int ll_mc_last = 2131362763;
    public static final int ll_meifen = 2131363279;
    public static final int ll_meifen_explain = 2131362401;
    public static final int ll_meifen_record = 2131362399;
    public static final int ll_meifen_task = 2131363263;
    public static final int ll_meili = 2131363247;
    public static final int ll_message = 2131362942;
    public static final int ll_mine = 2131363244;
    public static final int ll_mobile_validate = 2131363266;
    public static final int ll_money = 2131362780;
    public static final int ll_more = 2131361905;
    public static final int ll_mother_setting = 2131362065;
    public static final int ll_msg_close = 2131362077;
    public static final int ll_myAccountSetting = 2131362782;
    public static final int ll_my_status = 2131363124;
    public static final int ll_mydayItem_note = 2131362841;
    public static final int ll_myday_huangli = 2131363325;
    public static final int ll_myday_item_notice_alarm = 2131362834;
    public static final int ll_myday_note_task = 2131362840;
    public static final int ll_myevent = 2131362859;
    public static final int ll_myvisitor = 2131363256;
    public static final int ll_newChoose_root = 2131362867;
    public static final int ll_newst_allday = 2131362891;
    public static final int ll_newst_endtime = 2131362881;
    public static final int ll_newst_gongnong = 2131362893;
    public static final int ll_newst_starttime = 2131362876;
    public static final int ll_nick = 2131363047;
    public static final int ll_nickName = 2131363246;
    public static final int ll_no_data = 2131362211;
    public static final int ll_no_intent = 2131362896;
    public static final int ll_no_login = 2131362531;
    public static final int ll_no_message = 2131362574;
    public static final int ll_nodata = 2131361918;
    public static final int ll_not_login = 2131363280;
    public static final int ll_notice = 2131362511;
    public static final int ll_noticeadd_content = 2131362468;
    public static final int ll_noticeadd_wheel = 2131362484;
    public static final int ll_noticedetail_tixing = 2131362130;
    public static final int ll_oper = 2131362188;
    public static final int ll_opers = 2131363393;
    public static final int ll_otherViewArea = 2131361824;
    public static final int ll_pageIndex = 2131362736;
    public static final int ll_part0 = 2131363332;
    public static final int ll_part1 = 2131363335;
    public static final int ll_part2 = 2131363338;
    public static final int ll_part3 = 2131363341;
    public static final int ll_part4 = 2131363344;
    public static final int ll_part5 = 2131363347;
    public static final int ll_part6 = 2131363350;
    public static final int ll_part7 = 2131363353;
    public static final int ll_pass_lock = 2131363126;
    public static final int ll_period = 2131362814;
    public static final int ll_period_setting = 2131362068;
    public static final int ll_physical = 2131362817;
    public static final int ll_pregnant_setting = 2131362062;
    public static final int ll_pregnant_time = 2131362063;
    public static final int ll_progress = 2131361880;
    public static final int ll_province = 2131363094;
    public static final int ll_publish = 2131363222;
    public static final int ll_pwd = 2131362338;
    public static final int ll_record = 2131362306;
    public static final int ll_record_fragment = 2131361912;
    public static final int ll_record_stat = 2131362914;
    public static final int ll_refresh_up = 2131362150;
    public static final int ll_reply_epx = 2131362206;
    public static final int ll_report = 2131363197;
    public static final int ll_report_man = 2131363198;
    public static final int ll_resend = 2131362397;
    public static final int ll_restore = 2131362395;
    public static final int ll_riji = 2131362508;
    public static final int ll_root = 2131361825;
    public static final int ll_rootview = 2131362737;
    public static final int ll_save_photo = 2131363202;
    public static final int ll_scale_container = 2131363059;
    public static final int ll_search = 2131362167;
    public static final int ll_searchalldataItem_note = 2131363073;
    public static final int ll_searchalldataItem_ring = 2131363071;
    public static final int ll_searchalldata_item_common_ring = 2131363067;
    public static final int ll_send = 2131361938;
    public static final int ll_set_area = 2131363056;
    public static final int ll_setting = 2131363273;
    public static final int ll_share = 2131363205;
    public static final int ll_shop = 2131362506;
    public static final int ll_sister = 2131363196;
    public static final int ll_sub_comments = 2131362385;
    public static final int ll_submit_cyclering = 2131363085;
    public static final int ll_submit_time = 2131362886;
    public static final int ll_symptom_part = 2131363297;
    public static final int ll_tab = 2131363219;
    public static final int ll_tag1 = 2131362682;
    public static final int ll_tag2 = 2131362685;
    public static final int ll_tag3 = 2131362689;
    public static final int ll_tag4 = 2131362692;
    public static final int ll_tag5 = 2131362697;
    public static final int ll_tag6 = 2131362701;
    public static final int ll_tags = 2131362680;
    public static final int ll_tally = 2131362855;
    public static final int ll_temp = 2131362830;
    public static final int ll_thread_not = 2131362164;
    public static final int ll_timechoise = 2131363186;
    public static final int ll_timechoise1 = 2131362872;
    public static final int ll_tip_content = 2131362824;
    public static final int ll_tips = 2131362494;
    public static final int ll_title = 2131362061;
    public static final int ll_todo = 2131362857;
    public static final int ll_todolist = 2131362848;
    public static final int ll_touxiang = 2131363243;
    public static final int ll_unrecord = 2131362820;
    public static final int ll_update = 2131362457;
    public static final int ll_user_info = 2131363275;
    public static final int ll_user_logined = 2131363281;
    public static final int ll_user_tiezi = 2131363233;
    public static final int ll_userinfo = 2131363274;
    public static final int ll_vibrate = 2131362081;
    public static final int ll_view = 2131362091;
    public static final int ll_view1 = 2131362681;
    public static final int ll_view2 = 2131362688;
    public static final int ll_view3 = 2131362696;
    public static final int ll_visitor = 2131363254;
    public static final int ll_voice = 2131362079;
    public static final int ll_vote = 2131363189;
    public static final int ll_vote_after = 2131363388;
    public static final int ll_vote_before = 2131363386;
    public static final int ll_vote_root = 2131363187;
    public static final int ll_weather = 2131362515;
    public static final int ll_weight = 2131362832;
    public static final int ll_widget4x2_changecity = 2131363494;
    /**
     * The 42 monthclick constants come in runs of seven between the monthline values. monthline_1
     * is 3428, monthclick_1 to _7 are 3429 to 3435, monthline_2 is 3436, monthclick_8 to _14 are
     * 3437 to 3443, and so on, up to monthline_6 at 3468 and monthclick_36 to _42 at 3469 to 3475.
     * Listed by name, _10 to _19 come right after _1.
     */
    public static final int ll_wm_monthclick_1 = 2131363429;
    public static final int ll_wm_monthclick_10 = 2131363439;
    public static final int ll_wm_monthclick_11 = 2131363440;
    public static final int ll_wm_monthclick_12 = 2131363441;
    public static final int ll_wm_monthclick_13 = 2131363442;
    public static final int ll_wm_monthclick_14 = 2131363443;
    public static final int ll_wm_monthclick_15 = 2131363445;
    public static final int ll_wm_monthclick_16 = 2131363446;
    public static final int ll_wm_monthclick_17 = 2131363447;
    public static final int ll_wm_monthclick_18 = 2131363448;
    public static final int ll_wm_monthclick_19 = 2131363449;
    public static final int ll_wm_monthclick_2 = 2131363430;
    public static final int ll_wm_monthclick_20 = 2131363450;
    public static final int ll_wm_monthclick_21 = 2131363451;
    public static final int ll_wm_monthclick_22 = 2131363453;
    public static final int ll_wm_monthclick_23 = 2131363454;
    public static final int ll_wm_monthclick_24 = 2131363455;
    public static final int ll_wm_monthclick_25 = 2131363456;
    public static final int ll_wm_monthclick_26 = 2131363457;
    public static final int ll_wm_monthclick_27 = 2131363458;
    public static final int ll_wm_monthclick_28 = 2131363459;
    public static final int ll_wm_monthclick_29 = 2131363461;
    public static final int ll_wm_monthclick_3 = 2131363431;
    public static final int ll_wm_monthclick_30 = 2131363462;
    public static final int ll_wm_monthclick_31 = 2131363463;
    public static final int ll_wm_monthclick_32 = 2131363464;
    public static final int ll_wm_monthclick_33 = 2131363465;
    public static final int ll_wm_monthclick_34 = 2131363466;
    public static final int ll_wm_monthclick_35 = 2131363467;
    public static final int ll_wm_monthclick_36 = 2131363469;
    public static final int ll_wm_monthclick_37 = 2131363470;
    public static final int ll_wm_monthclick_38 = 2131363471;
    public static final int ll_wm_monthclick_39 = 2131363472;
    public static final int ll_wm_monthclick_4 = 2131363432;
    public static final int ll_wm_monthclick_40 = 2131363473;
    public static final int ll_wm_monthclick_41 = 2131363474;
    public static final int ll_wm_monthclick_42 = 2131363475;
    public static final int ll_wm_monthclick_5 = 2131363433;
    public static final int ll_wm_monthclick_6 = 2131363434;
    public static final int ll_wm_monthclick_7 = 2131363435;
    public static final int ll_wm_monthclick_8 = 2131363437;
    public static final int ll_wm_monthclick_9 = 2131363438;
    /**
     * monthline_N equals 2131363420 plus 8 times N: N 1 gives 3428 and N 6 gives 3468. Each gap of
     * eight holds one monthline and seven monthclick constants.
     */
    public static final int ll_wm_monthline_1 = 2131363428;
    public static final int ll_wm_monthline_2 = 2131363436;
    public static final int ll_wm_monthline_3 = 2131363444;
    public static final int ll_wm_monthline_4 = 2131363452;
    public static final int ll_wm_monthline_5 = 2131363460;
    public static final int ll_wm_monthline_6 = 2131363468;
    public static final int ll_work = 2131362355;
    public static final int ll_work_bg = 2131362517;
    public static final int ll_xingzuo = 2131362513;
    public static final int ll_yuejing = 2131363302;
    public static final int ll_zhangdan = 2131362510;
    public static final int ll_zoule = 2131363304;
    public static final int loading = 2131362001;
    public static final int loadingView1 = 2131361857;
    public static final int loading_daily = 2131362799;
    public static final int loading_view = 2131361881;
    public static final int lockHeight = 2131361797;
    public static final int lockWidth = 2131361798;
    public static final int login_header = 2131362998;
    public static final int login_sina = 2131363006;
    public static final int login_tecent = 2131363005;
    public static final int login_weixin = 2131363007;
    public static final int lv_city = 2131363098;
    public static final int lv_district = 2131363097;
    public static final int lv_listView = 2131361924;
    public static final int lv_my_cent_record = 2131362789;
    public static final int lv_mypost_message = 2131362576;
    public static final int lv_notice_all_list = 2131362934;
    /**
     * Province, district and city constants form a run: ll_province 3094, this 3095, ll_district
     * 3096, lv_district 3097, lv_city 3098. Just before are edt_selectCity_input 3088, lv_search
     * 3089, viewFlipper1 3090, ll_hotCity 3091, textView_gpsCity 3092 and gv_hotCity 3093.
     */
    public static final int lv_province = 2131363095;
    public static final int lv_sdcardMusic = 2131362870;
    public static final int lv_search = 2131363089;
    public static final int lv_searchAllData = 2131363064;
    public static final int lv_systemMusic = 2131362871;
    public static final int lvjing = 2131362103;
    public static final int main = 2131363155;
    /**
     * Follows main_frameLayout (2554), linearLayout3_month (2555), titile_gre_ym (2556) and
     * title_lun_ym (2557), and precedes btn_market (2559).
     */
    public static final int main_backToday_Button01 = 2131362558;
    public static final int main_bottomButon_0 = 2131362740;
    public static final int main_bottomButon_1 = 2131362744;
    public static final int main_bottomButon_2 = 2131362749;
    public static final int main_bottomButon_3 = 2131362752;
    public static final int main_frameLayout = 2131362554;
    public static final int mediacontroller_progress = 2131362766;
    public static final int menuList = 2131363324;
    public static final int message = 2131363022;
    /**
     * message_page1 to message_page4 hold 2437 to 2440 in order. The run continues with
     * frameLayout_root 2441, relativeLayout_root 2442, imageView_firstSlideGuide 2443, textView8
     * 2444 and textView10 to textView12 2445 to 2447, while textView9 is 2342.
     */
    public static final int message_page1 = 2131362437;
    public static final int message_page2 = 2131362438;
    public static final int message_page3 = 2131362439;
    public static final int message_page4 = 2131362440;
    public static final int message_title = 2131361962;
    public static final int mine_progressBar = 2131362459;
    public static final int modify_group_icon_ly = 2131361997;
    public static final int modify_group_name = 2131361993;
    public static final int month = 2131362417;
    public static final int more = 2131361908;
    public static final int msg_state = 2131363021;
    public static final int msg_status = 2131363048;
    public static final int mtextView1 = 2131362866;
    public static final int myViewPage = 2131362333;
    public static final int my_title = 2131363253;
    public static final int myday_headview_period = 2131362815;
    public static final int myday_headview_w_temp = 2131362816;
    public static final int myflowview = 2131362735;
    public static final int myflowviewhorizontal1 = 2131362448;
    public static final int mylevel_webview = 2131362864;
    public static final int name = 2131363020;
    public static final int nextbtn = 2131362098;
    public static final int nickName = 2131363157;
    public static final int nick_tv = 2131362169;
    public static final int no_read_msg = 2131362745;
    public static final int no_remind_iv = 2131361893;
    public static final int no_tiezi_hint = 2131362963;
    public static final int normal = 2131361795;
    public static final int note_expression_grid = 2131362436;
    public static final int now_level = 2131362726;
    public static final int number_tv = 2131362654;
    public static final int pager = 2131362240;
    public static final int pager_myevent0 = 2131362178;
    public static final int pager_myevent1 = 2131362180;
    public static final int pasters = 2131362100;
    public static final int pause = 2131362765;
    public static final int pb_add_tag = 2131363166;
    public static final int pb_bar = 2131362666;
    public static final int pb_downing = 2131363363;
    public static final int pb_load_more = 2131361910;
    public static final int pb_loading = 2131363289;
    public static final int pb_sending = 2131363045;
    public static final int people_count = 2131361935;
    public static final int personal_ico = 2131362243;
    public static final int physical_symptoms_view = 2131362818;
    public static final int play_img = 2131363194;
    public static final int pm25 = 2131362119;
    public static final int progressBar = 2131363035;
    public static final int progressBar1 = 2131362173;
    public static final int progressBar2 = 2131362716;
    public static final int progressBar_daily_1 = 2131362806;
    public static final int progressBar_footView_more = 2131363121;
    /**
     * Between tv_notification_appName (2756) and tv_notification_progressValue (2758). The run
     * goes on with ll_mc_days 2759, tv_mc_days 2760, ll_mc_cycle 2761, tv_mc_cycle 2762,
     * ll_mc_last 2763, tv_mc_last 2764, pause 2765, mediacontroller_progress 2766, time_current
     * 2767, time 2768 and full_screen 2769.
     */
    public static final int progressbar_notification = 2131362757;
    public static final int pullDownFromTop = 2131361801;
    public static final int pullToRefreshListViewEx = 2131362210;
    public static final int pullToRefreshScrollView = 2131362458;
    public static final int pullUpFromBottom = 2131361802;
    public static final int pull_out = 2131361808;
    public static final int pull_to_refresh_text = 2131362995;
    public static final int pull_to_refresh_text_sub = 2131362996;
    public static final int query = 2131361916;
    public static final int radio0 = 2131362411;
    public static final int radio1 = 2131362412;
    public static final int radioGroup1 = 2131362410;
    public static final int rb_notice_add = 2131362923;
    public static final int rb_notice_allnoticeother = 2131362922;
    public static final int rb_notice_quit = 2131362921;
    /**
     * By value the chose constants go monday 2520, tuesday 2521, wednesday 2522, thursday 2523,
     * friday 2524, saturday 2525, sunday 2526, then all 2527. The listing is alphabetical, so it
     * reads all, friday, monday and so on.
     */
    public static final int rbt_fragment_chose_all = 2131362527;
    public static final int rbt_fragment_chose_friday = 2131362524;
    public static final int rbt_fragment_chose_monday = 2131362520;
    public static final int rbt_fragment_chose_saturday = 2131362525;
    public static final int rbt_fragment_chose_sunday = 2131362526;
    public static final int rbt_fragment_chose_thursday = 2131362523;
    public static final int rbt_fragment_chose_tuesday = 2131362521;
    public static final int rbt_fragment_chose_wednesday = 2131362522;
    /**
     * rbt_noticeadd_diy 2929, jinian 2930, bir 2931 and duoci 2932 follow four tv_noticeadd_
     * constants (zidingyi 2925, jinian 2926, shengri 2927, task 2928). The text names and the
     * radio names do not match one to one.
     */
    public static final int rbt_noticeadd_bir = 2131362931;
    public static final int rbt_noticeadd_diy = 2131362929;
    public static final int rbt_noticeadd_duoci = 2131362932;
    public static final int rbt_noticeadd_jinian = 2131362930;
    public static final int re_root = 2131362012;
    public static final int re_sister = 2131362563;
    public static final int realtabcontent = 2131362738;
    public static final int relativeLayout1 = 2131362177;
    public static final int relativeLayout2 = 2131362615;
    public static final int relativeLayout3 = 2131362621;
    public static final int relativeLayout_content = 2131362729;
    public static final int relativeLayout_root = 2131362442;
    public static final int relativelayout_nodata = 2131362530;
    public static final int relayout_edit = 2131362014;
    public static final int relayout_name_time = 2131362375;
    public static final int relayout_type = 2131362017;
    public static final int remind_cb = 2131361996;
    public static final int remind_setting_ly = 2131361995;
    public static final int resend = 2131362398;
    public static final int reset_btn = 2131362631;
    public static final int resizeLayout_root = 2131361921;
    public static final int restore = 2131362396;
    public static final int rg_notice_radioGroup = 2131362920;
    public static final int right = 2131361805;
    public static final int rl_add = 2131362748;
    public static final int rl_add_botom = 2131362462;
    public static final int rl_bir_import = 2131362470;
    public static final int rl_chest_box = 2131362664;
    public static final int rl_content = 2131362721;
    public static final int rl_date = 2131362294;
    public static final int rl_error_item = 2131362529;
    public static final int rl_fragment_bir_cycle = 2131362481;
    public static final int rl_hot = 2131363168;
    /**
     * The _h set mirrors a pair of tab triples: rl_new_h 2212, tv_new_h 2213, indicate_0_h 2214,
     * rl_hot_h 2215, tv_hot_h 2216, indicate_1_h 2217. The versions without _h (rl_new 3167,
     * rl_hot 3168) are unrelated values.
     */
    public static final int rl_hot_h = 2131362215;
    public static final int rl_info = 2131363049;
    public static final int rl_level = 2131362723;
    public static final int rl_list = 2131362903;
    public static final int rl_lock = 2131362582;
    public static final int rl_main = 2131362997;
    public static final int rl_my_cent_item_content = 2131362794;
    /**
     * The my_cent item run: rl_my_cent_item_time 2792, tv_my_cent_time 2793,
     * rl_my_cent_item_content 2794, tv_my_cent_rule 2795, tv_my_cent_credits 2796, iv_cent_record
     * 2797. lv_my_cent_record is 2789.
     */
    public static final int rl_my_cent_item_time = 2131362792;
    public static final int rl_new = 2131363167;
    public static final int rl_new_h = 2131362212;
    public static final int rl_no_data = 2131362790;
    public static final int rl_no_like = 2131362964;
    public static final int rl_no_tiezi = 2131362962;
    public static final int rl_notice_layout = 2131362919;
    public static final int rl_noticeadd_item1 = 2131362544;
    public static final int rl_noticeadd_item2 = 2131362546;
    public static final int rl_noticeadd_item3 = 2131362550;
    public static final int rl_picture = 2131363030;
    public static final int rl_record = 2131362578;
    public static final int rl_reply = 2131361927;
    public static final int rl_root = 2131361963;
    public static final int rl_search = 2131362560;
    public static final int rl_tag = 2131363164;
    public static final int rl_tips = 2131362495;
    public static final int rl_tips2 = 2131362497;
    public static final int rl_title = 2131361810;
    /**
     * rl_title0, tv_title0, indicate_0 are 2182 to 2184 and rl_title1, tv_title1, indicate_1 are
     * 2185 to 2187. rl_title2 (2450) and rl_title3 (2453) pair with tv_tag2 (2451) and tv_tag3
     * (2454) instead of tv_title2 and tv_title3, which are 2672 and 2675.
     */
    public static final int rl_title0 = 2131362182;
    public static final int rl_title1 = 2131362185;
    public static final int rl_title2 = 2131362450;
    public static final int rl_title3 = 2131362453;
    public static final int rl_video = 2131362154;
    public static final int root = 2131363358;
    public static final int rootView_selecttime = 2131362532;
    public static final int root_layout = 2131361888;
    public static final int root_login_content = 2131362822;
    public static final int rounded = 2131361796;
    public static final int row_recv_pic = 2131363041;
    public static final int scrollView = 2131361865;
    public static final int scrollView1 = 2131361944;
    public static final int scrollView_addnotice_diy = 2131362541;
    public static final int scrollView_info = 2131362281;
    public static final int scrollView_pictures = 2131362115;
    public static final int scrollview = 2131361793;
    public static final int second_ll = 2131362940;
    /**
     * Opens the last run of values: seek 3505, selector_address 3506, selector_contact 3507,
     * delete_contact 3508, add_to_blacklist 3509, group01 3510, item01 3511.
     */
    public static final int seek = 2131363505;
    public static final int seekBar = 2131362088;
    public static final int seekBar1 = 2131362913;
    public static final int selector_address = 2131363506;
    public static final int selector_contact = 2131363507;
    public static final int sidebar = 2131362008;
    public static final int square = 2131361799;
    public static final int surfaceView_camera = 2131362114;
    public static final int surface_layout1 = 2131363361;
    public static final int surface_view = 2131363287;
    public static final int sv_symptom_part = 2131363331;
    public static final int tableLayout1 = 2131362322;
    /**
     * tableRow1 (2034) to tableRow4 (2045) are spaced three or four apart, each followed by the
     * numbered button constants that come next in value.
     */
    public static final int tableRow1 = 2131362034;
    public static final int tableRow2 = 2131362037;
    public static final int tableRow3 = 2131362041;
    public static final int tableRow4 = 2131362045;
    public static final int task_ll_cycle_cyclering = 2131363082;
    public static final int task_ll_ring_cyclering = 2131363079;
    public static final int task_ll_time = 2131362875;
    /**
     * Paired by suffix: ring11 and ring12 (3080, 3081) follow task_ll_ring_cyclering (3079), and
     * ring21 and ring22 (3083, 3084) follow task_ll_cycle_cyclering (3082).
     */
    public static final int task_tv_ring_cyclering11 = 2131363080;
    public static final int task_tv_ring_cyclering12 = 2131363081;
    public static final int task_tv_ring_cyclering21 = 2131363083;
    public static final int task_tv_ring_cyclering22 = 2131363084;
    public static final int task_tv_time11 = 2131362879;
    public static final int task_tv_time21 = 2131362884;
    public static final int temp_layout = 2131363366;
    public static final int temperatureView1 = 2131363380;
    public static final int temperature_mainLayout = 2131363311;
    public static final int text = 2131362711;
    public static final int textView0 = 2131362606;
    public static final int textView1 = 2131361817;
    public static final int textView10 = 2131362445;
    public static final int textView11 = 2131362446;
    public static final int textView12 = 2131362447;
    public static final int textView2 = 2131361885;
    public static final int textView3 = 2131361952;
    public static final int textView4 = 2131362025;
    public static final int textView5 = 2131362028;
    public static final int textView6 = 2131362108;
    public static final int textView7 = 2131362288;
    public static final int textView8 = 2131362444;
    public static final int textView9 = 2131362342;
    public static final int textView_account = 2131363278;
    public static final int textView_addEvent = 2131362863;
    public static final int textView_address = 2131362838;
    public static final int textView_astro_date = 2131362317;
    public static final int textView_astro_month = 2131362312;
    public static final int textView_astro_title = 2131362316;
    public static final int textView_astro_week = 2131362311;
    public static final int textView_astro_yunshijiedu = 2131362321;
    public static final int textView_attachment = 2131362847;
    public static final int textView_city = 2131362233;
    public static final int textView_contact = 2131362837;
    public static final int textView_contact_added_name = 2131362394;
    public static final int textView_contact_empty = 2131362709;
    public static final int textView_contact_from_where = 2131363110;
    public static final int textView_contact_name = 2131363113;
    public static final int textView_contact_phone = 2131363114;
    public static final int textView_content = 2131362907;
    public static final int textView_count = 2131362205;
    public static final int textView_creater = 2131362836;
    public static final int textView_date = 2131362286;
    public static final int textView_description = 2131363387;
    public static final int textView_event_item_date = 2131362428;
    public static final int textView_event_item_monthYear = 2131362430;
    public static final int textView_event_item_nongli = 2131362431;
    public static final int textView_event_item_week = 2131362429;
    public static final int textView_footView_more = 2131363122;
    public static final int textView_gpsCity = 2131363092;
    public static final int textView_nick = 2131363277;
    public static final int textView_note = 2131363312;
    public static final int textView_notice_from = 2131362433;
    public static final int textView_notice_hourMin = 2131362432;
    public static final int textView_notice_title = 2131362434;
    public static final int textView_phone_num = 2131362221;
    public static final int textView_preDate = 2131362426;
    public static final int textView_present = 2131363389;
    /**
     * The preview-task run, in value order: linearLayout_preview_task_ring 2986,
     * textView_preview_task_ring 2987, title 2988, author 2989, startTime 2990,
     * startTimeHourMinOrWeek 2991, endTime 2992, endTimeHourMinOrWeek 2993, recyleContent 2994.
     */
    public static final int textView_preview_task_endTime = 2131362992;
    public static final int textView_preview_task_endTimeHourMinOrWeek = 2131362993;
    public static final int textView_preview_task_recyleContent = 2131362994;
    public static final int textView_preview_task_ring = 2131362987;
    public static final int textView_preview_task_startTime = 2131362990;
    public static final int textView_preview_task_startTimeHourMinOrWeek = 2131362991;
    public static final int textView_preview_task_title = 2131362988;
    public static final int textView_run = 2131362285;
    public static final int textView_tab1 = 2131361850;
    public static final int textView_tab2 = 2131361854;
    /**
     * In value the order is StimeYearMonthDate1 3176, StimeHourMin1 3177, EtimeYearMonthDate1
     * 3178, EtimeHourMin1 3179, between ll_date_time (3175) and linearLayout_task_is_all_day
     * (3180). The listing puts Etime first because 'E' is lower than 'S'.
     */
    public static final int textView_task_EtimeHourMin1 = 2131363179;
    public static final int textView_task_EtimeYearMonthDate1 = 2131363178;
    public static final int textView_task_StimeHourMin1 = 2131363177;
    public static final int textView_task_StimeYearMonthDate1 = 2131363176;
    public static final int textView_threeBtn = 2131363213;
    public static final int textView_title = 2131361887;
    public static final int textView_voice = 2131362845;
    public static final int textView_yunshijiedu = 2131363314;
    public static final int text_content = 2131362663;
    public static final int text_desc = 2131362358;
    public static final int text_title = 2131362357;
    public static final int textview_line1 = 2131361851;
    public static final int textview_line2 = 2131361855;
    public static final int threadTopicImageView = 2131363224;
    public static final int time = 2131362768;
    public static final int timePicker1 = 2131362415;
    public static final int time_arrow = 2131362287;
    public static final int time_current = 2131362767;
    public static final int timestamp = 2131363027;
    public static final int titile_gre_ym = 2131362556;
    public static final int title = 2131362125;
    public static final int title_arrow = 2131361841;
    public static final int title_bar = 2131361827;
    public static final int title_gtime = 2131361840;
    public static final int title_layout = 2131362231;
    public static final int title_lun_ym = 2131362557;
    public static final int title_ry = 2131361990;
    public static final int title_tv = 2131361991;
    public static final int to_group_count = 2131361934;
    public static final int to_group_id = 2131361933;
    public static final int todo_list_null = 2131362862;
    public static final int toggleButton1 = 2131362710;
    public static final int top = 2131361806;
    public static final int topLayout = 2131362924;
    public static final int top_bar = 2131361889;
    public static final int topic_mine_iv = 2131362653;
    public static final int topic_mine_rl = 2131362652;
    public static final int topic_new_iv = 2131362651;
    public static final int topic_new_rl = 2131362650;
    /**
     * tv_1 to tv_3 are 3318 to 3320, after ll_err_net 3315, btn_error_net 3316 and iv_nodata_arrow
     * 3317.
     */
    public static final int tv_1 = 2131363318;
    public static final int tv_2 = 2131363319;
    public static final int tv_3 = 2131363320;
    /**
     * Sorts after tv_3 and before tv_accnt because 'H' (uppercase) is lower than 'a' but higher
     * than the digits.
     */
    public static final int tv_HUIFU = 2131362774;
    public static final int tv_accnt = 2131363231;
    public static final int tv_add = 2131362609;
    public static final int tv_add_tag = 2131362160;
    public static final int tv_address = 2131363252;
    public static final int tv_aiai = 2131362829;
    public static final int tv_alarm_content = 2131362951;
    public static final int tv_alarm_title = 2131362950;
    public static final int tv_anonymous = 2131362162;
    public static final int tv_aqi = 2131363371;
    public static final int tv_arrow = 2131362565;
    public static final int tv_astro_ = 2131362319;
    public static final int tv_astro_day = 2131362310;
    public static final int tv_astro_logo = 2131362314;
    public static final int tv_back2Today = 2131362821;
    public static final int tv_backpwd = 2131363003;
    public static final int tv_balance = 2131362106;
    public static final int tv_because = 2131363160;
    public static final int tv_bianbian = 2131362280;
    public static final int tv_bind_phone = 2131362786;
    public static final int tv_birth = 2131363250;
    public static final int tv_birth_time = 2131362067;
    public static final int tv_black = 2131363200;
    public static final int tv_bottom_0 = 2131362743;
    public static final int tv_bottom_1 = 2131362747;
    public static final int tv_bottom_2 = 2131362751;
    public static final int tv_bottom_3 = 2131362755;
    public static final int tv_btn1 = 2131362810;
    public static final int tv_btn2 = 2131362813;
    public static final int tv_cancel = 2131361884;
    public static final int tv_catname = 2131362897;
    public static final int tv_changeTheme = 2131362351;
    public static final int tv_chat = 2131363050;
    public static final int tv_chatcontent = 2131363040;
    public static final int tv_chest_box = 2131362665;
    public static final int tv_city = 2131362898;
    public static final int tv_cityName = 2131362538;
    public static final int tv_city_no = 2131362234;
    public static final int tv_citycount = 2131363374;
    public static final int tv_cityitem_cityName = 2131362366;
    public static final int tv_cityitem_dayTemp = 2131362368;
    public static final int tv_cityitem_nightTemp = 2131362369;
    public static final int tv_cityitem_weather = 2131362370;
    public static final int tv_clean = 2131361922;
    public static final int tv_comment = 2131362777;
    public static final int tv_comment1 = 2131362386;
    public static final int tv_comment2 = 2131362387;
    public static final int tv_comment3 = 2131362388;
    public static final int tv_comment_layout = 2131363283;
    public static final int tv_comment_more = 2131362389;
    public static final int tv_comment_num = 2131363190;
    public static final int tv_connect_errormsg = 2131362353;
    public static final int tv_content = 2131362194;
    public static final int tv_content0 = 2131362596;
    public static final int tv_content1 = 2131362597;
    public static final int tv_continue = 2131362070;
    public static final int tv_count = 2131362258;
    public static final int tv_create_time = 2131362772;
    public static final int tv_cycle = 2131362072;
    /**
     * The daily constants take 2800 to 2807 as three titles, three items, progressBar_daily_1
     * (2806), then tv_daily_item_4 (2807), so item_4 is two above item_3. listView_daily (2798)
     * and loading_daily (2799) come just before.
     */
    public static final int tv_daily_item_1 = 2131362803;
    public static final int tv_daily_item_2 = 2131362804;
    public static final int tv_daily_item_3 = 2131362805;
    public static final int tv_daily_item_4 = 2131362807;
    public static final int tv_daily_title_1 = 2131362800;
    public static final int tv_daily_title_2 = 2131362801;
    public static final int tv_daily_title_3 = 2131362802;
    public static final int tv_date = 2131362502;
    public static final int tv_datepickerdialog_bottomTime = 2131362414;
    public static final int tv_day_type = 2131362899;
    public static final int tv_define_meifen = 2131362939;
    public static final int tv_define_meifen2 = 2131362941;
    public static final int tv_delete = 2131362382;
    public static final int tv_desc = 2131362496;
    public static final int tv_desc2 = 2131362499;
    public static final int tv_diary = 2131362509;
    public static final int tv_dislike = 2131363395;
    public static final int tv_diy_bottom_title = 2131362465;
    public static final int tv_doneCount_task = 2131362261;
    public static final int tv_doudou = 2131362276;
    public static final int tv_e1 = 2131362969;
    public static final int tv_e2 = 2131362972;
    public static final int tv_e3 = 2131362975;
    public static final int tv_e4 = 2131362978;
    public static final int tv_e5 = 2131362981;
    public static final int tv_fans_num = 2131362006;
    public static final int tv_fans_title = 2131363242;
    public static final int tv_fav_num = 2131362190;
    public static final int tv_fl = 2131363376;
    public static final int tv_floor = 2131362377;
    public static final int tv_folder_size = 2131363133;
    public static final int tv_forum_val_1 = 2131363235;
    public static final int tv_forum_val_2 = 2131363237;
    public static final int tv_forum_val_3 = 2131363239;
    public static final int tv_forum_val_4 = 2131363241;
    public static final int tv_fragmeng_week = 2131362534;
    public static final int tv_fragment_bir_cycle_content = 2131362483;
    public static final int tv_fragment_bir_date = 2131362477;
    public static final int tv_fragment_bir_date_nong = 2131362478;
    public static final int tv_fragment_bir_time = 2131362480;
    public static final int tv_fragment_diy_date = 2131362542;
    public static final int tv_fragment_diy_time = 2131362543;
    public static final int tv_friend_title = 2131362668;
    public static final int tv_from = 2131362662;
    public static final int tv_frontArea_time = 2131362244;
    public static final int tv_frontArea_title = 2131362245;
    public static final int tv_futuredate0 = 2131363381;
    public static final int tv_futuredate1 = 2131363382;
    public static final int tv_futuredate2 = 2131363383;
    public static final int tv_futuredate3 = 2131363384;
    public static final int tv_futuredate4 = 2131363385;
    public static final int tv_haiyou = 2131362140;
    public static final int tv_hblood = 2131362274;
    public static final int tv_health = 2131363159;
    public static final int tv_heat = 2131363504;
    public static final int tv_heiyanquan = 2131362277;
    public static final int tv_hightodaytemperature = 2131363375;
    public static final int tv_hot = 2131363169;
    public static final int tv_hot_h = 2131362216;
    public static final int tv_icon_in = 2131362713;
    public static final int tv_icon_out = 2131362714;
    public static final int tv_income = 2131362107;
    public static final int tv_invalid = 2131363500;
    public static final int tv_is_finish = 2131363265;
    public static final int tv_is_psd_open = 2131363127;
    public static final int tv_isbind_qq = 2131362349;
    public static final int tv_isbind_qqzone = 2131362347;
    public static final int tv_isbind_sina = 2131362343;
    public static final int tv_isbind_weixin = 2131362345;
    public static final int tv_item = 2131362953;
    public static final int tv_item_date = 2131363326;
    public static final int tv_item_monthYear = 2131363328;
    public static final int tv_item_nongli = 2131363329;
    public static final int tv_item_week = 2131363327;
    public static final int tv_ji = 2131363163;
    public static final int tv_last_time = 2131362074;
    public static final int tv_lblood = 2131362272;
    public static final int tv_leftContent = 2131362143;
    public static final int tv_leftTitle = 2131362144;
    public static final int tv_length = 2131363043;
    public static final int tv_loading = 2131362732;
    public static final int tv_login = 2131362153;
    public static final int tv_lvjing = 2131362105;
    public static final int tv_mblood = 2131362273;
    public static final int tv_mc_cycle = 2131362762;
    public static final int tv_mc_days = 2131362760;
    public static final int tv_mc_last = 2131362764;
    public static final int tv_me_ring = 2131361956;
    public static final int tv_meifen = 2131362935;
    public static final int tv_meifen_explain = 2131362402;
    public static final int tv_meifen_record = 2131362400;
    public static final int tv_meili = 2131363248;
    public static final int tv_message = 2131362134;
    public static final int tv_mine = 2131363245;
    public static final int tv_ml_account = 2131363232;
    public static final int tv_ml_num = 2131363033;
    public static final int tv_mobil_num = 2131363267;
    public static final int tv_money = 2131362717;
    public static final int tv_month = 2131362712;
    public static final int tv_more = 2131363226;
    public static final int tv_more_isnewversion = 2131363136;
    public static final int tv_more_isnewversion_code = 2131363137;
    public static final int tv_msg = 2131362419;
    public static final int tv_my_cent_credits = 2131362796;
    public static final int tv_my_cent_rule = 2131362795;
    public static final int tv_my_cent_time = 2131362793;
    public static final int tv_my_status = 2131363125;
    /**
     * ll_myday_note_task 2840, ll_mydayItem_note 2841, then noteTitle 2842, noteTime 2843,
     * noteContent 2844. The listing places them Content, Time, Title.
     */
    public static final int tv_mydayItem_timeline_noteContent = 2131362844;
    public static final int tv_mydayItem_timeline_noteTime = 2131362843;
    public static final int tv_mydayItem_timeline_noteTitle = 2131362842;
    public static final int tv_myday_item_common_time = 2131362839;
    public static final int tv_name = 2131362003;
    public static final int tv_new = 2131362679;
    public static final int tv_new_h = 2131362213;
    public static final int tv_new_num = 2131363229;
    public static final int tv_newst_endDate = 2131362882;
    public static final int tv_newst_endTime = 2131362885;
    public static final int tv_newst_startDate = 2131362877;
    public static final int tv_newst_startTime = 2131362880;
    public static final int tv_nick = 2131362660;
    public static final int tv_nickName = 2131362784;
    /**
     * tv_nickName (2784) and tv_nickname (2771) differ only in the case of one letter. nickName
     * (3157) and textView_nick (3277) are further distinct constants.
     */
    public static final int tv_nickname = 2131362771;
    public static final int tv_no_data = 2131363391;
    public static final int tv_no_like = 2131362965;
    public static final int tv_no_message = 2131361923;
    public static final int tv_nodata = 2131361919;
    public static final int tv_nolevel = 2131363262;
    public static final int tv_nongli = 2131362296;
    public static final int tv_nongliDate = 2131362537;
    public static final int tv_not_exist = 2131362165;
    public static final int tv_notask = 2131363264;
    public static final int tv_note = 2131362030;
    public static final int tv_note_cat = 2131362902;
    public static final int tv_note_info = 2131362900;
    public static final int tv_note_move = 2131362901;
    public static final int tv_notice = 2131362512;
    public static final int tv_noticeadd_item1_content = 2131362471;
    public static final int tv_noticeadd_item1_title = 2131362482;
    public static final int tv_noticeadd_item2_content = 2131362548;
    public static final int tv_noticeadd_item2_title = 2131362547;
    public static final int tv_noticeadd_item3_content = 2131362552;
    public static final int tv_noticeadd_item3_title = 2131362551;
    public static final int tv_noticeadd_jinian = 2131362926;
    public static final int tv_noticeadd_shengri = 2131362927;
    public static final int tv_noticeadd_task = 2131362928;
    public static final int tv_noticeadd_zidingyi = 2131362925;
    public static final int tv_notification_appName = 2131362756;
    public static final int tv_notification_progressValue = 2131362758;
    public static final int tv_novisitor = 2131363255;
    public static final int tv_nowtemperature = 2131363369;
    public static final int tv_nowweather = 2131363370;
    public static final int tv_part0 = 2131363334;
    public static final int tv_part1 = 2131363337;
    public static final int tv_part2 = 2131363340;
    public static final int tv_part3 = 2131363343;
    public static final int tv_part4 = 2131363346;
    public static final int tv_part5 = 2131363349;
    public static final int tv_part6 = 2131363352;
    public static final int tv_part7 = 2131363355;
    public static final int tv_pay = 2131362715;
    public static final int tv_period = 2131362503;
    public static final int tv_photo = 2131363203;
    public static final int tv_pregnant_time = 2131362064;
    public static final int tv_progress = 2131362307;
    public static final int tv_publish = 2131362158;
    public static final int tv_record = 2131362916;
    public static final int tv_record_time = 2131362581;
    public static final int tv_refresh_time = 2131362235;
    public static final int tv_refreshtime = 2131363365;
    public static final int tv_refreshtime1 = 2131363368;
    public static final int tv_regist = 2131363002;
    public static final int tv_relogin = 2131362354;
    public static final int tv_reply = 2131362384;
    public static final int tv_reply_content = 2131362380;
    public static final int tv_reply_nick = 2131362376;
    public static final int tv_reply_num = 2131362200;
    public static final int tv_reply_time = 2131362378;
    public static final int tv_report = 2131362383;
    public static final int tv_report_man = 2131363199;
    public static final int tv_rightContent = 2131362145;
    public static final int tv_rightTitle = 2131362146;
    public static final int tv_rufangteng = 2131362278;
    public static final int tv_save = 2131363210;
    public static final int tv_scale_ctx = 2131363058;
    public static final int tv_scale_ok = 2131363061;
    public static final int tv_scale_quit = 2131363060;
    /**
     * The search results fill 3064 to 3075: lv_searchAllData, common_time, hasDel, ll_common_ring,
     * iv_common_cat, common_title, noteTime, ll_searchalldataItem_ring, iv_cat, ll_note,
     * noteTitle, noteContent. Item names sort before _item names because 'I' is lower than '_'.
     */
    public static final int tv_searchalldataItem_hasDel = 2131363066;
    public static final int tv_searchalldataItem_noteContent = 2131363075;
    public static final int tv_searchalldataItem_noteTime = 2131363070;
    public static final int tv_searchalldataItem_noteTitle = 2131363074;
    public static final int tv_searchalldata_item_common_time = 2131363065;
    public static final int tv_searchalldata_item_common_title = 2131363069;
    public static final int tv_see_num = 2131363158;
    public static final int tv_selectdate = 2131361972;
    public static final int tv_selecttime = 2131361973;
    public static final int tv_set_time = 2131362135;
    public static final int tv_set_time_nong = 2131362136;
    public static final int tv_set_time_xingzuo = 2131362137;
    public static final int tv_share = 2131363206;
    public static final int tv_share_num = 2131362203;
    public static final int tv_shidu = 2131363377;
    public static final int tv_sister = 2131362564;
    public static final int tv_sort = 2131363191;
    public static final int tv_status_text_2 = 2131362720;
    public static final int tv_suggest = 2131363161;
    public static final int tv_sunrise = 2131363378;
    public static final int tv_sure = 2131361886;
    public static final int tv_symptoms = 2131362966;
    public static final int tv_tag = 2131363165;
    public static final int tv_tag1 = 2131362449;
    public static final int tv_tag2 = 2131362451;
    public static final int tv_tag3 = 2131362454;
    public static final int tv_tag4 = 2131362694;
    public static final int tv_tag5 = 2131362699;
    public static final int tv_tag6 = 2131362703;
    public static final int tv_tags = 2131363053;
    public static final int tv_task_00 = 2131363183;
    public static final int tv_task_isComp = 2131362781;
    public static final int tv_task_noteContent = 2131363182;
    public static final int tv_task_recyleContent = 2131363184;
    public static final int tv_temp = 2131362831;
    public static final int tv_text = 2131362733;
    public static final int tv_tiezhi = 2131362102;
    public static final int tv_time = 2131361828;
    public static final int tv_tip = 2131362580;
    public static final int tv_tips = 2131361895;
    public static final int tv_title = 2131361845;
    public static final int tv_title0 = 2131362183;
    public static final int tv_title1 = 2131362186;
    public static final int tv_title2 = 2131362672;
    public static final int tv_title3 = 2131362675;
    public static final int tv_title4 = 2131362678;
    /**
     * tv_title_1 to tv_title_5 are 2954 to 2958, followed by indicate_4 (2959) and
     * health_viewpager (2960). tv_title1 to tv_title4 without the underscore are unrelated values.
     */
    public static final int tv_title_1 = 2131362954;
    public static final int tv_title_2 = 2131362955;
    public static final int tv_title_3 = 2131362956;
    public static final int tv_title_4 = 2131362957;
    public static final int tv_title_5 = 2131362958;
    public static final int tv_title_date = 2131362176;
    public static final int tv_title_name = 2131363225;
    public static final int tv_title_task = 2131362174;
    public static final int tv_title_top = 2131361891;
    public static final int tv_tixing = 2131362033;
    public static final int tv_to_message = 2131362776;
    public static final int tv_to_nickname = 2131362775;
    public static final int tv_todo_content = 2131362918;
    public static final int tv_tongjing = 2131362275;
    public static final int tv_topic = 2131363227;
    public static final int tv_topic_desc = 2131363228;
    public static final int tv_touyun = 2131362279;
    public static final int tv_type = 2131363499;
    public static final int tv_user_agreement = 2131363138;
    public static final int tv_user_guide = 2131363134;
    public static final int tv_userid = 2131363031;
    /**
     * tv_userid_ (3046) and tv_userid (3031) differ only by a trailing underscore; the shorter
     * name sorts first because it is a prefix of the longer one.
     */
    public static final int tv_userid_ = 2131363046;
    public static final int tv_valid_date = 2131362270;
    /**
     * tv_value1 to tv_value4 are 2588 to 2591, after expandableListView 2584, layout_wait 2585,
     * layout_nodata 2586 and iv_nodata 2587.
     */
    public static final int tv_value1 = 2131362588;
    public static final int tv_value2 = 2131362589;
    public static final int tv_value3 = 2131362590;
    public static final int tv_value4 = 2131362591;
    public static final int tv_voice = 2131361901;
    public static final int tv_voice_time = 2131362846;
    public static final int tv_vote_title = 2131363188;
    public static final int tv_weather = 2131362516;
    public static final int tv_weather_alarm = 2131363373;
    public static final int tv_weather_status = 2131363400;
    public static final int tv_weather_text_color = 2131363405;
    public static final int tv_week = 2131362295;
    public static final int tv_weight = 2131362833;
    public static final int tv_wheel_1_content = 2131361984;
    public static final int tv_wheel_1_title = 2131361983;
    public static final int tv_wheel_2_content = 2131361987;
    public static final int tv_wheel_2_title = 2131361986;
    public static final int tv_widget4x2_city = 2131363496;
    public static final int tv_widget4x2_date = 2131363493;
    public static final int tv_widget4x2_pm = 2131363491;
    public static final int tv_widget4x2_temp = 2131363497;
    public static final int tv_widget4x2_time = 2131363492;
    public static final int tv_widget4x2_weather = 2131363490;
    public static final int tv_widget4x2_wendu_fu = 2131363486;
    public static final int tv_wm_month = 2131363417;
    /**
     * tv_wm_week_title_1 to _7 hold 3421 to 3427, one above layout_week (3420) and ending just
     * before ll_wm_monthline_1 (3428).
     */
    public static final int tv_wm_week_title_1 = 2131363421;
    public static final int tv_wm_week_title_2 = 2131363422;
    public static final int tv_wm_week_title_3 = 2131363423;
    public static final int tv_wm_week_title_4 = 2131363424;
    public static final int tv_wm_week_title_5 = 2131363425;
    public static final int tv_wm_week_title_6 = 2131363426;
    public static final int tv_wm_week_title_7 = 2131363427;
    public static final int tv_xingzuo = 2131362514;
    public static final int tv_xuan = 2131363034;
    public static final int tv_xuan_num = 2131362005;
    /**
     * The y_value constants descend: tv_y_value3 2600, tv_y_value2 2601, tv_y_value1 2602,
     * tv_y_value0 2603, so the highest suffix holds the lowest value.
     */
    public static final int tv_y_value0 = 2131362603;
    public static final int tv_y_value1 = 2131362602;
    public static final int tv_y_value2 = 2131362601;
    public static final int tv_y_value3 = 2131362600;
    public static final int tv_yi = 2131363162;
    public static final int tv_yuejing = 2131362827;
    public static final int tv_zan = 2131362197;
    public static final int tv_zan_num = 2131363394;
    public static final int tv_zhichu = 2131362856;
    public static final int tv_zhuanlan = 2131363221;
    public static final int tv_zoule = 2131362828;
    public static final int tx_ji = 2131361839;
    public static final int tx_yi = 2131361837;
    public static final int unread_msg_number = 2131363024;
    public static final int user_nick = 2131362608;
    public static final int v_white = 2131363000;
    public static final int verticalpagerview = 2131362191;
    public static final int videoView = 2131363360;
    public static final int video_image = 2131362155;
    public static final int video_parentview = 2131363359;
    public static final int video_view = 2131363285;
    public static final int viewFlipper1 = 2131363090;
    public static final int view_alarmTemperature = 2131362540;
    public static final int viewpager = 2131361856;
    public static final int viewpager1 = 2131362219;
    public static final int visit_ico1 = 2131363257;
    public static final int visit_ico2 = 2131363258;
    public static final int visit_ico3 = 2131363259;
    public static final int visit_ico4 = 2131363260;
    public static final int voice_rcd_hint_rcding = 2131362577;
    public static final int waterfall_item_img = 2131363392;
    public static final int weather_main_layout = 2131362230;
    public static final int weatherwidget_rl_refresh = 2131363484;
    public static final int webView1 = 2131362904;
    public static final int webViewLayout = 2131363408;
    public static final int weight_view = 2131362604;
    /**
     * wheelView1 to wheelView4 are 2570 to 2573, right after the interval picker constants
     * ll_fragment_interval_picker 2566, wv_fragmeng_interval 2567, its hour 2568 and its min 2569.
     */
    public static final int wheelView1 = 2131362570;
    public static final int wheelView2 = 2131362571;
    public static final int wheelView3 = 2131362572;
    public static final int wheelView4 = 2131362573;
    /**
     * widget_icon_girl 3477, widget_icon_note 3478, widget_icon_money 3479, widget_icon_remind
     * 3480, after img_wm_monthview (3476) and before imageView_widget_weather_bg (3481) and this
     * one (3482).
     */
    public static final int widget_day_1_click = 2131363482;
    public static final int widget_icon_girl = 2131363477;
    public static final int widget_icon_money = 2131363479;
    public static final int widget_icon_note = 2131363478;
    public static final int widget_icon_remind = 2131363480;
    public static final int widget_month_click = 2131363414;
    public static final int women_view = 2131362605;
    public static final int wordCount = 2131363154;
    /**
     * wv_fragmeng_year 2406, month 2407 and day 2408 are consecutive, right after
     * ll_fragment_datepick (2405).
     */
    public static final int wv_fragmeng_day = 2131362408;
    public static final int wv_fragmeng_interval = 2131362567;
    public static final int wv_fragmeng_interval_hour = 2131362568;
    public static final int wv_fragmeng_interval_min = 2131362569;
    public static final int wv_fragmeng_month = 2131362407;
    public static final int wv_fragmeng_year = 2131362406;
    /**
     * The wv_newst constants are not grouped: advance 2460, hour 2518, min 2528, date 2533, month
     * 2888, day 2889, minute 2890. wv_newst_min and wv_newst_minute are distinct constants.
     */
    public static final int wv_newst_advance = 2131362460;
    public static final int wv_newst_date = 2131362533;
    public static final int wv_newst_day = 2131362889;
    public static final int wv_newst_hour = 2131362518;
    public static final int wv_newst_min = 2131362528;
    public static final int wv_newst_minute = 2131362890;
    public static final int wv_newst_month = 2131362888;
    /**
     * Inside a run from imageView_bgCycle1 (2718) up: rl_level 2723, id_congratulation 2724,
     * id_level_explain 2725, now_level 2726, iv_cancle 2727, this 2728, relativeLayout_content
     * 2729, imageView46 2730, iv_anim_loading_new 2731, tv_loading 2732, tv_text 2733, btn_exit
     * 2734.
     */
    public static final int xuanyao = 2131362728;
    /**
     * Last in the listing because 'y' follows 'x' and every other first letter. Its value, 2416,
     * sits between timePicker1 (2415) and month (2417).
     */
    public static final int year = 2131362416;
}
