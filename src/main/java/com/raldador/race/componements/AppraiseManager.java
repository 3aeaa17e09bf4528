package com.raldador.race.componements;

import com.raldador.race.data.G;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.threed.jpct.SimpleVector;

/**
 * Praise word (knocked a passer, escaped the police, a clean run) that flies in from the right,
 * stays a moment and hides. It sits lower while the drift-rotate tips are showing.
 */
public class AppraiseManager extends SAnimPanel {
	public static final int GOLD_INDEX = 0;
	public static final int EXCAPE_INDEX = 1;
	public static final int PERFECT_INDEX = 2;

	private static final String[] WORDS = { "appraise_gold.png", "appraise_excape.png", "appraise_perfect.png" };
	private static final float KShowTime = 1.5f;
	private static final int KCenterX = 427;

	private SAnimSprite[] words = new SAnimSprite[WORDS.length];
	private float showTick = -1;
	private boolean lowered = false;

	public AppraiseManager() {
		super(KCenterX, 150);
		for (int i = 0; i < WORDS.length; i++) {
			words[i] = new SAnimSprite(WORDS[i], ResDefine.GameTexRes.RACE_APPRAISE);
			words[i].setPos(-words[i].getSrcWidth() / 2, 0);
			addChild(words[i]);
		}
		setVisible(false);
	}

	private int endY() {
		return lowered ? 230 : 150;
	}

	public void show(int index) {
		for (int i = 0; i < words.length; i++) {
			words[i].setVisible(i == index);
		}
		setVisible(true);
		showTick = KShowTime;
		setPos(G.DEFAULT_SCREEN_WIDTH + words[index].getSrcWidth() / 2, endY());
		startAnimation(false).move(new SimpleVector(getPosX(), endY(), 0),
				new SimpleVector(KCenterX, endY(), 0), 0.3f, Animator3D.Ease_SlowDown, Animator3D.Wrap_ClampForever);
	}

	public void setLowered(boolean rotateTipsVisible) {
		lowered = rotateTipsVisible;
	}

	/** Ends the fly-in at once, at the place the current layout gives. */
	public void setEndPos() {
		startAnimation(false);
		setPos(KCenterX, endY());
	}

	@Override
	public boolean update(float dt) {
		if (showTick > 0) {
			showTick -= dt;
			if (showTick <= 0) {
				setVisible(false);
			}
		}
		return super.update(dt);
	}
}
