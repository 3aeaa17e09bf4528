/*
 * Draws one story portrait and slides it in or out over 0.2 s; StoryLayer makes one per side and
 * retires it with moveIn(false) or stopRoleMotions. The station value picks the movement path. The
 * constructor's two delegates report when the entrance ends (in_fun_c) and when the cell has
 * removed itself after leaving (out_fun_c).
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class StoryRoleCell extends XNode {

	/**
	 * The same sign is used for mirroring. StoryLayer scales the name box by it and indexes
	 * i_role_last_id by 1 minus it.
	 */
	public static int LEFT_ROLE=1;//左边为1 
	public static int RIGHT_ROLE=-1;//右边为-1
	private XSprite role=new XSprite();
	private int role_id=0;
	private int station=1;
	XMotionDelegate out_fun_c=null;
	XMotionDelegate in_fun_c=null;
	
	
	public StoryRoleCell(int role_id,int station,XMotionDelegate out_fun_c,XMotionDelegate in_fun_c){
		this.role_id=role_id;
		this.station=station;
		this.out_fun_c=out_fun_c;
		this.in_fun_c=in_fun_c;
		this.init();
	}
	/**
	 * Direction of the last moveIn; stopRoleMotions uses it to choose between snapping into place
	 * and leaving.
	 */
	private boolean b_in=false;
	
	@Override
	public void init(){
		super.init();
		role=new XSprite();
		addChild(role);
		moveIn(true);
		// Content width is twice the portrait width, taken after moveIn(true) has set the texture.
		setContentSize(role.getWidth()*2,role.getHeight());
	}
	
	/**
	 * 人物出入场动画
	 * @param b_in true为进入，false为退出
	 */
	public void moveIn(boolean b_in){
		this.b_in=b_in;
		if(station==LEFT_ROLE)
			roleLeftMove();
		else
			roleRightMove();
	}
	
	/**
	 * 左边人物的动画
	 */
	public void roleLeftMove(){
		//角色变化->角色进入->角色说话
		if(b_in){
			role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
			role.setAnchorPoint(0, 1);
			// Starts one portrait width left of the cell origin and slides to x 0.
			role.setPos(-role.getWidth(),0);
			XMotion in=new XMoveTo(0.2f,0,0);
			in.setDelegate(in_fun_c);
			role.runMotion(in);
		}else{
			XMotion ex=new XMoveTo(0.2f,-role.getWidth(),0);
			ex.setDelegate(new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					removeFromParent();
					out_fun_c.onMotionFinish(null, StoryRoleCell.this);
				}
			});
			role.runMotion(ex);
		}
	}
	/**
	 * 右边人物的动画
	 */
	public void roleRightMove(){
		if(b_in){
			role.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.StoryView.ROLE[role_id]));
			role.setAnchorPoint(0, 1);
			// Mirrored for the right side; the sprite slides from x 0 to minus its width, and
			// exits back to 0.
			role.setScaleX(-1);
			role.setPos(0,0);
			XMotion in=new XMoveTo(0.2f,-role.getWidth(),0);
			in.setDelegate(in_fun_c);
			role.runMotion(in);
		}else{
			XMotion ex=new XMoveTo(0.2f,0,0);
			ex.setTag(0);
			ex.setDelegate(new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					removeFromParent();
					out_fun_c.onMotionFinish(null, StoryRoleCell.this);
				}
			});
			role.runMotion(ex);
		}
	}
	
	/**
	 * 停止所有人物动画
	 */
	public void stopRoleMotions(){
		role.stopAllMotions();
		if(b_in){
			// Skipping an entrance jumps to the position the entrance motion would end at.
			if(station==LEFT_ROLE)role.setPos(0, 0);//原地不动
			else role.setPos(-role.getWidth(), 0);//原地不动
		}else{//说完
			// Skipping an exit removes the cell and fires out_fun_c at once, with a null motion.
			removeFromParent();
			out_fun_c.onMotionFinish(null, this);
		}
	}
}
