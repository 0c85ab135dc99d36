// Stand-in for the game server client's user record (the server is not rebuilt here).
package com.pxiaoao.pojo;

public class User {
	private final int id;
	private final String mac;
	private String nickname;
	private int gameId;

	public User(int id, String mac) {
		this.id = id;
		this.mac = mac;
		this.nickname = "player" + id;
	}

	public int getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	@Override
	public String toString() {
		return "User[id=" + id + ", mac=" + mac + ", nickname=" + nickname + ", gameId=" + gameId + "]";
	}
}
