// Stand-in for the game server client's callback (the server is not rebuilt here).
package com.pxiaoao.doAction.system;

public interface INetworkErrorDo {
	void doNetworkError(int code);
}
