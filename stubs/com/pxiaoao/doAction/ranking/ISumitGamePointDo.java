// Stand-in for the game server client's callback (the server is not rebuilt here).
package com.pxiaoao.doAction.ranking;

public interface ISumitGamePointDo {
	void doSumitGamePoint(int ranking);
}
