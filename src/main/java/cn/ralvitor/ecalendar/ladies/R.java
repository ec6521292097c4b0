package cn.ralvitor.ecalendar.ladies;

public final class R {
	public static final class layout{
		/**
		 * 关于我们 
		 */
		public static final int about_us_new=0x7f030000;
		/**
		 * 添加城市 
		 */
		public static final int activity_add_city=0x7f030001;
		/**
		 * 添加标签窗口 
		 */
		public static final int activity_add_health=0x7f030002;
		/**
		 * 选择日期  
		 */
		public static final int activity_almanac_chooseday=0x7f030003;
		/**
		 * app应用 
		 */
		public static final int activity_apps=0x7f030004;
		/**
		 * 游戏应用 
		 */
		public static final int activity_appsgamesdetail=0x7f030005;
		/**
		 * 手机绑定
		 */
		public static final int activity_bind_phone=0x7f030006;
		/**
		 * 条形码扫描二维码扫描 
		 */
		public static final int activity_capture=0x7f030007;
		/**
		 * 聊天列表
		 */
		public static final int activity_chat=0x7f030008;
		/**
		 * 单聊,群聊
		 */
		public static final int activity_chat_group_list=0x7f030009;
		/**
		 * 单聊,群聊分享
		 */
		public static final int activity_chat_message=0x7f03000a;
		/**
		 * 群聊
		 */
		public static final int activity_choicegroup=0x7f03000b;
		public static final int activity_choicegroup_headview=0x7f03000c;
		public static final int activity_comment_list=0x7f03000d;
		public static final int activity_comment_thread=0x7f03000e;
		public static final int activity_common_settings=0x7f03000f;
		public static final int activity_conversation_history=0x7f030010;
		/**
		 * 待办
		 */
		public static final int activity_edit_todo=0x7f030011;
		public static final int activity_follow_at=0x7f030012;
		public static final int activity_group_details=0x7f030013;
		public static final int activity_group_item=0x7f030014;
		public static final int activity_group_pick_contacts=0x7f030015;
		/**
		 * 健康记录
		 */
		public static final int activity_health_record=0x7f030016;
		public static final int activity_keepaccount=0x7f030017;
		/**
		 * 登录
		 */
		public static final int activity_login=0x7f030018;
		public static final int activity_mc_setting=0x7f030019;
		public static final int activity_msg_setting=0x7f03001a;
		public static final int activity_my=0x7f03001b;
		/**
		 * 我的账单
		 */
		public static final int activity_my_keepaccount=0x7f03001c;
		/**
		 * 拍照
		 */
		public static final int activity_mycamera=0x7f03001d;
		public static final int activity_notice_item=0x7f03001e;
		public static final int activity_noticedetail=0x7f03001f;
		public static final int activity_personal_information=0x7f030020;
		/**
		 * 手机注册
		 */
		public static final int activity_phone_register=0x7f030021;
		public static final int activity_publish_media=0x7f030022;
		public static final int activity_register=0x7f030023;
		public static final int activity_rtext_thread_detail=0x7f030024;
		public static final int activity_select_topic=0x7f030025;
		public static final int activity_single_chat_setting=0x7f030026;
		public static final int activity_symptom_detail=0x7f030027;
		public static final int activity_task_item=0x7f030028;
		/**
		 * 任务提醒
		 */
		public static final int activity_task_list=0x7f030029;
		public static final int activity_thread_media_detail=0x7f03002a;
		public static final int activity_thread_media_image_detail=0x7f03002b;
		public static final int activity_thread_new=0x7f03002c;
		/**
		 * 待办
		 */
		public static final int activity_todo_main=0x7f03002d;
		public static final int activity_topic_detail=0x7f03002e;
		public static final int activity_topic_detail_new=0x7f03002f;
		/**
		 * 验证码
		 */
		public static final int activity_verify_code=0x7f030030;
		/**
		 * 喝水
		 */
		public static final int activity_waterdrug_footer=0x7f030031;
		public static final int activity_weather=0x7f030032;
		/**
		 * 事项提醒
		 */
		public static final int activty_noticeremind=0x7f030033;
		public static final int adapter_grid_view=0x7f030034;
		public static final int adapter_groups=0x7f030035;
		public static final int adapter_header_appsandgamesview=0x7f030036;
		/**
		 * 事项提醒界面过去和将来通用Adapter
		 */
		public static final int adapter_notice_list_past=0x7f030037;
		public static final int adapter_symptomfragment_child=0x7f030038;
		public static final int adapter_symptomfragment_group=0x7f030039;
		/**
		 * 任务提醒界面过去和将来通用Adapter
		 */
		public static final int adapter_task_list_past=0x7f03003a;
		/**
		 * 待办
		 */
		public static final int adapter_todo_list=0x7f03003b;
		/**
		 * 已完成
		 */
		public static final int adapter_todo_list_done=0x7f03003c;
		public static final int adapter_todoedit_list=0x7f03003d;
		public static final int add_menstrution_dialog=0x7f03003e;
		public static final int add_symptom_dialog=0x7f03003f;
		public static final int addnote_dialog=0x7f030040;
		/**
		 * 添加日记本dialog
		 */
		public static final int addrichnote=0x7f030041;
		public static final int astro_activity=0x7f030042;
		/**
		 * banner_Pager_view
		 */
		public static final int banner_pager_view=0x7f030043;
		public static final int bind_ml_account_activity=0x7f030044;
		public static final int bind_sns_activity=0x7f030045;
		public static final int change_theme=0x7f030046;
		public static final int chat_neterror_item=0x7f030047;
		/**
		 * 热门情感导航适配器
		 */
		public static final int chest_list_item=0x7f030048;
		public static final int choose_ring_activity=0x7f030049;
		public static final int choose_ring_item=0x7f03004a;
		public static final int city_item=0x7f03004b;
		public static final int comment_header_view=0x7f03004c;
		public static final int comment_item=0x7f03004d;
		public static final int comment_more=0x7f03004e;
		public static final int comment_oper_dialog=0x7f03004f;
		public static final int configure_statusbar_weather=0x7f030050;
		public static final int configure_statusbar_weather_item=0x7f030051;
		public static final int contact_added_item=0x7f030052;
		public static final int context_menu_for_image=  0x7f030053;
		public static final int context_menu_for_text=  0x7f030054;
		public static final int credits_more_dialog =  0x7f030055;
		public static final int customdialog_for_userinfo= 0x7f030056;
		/**
		 * 日期选择器
		 */
		public static final int date_picker_dialog = 0x7f030057;
		public static final int day_picker_dialog= 0x7f030058;
		public static final int deal_image_activity= 0x7f030059;
		public static final int dialog4update= 0x7f03005a;
		public static final int drag_delete_view_left = 0x7f03005b;
		public static final int drag_delete_view_right = 0x7f03005c;
		/**
		 * 日程
		 */
		public static final int event_header_footerview = 0x7f03005d;
		/**
		 * 日程列表子项
		 */
		public static final int event_item = 0x7f03005e;
		public static final int expression_grid_item = 0x7f03005f;
		public static final int expression_grid_view = 0x7f030060;
		public static final int expression_page_view = 0x7f030061;
		/**
		 * 设置界面 反馈
		 */
		public static final int feedback_activity = 0x7f030062;
		public static final int first_slide_guide_activity = 0x7f030063;
		public static final int flip_week_view = 0x7f030064;
		/**
		 * 文件夹选择
		 */
		public static final int folder_select_item = 0x7f030065;
		public static final int fragment_2 = 0x7f030066;
		public static final int fragment_3 = 0x7f030067;
		public static final int fragment_advance_alarm = 0x7f030068;
		public static final int fragment_birthday_jilianri2 = 0x7f030069;
		/**
		 * 备孕布局
		 */
		public static final int fragment_chest = 0x7f03006a;
		/**
		 * 调整周期
		 */
		public static final int fragment_chose_cycle = 0x7f03006b;
		public static final int fragment_conversation_history = 0x7f03006c;
		/**
		 * 创建事件
		 */
		public static final int fragment_date_interval = 0x7f03006d;
		public static final int fragment_date_picker = 0x7f03006e;
		public static final int fragment_defaultweatherdate4ar = 0x7f03006f;
		public static final int fragment_diy_notice2 = 0x7f030070;
		public static final int fragment_ecaleandar = 0x7f030071;
		public static final int fragment_grid_topic = 0x7f030072;
		/**
		 * 热门互动,热门话题导航
		 */
		public static final int fragment_hipster_item = 0x7f030073;
		public static final int fragment_hipster_item_new = 0x7f030074;
		public static final int fragment_hour_minute = 0x7f030075;
		public static final int fragment_interval_picker = 0x7f030076;
		public static final int fragment_monthdatewheel = 0x7f030077;
		public static final int fragment_mypost_message_list = 0x7f030078;
		/**
		 * 记录
		 */
		public static final int fragment_record = 0x7f030079;
		public static final int fragment_symptom = 0x7f03007a;
		/**
		 * 同房记录和体温记录
		 */
		public static final int fragment_temp = 0x7f03007b;
		/**
		 * 热门互动,热门话题导航
		 */
		public static final int fragment_topic = 0x7f03007c;
		/**
		 * 帖子页面
		 */
		public static final int fragment_topic_thread = 0x7f03007d;
		/**
		 * 帖子页面
		 */
		public static final int fragment_topic_thread_new = 0x7f03007e;
		public static final int fragment_topic_view = 0x7f03007f;
		public static final int fragment_weight = 0x7f030080;
		public static final int fragment_women = 0x7f030081;
		public static final int fragment_women_record = 0x7f030082;
		public static final int friend_item_image_text = 0x7f030083;
		/**
		 * 精选-游戏
		 */
		public static final int gamecenter_jingxuan_item = 0x7f030084;
		public static final int gamecenter_jingxuan_view = 0x7f030085;
		/**
		 * 推荐游戏中心
		 */
		public static final int gamecenter_tuijian_item = 0x7f030086;
		/**
		 * 推荐游戏中心
		 */
		public static final int gamecenter_tuijian_view = 0x7f030087;
		/**
		 * 创建图案密码
		 */
		public static final int gesturepassword_create = 0x7f030088;
		/**
		 * 图案密码
		 */
		public static final int gesturepassword_guide = 0x7f030089;
		/**
		 * 解锁
		 */
		public static final int gesturepassword_unlock = 0x7f03008a;
		public static final int getback_psw_activity = 0x7f03008b;
		public static final int group_grid = 0x7f03008c;
		/**
		 * 关注
		 */
		public static final int guanzhu_and_fensi_activity = 0x7f03008d;
		public static final int guide_view = 0x7f03008e;
		/**
		 * 头部
		 */
		public static final int header_grid_view = 0x7f03008f;
		/**
		 * 日期选择
		 */
		public static final int health_picker_dialog = 0x7f030090;
		public static final int horoscope_item = 0x7f030091;
		public static final int hot_advert_pager_view = 0x7f030092;
		/**
		 * 热门情感中的两个广告位
		 */
		public static final int hot_chest_view = 0x7f030093;
		public static final int hot_friend_view = 0x7f030094;
		public static final int hot_recommend_friend_view = 0x7f030095;
		public static final int hot_recommend_image_view = 0x7f030096;
		/**
		 *推荐头部部分
		 */
		public static final int hot_recommend_thread_header = 0x7f030097;
		public static final int hot_tag_view = 0x7f030098;
		public static final int image_item = 0x7f030099;
		public static final int image_text = 0x7f03009a;
		public static final int image_topic = 0x7f03009b;
		public static final int image_view = 0x7f03009c;
		public static final int image_viewer_new = 0x7f03009d;
		/**
		 * 导入生日
		 */
		public static final int import_birthday_activity = 0x7f03009e;
		/**
		 * 导入生日_item
		 */
		public static final int import_birthday_activity_item = 0x7f03009f;
		public static final int item_historylist = 0x7f0300a0;
		public static final int item_menu_popup = 0x7f0300a1;
		public static final int keepaccount_group_view = 0x7f0300a2;
		/**
		 * 类别
		 */
		public static final int keepaccount_item_view = 0x7f0300a3;
		public static final int layout_horizontal_wave_view = 0x7f0300a4;
		public static final int layout_image_viewer = 0x7f0300a5;
		public static final int layout_loadingprogressbar = 0x7f0300a6;
		public static final int level_notice_dlg = 0x7f0300a7;
		/**
		 * 省市区 选择器
		 */
		public static final int list_dialog_item = 0x7f0300a8;
		public static final int loading_activity = 0x7f0300a9;
		public static final int loading_in_progress = 0x7f0300aa;
		public static final int loading_view = 0x7f0300ab;
		public static final int logout_actionsheet = 0x7f0300ac;
		public static final int main_monthview = 0x7f0300ad;
		public static final int main_tab_layout = 0x7f0300ae;
		public static final int main_weekview = 0x7f0300af;
		public static final int mainmydayview = 0x7f0300b0;
		public static final int market_notification_layout = 0x7f0300b1;
		public static final int mc_activity = 0x7f0300b2;
		public static final int media_controller = 0x7f0300b3;
		public static final int media_progressbar = 0x7f0300b4;
		public static final int message_like_item = 0x7f0300b5;
		public static final int message_mypost_item = 0x7f0300b6;
		public static final int message_user_item = 0x7f0300b7;
		public static final int more_activity_footview = 0x7f0300b8;
		/**
		 * 账户管理
		 */
		public static final int my_account_activity = 0x7f0300b9;
		public static final int my_cent_record_activity = 0x7f0300ba;
		public static final int my_cent_record_item = 0x7f0300bb;
		public static final int my_daily_credits = 0x7f0300bc;
		public static final int my_daily_credits_head = 0x7f0300bd;
		public static final int my_daily_credits_item = 0x7f0300be;
		public static final int my_dragleft_actionbar = 0x7f0300bf;
		public static final int myday_headview4meili = 0x7f0300c0;
		public static final int myday_headview_login = 0x7f0300c1;
		public static final int myday_headview_period = 0x7f0300c2;
		public static final int myday_headview_w_temp = 0x7f0300c3;
		public static final int myday_timeline_item_newcommon = 0x7f0300c4;
		public static final int myday_timeline_item_newnote = 0x7f0300c5;
		public static final int myday_timeline_item_tally = 0x7f0300c6;
		public static final int myday_todo_list_item = 0x7f0300c7;
		public static final int myevent_activity = 0x7f0300c8;
		public static final int mylevel_webview_activity = 0x7f0300c9;
		public static final int newchoose_ring_activity = 0x7f0300ca;
		public static final int newselecttime_view = 0x7f0300cb;
		public static final int no_internet = 0x7f0300cc;
		public static final int note_detail_info_dialog = 0x7f0300cd;
		public static final int note_more_dialog = 0x7f0300ce;
		public static final int notebook = 0x7f0300cf;
		public static final int notebook_detail_activity = 0x7f0300d0;
		public static final int notebook_item = 0x7f0300d1;
		public static final int notebook_nodata_view = 0x7f0300d2;
		public static final int notebook_playrecodeview = 0x7f0300d3;
		public static final int notebook_recodeview = 0x7f0300d4;
		public static final int notebook_todo_activity = 0x7f0300d5;
		/**
		 * 待办-编辑
		 */
		public static final int notebook_todo_edit_activity = 0x7f0300d6;
		public static final int notebook_todo_edit_item = 0x7f0300d7;
		public static final int notebook_todo_list_item = 0x7f0300d8;
		/**
		 * 待办-显示
		 */
		public static final int notebook_todo_show_item = 0x7f0300d9;
		public static final int notebook_todo_view = 0x7f0300da;
		public static final int notebook_todo_view_item = 0x7f0300db;
		public static final int notice = 0x7f0300dc;
		public static final int notice_add_activity = 0x7f0300dd;
		public static final int notice_all_view = 0x7f0300de;
		public static final int notice_coin_box_dialog = 0x7f0300df;
		public static final int notice_coin_dialog = 0x7f0300e0;
		public static final int notice_data_dialog = 0x7f0300e1;
		public static final int notice_data_dialog_new = 0x7f0300e2;
		public static final int notice_logout_dialog = 0x7f0300e3;
		public static final int notification = 0x7f0300e4;
		public static final int notification_alarm = 0x7f0300e5;
		public static final int paster_item = 0x7f0300e6;
		/**
		 * 月经记录
		 */
		public static final int period_record_view = 0x7f0300e7;
		public static final int personal_page_activity = 0x7f0300e8;
		public static final int personal_page_postsfragment = 0x7f0300e9;
		public static final int physical_symptoms_view = 0x7f0300ea;
		/**
		 * 录音回放
		 */
		public static final int play_recode_view = 0x7f0300eb;
		public static final int popview_sign = 0x7f0300ec;
		public static final int preview_contact_popup = 0x7f0300ed;
		public static final int preview_task_activity = 0x7f0300ee;
		public static final int pull_to_refresh_header = 0x7f0300ef;
		/**
		 * 记事
		 */
		public static final int record_item = 0x7f0300f0;
		public static final int registe_and_login_activity = 0x7f0300f1;
		/**
		 * 记事提醒设置
		 */
		public static final int remind_setting_activity = 0x7f0300f2;
		public static final int row_chat_history = 0x7f0300f3;
		public static final int row_contact_with_checkbox = 0x7f0300f4;
		public static final int row_received_contact = 0x7f0300f5;
		public static final int row_received_friend = 0x7f0300f6;
		/**
		 * 接收文本消息
		 */
		public static final int row_received_message = 0x7f0300f7;
		/**
		 * 接收图片消息
		 */
		public static final int row_received_picture = 0x7f0300f8;
		public static final int row_received_thread = 0x7f0300f9;
		/**
		 * 接受语音消息
		 */
		public static final int row_received_voice = 0x7f0300fa;
		/**
		 * 发送名片
		 */
		public static final int row_sent_contact = 0x7f0300fb;
		/**
		 * 发送文本消息
		 */
		public static final int row_sent_message = 0x7f0300fc;
		/**
		 * 发送图片
		 */
		public static final int row_sent_picture = 0x7f0300fd;
		public static final int row_sent_thread = 0x7f0300fe;
		/**
		 * 发送语音消息
		 */
		public static final int row_sent_voice = 0x7f0300ff;

		/**
		 * 帖子头部
		 */
		public static final int rtext_thread_head = 0x7f030100;
		public static final int scale_area_view = 0x7f030101;
		public static final int search_bar_with_padding = 0x7f030102;
		public static final int search_city_activity_item = 0x7f030103;
		/**
		 * 搜索用户
		 */
		public static final int search_user_activity = 0x7f030104;
		/**
		 * 全局搜索
		 */
		public static final int searchalldata_activity = 0x7f030105;
		public static final int searchalldata_item_common = 0x7f030106;
		/**
		 *搜索
		 */
		public static final int searchalldata_item_note = 0x7f030107;
		public static final int select_advance_cycle_view = 0x7f030108;
		public static final int select_city_activity = 0x7f030109;
		public static final int select_city_activity_hotitem = 0x7f03010a;
		public static final int select_city_activity_item = 0x7f03010b;
		/**
		 * 选择
		 */
		public static final int select_contact_activity = 0x7f03010c;
		public static final int select_contact_list_item = 0x7f03010d;
		public static final int select_pictures_from_device_activity = 0x7f03010e;
		public static final int select_pictures_from_device_activity_item = 0x7f03010f;
		public static final int select_place_activity_item = 0x7f030110;
		public static final int select_place_footview = 0x7f030111;
		public static final int select_place_footview1 = 0x7f030112;
		public static final int settingsactivity = 0x7f030113;
		public static final int share_popwindow = 0x7f030114;
		public static final int share_to_sns = 0x7f030115;
		public static final int shownotsyncdata_activity = 0x7f030116;
		public static final int single_topic_view = 0x7f030117;
		public static final int sub_comment_item = 0x7f030118;
		public static final int symptom_detail_item = 0x7f030119;
		public static final int tags_detail_header = 0x7f03011a;
		/**
		 * 任务
		 */
		public static final int taskandmeeting_activity = 0x7f03011b;
		/**
		 * 任务和会议
		 */
		public static final int taskandmeeting_frament = 0x7f03011c;
		public static final int testvideo = 0x7f03011d;
		public static final int thread_comment_header = 0x7f03011e;
		public static final int thread_comment_view = 0x7f03011f;
		/**
		 * 帖子头部
		 */
		public static final int thread_media_header = 0x7f030120;
		public static final int thread_more_dialog = 0x7f030121;
		/**
		 * 发到圈子
		 */
		public static final int thread_more_popwindow = 0x7f030122;
		public static final int thread_pager_image_view = 0x7f030123;
		public static final int three_btn_dialog = 0x7f030124;
		public static final int topic_detail_content = 0x7f030125;
		public static final int topic_detail_header = 0x7f030126;
		public static final int topic_header = 0x7f030127;
		public static final int topic_image_text = 0x7f030128;
		public static final int topic_nodata_header = 0x7f030129;
		public static final int topic_pager_view = 0x7f03012a;
		/**
		 * 话题ListView
		 */
		public static final int topic_view_item = 0x7f03012b;
		public static final int topic_zoom = 0x7f03012c;
		public static final int update_view = 0x7f03012d;
		public static final int user_center_info_header = 0x7f03012e;
		/**
		 * 当前用户数据
		 */
		public static final int userinfo_setting_activity = 0x7f03012f;
		public static final int userinfocontent = 0x7f030130;
		/**
		 * 用户头部
		 */
		public static final int userinfoheader = 0x7f030131;

		public static final int video_full_screen = 0x7f030132;
		public static final int video_view_sys = 0x7f030133;
		public static final int view_actionbar = 0x7f030134;
		/**
		 * 添加资料
		 */
		public static final int view_add_health = 0x7f030135;
		public static final int view_add_health_layout = 0x7f030136;
		/**
		 * 添加数据dialog
		 */
		public static final int view_adddata = 0x7f030137;
		public static final int view_almanac_today = 0x7f030138;
		public static final int view_astro_12 = 0x7f030139;
		public static final int view_astro_today = 0x7f03013a;
		public static final int view_error_net = 0x7f03013b;
		public static final int view_event_list = 0x7f03013c;
		public static final int view_introduction = 0x7f03013d;
		public static final int view_kedu_scrool = 0x7f03013e;
		public static final int view_menu_popup = 0x7f03013f;
		/**
		 * 月度列表
		 */
		public static final int view_monthlist_nongli = 0x7f030140;
		public static final int view_nowtimeline = 0x7f030141;
		public static final int view_symptom_part = 0x7f030142;
		public static final int view_todo_main = 0x7f030143;
		public static final int view_top_item = 0x7f030144;
		/**
		 * 播放视频
		 */
		public static final int view_video_play = 0x7f030145;
		public static final int view_video_play_f = 0x7f030146;
		public static final int view_weather_detail = 0x7f030147;
		public static final int vote_view_item = 0x7f030148;
		public static final int waterfall_view_fragment = 0x7f030149;
		public static final int waterfall_view_fragment_item = 0x7f03014a;
		public static final int weather_alarm = 0x7f03014b;
		/**
		 * 天气预警通知（弹出界面）
		 */
		public static final int weather_noficition_setting_activity = 0x7f03014c;
		public static final int webview_activity = 0x7f03014d;
		/**
		 * 显示周list
		 */
		public static final int week_list_dialog = 0x7f03014e;
		public static final int week_list_dialog_item = 0x7f03014f;
		public static final int widget_newmonth = 0x7f030150;
		public static final int widget_weather = 0x7f030151;
		public static final int widget_weather4x1 = 0x7f030152;
		public static final int woman_month_view = 0x7f030153;
		public static final int women_record_item = 0x7f030154;
		/**
		 * view4daily
		 */
		public static final int yunying_view4daily = 0x7f030155;
	}

	public final static class raw {
		public static final int elegant   = 0x7f060000;
		public static final int fashion   = 0x7f060001;
		public static final int feedtip = 0x7f060002;
		public static final int fleeting   = 0x7f060003;
		public static final int fresh = 0x7f060004;
		public static final int gorgeous = 0x7f060005;
		public static final int japanese = 0x7f060006;
		public static final int memory = 0x7f060007;
		public static final int sunset   = 0x7f060008;
		public static final int tone_cuver_sample  = 0x7f060009;
	}

	public final static class menu {
		public static final int context_contact_list   = 0x7f0d0000;
		public static final int note_add_shortcut    = 0x7f0d0001;
	}

	public final static class style {
		public static final int AnimBottom   = 0x7f0c0000;
		public static final int Clear 			   = 0x7f0c0001;
		public static final int CustomActionBar 			   = 0x7f0c0002;
		public static final int CustomRadioButton1                         = 0x7f0c0003;
		public static final int CustomRadioButton2                         = 0x7f0c0004;
		public static final int CustomRadioButton3                         = 0x7f0c0005;
		public static final int CustomRadioButton4                         = 0x7f0c0006;
		public static final int CustomRadioButton5                         = 0x7f0c0007;
		public static final int MediaController_Text                = 0x7f0c0008;
		public static final int MeiliTheme                                    = 0x7f0c0009;
		public static final int MyDialogStyle  = 0x7f0c000a;
		public static final int MyDialogStyleBottom  = 0x7f0c000b;
		public static final int Theme_CustomDialog         = 0x7f0c000c;
		public static final int Theme_IOSched               = 0x7f0c000d;
		public static final int Theme_Translucent         = 0x7f0c000e;
		public static final int bottom_menu_style                                = 0x7f0c000f;
		public static final int button_1_style                               = 0x7f0c0010;
		public static final int button_2_style                               = 0x7f0c0011;
		public static final int button_3_style                               = 0x7f0c0012;
		public static final int button_add_sister_style = 0x7f0c0013;
		public static final int button_nav_style = 0x7f0c0014;
		public static final int button_section_style = 0x7f0c0015;
		public static final int button_share_style = 0x7f0c0016;
		/**
		 * 时间
		 */
		public static final int chat_content_date_style                                  = 0x7f0c0017;
		/**
		 * 接收消息
		 */
		public static final int chat_message_receive_style                       = 0x7f0c0018;
		/**
		 * 发送消息
		 */
		public static final int chat_message_send_style                    = 0x7f0c0019;
		public static final int chat_text_date_style                               = 0x7f0c001a;
		public static final int chat_text_name_style                               = 0x7f0c001b;
		public static final int chat_text_style                               = 0x7f0c001c;
		public static final int countdown_shadow                                              = 0x7f0c001d;
		/**
		 * 页面中所有item中的标题
		 */
		public static final int details_small_grey                =      0x7f0c001e;
		public static final int dropdown_style                                            = 0x7f0c001f;
		public static final int form_text                             = 0x7f0c0020;
		public static final int grey_mid                     = 0x7f0c0021;
		/**
		 * 宜忌
		 */
		public static final int huangli_des_style                  = 0x7f0c0022;
		/**
		 *记录 日历中宜忌
		 */
		public static final int huangli_title_style             = 0x7f0c0023;
		public static final int list_style                                              = 0x7f0c0024;
		public static final int list_style2                                              = 0x7f0c0025;
		/**
		 * 分享对话框
		 */
		public static final int my_dialog                                             = 0x7f0c0026;
		public static final int my_ratingbar_small                                     = 0x7f0c0027;
		public static final int nav_fun_style                                            = 0x7f0c0028;
		public static final int nav_fun_style1                                            = 0x7f0c0029;
		/**
		 * 文字信息
		 */
		public static final int nav_text_style                                = 0x7f0c002a;
		/**
		 * 标题
		 */
		public static final int nav_title_style                                        = 0x7f0c002b;
		/**
		 * 标题栏
		 */
		public static final int navbar_style                                           = 0x7f0c002c;
		public static final int navbar_style_without_center                        = 0x7f0c002d;
		public static final int no_background_dialog  = 0x7f0c002e;
		/**
		 * 底部本月 跳月
		 */
		public static final int note_fast_btn                                  = 0x7f0c002f;
		/**
		 * 记录页面头部文字样式
		 */
		public static final int null_text_style               = 0x7f0c0030;
		public static final int orange_title_style                              = 0x7f0c0031;
		public static final int padding5_10_style                                      = 0x7f0c0032;
		public static final int padding7_10_style                                      = 0x7f0c0033;
		public static final int shadow_text_style                                     = 0x7f0c0034;
		public static final int style_null_text                   = 0x7f0c0035;
		public static final int tab_btn_style                                         = 0x7f0c0036;
		/**
		 * 周末
		 */
		public static final int table_weekend                        = 0x7f0c0037;
		/**
		 * 工作日
		 */
		public static final int table_workday                         = 0x7f0c0038;
		/**
		 * 统计分析 标题
		 */
		public static final int title_big_grey                         = 0x7f0c0039;
		/**
		 * 主界面顶部标题
		 */
		public static final int title_big_orange                         = 0x7f0c003a;
		/**
		 * 统计分析标题 (兼容)
		 */
		public static final int title_small_orange                         = 0x7f0c003b;
		public static final int title_small_ym        = 0x7f0c003c;
		public static final int white_big                          = 0x7f0c003d;
		public static final int widget_text_shadow                         = 0x7f0c003e;
		public static final int widget_text_shadow2                         = 0x7f0c003f;
		public static final int zhushen_style1                         = 0x7f0c0040;
		public static final int zhushen_style2                         = 0x7f0c0041;
	}

    public static final class anim {
        public static final int anim_loading_new = 0x7f040000;
        public static final int anim_record_on = 0x7f040001;
        public static final int interpolator_cycle = 0x7f040002;
        public static final int move_in = 0x7f040003;
        public static final int move_out = 0x7f040004;
        public static final int push_bottom_in = 0x7f040005;
        public static final int push_bottom_out = 0x7f040006;
        public static final int push_left_in = 0x7f040007;
        public static final int push_left_out = 0x7f040008;
        public static final int push_right_in = 0x7f040009;
        public static final int push_right_out = 0x7f04000a;
        public static final int push_tips_bottom_in = 0x7f04000b;
        public static final int push_tips_top_out = 0x7f04000c;
        public static final int push_top_in = 0x7f04000d;
        public static final int push_top_out = 0x7f04000e;
        public static final int rotate_cycle = 0x7f04000f;
        public static final int shake_x = 0x7f040010;
        public static final int visibily_bottom_in = 0x7f040011;
        public static final int visibily_bottom_out = 0x7f040012;
        public static final int voice_from_icon = 0x7f040013;
        public static final int voice_to_icon = 0x7f040014;
        public static final int zoom_enter = 0x7f040015;
    }

    public static final class array {
        public static final int astro_date = 0x7f070000;
        public static final int astro_key = 0x7f070001;
        public static final int astro_name = 0x7f070002;
        public static final int comment_hint = 0x7f070003;
        public static final int festivalCycles = 0x7f070004;
        public static final int fileEndingAudio = 0x7f070005;
        public static final int fileEndingImage = 0x7f070006;
        public static final int fileEndingPackage = 0x7f070007;
        public static final int fileEndingWebText = 0x7f070008;
        public static final int image_select = 0x7f070009;
        public static final int keepaccount_type_array = 0x7f07000a;
        public static final int level_array = 0x7f07000b;
        public static final int mc_a = 0x7f07000c;
        public static final int mc_b = 0x7f07000d;
        public static final int month_english = 0x7f07000e;
        public static final int note_expression_definition = 0x7f07000f;
        public static final int note_expression_images = 0x7f070010;
        public static final int note_health_hint = 0x7f070011;
        public static final int noticeCycles2 = 0x7f070012;
        public static final int noticeCycles3 = 0x7f070013;
        public static final int notice_name_arr = 0x7f070014;
        public static final int publish_hint = 0x7f070015;
        public static final int weather_enviroment_level = 0x7f070016;
        public static final int weather_status_text_colors = 0x7f070017;
        public static final int zhouX = 0x7f070018;
        public static final int zhouX2 = 0x7f070019;
        public static final int zhouY = 0x7f07001a;
    }

    public static final class attr {
        public static final int adapterViewBackground = 0x7f01000b;
        public static final int arrowGreenUp = 0x7f010009;
        public static final int arrowRedUp = 0x7f01000a;
        public static final int aspect = 0x7f010002;
        public static final int btnNormal = 0x7f010004;
        public static final int btnTouched = 0x7f010005;
        public static final int circleGreen = 0x7f010007;
        public static final int circleNormal = 0x7f010006;
        public static final int circleRed = 0x7f010008;
        public static final int column_count = 0x7f010018;
        public static final int column_count_landscape = 0x7f01001a;
        public static final int column_count_portrait = 0x7f010019;
        public static final int contentView = 0x7f010015;
        public static final int displayMode = 0x7f010001;
        public static final int dividerWidth = 0x7f010000;
        public static final int drag_edge = 0x7f010020;
        public static final int grid_paddingBottom = 0x7f01001f;
        public static final int grid_paddingLeft = 0x7f01001c;
        public static final int grid_paddingRight = 0x7f01001d;
        public static final int grid_paddingTop = 0x7f01001e;
        public static final int headerBackground = 0x7f01000c;
        public static final int headerTextColor = 0x7f01000d;
        public static final int headerView = 0x7f010014;
        public static final int horizontalSwipeOffset = 0x7f010021;
        public static final int isHeadParallax = 0x7f010010;
        public static final int isHeaderParallax = 0x7f010017;
        public static final int item_margin = 0x7f01001b;
        public static final int line = 0x7f010003;
        public static final int listHeadView = 0x7f01000f;
        public static final int mode = 0x7f01000e;
        public static final int scrollContentView = 0x7f010012;
        public static final int scrollHeadView = 0x7f010011;
        public static final int scrollZoomView = 0x7f010013;
        public static final int show_mode = 0x7f010023;
        public static final int verticalSwipeOffset = 0x7f010022;
        public static final int zoomView = 0x7f010016;
    }

    public static final class color {
        public static final int almanac_text1 = 0x7f080000;
        public static final int almanac_text3 = 0x7f080001;
        public static final int anonymous_name = 0x7f080002;
        public static final int bg_topic_mine = 0x7f080003;
        public static final int bg_topic_new = 0x7f080004;
        public static final int black = 0x7f080005;
        public static final int black_30 = 0x7f080006;
        public static final int black_70 = 0x7f080007;
        public static final int black_trans = 0x7f080008;
        public static final int blue = 0x7f080009;
        public static final int bottom_bg = 0x7f08000a;
        public static final int card_desc1 = 0x7f08000b;
        public static final int card_title = 0x7f08000c;
        public static final int choose_text2 = 0x7f08000d;
        public static final int dim_foreground_dark = 0x7f08000e;
        public static final int festival_jinianri = 0x7f08000f;
        public static final int gainsboro = 0x7f080010;
        public static final int gesture_background = 0x7f080011;
        public static final int gesture_line = 0x7f080012;
        public static final int gray = 0x7f080013;
        public static final int green = 0x7f080014;
        public static final int grey = 0x7f080015;
        public static final int income_color = 0x7f080016;
        public static final int keyboard_bg = 0x7f080017;
        public static final int light_grey = 0x7f080018;
        public static final int light_grey_bg = 0x7f080019;
        public static final int light_grey_line = 0x7f08001a;
        public static final int list_itm_bg = 0x7f08001b;
        public static final int media_progress = 0x7f08001c;
        public static final int mediacontroller_bg = 0x7f08001d;
        public static final int mediacontroller_bg_pressed = 0x7f08001e;
        public static final int meili_bg = 0x7f08001f;
        public static final int ml_bg = 0x7f080020;
        public static final int ml_bg02 = 0x7f080021;
        public static final int ml_line_dark = 0x7f080022;
        public static final int ml_line_dark_b = 0x7f080023;
        public static final int ml_period_on = 0x7f080024;
        public static final int ml_publish_ok = 0x7f080025;
        public static final int ml_text_dark = 0x7f080026;
        public static final int ml_text_dark2 = 0x7f080027;
        public static final int ml_text_dark_red = 0x7f080028;
        public static final int ml_text_ji = 0x7f080029;
        public static final int ml_text_light = 0x7f08002a;
        public static final int ml_text_light2 = 0x7f08002b;
        public static final int ml_text_light3 = 0x7f08002c;
        public static final int ml_text_org = 0x7f08002d;
        public static final int ml_text_pink = 0x7f08002e;
        public static final int ml_text_pink1 = 0x7f08002f;
        public static final int ml_text_pink2 = 0x7f080030;
        public static final int ml_text_sys = 0x7f080031;
        public static final int ml_text_yi = 0x7f080032;
        public static final int my_center_nickname = 0x7f080033;
        public static final int myday_alarm_bg = 0x7f080034;
        public static final int myday_alarm_text = 0x7f080035;
        public static final int myday_festival_bg = 0x7f080036;
        public static final int myday_festival_text = 0x7f080037;
        public static final int myday_note_text = 0x7f080038;
        public static final int myday_task_bg = 0x7f080039;
        public static final int myday_task_text = 0x7f08003a;
        public static final int oper_color_bg = 0x7f08003b;
        public static final int orange = 0x7f08003c;
        public static final int outcome_color = 0x7f08003d;
        public static final int pailuanqi = 0x7f08003e;
        public static final int paster_bg = 0x7f08003f;
        public static final int paster_content_bg = 0x7f080040;
        public static final int paster_item_bg = 0x7f080041;
        public static final int paster_item_sel_bg = 0x7f080042;
        public static final int paster_title_bg = 0x7f080043;
        public static final int red = 0x7f080044;
        public static final int red_light = 0x7f080045;
        public static final int red_light2 = 0x7f080046;
        public static final int reply_nick_color = 0x7f080047;
        public static final int safe = 0x7f080048;
        public static final int thread_distance = 0x7f080049;
        public static final int thread_name = 0x7f08004a;
        public static final int trans = 0x7f08004b;
        public static final int trans_black = 0x7f08004c;
        public static final int trans_gray = 0x7f08004d;
        public static final int trans_white = 0x7f08004e;
        public static final int transparent = 0x7f08004f;
        public static final int weather_day = 0x7f080050;
        public static final int weather_day_chancestorm = 0x7f080051;
        public static final int weather_day_sunny = 0x7f080052;
        public static final int weather_night = 0x7f080053;
        public static final int weather_night_chancestorm = 0x7f080054;
        public static final int wheel_chose = 0x7f080055;
        public static final int wheel_not_chose = 0x7f080056;
        public static final int white = 0x7f080057;
        public static final int white_50 = 0x7f080058;
        public static final int white_70 = 0x7f080059;
        public static final int white_80 = 0x7f08005a;
        public static final int white_a5 = 0x7f08005b;
        public static final int white_line = 0x7f08005c;
        public static final int white_trans = 0x7f08005d;
        public static final int yiyunqi = 0x7f08005e;
        public static final int yuejingqi = 0x7f08005f;
    }

    public static final class dimen {
        public static final int margin_chat_activity = 0x7f090000;
        public static final int size_avatar = 0x7f090001;
    }
}
