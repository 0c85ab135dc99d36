// Stand-in for the game server client's callback (the server is not rebuilt here).
package com.pxiaoao.doAction.user;

public interface IDroppedDo {
	void doDropped();
}
