/*
 * Holds the fixed Chinese text that the fortune-wheel screens show to the user: plain progress
 * messages, notices wrapped in bold, italic and font-colour HTML tags, format templates with %s or
 * %d placeholders, and dialog button labels. Every constant is a package-private static final
 * String, so any class in this package can read them and none can change them.
 */
package com.raldador.lib.opevents.fortunewheel;

class Def 
{
	///////////////////////////////////////////////
	// 状态信息定义
	static final String MSG_CONNECTING         = "网络连接中，请稍候...";                   // 正在建立连接
	/**
	 * The progress messages carry no markup, unlike every notice below them.
	 */
	static final String MSG_LOADING_DATA       = "数据传输中，请稍候...";                   // 正在加载数据
	static final String MSG_LOADING_PRIZE_PIC  = "奖品信息获取中，请稍候...";               // 正在获取奖品信息
	static final String MSG_DOWNLOADING_IMAGE  = "奖品信息下载中， 请稍候...";               // 正在下载图片

	///////////////////////////////////////////////
	// 通知状态
	static final String MSG_DRAW_FAILED        = "<b><i><font color=#ffffff>您没有抽中奖品，请下次再试！</font></i></b>";
	static final String MSG_DRAW_NOT_STARTED   = "<b><i><font color=#ffffff>活动未开始！请查看活动规则了解活动开始时间。</font></i></b>";
	static final String MSG_DRAW_REWARDING     = "<b><i><font color=#ffffff>活动已结束！请查看活动记录了解获奖情况。</font></i></b>";
	static final String MSG_DRAW_NO_MORE_CHANCES = "<b><i><font color=#ffffff>今日抽奖次数用完啦！请明日再来抽奖吧！</font></i></b>";
	static final String MSG_EVENT_NOT_STARTED  = "<b><i><font color=#ffffff>对不起，活动未开始，欢迎稍候再试。</font></i></b>";
	static final String MSG_EVENT_EXPIRED      = "<b><i><font color=#ffffff>对不起，现在不能抽奖。</font></i></b>";
	/**
	 * Takes two %s arguments in order: the quoted event name first, then the prize name after the
	 * dash.
	 */
	static final String MSG_FORMAT_CONGRATULATION_LOGIN  = "<b><i><font color=#FFAA00>恭喜您在</font><font color=#FF0000>\"%s\"</font><font color=#FFAA00>活动中</font><br><font color=#FFAA00>获得了奖品</font><font color=#FF0000><big>——%s</big></font><br><font color=#FFAA00>请填写您的联系方式，以尽快为您发奖。</font></i></b>";
	/**
	 * Takes one %s prize name and adds a line asking the user to fill in contact details, which
	 * the in-game variant below leaves out.
	 */
	static final String MSG_FORMAT_CONGRATULATION  = "<b><i><font color=#FFAA00>恭喜您抽中了</font><font color=#FF0000><big>%s</big></font><br><font color=#FFAA00>快去填写联系方式吧</font></i></b>";
	static final String MSG_FORMAT_CONGRATULATION_INGAME  = "<b><i><font color=#FFAA00>恭喜您抽中了</font><font color=#FF0000><big>%s</big></font></i></b>";
	/**
	 * Takes one %d count; a count of 3 gives "今日还可抽奖 3 次", with the number in larger yellow bold
	 * italics and padded by spaces.
	 */
	static final String MSG_FORMAT_REMAINING_DRAW_CHANCES = "今日还可抽奖<b><i><font color=#ffff00><big> %d </big></font></i></b>次";
	static final String MSG_PRIZE_IMAGE_DOWNLOAD_FAILED   = "<b><i><font color=#ffffff>奖品信息下载失败，请稍候重试。</font></i></b>";
	/**
	 * Tells the user that at least one of phone number or QQ number must be filled in.
	 */
	static final String MSG_INPUT_REQUIRED     = "<b><i><font color=#ffffff>手机号或QQ号请至少填写一项，以便客服与您取得联系。</font></i></b>";
	static final String MSG_INPUT_FAILED       = "<b><i><font color=#ffffff>提交联系信息失败，请稍候再试。</font></i></b>";
	static final String MSG_INPUT_DONE         = "<b><i><font color=#ffffff>提交联系信息成功！</font></i></b>";
	static final String FRONTPAGE_CLICKED_ON_EVENT_FINISHED   = "<b><i><font color=#ffffff>\"每日幸运大抽奖\"活动暂未开启，敬请期待！</font></i></b>";
	static final String MSG_NETWORK_REQUIRED   = "<b><i><font color=#ffffff>本活动需要联网才可参加，请检查您的网络设置。</font></i></b>";
	static final String MSG_NETWORK_NOT_AVAILABLE   = "<b><i><font color=#ffffff>网络无法连接，请检查您的网络设置。</font></i></b>";
	static final String MSG_VERSION_EXPIRED    = "<b><i><font color=#ffffff>游戏版本过低，请更新最新版本！</font></i></b>";
	
	///////////////////////////////////////////////
	// 按钮标签定义
	static final String BUTTON_LABEL_DIALOG_CONFIRM = "确定";
	/**
	 * This label leads to the contact-details form, while the confirm label above only closes a
	 * dialog.
	 */
	static final String BUTTON_LABEL_DIALOG_EDIT    = "填写联系方式";	
}
