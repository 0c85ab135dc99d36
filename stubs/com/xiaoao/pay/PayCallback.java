// Stand-in for the publisher's pay SDK callback (billing is not rebuilt here).
package com.xiaoao.pay;

public interface PayCallback {
	void payResult(int paycode, int payresult, String errString);
}
