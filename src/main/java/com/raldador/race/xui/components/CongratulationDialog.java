/*
 * Shows an award as a popup: a note sprite holds a centred row made of the award icon and its
 * count, and pops in by scaling from 0 to 1.2 and then to 1.0. The constructor builds the popup
 * and animates it once. show reuses the same sprites for another award, pops them in again, waits
 * delayTime seconds, then scales the note out to 0.
 */
package com.raldador.race.xui.components;

import a5game.common.XTextureCache;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;

public class CongratulationDialog extends XNode {
	private AwardInfo award = null;
	private XNode node = null;
	private XSprite item_icon = null;
	private XLabelAtlas item_count = null;
	private XSprite note = null;

	public CongratulationDialog(AwardInfo award) {
		this.award = award;
		this.init();
	}

	public void init() {

		super.init();
		note = new XSprite(ResDefine.DailyView.DAILY_GONGXI);
		this.addChild(note);

		// Row container for the icon and the count; its content size is set to their combined
		// width so the row can be centred on the note.
		node = new XNode();
		node.init();
		note.addChild(node);

		item_icon = new XSprite(award.img_path);
		item_icon.setScale(award.getCongrScale());
		item_icon.setAnchorPoint(0.0f, 0.5f);
		node.addChild(item_icon);

		item_count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT,
				":;" + award.getCount(), 11);
		item_count.setAnchorPoint(0.0f, 0.5f);
		item_count.setPos(
				item_icon.getPosX() + item_icon.getWidth() + 10,
				item_icon.getPosY());
		node.addChild(item_count);
		// Awards with item type -1 get their own icon offset and a wider 14 px gap before the
		// count.
		if (award.getItemType() == -1) {
			item_icon.setPos(-4, -9);
			item_count.setPos(
					item_icon.getPosX() + item_icon.getWidth() + 14,
					item_icon.getPosY() + 4);

		}
		node.setContentSize(item_icon.getWidth() + item_count.getWidth(),
				item_icon.getHeight());
		// Shifting left by half the row width centres the row on the note's origin; a 120 px wide
		// row sits at x -60.
		node.setPos(-node.getWidth() * 0.5f, 20);

		note.setScale(0);
		XScaleTo go = new XScaleTo(0.2f, 1.2f);
		XScaleTo go2 = new XScaleTo(0.1f, 1.0f);
		XSequence seq = new XSequence(go, go2);
		note.runMotion(seq);

		this.setContentSize(384, 169);

	}
	
	public void show(final AwardInfo award, final float delayTime){
		// Stops any earlier pop or hide sequence first, so an old sequence cannot scale the note
		// while the new one runs.
		note.stopAllMotions();
		note.setScale(1);
		item_icon.setTexture(XTextureCache.getInstance().getBitmap(award.img_path));
		item_count.setString(":" + award.getCount());
		node.setContentSize(item_icon.getWidth() + item_count.getWidth(),
				item_icon.getHeight());
		node.setPos(-node.getWidth() * 0.5f, 20);

		note.setScale(0);
		XScaleTo go = new XScaleTo(0.2f, 1.2f);
		XScaleTo go2 = new XScaleTo(0.1f, 1.0f);
		XSequence seq = new XSequence(go, go2);
		// The hide is chained from the pop-in's finish, so a full show lasts 0.3 s, plus
		// delayTime, plus another 0.3 s.
		seq.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode obj) {
				
				XDelayTime delay = new XDelayTime(delayTime);
				delay.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode obj) {
						XScaleTo go = new XScaleTo(0.1f, 1.2f);
						XScaleTo go2 = new XScaleTo(0.2f, 0);
						XSequence seq = new XSequence(go, go2);
						
						
						note.runMotion(seq);
					}
				});
				
				note.runMotion(delay);
			}
		});
		note.runMotion(seq);
		
	}
}
