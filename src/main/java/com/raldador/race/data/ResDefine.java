/*
 * Central table of fixed resource locations and numeric ids for the racing game. It holds relative
 * paths to images, .am files, 3D models, sounds and data files, with one static nested class per
 * screen or subsystem, plus teaching and storage ids and UI message codes. Apart from the
 * GameModel map-path helpers, which splice a scene id into the scene/ directory, nothing here is
 * computed at run time. Several groups read another group's values (Common, RemindBuyGoldView and
 * UpGradeEffect copy fields of BaseRes, Name_AavatarView, StoryView and SoundList), and arrays are
 * filled from neighbouring fields, so each copy is taken once when its nested class initializes.
 * Because most String fields are public static but not final, a later reassignment is not seen by
 * any array or alias already built from the old value.
 */
package com.raldador.race.data;

/**
 * Holder only, with no fields or methods of its own. The JVM initializes each nested class
 * separately on first use of one of its non-constant members, so reading one group's paths does
 * not initialize the others unless an initializer reaches across.
 */
public class ResDefine {

    //成就
    public static class AchiView {
        /**
         * Relative paths under image/achievement/. None of these fields is final, so any class can
         * reassign them at run time, and nothing here guards against that.
         */
        public static String ARCH_BG = "image/achievement/arch_bg.png";
        public static String ARCH_BIAOTI_TEXT = "image/achievement/arch_biaoti_text.png";
        public static String ARCH_BLUE = "image/achievement/arch_blue.png";
        public static String ARCH_JINDU1 = "image/achievement/arch_jindu1.png";
        public static String ARCH_JINDU2 = "image/achievement/arch_jindu2.png";
        public static String ARCH_LINGQU_BTN = "image/achievement/arch_lingqu_btn.png";
        public static String ARCH_RED = "image/achievement/arch_red.png";
        public static String ARCH_WANCHENG = "image/achievement/arch_wancheng.png";
        public static String ARCH_WCJL_TEXT = "image/achievement/arch_wcjl_text.png";
        public static String ARCH_SHULIANG_TEXT = "image/achievement/arch_shuliang_text.png";
        public static String ARCH_RWMB_TEXT = "image/achievement/arch_rwmb_text.png";
        /**
         * Unlike its neighbours this is not a file path but a plain text key containing a space.
         * Any lookup that uses it has to match the literal character for character.
         */
        public static String ACHI_KEY_FRESH = "fresh self";
        /**
         * A .xd table under data/, the same folder and extension as the luck, daily-award, gift
         * and gift-code tables elsewhere in this class.
         */
        public static String ACHI_FILE = "data/achievement_data.xd";
    }

    /**
     * Shared paths under image/jidi/, image/upgrade/, image/cover/, image/lucky/ and
     * image/game_pause/. Common, RemindBuyGoldView and UpGradeEffect read several of these
     * non-final fields, so initializing any of them also initializes this class first.
     */
    public static class BaseRes {
        public static String JIDI_DENGJI_BG = "image/jidi/jidi_dengji_bg.png";// 等级背景
        public static String JIDI_DUOBAO_BTN = "image/jidi/jidi_duobao_btn.png";// 夺宝
        public static String JIDI_GAIZHUANG_BTN = "image/jidi/jidi_gaizhuang_btn.png";// 改装
        public static String JIDI_GAIZHUANG2_BTN = "image/jidi/jidi_gaizhuang2_btn.png";// 改装
        public static String JIDI_HUANGJINSAI_BTN = "image/jidi/jidi_huangjinsai_btn.png";// 黄金赛
        public static String JIDI_JIANTOU_BTN = "image/jidi/jidi_jiantou_btn.png";// 箭头
        public static String JIDI_JINBI_BTN = "image/jidi/jidi_jinbi_btn.png";
        public static String JIDI_JINBI2_TEXT = "image/jidi/jidi_jinbi2_text.png";// 道具数字背景
        public static String JIDI_KAISAI_BTN = "image/jidi/jidi_kaisai_btn.png";// 开赛
        public static String JIDI_SHIJIEPAIHANG_BTN = "image/jidi/jidi_shijiepaihang_btn.png";// 世界排行
        public static String JIDI_SHUXING_BG = "image/jidi/jidi_shuxing_bg.png";// 属性
        public static String JIDI_SHUXING2_BG = "image/jidi/jidi_shuxing2_bg.png";// 属性
        public static String JIDI_SHUXING3_BG = "image/jidi/jidi_shuxing3_bg.png";// 属性
        public static String JIDI_SHUXINGZHI_TEXT = "image/jidi/jidi_shuxingzhi_text.png";// 属性文字
        public static String JIDI_ZHENGBASAI_BTN = "image/jidi/jidi_zhengbasai_btn.png";// 争霸赛
        public static String JIDI_GOUMAI_BTN = "image/jidi/jidi_goumai_btn.png";// 购买
        public static String JIDI_CHENGJIU_BTN = "image/jidi/jidi_chengjiu_btn.png";// 成就
        public static String JIDI_KAISAI = "image/jidi/jidi_kaisai.png";// 开赛前面的文字
        /**
         * KAISAI names the .am file, while JIDI_KAISAI_BTN and JIDI_KAISAI name .png images in the
         * same folder.
         */
        public static String KAISAI = "image/jidi/kaisai.am";// 开赛
        public static String JIDI_LARGE_HONGDIAN = "image/jidi/jidi_hjs_hongdian.png";// 4倍赛可购买
        public static String JIDI_JINBI = "image/jidi/jidi_jinbi.png";// 购买金币
        public static String JIDI_RMB = "image/jidi/jidi_rmb.png";// 购买人民币
        public static String JIDI_14RMB = "image/jidi/jidi_14rmb.png";// 购买14元
        /**
         * Four grade images indexed 0 to 3 in the order c, b, a, s, so index 3 selects jidi_s.png.
         * An index of 4 or a negative index throws ArrayIndexOutOfBoundsException.
         */
        public static String[] JIDI_GRADE = {"image/jidi/jidi_c.png",
                "image/jidi/jidi_b.png", "image/jidi/jidi_a.png",
                "image/jidi/jidi_s.png" };// 等级背景
        public static String AM_CHEMINGDONGHUA = "image/jidi/chemingdonghua.am";// 成名动画
        public static String JIDI_CHEMINGDONGHUA = "image/jidi/jidi_chemingdonghua.png";// 成名动画
        public static String JIDI_HUANG = "image/jidi/jidi_huang.png";// 黄
        public static String JIDI_LAN = "image/jidi/jidi_lan.png";// 蓝
        public static String JIDI_GUANSHANG = "image/jidi/jidi_guanshang.png";// 冠上

        /**
         * From here the fields move to the image/upgrade/ folder while staying in the same nested
         * class. UpGradeEffect aliases the four upgrade-button backgrounds, CARPORT_GAIZHUANG,
         * CARPORT_SHUZI_BG and the four property text images from this block.
         */
        public static String CARPORT_1 = "image/upgrade/carport_1.png";// 车库上面的线
        public static String CARPORT_2 = "image/upgrade/carport_2.png";// 车库主面板
        public static String CARPORT_DANQISUDU_TEXT = "image/upgrade/carport_danqisudu_text.png";// 四个属性中的单起速度
        public static String CARPORT_FADONGJI_BG = "image/upgrade/carport_fadongji_bg.png";// 引擎等级升级处按钮
        public static String CARPORT_GAIZHUANG = "image/upgrade/carport_gaizhuang.png";// 改装度三个字
        public static String CARPORT_GAIZHUANGDU_TEXT = "image/upgrade/carport_gaizhuangdu_text.png";// 改装度数字
        public static String CARPORT_JIANTOU_TEX = "image/upgrade/carport_jiantou_tex.png";// 箭头
        public static String CARPORT_JIASUDU_TEXT = "image/upgrade/carport_jiasudu_text.png";// 四个属性中的加速度
        /**
         * Common.CARPORT_JINBI_BG is a copy of this value, taken when Common initializes.
         */
        public static String CARPORT_JINBI_BG = "image/upgrade/carport_jinbi_bg.png";// 金币上面的树型
        public static String CARPORT_LAN_BG = "image/upgrade/carport_lan_bg.png";// 蓝
        public static String CARPORT_LUN_BG = "image/upgrade/carport_lun_bg.png";// 轮胎等级升级处按钮
        public static String CARPORT_LV1 = "image/upgrade/carport_lv1.png";// 等级lv1
        public static String CARPORT_LV2 = "image/upgrade/carport_lv2.png";// 等级lv2
        public static String CARPORT_LV3 = "image/upgrade/carport_lv3.png";// 等级lv3
        public static String CARPORT_MAX_TEXT = "image/upgrade/carport_max_text.png";// 最大改装度文字
        /**
         * UpGradeEffect.UPEFCT_MAX repeats this literal instead of referring to the field, so
         * renaming the file means changing both places.
         */
        public static String CARPORT_MAX = "image/upgrade/carport_max.png";// 最大改装度
        public static String CARPORT_PAIQI_BG = "image/upgrade/carport_paiqi_bg.png";// 排气管等级升级处按钮
        public static String CARPORT_SHENGJI = "image/upgrade/carport_shengji.png";//升级
        public static String CARPORT_SHUXING_BG = "image/upgrade/carport_shuxing_bg.png";// 四个属性中的黄色背景
        public static String CARPORT_SHUZI_BG = "image/upgrade/carport_shuzi_bg.png";// 数量背景
        public static String CARPORT_XING_BG = "image/upgrade/carport_xing_bg.png";// 数量背景
        public static String CARPORT_XING2_BG = "image/upgrade/carport_xing2_bg.png";// 数量背景
        public static String CARPORT_XING3_BG = "image/upgrade/carport_xing3_bg.png";// 数量背景
        public static String CARPORT_XUANDIAO_BG = "image/upgrade/carport_xuandiao_bg.png";// 悬挂等级升级处按钮
        public static String CARPORT_XUANZHONG = "image/upgrade/carport_xuanzhong.png";// 模型底部选中框
        public static String CARPORT_ZHUANGJIAZHI_TEXT = "image/upgrade/carport_zhuangjiazhi_text.png";// 四个属性中的装甲值
        public static String CARPORT_ZUIGAOSU_TEXT = "image/upgrade/carport_zuigaosu_text.png";// 四个属性中的最高时
        public static String CARPORT_MANJI = "image/upgrade/carport_manji.png";// 飞入飞出动画
        public static String CARPORT_GZCG = "image/upgrade/carport_gzcg.png";// 改装成功
        public static String CARPORT_MAXDONGHUA = "image/upgrade/carport_maxdonghua.png";// max动态
        /**
         * These two .am paths are written out again as separate literals in
         * UpGradeEffect.UPEFCT_MAX_AM and UPEFCT_SHENGJI_AM.
         */
        public static String AM_MAX = "image/upgrade/max.am";// 最高
        public static String AM_SHENGJI = "image/upgrade/shengji.am";// 升级
        //通用
        public static String ATTACH_INSTALL_BG = "image/cover/attach_install_bg.png";
        public static String ATTACH_INSTALL_BTN = "image/cover/attach_install_btn.png";
        public static String ATTACH_INSTALL_BTN02 = "image/cover/attach_install_btn02.png";
        public static String ATTACH_INSTALL_BTN03 = "image/cover/attach_install_btn03.png";
        public static String ATTACH_INSTALL_BTNT01 = "image/cover/attach_install_btnt01.png";
        public static String ATTACH_INSTALL_TEXT01 = "image/cover/attach_install_text01.png";
        public static String ATTACH_INSTALL_TEXT02 = "image/cover/attach_install_text02.png";
        public static String ATTACH_INSTALL_TEXT03 = "image/cover/attach_install_text03.png";
        public static String ATTACH_MUSIC_BG = "image/cover/attach_music_bg.png";
        public static String ATTACH_MUSIC_BTN01 = "image/cover/attach_music_btn01.png";
        public static String ATTACH_MUSIC_BTN02 = "image/cover/attach_music_btn02.png";
        public static String ATTACH_MUSIC_TEXT = "image/cover/attach_music_text.png";
        public static String ATTACH_OUT_BTN = "image/cover/attach_out_btn.png";
        public static String ATTACH_PACKAGE_BTN = "image/cover/attach_package_btn.png";
        public static String ATTACH_SERVICE_BTN = "image/cover/attach_service_btn.png";
        public static String ATTACH_START_BTN = "image/cover/attach_start_btn.png";
        /**
         * COVER_BG is the only .jpg in the cover block. The extension in each string has to match
         * the file exactly.
         */
        public static String COVER_BG = "image/cover/cover_bg.jpg";
        public static String LOGO = "image/cover/LOGOam.png";
        public static String LOGO1 = "image/cover/LOGOam1.png";
        public static String AM_LOGO = "image/cover/game_logo.am";
        public static String AM_START_BTN = "image/cover/attach_start_btn.am";
        public static String ATTACH_START_BTN1 = "image/cover/attach_start_btn1.png";
        /**
         * AM_FORTUNEWHEEL_BTN and ATTACH_FORTUNEWHEEL_BTN share the base name lunpan in
         * image/cover/: one is the .am file and one the .png.
         */
        public static String AM_FORTUNEWHEEL_BTN = "image/cover/lunpan.am";
        public static String ATTACH_FORTUNEWHEEL_BTN = "image/cover/lunpan.png";
        public static String COVER_GIFT_BG = "image/cover/cover_gift_bg.png";
        public static String GAME_GIFT_BTN01 = "image/cover/game_gift_btn01.png";
        public static String GAME_GIFT_BTN02 = "image/cover/game_gift_btn02.png";
        //幸运转盘
        public static String LUCK_1_TEXT = "image/lucky/luck_1_text.png";
        public static String LUCK_4_TEXT = "image/lucky/luck_4_text.png";
        public static String LUCK_DI_BG = "image/lucky/luck_di_bg.png";
        public static String LUCK_DUOBAO_TEXT = "image/lucky/luck_duobao_text.png";
        public static String LUCK_FREE_TEXT = "image/lucky/luck_free_text.png";
        public static String LUCK_HEI_BG = "image/lucky/luck_hei_bg.png";
        public static String LUCK_JIXU_TEXT = "image/lucky/luck_jixu_text.png";
        public static String LUCK_KA_TEX = "image/lucky/luck_ka_tex.png";
        public static String LUCK_KA2_TEX = "image/lucky/luck_ka2_tex.png";
        public static String LUCK_KA3_TEX = "image/lucky/luck_ka3_tex.png";
        public static String LUCK_LAN_BTN = "image/lucky/luck_lan_btn.png";
        public static String LUCK_LV_BTN = "image/lucky/luck_lv_btn.png";
        public static String LUCK_LV2_BTN = "image/lucky/luck_lv2_btn.png";
        public static String LUCK_QIAN_BG = "image/lucky/luck_qian_bg.png";
        /**
         * Common.X_CLOSE_BTN is a copy of this value, taken once when Common initializes, so a
         * later reassignment here does not reach it.
         */
        public static String LUCK_X_BTN = "image/lucky/luck_X_btn.png";
        /**
         * Two star images: index 0 is luck_star0_tex.png and index 1 is luck_star1_tex.png. A 0 or
         * 1 value therefore indexes it directly, and any other value throws.
         */
        public static String[] LUCK_STAR_TEX = {"image/lucky/luck_star0_tex.png", "image/lucky/luck_star1_tex.png"};
        public static String LUCK_SHUZI_TEXT = "image/lucky/luck_shuzi_text.png";
        /**
         * UpGradeEffect.UPEFCT_GUANG aliases this image from the lucky folder.
         */
        public static String LUCK_GUANG_TEX = "image/lucky/luck_guang_tex.png";
        public static String LUCK_GONGXI_TEXT = "image/lucky/luck_gongxi_text.png";
        public static String LUCK_JINHUAN = "image/lucky/luck_jinhuan.png";
        public static String LUCK_TIP = "image/lucky/luck_tip.png";
        public static String LUCK_FILE = "data/lucky_data.xd"; //幸运转盘保存信息的对象
        public static String LUCK_FILE1 = "data/luncky_car_data.xd"; //幸运转盘保存信息的对象(升级过程中界面用)
        /**
         * Evaluated in int arithmetic before widening to long. 24*60*60*1000 = 86,400,000 fits in
         * an int, and dividing by 4 gives 21,600,000 ms. A product 25 times larger (2,160,000,000)
         * would pass 2,147,483,647 and overflow before the widening, so larger spans need a long
         * operand.
         */
        public static long LUCK_TIME_INTERVAL = 24 * 60 * 60 * 1000 / 4;// 1天4次 = 6小时(单位毫秒)
        //暂停
        public static String GAME_PAUSED_OPERATION02 = "image/game_pause/game_paused_operation02.png";
        public static String GAME_PAUSED_BTN02 = "image/game_pause/game_paused_btn02.png";
        public static String GAME_PAUSED_MUSIC01 = "image/game_pause/game_paused_music01.png";
        public static String GAME_PAUSED_OPERATION01 = "image/game_pause/game_paused_operation01.png";
        public static String GAME_PAUSED_MUSIC02 = "image/game_pause/game_paused_music02.png";
        public static String GAME_PAUSED_BTN01 = "image/game_pause/game_paused_btn01.png";
        public static String GAME_PAUSED_BG = "image/game_pause/game_paused_bg.png";
        public static String GAME_PAUSED_BTN03 = "image/game_pause/game_paused_btn03.png";
        //道具
        public static String GAME_BUYITEM_BG = "image/game_pause/game_buyitem_bg.png";
        public static String GAME_BUYITEM_BTN = "image/game_pause/game_buyitem_btn.png";
        public static String GAME_BUYITEM_TXT = "image/game_pause/game_buyitem_txt.png";
        public static String GAME_BUYITEM_TXT01 = "image/game_pause/game_buyitem_txt01.png";
        //放弃
        public static String GAME_GIVEUP_BG = "image/game_pause/game_giveup_bg.png";
        public static String GAME_GIVEUP_BTN01 = "image/game_pause/game_giveup_btn01.png";
        public static String GAME_GIVEUP_BTN02 = "image/game_pause/game_giveup_btn02.png";
        /**
         * RemindBuyGoldView.REMIND_GOUMAI copies this value, so that view's field names the same
         * file.
         */
        public static String GAME_GIVEUP_BTN03 = "image/game_pause/game_giveup_btn03.png";
        public static String GAME_GIVEUP_BTN04 = "image/game_pause/game_giveup_btn04.png";
        public static String GAME_GIVEUP_TXT = "image/game_pause/game_giveup_txt.png";
        public static String GAME_RESTART_TXT = "image/game_pause/game_restart_txt.png";
    }


    //超越界面
    public static class BeyondView {
        /**
         * Paths under image/beyond/. PAIMINGSHANGSHENG is the only .am file in this group.
         */
        public static String BEYOND_CHAOYUE = "image/beyond/beyond_chaoyue.png";
        public static String BEYOND_JIXU = "image/beyond/beyond_jixu.png";
        public static String BEYOND_LV_BG = "image/beyond/beyond_lv_bg.png";
        public static String BEYOND_PAIMING = "image/beyond/beyond_paiming.png";
        public static String BEYOND_REN = "image/beyond/beyond_ren.png";
        public static String BEYOND_RENSHU = "image/beyond/beyond_renshu.png";
        public static String BEYOND_SHANGSHENG_TEX = "image/beyond/beyond_shangsheng_tex.png";
        public static String BEYOND_ZI_BG = "image/beyond/beyond_zi_bg.png";
        public static String PAIMINGSHANGSHENG = "image/beyond/paimingshangsheng.am";
    }
    
    //买金币
    public static class BuyGoldView {
    	/**
    	 * Paths under image/buy_gold/. No arrays or aliases are built from them, so each field
    	 * stands alone.
    	 */
    	public static String JIFEI_10 = "image/buy_gold/jifei_10.png";
    	public static String JIFEI_15 = "image/buy_gold/jifei_15.png";
    	public static String JIFEI_30 = "image/buy_gold/jifei_30.png";
    	public static String JIFEI_BG = "image/buy_gold/jifei_bg.png";
    	public static String JIFEI_BG1 = "image/buy_gold/jifei_bg1.png";
    	public static String JIFEI_BG2 = "image/buy_gold/jifei_bg2.png";
    	public static String JIFEI_FUHAO = "image/buy_gold/jifei_fuhao.png";
    	public static String JIFEI_JINBI = "image/buy_gold/jifei_jinbi.png";
    	public static String JIFEI_SHOUJIA = "image/buy_gold/jifei_shoujia.png";
    }

    //带入界面
    public static class ChargeView {
        /**
         * Paths under image/charge/. CHARGE_BG is a .jpg and CHARGE_DONGHUA an .am file; the rest
         * are .png.
         */
        public static String CHARGE_DONGHUA = "image/charge/donghua.am";
        public static String CHARGE_BG = "image/charge/charge_beijing.jpg";//背景
        public static String CHARGE_ANNIU_BTN = "image/charge/charge_anniu_btn.png";//选择
        public static String CHARGE_DONGHUA_TEX = "image/charge/charge_donghua_tex.png";//动画
        public static String CHARGE_FEIDAN_TEXT = "image/charge/charge_feidan_text.png";//飞弹
        public static String CHARGE_HEIDI_BG = "image/charge/charge_heidi_bg.png";//黑底
        public static String CHARGE_HUDUN_TEXT = "image/charge/charge_hudun_text.png";//护盾
        public static String CHARGE_HUOQU_BTN = "image/charge/charge_huoqu_btn.png";//获取
        public static String CHARGE_JINGSU_TEXT = "image/charge/charge_jingsu_text.png";//竞速
        public static String CHARGE_ZHENGBA_TEXT = "image/charge/charge_zhengba_text.png";//争霸
        public static String CHARGE_JISU_TEXT = "image/charge/charge_jisu_text.png";//极速
        public static String CHARGE_MINGCI_TEXT = "image/charge/charge_mingci_text.png";//名次
        public static String CHARGE_MUBIAO_TEXT = "image/charge/charge_mubiao_text.png";//目标
        public static String CHARGE_MUBIAO2_TEXT = "image/charge/charge_mubiao2_text.png";//目标2
        public static String CHARGE_TAOWANG_TEXT = "image/charge/charge_taowang_text.png";//逃亡
        public static String CHARGE_XING = "image/charge/charge_xing.png";//星
        public static String CHARGE_ZHUANGFAN_TEXT = "image/charge/charge_zhuangfan_text.png";//转翻
        public static String CHARGE_ZHUIJI_TEXT = "image/charge/charge_zhuiji_text.png";//追击
        /**
         * Built from three fields declared above, in the order feidan, jisu, hudun.
         * DailyView.DAILY_ITEM_TEXT uses the same order, so one index picks the matching image in
         * both. The array holds the values present at initialization, so reassigning
         * CHARGE_FEIDAN_TEXT later leaves element 0 unchanged.
         */
        public static String[] CHARGE_ITEM_TEXT = {CHARGE_FEIDAN_TEXT, CHARGE_JISU_TEXT, CHARGE_HUDUN_TEXT};
    }

    //选择赛车
    public static class CombatSelect {
        // 选车界面
        public static final String SELECT_ZHENGBASAI_MAP = "image/combat_select/zhengbasai.png";
        /**
         * Every field from here through SELECT_RECORD_NUM_TEXT is static final and built from
         * literals or the constant SELECT_PATH. Each is therefore a compile-time constant that the
         * compiler copies into the code that reads it, so changing a value requires recompiling
         * every class that uses it.
         */
        public static final String SELECT_ZHENGBASAI_AM = "image/combat_select/zhengbasai.am";
        public static final String SELECT_ZHENGBARANK_BTN = "image/combat_select/select_zhengbapaihang_btn.png";
        /**
         * Prefix joined to most file names below. For example, SELECT_GUANKAXUANZHONG_BG becomes
         * image/combat_select/select_guankaxuanzhong_bg.png.
         */
        public static final String SELECT_PATH = "image/combat_select/";
        //关卡选中背景
        public static final String SELECT_GUANKAXUANZHONG_BG = SELECT_PATH + "select_guankaxuanzhong_bg.png";
        //通关奖励
        public static final String SELECT_JIANGPIN_BTN = SELECT_PATH + "select_jiangpin_btn.png";
        public static final String SELECT_BG = SELECT_PATH + "select_select_beijing0_bg.jpg";    //选车背景
        /**
         * SELECT_BG_GUANKA0 to SELECT_BG_GUANKA4 are bare file names with no folder prefix, unlike
         * SELECT_BG just above, which is joined with SELECT_PATH.
         */
        public static final String SELECT_BG_GUANKA0 = "select_guanka0_btn.png";
        public static final String SELECT_BG_GUANKA1 = "select_guanka1_btn.png";
        public static final String SELECT_BG_GUANKA2 = "select_guanka2_btn.png";
        public static final String SELECT_BG_GUANKA3 = "select_guanka3_btn.png";
        public static final String SELECT_BG_GUANKA4 = "select_guanka4_btn.png";
        //已完成关卡数字
        public static final String SELECT_RECORD_NUM_TEXT = SELECT_PATH + "record_text.png";

        /**
         * Five entries, where index 0 to 4 matches the digit in each file name, so index 2 yields
         * select_guanka2_btn.png. final fixes the array reference, but its elements can still be
         * reassigned.
         */
        public static final String[] SELECT_GUANKA_CHOSE = {SELECT_BG_GUANKA0, SELECT_BG_GUANKA1, SELECT_BG_GUANKA2, SELECT_BG_GUANKA3, SELECT_BG_GUANKA4};

        /**
         * These four rank labels and RANK_WEIRUBANG_TEXT are joined with SELECT_PATH but are not
         * final, so they are read at run time rather than inlined.
         */
        public static String SELECT_RANK_1ST_TEXT = SELECT_PATH + "rank_1st_text.png";
        public static String SELECT_RANK_2ND_TEXT = SELECT_PATH + "rank_2nd_text.png";
        public static String SELECT_RANK_3RD_TEXT = SELECT_PATH + "rank_3rd_text.png";
        public static String SELECT_RANK_TH_TEXT = SELECT_PATH + "rank_th_text.png";
        /**
         * Points into image/rank/ rather than SELECT_PATH, and holds the same literal as
         * RankView.RANK_MINGCI_TEXT.
         */
        public static String SELECT_RANK_MINGCI_TEXT = "image/rank/rank_mingci_text.png";
        /**
         * Shares its field name with RankView.RANK_WEIRUBANG_TEXT but names a different file
         * (select_zanwu_text.png in image/combat_select/), so references must be qualified by
         * class.
         */
        public static String RANK_WEIRUBANG_TEXT = SELECT_PATH + "select_zanwu_text.png";//未入榜

        /**
         * Indexes 0 to 2 give the 1st, 2nd and 3rd images, index 3 the shared th image and index 4
         * the unranked image. Fourth place and beyond have no slot of their own, only index 3.
         */
        public static String[] SELECT_RANK_TEXT = {SELECT_RANK_1ST_TEXT, SELECT_RANK_2ND_TEXT, SELECT_RANK_3RD_TEXT, SELECT_RANK_TH_TEXT, RANK_WEIRUBANG_TEXT};

    }

    /**
     * Paths reused across screens. Besides its own image/common/ files it holds copies of BaseRes
     * and Name_AavatarView values, so reading any field here initializes Common, which in turn
     * initializes those two classes.
     */
    public static class Common {
    	//返回按钮
    	public static String JIDI_FANHUI_BTN = "image/common/jidi_fanhui_btn.png";
        public static String GAME_ITEM1_BTN = "image/common/common_item1_0.png";
        public static String GAME_ITEM2_BTN = "image/common/common_item1_1.png";
        public static String GAME_ITEM3_BTN = "image/common/common_item1_2.png";
        /**
         * Order is GAME_ITEM2_BTN, GAME_ITEM1_BTN, GAME_ITEM3_BTN. Index 0 gives
         * common_item1_1.png, index 1 gives common_item1_0.png and index 2 gives
         * common_item1_2.png, so for the first two the file digit and the array index differ.
         */
        public static String[] GAME_ITEMS = {GAME_ITEM2_BTN, GAME_ITEM1_BTN, GAME_ITEM3_BTN};
        public static String GAME_TEACH_ITEM1_BTN = "image/common/game_item1_btn.png";
        public static String GAME_TEACH_ITEM2_BTN = "image/common/game_item2_btn.png";
        public static String GAME_TEACH_ITEM3_BTN = "image/common/game_item3_btn.png";
        public static String GAME_COMMONITEM_NUM = "image/common/game_commonitem_num.png";
        
        /**
         * These four lines copy BaseRes values when Common initializes. The copies are taken once,
         * so a later reassignment of the BaseRes field is not reflected here.
         */
        public static String CARPORT_JINBI_BG = BaseRes.CARPORT_JINBI_BG;// 金币上面的树型
        public static String JIDI_JINBI2_TEXT = BaseRes.JIDI_JINBI2_TEXT;// 道具数字背景
        public static String JIDI_KAISAI_BTN = BaseRes.JIDI_KAISAI_BTN;// 开赛
        public static String X_CLOSE_BTN = BaseRes.LUCK_X_BTN;// 关闭按钮
        /**
         * Same literal as DailyView.DAILY_COIN_1, written out instead of referring to that field,
         * so reading it does not initialize DailyView.
         */
        public static String LITTLE_GOLDS = "image/daily/daily_coin_1.png";// 小金币
        /**
         * Copied from Name_AavatarView.USER_QUEDING_BTN, declared further down the file. This is
         * allowed because it is a qualified reference to another class, which the JVM initializes
         * before the value is read.
         */
        public static String ENTER_BUTTON = Name_AavatarView.USER_QUEDING_BTN;//确定按钮
        public static String WAITING_BAR_TEX = "image/common/common_load.png";//loading进度条
    }

    // 本地缓存的命名
    public static class Config {
        /**
         * 音乐音效设置
         */
        public static String SOUND_CONFIG = "sound_config";
        /**
         * 金币, key-值存储
         */
        public static String GOLD_KEY = "gold";
        /**
         * 金币最大值
         */
        public static int GOLD_MAX = 9999999;
        /**
         * 已解锁的汽车id数组, 字符串形式id,id,id 用","做分隔符
         */
        public static String UNLOCKED_CAR_KEY = "unlocked_car";
        /**
         * 选择的汽车id, key-值存储
         */
        public static String SELECT_CAR_KEY = "select_car";
        /**
         * 通过关卡星数 key-(值*10+难度对应数字)存储
         */
        public static String LEVEL_STAR_KEY = "level_star_";
        /**
         * 通过关卡最高记录 key-(值*10+难度对应数字)存储
         */
        public static String LEVEL_SCORE_KEY = "level_score_";
        /**
         * 道具拥有数量存储
         * item_count_[1-8]
         */
        public static String ITEM_COUNT_KEY = "item_count_";
        /**
         * 道具最大数量
         */
        public static int ITEM_MAX = 99;
        /**
         * 玩家签到天数
         */
        public static String GET_DAYS_KEY = "daily_days";
        /**
         * 玩家签到下一次配置
         */
        public static String GET_NEXTDAY_KEY = "daily_nextday";
        /**
         * 成就存储
         */
        public static String ACHIEVEMENT_KEY = "achi_key_";
        /**
         * 是否完成游戏教程, 完毕字符串"true"
         */
        public static String GAME_TEACH_KEY = "game_teach_key_";
        /**
         * 首次进入标志
         */
        public static String FIRST_LAUNCH_KEY = "is_first_launch";
        /**
         * 成就统计
         */
        public static String ACHI_STATISTICS_KEY = "achi_statistics_";
        /**
         * 改装进度key, id-值存储
         */
        public static String CAR_UPGRADE_KEY = "upgrade_key_";
        /**
         * 玩家昵称
         */
        public static String USER_NAME_KEY = "user_name";
        /**
         * 玩家头像
         */
        public static String USER_AVATAR_KEY = "user_avatar";
        /**
         * 购买过的礼包数量
         */
        public static String COMM_COUNT_KEY = "comm_count_key_";
        /**
         * 购买过的时间礼包
         */
        public static String COMM_TIME_COUNT_KEY = "comm_time_count_";
        /**
         * 最高成绩
         */
        public static String COMBAT_SCORE = "combat_score";

    }
    //每日签到
    public static class DailyView {
        /**
         * Paths under image/daily/. The seven day-text images are gathered into DAILY_NT below.
         */
        public static String DAILY_1T_TEXT = "image/daily/daily_1t_text.png";
        public static String DAILY_2T_TEXT = "image/daily/daily_2t_text.png";
        public static String DAILY_3T_TEXT = "image/daily/daily_3t_text.png";
        public static String DAILY_4T_TEXT = "image/daily/daily_4t_text.png";
        public static String DAILY_5T_TEXT = "image/daily/daily_5t_text.png";
        public static String DAILY_6T_TEXT = "image/daily/daily_6t_text.png";
        public static String DAILY_7T_TEXT = "image/daily/daily_7t_text.png";
        /**
         * Seven entries, from index 0 for daily_1t_text.png to index 6 for daily_7t_text.png. A
         * one-based count n from 1 to 7 selects index n - 1; n = 8 would be index 7 and throw
         * ArrayIndexOutOfBoundsException.
         */
        public static String[] DAILY_NT = {DAILY_1T_TEXT, DAILY_2T_TEXT, DAILY_3T_TEXT, DAILY_4T_TEXT, DAILY_5T_TEXT, DAILY_6T_TEXT, DAILY_7T_TEXT};
        public static String DAILY_BJ = "image/daily/daily_bj.png";
        public static String DAILY_GONGXI = "image/daily/daily_gongxi.png";
        public static String DAILY_GOU = "image/daily/daily_gou.png";
        public static String DAILY_HEI = "image/daily/daily_hei.png";
        public static String DAILY_HEI2 = "image/daily/daily_hei2.png";
        public static String DAILY_HUANG_BTN = "image/daily/daily_huang_btn.png";
        public static String DAILY_HUANG2_BTN = "image/daily/daily_huang2_btn.png";
        public static String DAILY_HUANG0_BTN = "image/daily/daily_huang0_btn.png";
        public static String DAILY_HUANG1_BTN = "image/daily/daily_huang1_btn.png";
        public static String DAILY_LAN_BTN = "image/daily/daily_lan_btn.png";
        public static String DAILY_LAN2_BTN = "image/daily/daily_lan2_btn.png";
        public static String DAILY_LINGQU_BTN = "image/daily/daily_lingqu_btn.png";
        public static String DAILY_SHU_TEXT = "image/daily/daily_shu_text.png";
        public static String DAILY_TIAOFU1 = "image/daily/daily_tiaofu1.png";
        public static String DAILY_TIAOFU2 = "image/daily/daily_tiaofu2.png";
        public static String DAILY_YILINGQU_TEXT = "image/daily/daily_yilingqu_text.png";
        //道具
        public static String DAILY_FEIDAN_TEXT = "image/daily/daily_feidan_text.png";
        public static String DAILY_HUDUN_TEXT = "image/daily/daily_hudun_text.png";
        public static String DAILY_JISU_TEXT = "image/daily/daily_jisu_text.png";
        /**
         * Same feidan, jisu, hudun order as ChargeView.CHARGE_ITEM_TEXT, but pointing at the
         * image/daily/ versions of those images.
         */
        public static String[] DAILY_ITEM_TEXT = {DAILY_FEIDAN_TEXT, DAILY_JISU_TEXT, DAILY_HUDUN_TEXT};
        //金币
        public static String DAILY_COIN_1 = "image/daily/daily_coin_1.png";
        public static String DAILY_COIN_2 = "image/daily/daily_coin_2.png";
        public static String DAILY_COIN_3 = "image/daily/daily_coin_3.png";

        /**
         * Both are .xd data files under data/, not images, although they sit in this view class
         * beside the daily images.
         */
        public static String DAILY_AWARD_LIST1 = "data/daily_award_data.xd";
        public static String DAILY_AWARD_LIST2 = "data/daily_award_after_data.xd";
    }

    /**
     * Paths and offsets for the 3D race scene, plus four helpers that build per-map file names
     * from a scene id. The float offsets are compile-time constants. The String fields are
     * mutable, and those built from PATH hold the prefix as it stood when GameModel initialized.
     */
    public static class GameModel {
        /**
         * Both Y offsets equal -0.01f, and only the race case has a Z offset, -0.2f. As static
         * final floats with literal values, they are inlined into the code that reads them.
         */
        public static final float CAR_SHADOW_OFFSET_SHOW_Y = -0.01f;
        public static final float CAR_SHADOW_OFFSET_RACE_Y = -0.01f;
        public static final float CAR_SHADOW_OFFSET_RACE_Z = -0.2f;

        /**
         * Prefix joined into the effect, bome5, particle, trail, speed-line, finish-line and rank
         * paths below at class initialization. Assigning a new PATH afterwards changes none of
         * those strings. CAR_SHADOW, CAR_LIGHT and the GARAGE_NEW_ fields spell out image/3d/
         * themselves.
         */
        public static String PATH = "image/3d/";
        public static String CAR_SHADOW = "image/3d/car_shadow.png";

        /**
         * Name prefixes ending in an underscore rather than full paths; they carry neither folder
         * nor extension.
         */
        public static String CAR_BODY = "car_body_";
        public static String CAR_FRONT_WHEEL = "car_front_wheel_";
        public static String CAR_BACK_WHEEL = "car_back_wheel_";
        /**
         * Garage scene: one .obj model plus two .jpg textures, both in image/3d/.
         */
        public static String GARAGE_NEW_OBJ = "image/3d/jidi.obj";
        public static String GARAGE_NEW_TEX_HOUSE = "image/3d/pmap_jidi_house.jpg";
        public static String GARAGE_NEW_TEX_SKY = "image/3d/pmap_jidi_skybox.jpg";
        public static String CAR_LIGHT = "image/3d/car_light.png";

        //2d 效果参数
        public static String EFFECT_BOMB = PATH + "effect_bomb.png";
        public static String EFFECT_CLASH_FENSE = PATH + "effect_clash_fense.png";
        public static String EFFECT_LIGHTNING = PATH + "effect_lightning.png";
        public static String EFFECT_PICK_GOLD_A = PATH + "effect_pick_gold_a.png";
        public static String EFFECT_PICK_GOLD_B = PATH + "effect_pick_gold_b.png";
        public static String EFFECT_PICK_ITEM_A = PATH + "effect_pick_item_a.png";
        public static String EFFECT_PICK_ITEM_B = PATH + "effect_pick_item_b.png";
        public static String EFFECT_SHIELD = PATH + "effect_shield.png";

        /**
         * Four numbered images held as separate fields, with no array collecting them, unlike
         * SPEED_LINE_TEXS.
         */
        public static String BOME5_1 = PATH + "bome5_1.png";
        public static String BOME5_2 = PATH + "bome5_2.png";
        public static String BOME5_3 = PATH + "bome5_3.png";
        public static String BOME5_4 = PATH + "bome5_4.png";

        public static String PARTICLE_NORMALSMOKE = PATH + "particle_normalsmoke.png";
        public static String EFFECT_TRAIL_SPEED_1 = PATH + "effect_trail_speed_1.png";// 疾速拖尾
        public static String EFFECT_TRAIL_SPEED_2 = PATH + "effect_trail_speed_2.png";
        /**
         * Five speed-line textures indexed 0 to 4 in letter order a to e, each joined with PATH.
         * CAR_EFFECT_SPEED below is a .ser file in the same folder.
         */
        public static String[] SPEED_LINE_TEXS = {PATH + "car_effect_speed_a.png", PATH + "car_effect_speed_b.png", PATH + "car_effect_speed_c.png", PATH + "car_effect_speed_d.png", PATH + "car_effect_speed_e.png"};
        public static String CAR_EFFECT_SPEED = PATH + "car_effect_speed.ser";

        /**
         * These and the other item/ paths have no image/ prefix, unlike the rest of GameModel, so
         * they name files under item/ rather than under PATH.
         */
        public static String EFFECT_TRAIL_LEVEL_1 = "item/effect_trail_level_1.png";// 等级拖尾
        public static String EFFECT_TRAIL_LEVEL_2 = "item/effect_trail_level_2.png";
        /**
         * Two entries taken from the fields just above: file suffix 1 is at index 0 and suffix 2
         * at index 1. Like every array here, it holds the values present at class initialization.
         */
        public static String[] EFFECT_TRAIL_LEVEL = {
                GameModel.EFFECT_TRAIL_LEVEL_1,
                GameModel.EFFECT_TRAIL_LEVEL_2
        };

        /**
         * One .obj model followed by four .png files sharing its base name effect_fengxian.
         */
        public static String EFFECT_FENGXIAN = "item/effect_fengxian.obj";
        public static String EFFECT_FENGXIAN_01 = "item/effect_fengxian_01.png";
        public static String EFFECT_FENGXIAN_02 = "item/effect_fengxian_02.png";
        public static String EFFECT_FENGXIAN_03_1 = "item/effect_fengxian_03_1.png";
        public static String EFFECT_FENGXIAN_03_3 = "item/effect_fengxian_03_3.png";

        /**
         * The _OBJ suffix in field names covers two formats: FONT3D_LAP3_OBJ names an .obj file,
         * while FONT3D_LAP2_OBJ, FONT3D_FINISH_OBJ and RANK_NUM_OBJ name .ser files.
         */
        public static String FINISHLINE_TEX = PATH + "finishline.jpg";
        public static String FONT3D_FINISH_TEX = PATH + "font3d_finish_tex.jpg";
        public static String FONT3D_LAP2_OBJ = PATH + "font3d_lap2.ser";
        public static String FONT3D_LAP3_OBJ = PATH + "font3d_lap3.obj";
        public static String FONT3D_FINISH_OBJ = PATH + "font3d_finish.ser";
        public static String RANK_NUM_OBJ = PATH + "rank_num.ser";
        public static String RANK_NUM_TEX = PATH + "rank_num.jpg";
        /**
         * Road items come as a .ser model plus a .jpg texture, such as ROAD_ITEM_GOLD_OBJ with
         * ROAD_ITEM_GOLD, while ROAD_ITEM_ACC is a single .png.
         */
        public static String FIRE_LIGHT = "item/fire_light.png";
        public static String ITEM_MISSILE_TEX = "item/item_missile_tex.jpg";
        public static String ITEM_MISSILE = "item/item_missile.ser";
        public static String KUOSAN = "item/kuosan.ser";
        public static String LIGHT_1 = "item/light_1.png";
        public static String LIGHT_3 = "item/light_3.png";
        public static String ROAD_ITEM_ACC = "item/road_item_acc.png";
        public static String ROAD_ITEM_CUBE_OBJ = "item/road_item_cube_obj.ser";
        public static String ROAD_ITEM_CUBE = "item/road_item_cube.jpg";
        public static String ROAD_ITEM_GOLD_OBJ = "item/road_item_gold_obj.ser";
        public static String ROAD_ITEM_GOLD = "item/road_item_gold.jpg";
        public static String SPEED_BG = "item/speed_bg.png";
        public static String SPEED_LINE_1 = "item/speed_line_1.png";
        public static String SPEED_LINE_2 = "item/speed_line_2.png";

        /**
         * Private root for per-map files, reachable only through the four helpers below. It is not
         * final, but nothing outside GameModel can assign it.
         */
        private static String MAP_PATH = "scene/";

        /**
         * Returns the map folder with a trailing slash; for example, id "city" gives
         * "scene/city/". A null id is concatenated as the text "null", giving "scene/null/",
         * because string concatenation does not throw on null.
         */
        public static String getMapPath(String id) {
            return MAP_PATH + id + "/";
        }

        /**
         * Appends the id again plus _scene.comp inside the map folder, so id "city" yields
         * "scene/city/city_scene.comp". The id therefore appears twice, once as folder and once as
         * file prefix.
         */
        public static String getMapComp(String id) {
            return getMapPath(id) + id + "_scene.comp";
        }

        /**
         * Same folder-plus-prefix pattern ending in _res_define.txt; for example,
         * "scene/city/city_res_define.txt".
         */
        public static String getMapConfig(String id) {
            return getMapPath(id) + id + "_res_define.txt";
        }

        /**
         * Builds the .ser model path, for example "scene/city/city.ser". All four helpers go
         * through getMapPath, so they always agree on the folder.
         */
        public static String getMapObj(String id) {
            return getMapPath(id) + id + ".ser";
        }
    }

    /**
     * Two .xd tables under data/, told apart by the numbers in their names. Both are final
     * constants and are inlined into callers.
     */
    public static class GamePay {
    	public static final String PAY_TIPS_TABLE_1220 = "data/gift_note_1220_data.xd";// 1220商店提示内容
    	public static final String PAY_TIPS_TABLE_1323 = "data/gift_note_1323_data.xd";// 1323商店提示内容
    }

    /**
     * Sixteen integer ids, 0 through 15, with no value repeated. The ids 0 to 10 and
     * GAMEEND_STORY_0 are final constants and so can be switch case labels. GIFT_CODE_ID,
     * FIST_FREE_VIEW, FIST_GIFT_TYPE1 and FIRST_GOLD_GAME are plain static ints, which Java does
     * not accept as case labels and which any code may reassign.
     */
    public static class GameTeach {
        public static final int GAME_TEACHID_OPERATION = 0;
        public static final int GAME_TEACHID_MISSILE = 1;
        public static final int GAME_TEACHID_GAS = 2;
        public static final int GAME_TEACHID_DRIFT = 3;
        public static final int GAME_TEACHID_MODEL_KNOCKOUT = 4;
        public static final int GAME_TEACHID_MODEL_DESTROY = 5;
        public static final int GAME_TEACHID_DRIFTSTRIP = 6;
        public static final int GAME_TEACHID_SHIELD = 7;
        public static final int GAME_GUIDE_START = 8;
        public static final int GAME_GUIDE_LUCKY = 9;
        public static final int GAME_GUIDE_UPGRADE = 10;
        public static int GIFT_CODE_ID = 11;
        public static int FIST_FREE_VIEW = 12;
        public static int FIST_GIFT_TYPE1 = 13;
        public static int FIRST_GOLD_GAME = 14;
        /**
         * Continues the sequence at 15 after the four non-final ids. To keep every value distinct,
         * a new id needs a number above 15.
         */
        public static final int GAMEEND_STORY_0 = 15;
    }

    // 游戏内教学资源
    public static class GameTeachRes {
        /**
         * Every field through TEACH_UPGRADE_TEX is static final with a literal, so it is inlined
         * where read. The last three fields are ordinary statics, read at run time.
         */
        public static final String TEACH_INGAME_1 = "image/gameteach/teach_ingame_1.png";
        public static final String TEACH_INGAME_2 = "image/gameteach/teach_ingame_2.png";
        public static final String TEACH_INGAME_3 = "image/gameteach/teach_ingame_3.png";
        public static final String TEACH_INGAME_4 = "image/gameteach/teach_ingame_4.png";
        public static final String TEACH_INGAME_5 = "image/gameteach/teach_ingame_5.png";

        public static final String TEACH_INGAME_7 = "image/gameteach/teach_ingame_7.png";
        public static final String TEACH_INGAME_8 = "image/gameteach/teach_ingame_8.png";
        public static final String TEACH_INGAME_9 = "image/gameteach/teach_ingame_9.png";
        public static final String TEACH_INGAME_10 = "image/gameteach/teach_ingame_10.png";
        public static final String TEACH_INGAME_11 = "image/gameteach/teach_ingame_11.png";
        public static final String TEACH_INGAME_12 = "image/gameteach/teach_ingame_12.png";
        public static final String TEACH_INGAME_13 = "image/gameteach/teach_ingame_13.png";
        public static final String TEACH_INGAME_15 = "image/gameteach/teach_ingame_15.png";

        public static final String TEACH_INGAME_17 = "image/gameteach/teach_ingame_17.png";
        public static final String TEACH_INGAME_18 = "image/gameteach/teach_ingame_18.png";

        public static final String GAME_LEFT_BTN0 = "image/gameteach/game_left_btn0.png";
        public static final String GAME_RIGHT_BTN0 = "image/gameteach/game_right_btn0.png";

        /**
         * TEACH_INGAME_15_AM and AM_TEACH_INGAME_13 share base names with TEACH_INGAME_15 and
         * TEACH_INGAME_13, as .am files beside the .png images.
         */
        public static final String TEACH_INGAME_15_AM = "image/gameteach/teach_ingame_15.am";// 动画
        public static final String AM_TEACH_INGAME_13 = "image/gameteach/teach_ingame_13.am";
        public static final String TEACH_UPGRADE_AM = "image/gameteach/jiaocheng.am";
        public static final String TEACH_UPGRADE_TEX = "image/gameteach/carport_jiaocheng.png";

        public static String TEACH_ZHUANGJI_AM = "image/gameteach/zhuangji.am";//撞击动画
        public static String TEACH_DONGHUA = "image/gameteach/teach_donghua.png";
        public static String TEACH_INGAME_19 = "image/gameteach/teach_ingame_19.png";

    }

    /**
     * Four .png images directly under image/, each paired with a .json of the same base name.
     * Renaming one file of a pair means updating both fields.
     */
    public static class GameTexRes {
        public static String RACE_UI = "image/race_ui.png";
        public static String RACE_UI_JSON = "image/race_ui.json";

        public static String RACE_START = "image/race_start.png";
        public static String RACE_START_JSON = "image/race_start.json";

        public static String RACE_KNOCKOUT = "image/race_knockout.png";
        public static String RACE_KNOCKOUT_JSON = "image/race_knockout.json";

        public static String RACE_APPRAISE = "image/race_appraise.png";
        public static String RACE_APPRAISE_JSON = "image/race_appraise.json";

    }

    //礼包码
    public static class GiftCode {
        /**
         * A single .xd path under data/. It sits in its own class, so reading it initializes
         * nothing else.
         */
        public static String GIFT_CODE_PLAYER = "data/gift_code_player_data.xd";
    }

    //礼包
    public static class GiftPackage {
        /**
         * Mostly image/gift_package/ paths, but GIFT_ZUNXIANG and ZUNXIANG sit in image/jidi/, and
         * GIFT_TYPE1_FILE and GIFT_TREASURE_BOX_14B_DATA are .xd tables under data/.
         */
        public static String GIFT_BG = "image/gift_package/gift_bg.png";
        public static String GIFT_GOUMAI_BTN = "image/gift_package/gift_goumai_btn.png";
        public static String GIFT_GOUMAI1_BTN = "image/gift_package/gift_goumai1_btn.png";
        public static String GIFT_GOUMAI2_BTN = "image/gift_package/gift_goumai2_btn.png";
        public static String GIFT_KEFU_BTN = "image/gift_package/gift_kefu_btn.png";
        public static String GIFT_HUOQU = "image/gift_package/gift_huoqu.png";
        public static String HUOQU = "image/gift_package/huoqu.am";
        public static String GIFT_TYPE1_FILE = "data/gift_type1_data.xd";
        public static String GIFT_ZUNXIANG = "image/jidi/gift_zunxiang.png";// 720000
        public static String GIFT_720000_TEXT = "image/gift_package/gift_14_text.png";// 720000
        public static String ZUNXIANG = "image/jidi/zunxiang.am";// 720000
        public static String TEASUREBOX_LIHE_BG = "image/gift_package/summary_lihe_bg.png";// 宝箱礼合背景
        public static String TEASUREBOX_JIAGE_TEXT = "image/gift_package/summary_jiage.png";// 宝箱礼合价格
        /**
         * 礼包数据
         */
        public static String GIFT_TREASURE_BOX_14B_DATA = "data/gift_treasure_box_14b_data.xd";
        public static String GIFT_29_BG1 = "image/gift_package/gift_29_bg1.png";// 29元包背景1
        public static String GIFT_29_BG2 = "image/gift_package/gift_29_bg2.png";// 29元包背景2
        public static String GIFT_29DONGHUA = "image/gift_package/gift_29donghua.png";// 29动画
        public static String GIFT_29DONGHUA2 = "image/gift_package/gift_29donghua2.png";// 29动画
        /**
         * GIFT_29DONGHUA3 repeats the path of GIFT_29DONGHUA, and GIFT_29DONGHUA4 that of
         * GIFT_29DONGHUA2, so each pair names one file.
         */
        public static String GIFT_29DONGHUA3 = "image/gift_package/gift_29donghua.png";// 29动画
        public static String GIFT_29DONGHUA4 = "image/gift_package/gift_29donghua2.png";// 29动画
        public static String AM_GIFT_29 = "image/gift_package/29.am";// 动画
        public static String GIFT_29 = "image/gift_package/gift_29.png";// 动画
        public static String GIFT_GUANG = "image/gift_package/gift_guang.png";// 光
        public static String AM_LIBAODONGTAI = "image/gift_package/libaodongtai.am";// 礼包动态
        /**
         * Holds the same .am path as AM_LIBAODONGTAI.
         */
        public static String AM_LIBAODONGTAI2 = "image/gift_package/libaodongtai.am";// 礼包动态
        /**
         * 黄金赛背景
         */
        public static String HJS_BG = "image/gift_package/hjs_bg.png";
        public static String HJS_FANBEI = "image/gift_package/hjs_fanbei.png";
        public static String HJS_FANBEI2 = "image/gift_package/hjs_fanbei2.png";
        public static String HJS_JIAGE_TEXT = "image/gift_package/hjs_jiage.png";
        public static String GIFT_SHOUCHONG_TEXT = "image/gift_package/gift_shouchong_text.png";
    }

    //加载
    public static class LoadingView {
        /**
         * Paths under image/loading/. LOADING_BG is the one .jpg, LOADING3_AM and LOADING2_AM are
         * .am files, and the rest are .png.
         */
        public static String LOADING_BG = "image/loading/loading_loadingbeijing.jpg";
        public static String LOADING_MUBIAO2_TEXT = "image/loading/loading_mubiao2_text.png";
        public static String LOADING_MUBIAO4_TEXT = "image/loading/loading_mubiao4_text.png";
        public static String LOADING_MUBIAO3_TEXT = "image/loading/loading_mubiao3_text.png";
        public static String LOADING_SHANG = "image/loading/loading_shang.png";
        public static String LOADING_SHANG2 = "image/loading/loading_shang2.png";
        public static String LOADING_LOADING2_TEX = "image/loading/loading_loading2_tex.png";
        public static String LOADING_XIA = "image/loading/loading_xia.png";
        public static String LOADING_ZHUIJI = "image/loading/loading_zhuiji.png";
        public static String LOADING_TAOWANG = "image/loading/loading_taowang.png";
        public static String LOADING_ZHENGBA = "image/loading/loading_zhengba.png";
        public static String LOADING_JINGSU = "image/loading/loading_jingsu.png";
        public static String LOADING_HUANGJIN = "image/loading/loading_huangjin.png";
        public static String LOADING_1 = "image/loading/loading_1.png";
        public static String LOADING3_AM = "image/loading/loading3.am";
        public static String LOADING_CHE1 = "image/loading/loading_che1.png";
        public static String LOADING_CHE2 = "image/loading/loading_che2.png";
        public static String LOADING_CHE3 = "image/loading/loading_che3.png";
        public static String LOADING_STAGE_TEXT = "image/loading/loading_stage_text.png";
        public static String LOADING_STAGESHUZI_TEXT = "image/loading/loading_stageshuzi_text.png";
        public static String LOADING_LOADING2 = "image/loading/loading_loading2.png";
        public static String LOADING_TIPS_TEXT = "image/loading/loading_tips_text.png";
        public static String LOADING_LOADING_TEX = "image/loading/loading_loading_tex.png";
        public static String LOADING_LOADING3_TEX = "image/loading/loading_loading3_tex.png";
        public static String LOADING_JINGSU_TEXT = "image/loading/loading_jingsu_text.png";//竞速文字
        public static String LOADING_HUANGJINSAI_TEXT = "image/loading/loading_huangjinsai_text.png";//黄金赛
        public static String LOADING_TAOWANGSAI_TEXT = "image/loading/loading_taowangsai_text.png";//逃亡赛
        public static String LOADING_ZHENGBA_TEXT = "image/loading/loading_zhengba_text.png";//争霸赛
        public static String LOADING_ZHUIJISAI_TEXT = "image/loading/loading_zhuijisai_text.png";//追击赛
        public static String LOADING2_AM = "image/loading/loading2.am";//loading背景动画
        /**
         * Common.WAITING_BAR_TEX is a separate image in image/common/, not this one.
         */
        public static String LOADINGTIAO = "image/loading/loadingtiao.png";//loading进度条
        public static String LITTLELOADING_LOGO = "image/loading/loading.png";//loading标志

    }

    //起名字
    public static class Name_AavatarView {
        /**
         * USER_QUEDING_BTN is also read by Common.ENTER_BUTTON, so initializing Common triggers
         * this class's initialization.
         */
        public static String USER_BG1 = "image/name_avatar/user_bg1.png";
        public static String USER_QUEDING_BTN = "image/name_avatar/user_queding_btn.png";
        public static String USER_XIUGAI_BTN = "image/name_avatar/user_xiugai_btn.png";
        public static String USER_XRXM = "image/name_avatar/user_xrxm.png";

        /**
         * Twelve images indexed 0 to 11, where index i names user_xingzuo_(i+1).png. For example,
         * index 11 gives user_xingzuo_12.png, and index 12 throws ArrayIndexOutOfBoundsException.
         */
        public static String[] USER_CONST = {"image/name_avatar/user_xingzuo_1.png", "image/name_avatar/user_xingzuo_2.png", "image/name_avatar/user_xingzuo_3.png", "image/name_avatar/user_xingzuo_4.png", "image/name_avatar/user_xingzuo_5.png", "image/name_avatar/user_xingzuo_6.png",
                "image/name_avatar/user_xingzuo_7.png", "image/name_avatar/user_xingzuo_8.png", "image/name_avatar/user_xingzuo_9.png", "image/name_avatar/user_xingzuo_10.png", "image/name_avatar/user_xingzuo_11.png", "image/name_avatar/user_xingzuo_12.png"};
    }

    //排行榜
    public static class RankView {
        public static String RANK_1ST_TEXT = "image/rank/rank_1st_text.png";
        public static String RANK_2ND_TEXT = "image/rank/rank_2nd_text.png";
        public static String RANK_3RD_TEXT = "image/rank/rank_3rd_text.png";
        public static String RANK_TH_TEXT = "image/rank/rank_th_text.png";
        public static String RANK_WEIRUBANG_TEXT = "image/rank/rank_weirubang_text.png";//未入榜

        /**
         * Indexes 0 to 2 hold 1st to 3rd, index 3 the shared th image and index 4 the unranked
         * image. This is the same layout as CombatSelect.SELECT_RANK_TEXT, but using the
         * image/rank/ files.
         */
        public static String[] RANK_TEXT = {RANK_1ST_TEXT, RANK_2ND_TEXT, RANK_3RD_TEXT, RANK_TH_TEXT, RANK_WEIRUBANG_TEXT};

        public static String RANK_BG_BG = "image/rank/rank_bg_bg.png";
        public static String RANK_MINGCI_TEXT = "image/rank/rank_mingci_text.png";
        public static String RANK_PAIHANG1_BG = "image/rank/rank_paihang1_bg.png";
        public static String RANK_PAIHANG2_BG = "image/rank/rank_paihang2_bg.png";
        public static String RANK_JIN = "image/rank/rank_jin.png";
        public static String RANK_YIN = "image/rank/rank_yin.png";
        public static String RANK_TONG = "image/rank/rank_tong.png";
        /**
         * Three images indexed 0 to 2 in the order jin, yin, tong.
         */
        public static String[] RANK_TROPHY = {RANK_JIN, RANK_YIN, RANK_TONG};
        public static String RANK_TX1 = "image/rank/rank_tx1.png";
        public static String RANK_TX2 = "image/rank/rank_tx2.png";
        public static String RANK_TX3 = "image/rank/rank_tx3.png";
        public static String RANK_TX10 = "image/rank/rank_tx10.png";
        public static String RANK_TX0_BG = "image/rank/rank_tx0_bg.png";
        /**
         * Four entries: indexes 0 to 2 hold tx1 to tx3, and index 3 holds tx10. RANK_TX0_BG is
         * kept outside the array.
         */
        public static String[] RANK_TX = {RANK_TX1, RANK_TX2, RANK_TX3, RANK_TX10};
    }
    
    //金币不足
    public static class RemindBuyGoldView {
    	/**
    	 * Paths under image/remind_buy_gold/, several with a double underscore in the file name
    	 * that has to be kept exactly.
    	 */
    	public static String REMIND_BG = "image/remind_buy_gold/remind__bg.png";
    	public static String REMIND_JINBI = "image/remind_buy_gold/remind__jinbi.png";
    	/**
    	 * Copied from StoryView.ROLE_4, and REMIND_GOUMAI below from BaseRes.GAME_GIVEUP_BTN03.
    	 * Initializing this class therefore initializes StoryView and BaseRes first, and later
    	 * changes to those fields are not seen here.
    	 */
    	public static String REMIND_REN = StoryView.ROLE_4;
    	public static String REMIND_TEXT = "image/remind_buy_gold/remind__text.png";
    	public static String REMIND_KEFU = "image/remind_buy_gold/remind_kefu.png";//客服
    	public static String REMIND_SHOUCIDALI = "image/remind_buy_gold/remind_shoucidali.png";//首次大礼
    	public static String REMIND_TEXT2 = "image/remind_buy_gold/remind__text2.png";//买金币
    	public static String REMIND_14_TEXT2 = "image/remind_buy_gold/remind__14_text2.png";//购买14元
    	public static String REMIND_GOUMAI = BaseRes.GAME_GIVEUP_BTN03;//购买
    	
    }
    
    //存储
    public static class STORE {
        /**
         * Two id groups share this class. The first group holds 0, 1, 2, 4 and 5, and the TIME_
         * group holds 0 to 12, so the same integer, such as 0, appears in both groups.
         */
        public static int GIFT_CURRENT_A_CAR = 0; // 当前A赛道的礼包
        public static int FIRST_CHARGE_AWARD = 1; // 首充大礼
        public static int PASS_LEVEL = 2; // 关卡进度

        public static int GOLD_MODE_TICKET = 4; // 金币赛道门票数量

        public static int LUCK_TIME = 5; //免费幸运转盘的次数

        /**
         * Within the TIME_ group, the single fields are 0, 1 and 2, and the two arrays hold 3 to 7
         * and 8 to 12, so the thirteen values never repeat within the group.
         */
        public static int TIME_FREE_LUCK_ID = 0; //免费转动一次
        public static int TIME_GOLD_MODE_ID = 1; //金币赛道门票
        public static int TIME_COBAT_MODE_ID = 2; //刷新赛道关卡信息
        /**
         * Five ids per array. As initialized, element i of TIME_COBAT_BEST1_ID equals element i of
         * TIME_COBAT_BEST_ID plus 5; for example, index 0 gives 3 and 8. The arrays are neither
         * final nor copied, so writing into one changes it for every reader.
         */
        public static int TIME_COBAT_BEST_ID[] = {3, 4, 5, 6, 7}; //关卡积分
        public static int TIME_COBAT_BEST1_ID[] = {8, 9, 10, 11, 12}; //关卡积分

    }
    
    //选择
    public static class SelectView {
        /**
         * SELECT_PATH is public and not final, but every path below was joined with it once when
         * SelectView initialized, so changing it later alters none of them.
         */
        public static String SELECT_PATH = "image/select/";

        /**
         * Being private, these button paths can be reached from outside the class only through
         * SELECT_TYPE_TEXS and SELECT_TITLE_BGS.
         */
        private static String SELECT_GUANQIA_BTN = SELECT_PATH + "select_guanqia_btn.png";
        private static String SELECT_GUANQIA2_BTN = SELECT_PATH + "select_guanqia2_btn.png";
        private static String SELECT_GUANQIA3_BTN = SELECT_PATH + "select_guanqia3_btn.png";
        private static String SELECT_TAOWANG_BTN = SELECT_PATH + "select_taowang_btn.png";
        private static String SELECT_ZHUIJI_BTN = SELECT_PATH + "select_zhuiji_btn.png";
        /**
         * Index order is guanqia, guanqia2, taowang, guanqia3, zhuiji. Index 2 is therefore the
         * taowang button and index 3 is guanqia3, which does not follow the numbering of the field
         * names.
         */
        public static String[] SELECT_TYPE_TEXS = {SELECT_GUANQIA_BTN,
                SELECT_GUANQIA2_BTN, SELECT_TAOWANG_BTN, SELECT_GUANQIA3_BTN,
                SELECT_ZHUIJI_BTN};

        private static String SELECT_GUOGUAN_BTN = SELECT_PATH + "select_xinguan_btn.png";
        private static String SELECT_XINGUAN_BTN = SELECT_PATH + "select_guoguan_btn.png";
        private static String SELECT_SUO_BG = SELECT_PATH + "select_suo_bg.png";
        /**
         * Three entries built from the private fields just above, in their written order, with
         * SELECT_SUO_BG at index 2.
         */
        public static String[] SELECT_TITLE_BGS = {SELECT_GUOGUAN_BTN, SELECT_XINGUAN_BTN, SELECT_SUO_BG};
        public static String SELECT_STAGE_TEXT = SELECT_PATH + "select_stagr_text.png";
        public static String SELECT_STAGE2_TEXT = SELECT_PATH + "select_stagr2_text.png";
        public static String SELECT_SUO2_BG = SELECT_PATH + "select_suo2_bg.png";
        public static String SELECT_HUANGDIAN_BG = SELECT_PATH + "select_huangdian_bg.png";
        public static String SELECT_JIANTOU = SELECT_PATH + "select_jiantou.png";
        public static String SELECT_JIANTOU2 = SELECT_PATH + "select_jiantou2.png";
        public static String SELECT_LANDIAN_BG = SELECT_PATH + "select_landian_bg.png";
        public static String SELECT_SELECT_BEIJING_BG = SELECT_PATH + "select_select_beijing_bg.jpg";
        public static String SELECT_SHIJIEPAIHANG_BTN = SELECT_PATH + "select_shijiepaihang_btn.png";
        public static String SELECT_XING_BG = SELECT_PATH + "select_xing_bg.png";
        public static String SELECT_XING2_BG = SELECT_PATH + "select_xing2_bg.png";
        public static String SELECT_XUANGUAN_BG = SELECT_PATH + "select_xuanguan_bg.png";
        public static String SELECT_XUANGUAN2_BG = SELECT_PATH + "select_xuanguan2_bg.png";
        public static String SELECT_YAHEI_BG = SELECT_PATH + "select_yahei_bg.png";
        public static String SELECT_HUOQUMENPIAO_BTN = SELECT_PATH + "select_huoqumenpiao_btn.png";//获取门票
        public static String SELECT_HUOQUMENPIAO0_BTN = SELECT_PATH + "select_huoqumenpiao0_btn.png";//首门票免费
        public static String SELECT_MENPIAO_BG = SELECT_PATH + "select_menpiao_bg.png";
        public static String SELECT_MENPIAOBUZU_TEXT = SELECT_PATH + "select_menpiaobuzu_text.png";//门票不足文字
        public static String SELECT_SHUAXINSHIJIAN_TEXT = SELECT_PATH + "select_shuaxinshijian_text.png";//刷新时间文字
        public static String SELECT_2YUAN = SELECT_PATH + "select_2yuan.png";//2元
    }

    /**
     * Effects and voices live under sound/ and music under bgm/, all as .ogg files. The public
     * fields are final compile-time constants inlined where read. The four countdown clips are
     * private non-final statics, reachable only through PRELOAD_LIST and COUNT_DOWN.
     */
    public static class SoundList {
        public static final String SND_BUTTON = "sound/button.ogg";
        public static final String SND_ATTRBTN = "sound/remake_button.ogg";
        public static final String SND_JIANGLI = "sound/jiangli.ogg";
        public static final String SND_POWERUP = "sound/remake_powerup.ogg";

        public static final String SND_MAIN_START = "sound/title_start.ogg";
        public static final String SND_TITLE_LOGO = "sound/title_logo.ogg";
        public static final String BG_MUSIC_MENU = "bgm/music_menu.ogg";

        public static final String VOICE_ROTATE = "sound/voice_rotate.ogg";
        public static final String SND_GAME_MOTOR = "sound/game_motor.ogg";
        public static final String SND_PRORESS = "sound/remake_proress.ogg";
        public static final String SND_COLLISION_CAR = "sound/game_collision.ogg";
        public static final String SND_GAME_DRIFT = "sound/game_drift.ogg";
        public static final String SND_GAME_POLICE = "sound/game_police.ogg";
        public static final String SND_GAME_HIT_LIGHTNING = "sound/game_hit_lightning.ogg";
        public static final String SND_GAME_HIT_MISSILE = "sound/game_hit_missile.ogg";
        public static final String SND_GAME_ITEM_ACC = "sound/game_item_acc.ogg";
        public static final String SND_GAME_ITEM_GOLD = "sound/game_item_gold.ogg";
        public static final String SND_GAME_ITEM_ITEM = "sound/game_item_item.ogg";
        public static final String GAME_ITEM_SHIELD = "sound/game_item_shield.ogg";
        public static final String SND_GAME_ITEM_MISSILE = "sound/game_item_missile.ogg";
        /**
         * BG_MUSIC_GAME_2 and BG_MUSIC_MENU are the only clips declared here that PRELOAD_LIST
         * leaves out; MUSIC_CG, also from bgm/, is included.
         */
        public static final String BG_MUSIC_GAME_2 = "bgm/music_game_2.ogg";
        public static final String MUSIC_CG = "bgm/music_cg.ogg";

        private static String SND_GAME_START_1 = "sound/voice_game_start_1.ogg";
        private static String SND_GAME_START_2 = "sound/voice_game_start_2.ogg";
        private static String SND_GAME_START_3 = "sound/voice_game_start_3.ogg";
        private static String SND_GAME_START_GO = "sound/voice_game_start_go.ogg";

        public static final String VOICE_GAME_FLAP_1 = "sound/voice_game_flap_1.ogg";
        public static final String VOICE_GAME_LOSE_1 = "sound/voice_game_lose_1.ogg";
        public static final String VOICE_GAME_MISSILE_1 = "sound/voice_game_missile_1.ogg";
        public static final String VOICE_GAME_MISSILE_2 = "sound/voice_game_missile_2.ogg";
        public static final String VOICE_GAME_NOS_1 = "sound/voice_game_nos_1.ogg";// 疾速使用
        public static final String VOICE_GAME_PERFECT_1 = "sound/voice_game_perfect_1.ogg";
        public static final String VOICE_ENTER_GAME = "sound/voice_start.ogg";
        public static final String VOICE_NEWRECORD = "sound/voice_newrecord.ogg";

        public static final String SFX_GAME_CAR_ROAR_1 = "sound/sfx_game_car_roar_1.ogg";

        public static final String SFX_GAME_CAR_ROAR_2 = "sound/sfx_game_car_roar_2.ogg";


        /**
         * Built once at class initialization: 34 entries, each clip declared in this class
         * appearing once, except the two bgm tracks named above.
         */
        public static String[] PRELOAD_LIST = {
                //按钮
                SND_BUTTON, SND_GAME_MOTOR, SND_COLLISION_CAR,// 碰撞
                SND_GAME_DRIFT, SND_GAME_HIT_LIGHTNING,
                SND_GAME_HIT_MISSILE, 
                SND_GAME_ITEM_ACC,
                SND_GAME_ITEM_GOLD, SND_GAME_ITEM_ITEM, SND_GAME_ITEM_MISSILE,
                SND_JIANGLI, SND_MAIN_START, SND_POWERUP, SND_PRORESS,
                SND_TITLE_LOGO, SND_GAME_POLICE,

                SND_ATTRBTN,

                SND_GAME_START_1, SND_GAME_START_2, SND_GAME_START_3,
                SND_GAME_START_GO,

                VOICE_GAME_FLAP_1, VOICE_GAME_LOSE_1, VOICE_GAME_MISSILE_1,
                VOICE_GAME_MISSILE_2,

                VOICE_GAME_NOS_1,
                VOICE_GAME_PERFECT_1,
                VOICE_NEWRECORD,

                VOICE_ENTER_GAME,// 点击开始

                GAME_ITEM_SHIELD,//护盾

                SFX_GAME_CAR_ROAR_1,//引擎
                SFX_GAME_CAR_ROAR_2,
                MUSIC_CG, VOICE_ROTATE
        };

        /**
         * Index 0 is the go clip, and indexes 1 to 3 hold the clips numbered 1 to 3, so
         * COUNT_DOWN[n] for n from 1 to 3 gives voice_game_start_n.ogg. Index 4 holds an empty
         * string rather than a path.
         */
        public static String[] COUNT_DOWN = {SND_GAME_START_GO,
                SND_GAME_START_1, SND_GAME_START_2, SND_GAME_START_3, ""};
    }

    public static class StoryView {
        public static String ROLE_1 = "image/story/role_1.png";
        public static String ROLE_2 = "image/story/role_2.png";
        public static String ROLE_3 = "image/story/role_3.png";
        /**
         * RemindBuyGoldView.REMIND_REN copies this value.
         */
        public static String ROLE_4 = "image/story/role_4.png";
        /**
         * Ordered ROLE_2, ROLE_1, ROLE_3, ROLE_4, so index 0 gives role_2.png and index 1 gives
         * role_1.png. Only at indexes 2 and 3 does the file digit equal the index plus one.
         */
        public static String[] ROLE = {ROLE_2, ROLE_1, ROLE_3, ROLE_4};
        public static String STORY_HONG1 = "image/story/story_hong1.png";
        public static String STORY_HONG2 = "image/story/story_hong2.png";
        public static String STORY_LAN1 = "image/story/story_lan1.png";
        public static String STORY_LAN2 = "image/story/story_lan2.png";
        /**
         * NAME_BOX and CONVERSATION_BOX are parallel two-entry arrays, with index 0 taking the
         * hong images and index 1 the lan images, so one index picks a matching pair.
         */
        public static String[] NAME_BOX = {STORY_HONG2, STORY_LAN2};
        public static String[] CONVERSATION_BOX = {STORY_HONG1, STORY_LAN1};
        public static String STORY_JIXU = "image/story/story_jixu.png";
        public static String JIXU = "image/story/jixu.am";
        public static String STORY_TIAOGUO_BTN = "image/story/story_tiaoguo_btn.png";
    }

    //结算
    public static class SummaryView {
        /**
         * Paths under image/summary/, mostly .png. SUMMARY_JIESUAN_BG and SUMMARY_JIESUAN2_BG are
         * .jpg, and the .am files are PAIDAXINGAM, GUANG, AM_WANMEI, AM_KAIQIBAOXIANG,
         * JIESUANLIBAO and AM_ANNIUGUANG.
         */
        public static String PAIDAXING = "image/summary/paidaxing.png";
        public static String PAIDAXINGAM = "image/summary/paidaxing.am";
        public static String GUANG = "image/summary/guang.am";
        public static String SUMMARY_BAOXIANG_BTN = "image/summary/summary_baoxiang_btn.png";
        public static String SUMMARY_BAOXIANG2_BTN = "image/summary/summary_baoxiang2_btn.png";
        public static String SUMMARY_DI1_TEXT = "image/summary/summary_di1_text.png";
        public static String SUMMARY_GAI_BTN = "image/summary/summary_gai_btn.png";
        public static String SUMMARY_GUANG_TEX = "image/summary/summary_guang_tex.png";
        public static String SUMMARY_GUANG2_TEX = "image/summary/summary_guang2_tex.png";
        public static String SUMMARY_JIESUAN_BG = "image/summary/summary_jiesuan_bg.jpg";
        public static String SUMMARY_JIESUAN2_BG = "image/summary/summary_jiesuan2_bg.jpg";
        public static String SUMMARY_JIESUAN3_BG = "image/summary/summary_jiesuan3_bg.png";
        public static String SUMMARY_JINQIAN_BG = "image/summary/summary_jinqian_bg.png";
        public static String SUMMARY_JIXU_BTN = "image/summary/summary_jixu_btn.png";
        public static String SUMMARY_SHENGWANG_BG = "image/summary/summary_shengwang_bg.png";
        public static String SUMMARY_SHIBAI_TEXT = "image/summary/summary_shibai_text.png";
        public static String SUMMARY_SHIBAI2 = "image/summary/summary_shibai2.png";
        public static String SUMMARY_SHUZI_TEXT = "image/summary/summary_shuzi_text.png";
        public static String SUMMARY_TIAOZHENG_BTN = "image/summary/summary_tiaozheng_btn.png";
        public static String SUMMARY_TIME_BG = "image/summary/summary_time_bg.png";
        public static String SUMMARY_WANMEI_TEXT = "image/summary/summary_wanmei_text.png";
        public static String SUMMARY_XIN_BTN = "image/summary/summary_xin_btn.png";
        public static String SUMMARY_XING2_BG = "image/summary/summary_xing2_bg.png";
        public static String SUMMARY_ZAIJIEZAILI_TEXT = "image/summary/summary_zaijiezaili_text.png";
        public static String SUMMARY_ZAISHIYICI_BTN = "image/summary/summary_zaishiyici_btn.png";
        public static String AM_WANMEI = "image/summary/wanmei.am";
        public static String AM_KAIQIBAOXIANG = "image/summary/kaiqibaoxiang.am";

        public static String JIESUANLIBAO = "image/summary/jiesuanlibao.am";
        public static String SUMMARY_JINGXI = "image/summary/summary_jingxi.png";
        public static String SUMMARY_GOUMAI_BTN = "image/summary/summary_goumai_btn.png";
        public static String SUMMARY_LINGQU_BTN = "image/summary/summary_lingqu_btn.png";
        public static String SUMMARY_DIEHEI_BG = "image/summary/summary_diehei_bg.png";
        public static String SUMMARY_GUANG4_TEX = "image/summary/summary_guang4_tex.png";// 闪光
        public static String SUMMARY_BAOXIANG_DONGHUA = "image/summary/summary_baoxiang_donghua.png";// 宝箱动画
        public static String AM_ANNIUGUANG = "image/summary/anniuguang.am";//按钮光
        public static String SUMMARY_GUANGXIAO = "image/summary/summary_guangxiao.png";//光效
        public static String SUMMARY_XING = "image/summary/summary_xing.png";//星
        public static String SUMMARY_BEST_SCORE = "image/summary/summary_zuijiachengji_bg.png";//最佳成绩
    }

    /**
     * Integer message codes in two ranges: in-game codes 1 to 14, and navigation codes built on
     * bit 24. All are final constants, so they can be switch case labels.
     */
    public static class UIMessage {

        public static final int GAME_OVER_MSG = 1;
        public static final int GAME_RESTART_MSG = 2;
        public static final int GAME_LOADING_PROGRESS = 3;
        public static final int GAME_LOADING_FINISH = 4;
        public static final int GAME_PAUSE_MSG = 5;
        public static final int GAME_PAUSE_GOON = 6;
        public static final int GAME_BUYITEM_MSG = 7;
        public static final int GAME_GIVEUPGAME = 8;
        public static final int GAME_SHOWEND = 9;
        public static final int GAME_SHOWTEACH = 10;
        public static final int GAME_USEITEM = 11;
        public static final int GAME_CHANGEOPERATION = 12;
        public static final int GAME_PAUSE_2D = 13;
        public static final int GAME_RESUME_2D = 14;

        /**
         * 1 << 24 is 16,777,216. Adding 0x01 to 0x06 gives 16,777,217 for HOME_GOTO_UPGRADE up to
         * 16,777,222 for HOME_GOTO_COMBAT, far above the 1 to 14 range, so the two sets cannot
         * collide. The base is private, so outside code sees only the sums.
         */
        private static final int HOME_BASE = 1 << 24;
        public static final int HOME_GOTO_UPGRADE = HOME_BASE + 0x01;
        public static final int HOME_GOTO_BASE = HOME_BASE + 0x02;
        public static final int HOME_GOTO_SELECT = HOME_BASE + 0x03;
        public static final int HOME_GOTO_FREE_MODE = HOME_BASE + 0x04;
        public static final int HOME_GOTO_VIEW_MODE = HOME_BASE + 0x05;
        public static final int HOME_GOTO_COMBAT = HOME_BASE + 0x06;

        /**
         * 0x02000000 is 1 << 25 (33,554,432), a bit set by no other code here. The GAME_ values
         * use only the low four bits, and the HOME_ values use bit 24 plus the low three bits, so
         * OR-ing this flag onto any of them and masking it off again gives back the original code.
         */
        public static final int STORY_MASK_FLAG = 0x02000000;
    }

    /**
     * Effect-layer paths for the upgrade screen, mostly aliases of BaseRes fields, so initializing
     * this class initializes BaseRes first.
     */
    public static class UpGradeEffect {
        /**
         * Subfolder for the bar and level images below. Being a final literal, the strings joined
         * with it are fixed when this class initializes.
         */
        public static final String UpPath = "image/upgrade/upgrdEfctLayer/";

        public static String UPEFCT_FADONGJI = BaseRes.CARPORT_FADONGJI_BG;
        public static String UPEFCT_LUN = BaseRes.CARPORT_LUN_BG;
        public static String UPEFCT_PAIQI = BaseRes.CARPORT_PAIQI_BG;
        public static String UPEFCT_XUANDIAO = BaseRes.CARPORT_XUANDIAO_BG;
        /**
         * Four entries in the order fadongji, lun, paiqi, xuandiao. final locks only the array
         * reference. The elements were copied from the UPEFCT_ aliases at initialization, so
         * reassigning UPEFCT_LUN later leaves index 1 unchanged.
         */
        public static final String[] UPEFCT_TYPE = {UPEFCT_FADONGJI, UPEFCT_LUN, UPEFCT_PAIQI, UPEFCT_XUANDIAO};

        public static String UPEFCT_GAIZHUANG = BaseRes.CARPORT_GAIZHUANG;
        /**
         * Same literal as BaseRes.CARPORT_MAX, written out rather than aliased like its
         * neighbours.
         */
        public static String UPEFCT_MAX = "image/upgrade/carport_max.png";
        public static String UPEFCT_GUANG = BaseRes.LUCK_GUANG_TEX;

        /**
         * The four bar images use carport_jindutiao5, 3, 4 and 1 in that order, so the digit in
         * each file name does not follow the field order.
         */
        public static String UPEFCT_ZISETIAO = UpPath + "carport_jindutiao5.png";
        public static String UPEFCT_PROGRESSBAR = UpPath + "carport_jindutiao3.png";
        public static String UPEFCT_BAR_BG = UpPath + "carport_jindutiao4.png";
        public static String UPEFCT_BAR_LIGHT = UpPath + "carport_jindutiao1.png";

        public static String UPEFCT_LV1 = UpPath + "carport_lv1_1.png";
        public static String UPEFCT_LV2 = UpPath + "carport_lv2_1.png";
        public static String UPEFCT_LV3 = UpPath + "carport_lv3_1.png";
        public static String UPEFCT_LVMAX = UpPath + "carport_lvmax_1.png";

        /**
         * Four entries: indexes 0 to 2 hold lv1 to lv3 and index 3 holds lvmax, so a level above 3
         * has no slot of its own.
         */
        public static String[] UPEFCT_LEVEL = {UPEFCT_LV1, UPEFCT_LV2, UPEFCT_LV3, UPEFCT_LVMAX};

        public static String UPEFCT_JIASUDU_TEXT = BaseRes.CARPORT_JIASUDU_TEXT;
        public static String UPEFCT_ZUIGAOSU_TEXT = BaseRes.CARPORT_ZUIGAOSU_TEXT;
        public static String UPEFCT_DANQISUDU_TEXT = BaseRes.CARPORT_DANQISUDU_TEXT;
        public static String UPEFCT_ZHUANGJIAZHI_TEXT = BaseRes.CARPORT_ZHUANGJIAZHI_TEXT;

        /**
         * Order is jiasudu, danqisudu, zuigaosu, zhuangjiazhi, which differs from the declaration
         * order above, where ZUIGAOSU precedes DANQISUDU. Index 1 is therefore the danqisudu text.
         */
        public static String[] UPEFCT_SHUXIN = {UPEFCT_JIASUDU_TEXT, UPEFCT_DANQISUDU_TEXT, UPEFCT_ZUIGAOSU_TEXT, UPEFCT_ZHUANGJIAZHI_TEXT};

        public static String UPEFCT_NUM_TEXT = BaseRes.CARPORT_SHUZI_BG;

        /**
         * The .am file and the .png share the base name jindutiao in the UpPath folder.
         */
        public static String UPEFCT_BANSHOU_AM = UpPath + "jindutiao.am";
        public static String UPEFCT_BANSHOU_PNG = UpPath + "carport_jindutiao.png";

        /**
         * UPEFCT_MAX_AM, UPEFCT_MAX_PNG, UPEFCT_SHENGJI_AM and UPEFCT_SHENGJI_PNG repeat the
         * literals of BaseRes.AM_MAX, CARPORT_MAX_TEXT, AM_SHENGJI and CARPORT_GZCG rather than
         * aliasing them, so a renamed file needs updating in both classes.
         */
        public static String UPEFCT_MAX_AM = "image/upgrade/max.am";
        public static String UPEFCT_MAX_PNG = "image/upgrade/carport_max_text.png";

        public static String UPEFCT_SHENGJI_AM = "image/upgrade/shengji.am";
        public static String UPEFCT_SHENGJI_PNG = "image/upgrade/carport_gzcg.png";//改装成功文字
        
        /**
         * SoundList.SND_POWERUP is a final String constant, so this initializer receives the
         * literal at compile time, and reading UPEFCT_POWRUP_SND does not initialize SoundList.
         */
        public static String UPEFCT_POWRUP_SND = SoundList.SND_POWERUP;

    }

}
