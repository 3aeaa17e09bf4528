/*
 * Carries the parameters for one sprite blit: a source rectangle in a texture, an optional
 * alternate-texture origin, glyph offsets and advance, a destination, a size, an alpha value and
 * an additive flag. Every public constructor delegates to the private full constructor, which
 * defaults size to -1, transValue to 255 and additive to false. setPos changes the destination in
 * place and returns this, so calls can be chained.
 */
package com.raldador.race.data;

/**
 * 图片批渲染时需要的参数类 
 */
public class BlitData{
	/** 图片在纹理中左上角的x坐标 */
	public int srcX;
	/** 图片在纹理中左上角的y坐标 */
	public int srcY;
	/** 是否是交换纹理 */
	public boolean hasAlt;
	/** 图片在交换纹理中左上角的x坐标 */
	public int srcXAlt;
	/** 图片在交换纹理中左上角的y坐标 */
	public int srcYAlt;
	/** 图片在纹理中的宽度 */
	public int sourceWidth;
	/** 图片在纹理中的高度 */
	public int sourceHeight;
	/** 渲染时的x方向偏移 */
	public int xoffset;
	/** 渲染时的y方向偏移 */
	public int yoffset;
	/** 渲染时的x方向偏移(ttf位图字体使用) */
	public int xadvance;
	/** 在全局渲染时的x坐标 */
	public int destX;
	/** 在全局渲染时的y坐标 */
	public int destY;
	/** 缩放尺寸 */
	public int size;
	/**透明值 */
	public int transValue;
	/** 是否开启混合 */
	public boolean additive;
	
	/**
	 * 构造方法 
	 */
	public BlitData(int x, int y){
		// This position-only form leaves the source rectangle all zero.
		this(0, 0, false, 0, 0, 0, 0, 0, 0, 0, x, y, -1, 255, false);
	}
	/**
	 * 构造方法 
	 */
	public BlitData(int x, int y, int size){
		this(0, 0, false, 0, 0, 0, 0, 0, 0, 0, x, y, size, 255, false);
	}
	
	/**
	 * 构造方法 
	 */
	public BlitData(int srcx, int srcy, int w, int h, int destx, int desty){
		// BlitDataCache builds its atlas frames with this form, passing a destination of 0,0.
		this(srcx, srcy, false, 0, 0, w, h, 0, 0, 0, destx, desty, -1, 255, false);
	}
	
	/**
	 * 构造方法 
	 */
	public BlitData(int srcx, int srcy, int w, int h, int xoffset, int yoffset, int xadvance){
		// This glyph form sets the offsets and advance and leaves the destination at 0,0.
		this(srcx, srcy, false, 0, 0, w, h, xoffset, yoffset, xadvance, 0, 0, -1, 255, false);
	}
	
	/**
	 * 构造方法 
	 */
	public BlitData(int srcx, int srcy, boolean hasAlt, int srcxalt, int srcyalt, int w, int h, int destx, int desty) {
		this(srcx, srcy, hasAlt, srcxalt, srcyalt, w, h, 0, 0, 0, destx, desty, -1, 255, false);
	}
	/**
	 * 构造方法 
	 */
	private BlitData(int srcx, int srcy, boolean hasAlt, int srcxalt, int srcyalt, int w, int h, 
			int xoffset, int yoffset, int xadvance, 
			int destx, int desty, int size, int trans, boolean additive){
		this.srcX = srcx;
		this.srcY = srcy;
		this.hasAlt = hasAlt;
		this.srcXAlt = srcxalt;
		this.srcYAlt = srcyalt;
		this.sourceWidth = w;
		this.sourceHeight = h;
		this.xoffset = xoffset;
		this.yoffset = yoffset;
		this.xadvance = xadvance;
		this.destX = destx;
		this.destY = desty;
		this.size = size;
		this.transValue = trans;
		this.additive = additive;
	}
	/**
	 * 数据来源于Source纹理，使用Alt纹理
	 */
	public BlitData(BlitData sourceData, BlitData altData, int x, int y) {
		// The source rectangle and dimensions come from sourceData, only the alternate origin
		// comes from altData, and hasAlt is forced to true.
		this(sourceData.srcX, sourceData.srcY, true, altData.srcX, altData.srcY, 
				sourceData.sourceWidth, sourceData.sourceHeight, 0, 0, 0, x, y, -1, 255, false);
	}
	/**
	 * The instance is changed in place, so any holder of a shared instance, such as one returned
	 * by BlitDataCache.get, sees the new position.
	 */
	public BlitData setPos(int x, int y){
		this.destX = x;
		this.destY = y;
		return this;
	}
}
