/*
 * Plays a scripted dialogue scene from a queue of StoryInfo pages, loaded from an .xd file or
 * given as one page. nextPage takes one page at a time: it swaps the speaking portrait through
 * roleChange, replaces the StoryDialog and fills the name box. motion_count tracks animations
 * still running, so a tap either finishes them early or moves to the next page. When the queue
 * runs out, or the skip button is pressed, the listener receives an XActionEvent carrying
 * getStoryID() and the layer removes itself from its parent. With hasPass false there is no
 * backdrop or visible skip button, and pages advance by themselves one second after each dialog
 * animation ends.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

public class StoryLayer extends ComponentBase implements XActionListener {

	/**
	 * Pages not yet shown. nextPage pops from the front, so list order is play order.
	 */
	LinkedList<StoryInfo> story_script=null;
	
	private StoryRoleCell role_left=null,role_right=null;
	private boolean b_first=true;
	/**
	 * Last role id shown on each side, indexed by 1 minus station: left (1) uses index 0 and right
	 * (-1) uses index 2, while index 1 is never read. -1 means that side has had no role yet.
	 */
	int[] i_role_last_id={-1,0,-1};
	private XSprite role_name_bg=new XSprite();
	private XLabel label_role_name=new XLabel("", 22, 3);
	float w=ScreenManager.sharedScreenManager().getWidth();
	float h=ScreenManager.sharedScreenManager().getHeight();
	StoryInfo page=null;
	XActionListener listener=null;
	StoryDialog dialog=null;
	
	XButton btn_pass=null;
	
	int story_id=0;
	/**
	 * 创建剧情文件对应ID的剧情
	 * @param id 剧情文件ID
	 * @param listener 回调
	 * @return
	 */
	public static StoryLayer create(int id,XActionListener listener){
		// Id 3 loads data/story3_data.xd, and the finish event then carries 0x2000003.
		StoryLayer layer=StoryLayer.create("data/story"+id+"_data.xd", listener);
		if(layer!=null) layer.setStoryID(id);
		return layer;
	}
	public static StoryLayer create(StoryInfo info,XActionListener listener){
		if(info==null) return null;
		LinkedList<StoryInfo> list=new LinkedList<StoryInfo>();
		list.add(info);
		StoryLayer layer=new StoryLayer(list,listener);
		// btn_pass is created in init, so it exists here. Detaching it takes the skip button off
		// screen, but handleEvent only tests its visible flag.
		layer.btn_pass.removeFromParent();
		return layer;
	}
	/**
	 * 通过sd的xd文件创建剧情
	 * @param file_name 剧情文件名
	 * @param listener 回调
	 * @return
	 */
	public static StoryLayer create(String file_name,XActionListener listener){
		XDReader data=XDReader.create(file_name);
		if(data!=null){
			LinkedList<StoryInfo> list=new LinkedList<StoryInfo>();
			// Each StoryInfo constructor reads the next record from the reader, so one page is
			// built per record, in file order.
			for(int i=0;i<data.getRecordCount();i++)
				list.addLast(new StoryInfo(data));
			data.close();
			return new StoryLayer(list,listener);
		}
		return null;
	}
	
	//是否有跳过按钮
	public boolean hasPass=true;
	/**
	 * 通过sd的xd文件创建剧情
	 * @param file_name 剧情文件名
	 * @param listener 回调
	 * @return
	 */
	public static StoryLayer create(String file_name,XActionListener listener,boolean hasPass){
		XDReader data=XDReader.create(file_name);
		if(data!=null){
			LinkedList<StoryInfo> list=new LinkedList<StoryInfo>();
			for(int i=0;i<data.getRecordCount();i++)
				list.addLast(new StoryInfo(data));
			data.close();
			return new StoryLayer(list,listener,hasPass);
		}
		return null;
	}
	
	
	private int getStoryID() {
		// The story number is OR'd into 0x2000000. Layers built without an id (file or single-page
		// create) report 0x2000000 itself.
		return 0x2000000 | story_id;
	}


	private void setStoryID(int story_id) {
		this.story_id = story_id;
	}

	public StoryLayer(LinkedList<StoryInfo> story_script,XActionListener listener){
		this.story_script=story_script;
		this.listener=listener;
		this.init();
	}
	public StoryLayer(LinkedList<StoryInfo> story_script,XActionListener listener,boolean hasPass){
		this.story_script=story_script;
		this.listener=listener;
		this.hasPass=hasPass;
		this.init();
	}

	@Override
	public void init(){
		super.init();
		
		XColorRect xcr = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(), (int)ScreenManager.sharedScreenManager().getHeight(),0xFF000000);
		// The backdrop dims the scene with 35% black and is only added when hasPass is set.
		xcr.setAlpha(0.35f);
		
		if(hasPass)addChild(xcr);
		
		// The first page is shown before the name box is attached and before btn_pass exists. With
		// an empty script, the listener is notified and the layer removed while still inside the
		// constructor.
		this.nextPage();

		
		// z 99999 keeps the name box above the portraits and dialogs, which are added later
		// without a z value.
		this.addChild(role_name_bg,99999);
		role_name_bg.addChild(label_role_name);
		
		
		 
		btn_pass=XButton.createImgsButton(ResDefine.StoryView.STORY_TIAOGUO_BTN);
		// Top-right corner: right edge minus the button width, at y 0.
		btn_pass.setPos(ScreenManager.sharedScreenManager().getRight()-btn_pass.getWidth(),0);
		btn_pass.setActionListener(this);
		this.addChild(btn_pass);

		if(!hasPass)btn_pass.setVisible(false);
	}
	
	private int motion_count=0;
	
	@Override
	public void cycle(float dt) {
		// Only the dialog and the skip button get the frame time here.
		if(dialog!=null)
			dialog.cycle(dt);
		if(btn_pass!=null) btn_pass.cycle();
	}
	
	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Events the base class leaves unhandled reach the story only while the skip button is
		// visible. When it is hidden (hasPass false or setPassHide), false is returned so the
		// event passes on.
		if(!super.handleEvent(event)){
			if(btn_pass!=null&&btn_pass.getVisible()){
				if(btn_pass!=null&&btn_pass.handleEvent(event))
					return true;
				// On action 0 with animations still running, the first tap cuts them short and
				// zeroes motion_count. The next tap then calls nextPage.
				if (event.getAction()==0) {
					if(!hasPass)return true;
					if(motion_count<=0){
						nextPage();
					}else{
						// Only the current page's side is stopped; the other portrait keeps
						// moving.
						if(page.role_station==StoryRoleCell.LEFT_ROLE){
							role_left.stopRoleMotions();
						}else{
							role_right.stopRoleMotions();
						}
						dialog.stopAllMotions();
						motion_count=0;
					}
				}
			}else{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void actionPerformed(XActionEvent event) {
		if(event.getSource()==btn_pass){
			Debug.logd("RACE_STORY","btn_pass");
			// Skipping ends the story the same way an exhausted script does.
			listener.actionPerformed(new XActionEvent(getStoryID()));
			this.removeFromParent();
		}
	}

	
	public void nextPage(){
		if(story_script==null||story_script.isEmpty()){
			listener.actionPerformed(new XActionEvent(getStoryID()));
			this.removeFromParent();
		}else{
			page=story_script.peekFirst();
			story_script.removeFirst();
			// Runs before the dialog is built. When a negative role id retires an existing
			// portrait, roleChange calls nextPage again, and that call replaces page.
			roleMove();//人物出入场动画

			if(dialog!=null) dialog.removeFromParent();
		
			// Counts the dialog animation; the delegate below decrements it when the dialog motion
			// ends.
			motion_count++;
			dialog=new StoryDialog(page,b_first, new XMotionDelegate(){

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					motion_count--;
					if(!hasPass){//有跳过按钮就不自动执行
						//否则自动播放新的页面
						XDelayTime delay=new XDelayTime(1f);
						delay.setDelegate(new XMotionDelegate(){
							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								nextPage();								
							}
						});
						StoryLayer.this.runMotion(delay);
					}
				}
			});
			// The dialog is placed at bottom centre.
			dialog.setPos(w*0.5f, h);
			addChild(dialog);
			
			if(!hasPass)dialog.setContinueVisible(hasPass);

			// Pages with a negative role id leave the name box as the previous page set it.
			if(page.getRoleId()>=0){
				role_name_bg.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.NAME_BOX[page.color_id]));
				// A station of 1 or -1 mirrors the box for the right-hand speaker.
				role_name_bg.setScaleX(page.role_station);
				role_name_bg.setAnchorPoint(0.5f, 1f);			
				role_name_bg.setPos(w*0.5f,h);	
				float role_name_y=-role_name_bg.getHeight()+29;
				if(page.getRoleId()==0){//主角
					String user_name=UserData.instance().getUserInfo().getUserName();
					if(user_name==null||user_name.length()<=0){
						// Placeholder name when the player has none set; its y offset grows by 2.
						user_name="？？？？";
						role_name_y+=2;
					}
					label_role_name.setString(user_name);
				}else{
					label_role_name.setString(page.role_name);
				}
				// The label is a child of the mirrored box, so scaling it by the same station
				// flips it back: -1 × -1 = 1, and the text stays readable.
				label_role_name.setScaleX(page.role_station);
				// With centred anchors, this puts the label's near edge 50 px inside the box edge.
				// A 400 px box and a 100 px label give x = -200 + 50 + 50 = -100.
				float role_name_x=-role_name_bg.getWidth()*0.5f+label_role_name.getWidth()*0.5f+50;
				label_role_name.setPos(role_name_x,role_name_y);
			}
			
			// Only the first page's dialog is built with b_first true.
			b_first=false;
		}
	}
	
	/**
	 * 人物变化，如果是第一次进入，则第一个人物放入画面中，
	 * 如果变化，则第一个人原地消失，而第二个人进入
	 */
	public StoryRoleCell roleChange(StoryRoleCell role){
		// No portrait on this side yet, so one is created and its entrance counted; in_fun_c
		// decrements the count.
		if(role==null){
			motion_count++;

			// New cells start at the edge of their side: x 0 on the left, x w on the right, with y
			// at h.
			role=new StoryRoleCell(page.getRoleId(),page.role_station,new XMotionDelegate(){@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {}},
				new XMotionDelegate(){@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					motion_count--;
				}
			});
			if(page.role_station==StoryRoleCell.LEFT_ROLE)
				role.setPos(0,h);
			else
				role.setPos(w, h);
			addChild(role);
		}else{
			// A negative id empties this side: the portrait slides out and the next page is shown
			// at once.
			if(page.getRoleId()<0){
				motion_count++;

				role.moveIn(false);//带内部判定
				nextPage();
				
			}else if(page.getRoleId()!=i_role_last_id[1-page.role_station]){
				Debug.logd("RACE_STORY", "155 role_last_ID "+i_role_last_id[1-page.role_station]);
				motion_count++;

				role.moveIn(false);//带内部判定
				role=new StoryRoleCell(page.getRoleId(),page.role_station,new XMotionDelegate(){
					@Override
					public void onMotionFinish(XMotion motion,
							XMotionNode node) {
					}
				},new XMotionDelegate(){
					@Override
					public void onMotionFinish(XMotion motion,
							XMotionNode node) {
						motion_count--;
					}
				});
				if(page.role_station==StoryRoleCell.LEFT_ROLE)
					role.setPos(0,h);
				else
					role.setPos(w, h);
				addChild(role);
			}
		}
		// Recorded on every call so the next page on this side can compare ids.
		i_role_last_id[1-page.role_station]=page.getRoleId();
		Debug.logd("RACE_STORY", "156 role_last_ID "+i_role_last_id[1-page.role_station]);
		return role;
	}
	
	public void roleMove(){
		if(page.role_station==StoryRoleCell.LEFT_ROLE){
			role_left=roleChange(role_left);
		}else{
			role_right=roleChange(role_right);
		}
	}
	public void setPassHide(){
		// Hiding the button also makes handleEvent return false, so taps stop advancing pages.
		this.btn_pass.setVisible(false);
	}
}
