/*
 * Holds one player's profile for display: rank, name, reputation and avatar index. It is built by
 * the constructor or create, and only name and avatar can be changed afterwards.
 */
package com.raldador.race.data;

/**
 * 人物数据类
 */
public class UserInfo {

	private int i_avatar = 0;
	private String str_name = "";
	private int i_reputation = 0;
	private int i_rank = -1;

	public static UserInfo create(int i_rank, String str_name,
			int i_reputation, int i_avatar) {
		return new UserInfo(i_rank, str_name, i_reputation, i_avatar);
	}

	public UserInfo() {
	}

	public UserInfo(int i_rank, String str_name, int i_reputation, int avatar) {

		this.i_rank = i_rank;
		this.str_name = str_name;
		this.i_reputation = i_reputation;
		this.i_avatar = avatar;
	}

	/**
	 * 不要通过此方法复制原始数据。
	 */
	public UserInfo copy() {

		return new UserInfo(i_rank, str_name, i_reputation, i_avatar);
	}

	public int getAvatar() {
		return i_avatar;
	}

	public int getRank() {
		return i_rank;
	}

	public int getReputation() {
		return i_reputation;
	}

	public String getUserName() {
		return str_name;
	}

	/**
	 * 是否需要编辑用户名
	 */
	public boolean needEditInfo() {
		return str_name == null || str_name.trim().length() == 0;
	}

	public void setAvator(int avator) {
		i_avatar = avator;
	}

	public void setUserName(String str_name) {
		this.str_name = str_name;
	}

}
