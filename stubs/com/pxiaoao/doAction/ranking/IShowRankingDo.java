// Stand-in for the game server client's callback (the server is not rebuilt here).
package com.pxiaoao.doAction.ranking;

import com.pxiaoao.pojo.UserGamePoint;

import java.util.List;

public interface IShowRankingDo {
	void doShowRanking(String myRank, List<UserGamePoint> rankingList);
}
