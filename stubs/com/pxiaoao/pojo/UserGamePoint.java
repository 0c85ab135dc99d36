// Stand-in for the game server client's ranking entry (the server is not rebuilt here).
package com.pxiaoao.pojo;

public class UserGamePoint {
	private final int userId;
	private final String nickName;
	private final int point;

	public UserGamePoint(int userId, String nickName, int point) {
		this.userId = userId;
		this.nickName = nickName;
		this.point = point;
	}

	public int getUserId() {
		return userId;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPoint() {
		return point;
	}

	@Override
	public String toString() {
		return "UserGamePoint[userId=" + userId + ", nickName=" + nickName + ", point=" + point + "]";
	}
}
