/*
 * Base for game screens: it owns a root scene node that draw visits each frame, and a list of
 * components that are cycled and offered touch events, each component holding a back-pointer to
 * the state that owns it. init must run before anything is added, since it creates both the root
 * and the list. Removing a component only clears its back-pointer and detaches its node; its list
 * entry is pruned lazily on the next cycle or handleEvent pass. cleanup empties and drops every
 * reference, so the state needs init again before reuse.
 */
package com.raldador.race.xui.gamestate;

import a5game.client.A5GameState;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSpriteDelegate;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.raldador.race.ui.core.RaceController;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

/**
 * 这个类代表一切游戏状态的基类,比如主界面\游戏地图界面等等
 */
abstract public class XGSGameStateBase implements A5GameState, XActionListener, XMotionDelegate, XAnimationSpriteDelegate {
	
	/**
	 * 根节点
	 */
	protected XNode root = null;
	protected ScreenManager screen = null;
	/**
	 * Newest component sits first, so it is the first offered each touch; stale entries whose
	 * owner was cleared are pruned only during iteration.
	 */
	protected Vector<ComponentBase> components = null;
	protected RaceController controller = null;
	protected GameStateView parent;

	/**
	 * 构造方法
	 */
	public XGSGameStateBase(GameStateView parent) {
		this.parent = parent;
		this.screen = ScreenManager.sharedScreenManager();
	}
	
	/**
	 * 增加一个子节点
	 * @param node
	 */
	public void addChild(XNode node) {
		if (null == node)return;
		// Before init and after cleanup root is null, so children added then are silently dropped.
		if (null != root) {
			root.addChild(node);
		}
	}
	
	/**
	 * 增加一个子节点
	 * @param node
	 */
	public void addChild(XNode node, int zOrder) {
		if (null == node)return;
		if (null != root) {
			root.addChild(node, zOrder);
		}
	}

	/**
	 * 增加一个子节点<br>
	 *
	 * @param node
	 * @param zOrder
	 * @param tag
	 */
	public void addChild(XNode node, int zOrder, int tag) {
		if (null == node)return;
		if (null != root) {
			root.addChild(node, zOrder, tag);
		}
	}
	
	/**
	 * 增加一个控件
	 * @param layer
	 */
	public void addComponent(ComponentBase layer) {
		if (layer == null) return;
		// A component that already has an owner is ignored, so adding the same one twice changes
		// nothing.
		if (layer.getXGS() == null) {
			// Index 0 puts the latest component ahead of older ones in handleEvent order.
			components.add(0, layer);
			layer.setXGS(this);
			this.addChild(layer);
		} 
	}
	
	@Override
	public void cleanup() {
		// Dereferences root and components without checks, so it must follow init.
		root.removeAllChild();
		root = null;
		components.removeAllElements();
		components = null;
		controller = null;
		parent = null;
		screen = null;
	}

	@Override
	public void cycle(float interval) {
		if (components == null) return;
		
		int num = components.size();
		for (int i = 0; i < num; i++) {
			ComponentBase layer = components.elementAt(i);
			// Removing at i and stepping back avoids skipping the next entry; with [A,B,C] and B
			// removed, i goes 1 to 0 to 1 and C is then visited.
			if (layer.getXGS() == null) { // 控件已被移除
				components.remove(i);
				i--;
				num = components.size();
			} 
			else {
				layer.cycle(interval);
			}
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (root != null) {
			root.visit(canvas, paint);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		Debug.loge("RACE_CYCLE", "对象" + this + "已被销毁");
		super.finalize();
	}

	/**
	 * 返回游戏状态控制器
	 *
	 * @return
	 */
	public RaceController getController() {
		return this.controller;
	}
	
	/**
	 * 获取父类指针
	 * @return 父类指针
	 */
	public GameStateView getGSV() {
		return this.parent;
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		//顺序遍历，当某个控件堵住事件时，下层无法收到事件
		int num = components.size();
		for (int i = 0; i < num; i++) {
			ComponentBase layer = components.elementAt(i);
			// Same lazy pruning as cycle, so a component removed earlier is dropped here before it
			// can consume the event.
			if (layer.getXGS() == null) { // 控件已被移除
				components.remove(i);
				i--;
				num = components.size();
			} 
			else if (layer.handleEvent(event)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public void init() {
		components = new Vector<ComponentBase>();
		root = new XNode();
		root.init();
	}

	public void onBackPressed() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}
	
	/**
	 * 删除一个子节点
	 * @param node
	 */
	public void removeChild(XNode node) {
		if (null != root && node != null) {
			root.removeChild(node);
		}
	}
	
	/**
	 * 移除一个控件
	 * @param layer
	 */
	public void removeChild(ComponentBase layer) {
		if (layer == null) return;
		// The cast selects the XNode overload, detaching the node; clearing the owner then marks
		// the list entry for lazy removal.
		this.removeChild((XNode)layer);
		layer.setXGS(null);
	}
	
	/**
	 * 异步消息发送，由子类实现<br>
	 * @param what 消息ID
	 * @param field1 字段1
	 * @param field2 字段2
	 * @param stream 流（可选）
	 * @return boolean
	 */
	public boolean sendMessage(int what, int field1, int field2, Object stream) {
		// Default does nothing; subclasses that take messages override it.
		return false;
	}
	
	/**
	 * 设置GameState控制器
	 *
	 * @param pController
	 */
	public void setController(RaceController pController) {
		this.controller = pController;
	}

}
