/*
 * Lays out level cells three to a screen-wide page, slides between pages and routes touches to the
 * pressed cell. init builds one SelectCell per configured level, locks a level whose predecessor
 * lacks three stars, picks the starting page and adds page dots; onStart then slides the current
 * page in from the right. movePage only sets a signed distance and direction, and cycle must run
 * every frame so move_step can shift the cells and finally snap them with freshView. handleEvent
 * ignores touches while a page move runs.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class SelectBar extends XNode {

	final static int per_page = 3;
	Vector<SelectCell> cell_arr = new Vector<SelectCell>();
	Vector<XSprite> page_point_box = new Vector<XSprite>();
	Vector<XSprite> page_num_box = new Vector<XSprite>();
	XActionListener listener = null;

	int total_count = 0;
	int total_page = 0;

	int current_page = 0;// 从0开始

	float cell_width = 0;

	boolean is_moving = false;
	float origon_x = 0;
	final float move_speed=1500;
	/**
	 * A cell is shown only while its x lies strictly between left_bound and right_bound, one cell
	 * width beyond each screen edge.
	 */
	float left_bound=0;
	float right_bound=0;
	/**
	 * Cell that accepted the last press; later move, up and cancel events go only to it.
	 */
	SelectCell current=null;

	/**
	 * Signed pixels still to travel in the running page move; negative shifts cells left.
	 */
	float total_move=0;
	int move_dir=0;
	/**
	 * Counts finished slide-in moves from showView; it is never reset, so only the per_page-th
	 * completion calls freshView.
	 */
	private int move_count=0;
	
	public SelectBar(XActionListener listener) {
        super();
        this.listener = listener;
        init();
    }

	private float fixPosX(float x){
		return x;
	}
	
	/**
	 * 根据当前页号调整位置
	 */
	private void freshView() {
		// page_cou equals i / per_page, since it starts at -1 and steps up at each index divisible
		// by three. Example with width 800 and current_page 1: cell 4 is slot 1 of page 1, so x =
		// origon_x + w, while cell 1 on page 0 lands 800 px further left.
		int page_cou=-1;
		float page_width = ScreenManager.sharedScreenManager().getWidth();
		for (int i = 0; i < cell_arr.size(); i++) {
			int j=i%per_page;
			if(i%per_page==0)
				page_cou++;
			float x = fixPosX(j * cell_width + origon_x+(page_cou-current_page)*page_width);
			cell_arr.get(i).setPos(x, ScreenManager.sharedScreenManager().getCenterY());
			cell_arr.get(i).setVisible(
					x > left_bound && x < right_bound);
		}
		page_point_box.get(current_page).setVisible(true);
	}

	private void move(float dx) {
		for (int i = 0; i < cell_arr.size(); i++) {
			float x=fixPosX(cell_arr.get(i).getPosX()+dx);
			cell_arr.get(i).setPosX(x);
			cell_arr.get(i).setVisible(
					x > left_bound && x < right_bound);
		}
	}

	
	private void move_step(float dt) {
		if (!is_moving||Math.abs(total_move)<=0.01f)
			return;

		// Compares the remaining travel time, total_move over the signed speed, with the frame
		// time. Example: nextPage on an 800 px screen gives total_move -800 and dir -1, so 0.533 s
		// remain and a 0.016 s frame moves 24 px left. When less than a frame remains, freshView
		// snaps all cells to exact slots instead.
		if (total_move / (move_speed*move_dir) > dt) {
			float move_step = move_speed * dt*move_dir;
			total_move-=move_step;
			// -1 0 1
			move(move_step);
		} else {
			is_moving=false;
			total_move=0;
			freshView();
		}
	}

	/**
	 * Wraps a page into range: with three pages, 4 becomes 1 through the modulo and -1 becomes 2
	 * by one addition of total_page.
	 */
	private int normalPage(int page) {
		if (page >= total_page)
			page = page % total_page;

		if (page < 0)
			page += total_page;

		return page;
	}

	/**
	 * Places the current page's cells just past the right edge one cell width apart and slides
	 * each left by right minus origon_x onto its slot, staggered by 0, 0.1 and 0.2 s. It reads
	 * indexes current_page*3 to current_page*3+2, so that page must hold three cells.
	 */
	private void showView(){
		float[] start_times={0, 0.1f, 0.2f};
		for (int i = 0; i < per_page; i++) {
			int index=current_page*per_page+i;
			cell_arr.get(index).setPos(i * cell_width 
					+ ScreenManager.sharedScreenManager().getRight(),
					ScreenManager.sharedScreenManager().getCenterY());
			cell_arr.get(index).setVisible(true);
			XDelayTime delay=new XDelayTime(start_times[i]);
			delay.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					XMotion move=new XMoveBy(
							0.1f,
							-(ScreenManager.sharedScreenManager().getRight() - origon_x), 0);
					move.setDelegate(new XMotionDelegate(){
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							move_count++;
							if(move_count==SelectBar.per_page){
								freshView();
							}
						}
						
					});
					((XNode)node).runMotion(move);
				}
				
			});
			cell_arr.get(index).runMotion(delay);
		}
		page_point_box.get(current_page).setVisible(true);
	}

	public void cleanup() {
		super.cleanup();
		cell_arr = null;
		Debug.logd("RACE_CYCLE", "SelectBar clean up");
	}

	/**
	 * 刷新
	 * 
	 * @param dt
	 */
	public void cycle(float dt) {
		move_step(dt);
	}

	public void fresh() {
		for(SelectCell cell:cell_arr){
			cell.fresh();
		}
	}
	
	public SelectCell getChildForTeach(int index){
		return cell_arr.elementAt(index);
	}

	/**
	 * 触摸事件处理
	 * 
	 * @param event
	 * @return false 该事件没有被处理，向下传递(ViewManager 将继续交给下一个View处理) true 处理了该时间，不再想下传递
	 */

	@SuppressWarnings("null")
	public boolean handleEvent(XMotionEvent event) {
		// ID 0: 触摸事件
		if (event.getID() != 0 || is_moving)
			return false;

		// 动作 0: 按下, 1: 抬起, 3: 取消
		if (event.getAction() != 0 && current != null) {
			// Moves, releases and cancels go only to the captured cell, and this method still
			// returns false for them; a release or cancel ends the capture.
			current.handleEvent(event);
			if (event.getAction() == 1||event.getAction() == 3)
				current=null;
		} else if (event.getAction() == 0) {
			// Presses outside centerX plus or minus 1.5 cell widths, the span of the three slots,
			// are left for other views.
			if(event.getX()<ScreenManager.sharedScreenManager().getCenterX()-cell_width*1.5f
				||event.getX()>ScreenManager.sharedScreenManager().getCenterX()+cell_width*1.5f)//过滤边缘
				return false;
			
			for (SelectCell cell : cell_arr) {
				if (cell.handleEvent(event)){
					current=cell;
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasNext() {
		return current_page < total_page - 1;
	}

	public boolean hasPre() {
		return current_page > 0;
	}

	/**
	 * 初始化,主要是载入图片资源
	 */
	public void init() {
		super.init();
		total_count = GameConfig.instance().maps.size();
		// Ceiling division: 7 levels give (7 + 2) / 3 = 3 pages.
		total_page = (total_count + per_page - 1) / per_page;
		current_page = 0;
		int full_star_num=0;
		for (int i = 0; i < total_count; i++) {
			int star = UserData.instance().getLevelStar(i);
			// A level gets star -1, which SelectCell draws as locked, unless the previous level
			// has three stars.
			int pre_star = UserData.instance().getLevelStar(i - 1);
			if (pre_star < 3)
				star = -1;
			LevelInfo info=GameConfig.instance().getLevelInfo(i);
			SelectCell cell = SelectCell.createCell(
					info.level_type, i+1, star,info.bgName);
			cell_arr.addElement(cell);
			cell.setListener(listener);
			cell.setVisible(false);
			this.addChild(cell);
			
			cell_width=cell.getWidth();
			if(star==3)
				full_star_num++;
		}
		// Starts on the page holding level index full_star_num, capped at the last level: 7 levels
		// with 4 three-star levels give min(4, 6) / 3 = page 1.
		current_page = Math.min(full_star_num,total_count-1)
				/ per_page;
		
		for (int i = 0; i < total_page; i++) {
			XSprite point = new XSprite(ResDefine.SelectView.SELECT_LANDIAN_BG);
			point.setPos(
					ScreenManager.sharedScreenManager().getCenterX()+(i-(int)(total_page*0.5f+0.5f))*(point.getWidth()+10),
					ScreenManager.sharedScreenManager().getHeight());
			this.addChild(point);
			page_num_box.add(point);
			
			XSprite yellow_point = new XSprite(ResDefine.SelectView.SELECT_HUANGDIAN_BG);
			point.addChild(yellow_point);
			yellow_point.setVisible(false);
			page_point_box.add(yellow_point);
		}
		XNode page_num_node=new XNode();
		page_num_node.init();
		XDelayTime delay=new XDelayTime(0.4f);
		delay.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				for(XSprite point:page_num_box){
					point.runMotion(new XMoveTo(0.1f,
							point.getPosX(), ScreenManager.sharedScreenManager().getHeight()-point.getHeight()-27));
				}
			}
		});
		page_num_node.runMotion(delay);
		origon_x=ScreenManager.sharedScreenManager().getCenterX()-cell_width*2*0.5f;
		left_bound=-cell_width;
		right_bound=ScreenManager.sharedScreenManager().getRight()+cell_width;
	}

	public void movePage(int d_page) {
		// Refuses steps that would leave 0 to total_page-1 or start during another move, so
		// normalPage never wraps here.
		if (current_page+d_page <0||current_page+d_page >=total_page||is_moving)
			return;

		is_moving = true;
		page_point_box.get(current_page).setVisible(false);
		this.total_move=-d_page*ScreenManager.sharedScreenManager().getWidth();
		this.move_dir=-d_page/Math.abs(d_page);
		current_page += d_page;
		current_page = normalPage(current_page);
		Debug.logd("RACE_SELECT", "current_page:"+current_page);
		page_point_box.get(current_page).setVisible(true);
	}

	/**
	 * 显示下页
	 */
	public void nextPage() {
		movePage(1);
	}

	/**
	 * 打开页面后的action
	 */
	public void onStart() {
		this.showView();
	}
	
	/**
	 * 显示上页
	 */
	public void prePage() {
		movePage(-1);
	}

	public void setPage(int page) {
		page_point_box.get(current_page).setVisible(false);
		current_page = normalPage(page);
		freshView();
	}
}
