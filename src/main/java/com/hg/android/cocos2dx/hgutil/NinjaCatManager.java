/*
 * Connects the game to a remote ranking service through one shared GameClient. getInstance starts
 * the client, gives it the service address and the Application context, registers its response
 * callbacks through initAction, and reads the game and channel ids. The public methods only send
 * requests (MAC login, point submission, ranking query, nickname change, logout); their answers
 * arrive later in the callbacks. A successful login requests the ranking, and the ranking callback
 * turns each entry into a SocialGamingScore and passes the array to native code through
 * SocialGamingManager.ReceivedScores. A failed login schedules another login attempt five seconds
 * later on the main thread.
 */
package com.hg.android.cocos2dx.hgutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hg.android.cocos2dx.Application;
import com.pxiaoao.GameClient;
import com.pxiaoao.doAction.ranking.IShowRankingDo;
import com.pxiaoao.doAction.ranking.ISumitGamePointDo;
import com.pxiaoao.doAction.system.INetworkErrorDo;
import com.pxiaoao.doAction.user.ICompleteInfoDo;
import com.pxiaoao.doAction.user.IDroppedDo;
import com.pxiaoao.doAction.user.ILoginMacDo;
import com.pxiaoao.pojo.User;
import com.pxiaoao.pojo.UserGamePoint;
import com.pxiaoao.util.ClientUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NinjaCatManager {
	
	/**
	 * Created lazily by the first getInstance call, which also sets client, GAME_ID and APP_ID, so
	 * every instance method can rely on the client existing.
	 */
	private static NinjaCatManager instance = null;
	private static GameClient client;
	/**
	 * Both ids stay 0 until getInstance reads them from the context; the callbacks use GAME_ID
	 * only when a login answer arrives, after it has been set.
	 */
	private static int GAME_ID = 0;
	private static int APP_ID = 0;
	
	private static final String URL = "http://203.0.113.10:86/client/index.jsp";
	
	
	/**
	 * Not synchronized, so the null check and setup assume calls from one thread. The passed
	 * context is used only for the id lookups; the client itself receives the Application
	 * instance.
	 */
	public static NinjaCatManager getInstance(Context context){
		if(instance == null){
			instance = new NinjaCatManager();
			
			client = GameClient.getInstance().run();
			
			//设置地址
			client.setURL(URL);
			client.setContext(Application.getInstance());
			// Callbacks are registered before any request can be sent, because loginGame is
			// reachable only through the instance returned here.
			instance.initAction();
			GAME_ID = ClientUtil.getGameId(context);
			APP_ID = ClientUtil.getAppId(context);
			System.out.println("我的MAC:"+client.getMAC());
			System.out.println("我的游戏id:"+GAME_ID);
			System.out.println("我的渠道id:"+APP_ID);
		}
		return instance;
	}

	/**
	 * 登陆接口
	 */
	public void loginGame() {
		System.out.println("开始登陆");
		// The player is identified by device MAC, game id and device model; the answer is handled
		// by the ILoginMacDo callback registered in initAction.
		client.loginMac(client.getMAC(), GAME_ID, ClientUtil.getModel());
	}
	
	/**
	 * 获取User对象
	 */
	public User getUser(){
		return client.getUser();
	}
	
	/**
	 * 提交积分接口
	 * @param point 积分
	 */
	public void submitPoint(int point){
		// The rank returned for this submission is only printed, in the doSumitGamePoint callback.
		client.sumitGamePoint(GAME_ID, APP_ID, point);
	}
	
	/**
	 * 显示排行榜
	 */
	public void showRanking(){
		client.showRanking(GAME_ID, APP_ID);
	}
	
	
	/**
	 * 改变昵称
	 * @param nickName 昵称
	 */
	public void changeNickName(String nickName){
		// Only the nickname varies; the other arguments are fixed values, and the callback prints
		// the new nickname only when it reports code 1.
		client.completeInfo(nickName, 0, 18, "", "");
	}
	
	/**
	 * 退出
	 */
	public void loginOut(){
		User user = client.getUser();
		// Skips the logout request when the client holds no user.
		if(user != null){
			System.out.println("退出---");
			client.loginOut();
		}
	}

	
	/**
	 * 初始化接口
	 */
	public void initAction(){
		client.doLoginMac(new ILoginMacDo() {
			@Override
			public void doLoginMac(long serverTime){
				// -1 marks a failed login; any other value is taken as server time in milliseconds
				// and turned into a Date for the log.
				if(serverTime != -1){
					//设置GAME_ID
					client.getUser().setGameId(GAME_ID);
					User user = client.getUser();
					
					//登陆校验通过
					Date date = new Date(serverTime);
					System.out.println(date + "登陆成功");
					System.out.println(user.toString());
					// Requesting the ranking right after login delivers scores to native code
					// without a separate request from the game.
					NinjaCatManager.getInstance(Application.getInstance()).showRanking();
				}else{
					System.out.println("登陆失败");
					//登陆失败, 5秒后重新登陆
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							NinjaCatManager.getInstance(Application.getInstance()).loginGame();
						}
					}, 5000);
				}
			}
		});
		client.doSumitGamePoint(new ISumitGamePointDo() {
			
			@Override
			public void doSumitGamePoint(int ranking) {
				System.out.println("我的排名:"+ranking);
			}
		});
		client.doShowRanking(new IShowRankingDo() {
			@Override
			public void doShowRanking(String myRank, List<UserGamePoint> rankingList) {
				// Any exception while converting, for example from a null list or no current user,
				// is caught, and then no scores are delivered.
				try {
					ArrayList<SocialGamingScore> scoreList = new ArrayList<SocialGamingScore>();
					System.out.println("我的名次:"+myRank);
						for(UserGamePoint bean : rankingList){
							System.out.println("争霸赛排行:" + bean.toString());
							
							SocialGamingScore score;
							// An entry whose user id equals the logged-in user's id gets flag 1;
							// every other entry gets 0.
							if(client.getUser().getId() == bean.getUserId()){
								System.out.println("------------------------自己--------------------------");
								score = new SocialGamingScore(bean.getUserId()+"",bean.getNickName(),bean.getPoint(),1);
							}else{
								score = new SocialGamingScore(bean.getUserId()+"",bean.getNickName(),bean.getPoint(),0);
							}
							scoreList.add(score);
						}
						
					
					// toArray fills this presized array; module and category go to native code as
					// empty strings.
					SocialGamingScore[] scoreArray = new SocialGamingScore[scoreList.size()];
					SocialGamingManager.ReceivedScores("","",scoreList.toArray(scoreArray));
					
				} catch (Exception e) {
				}
			}
		});
		client.doCompleteInfo(new ICompleteInfoDo() {
			
			@Override
			public void doCompleteInfo(int code) {
				if(code == 1){
					System.out.println("改变成---");
					System.out.println(client.getUser().getNickname());
				}
			}
		});
		client.doNetWorkError(new INetworkErrorDo() {
			
			@Override
			public void doNetworkError(int code) {
				
			}
		});
		client.doDropped(new IDroppedDo() {
			
			@Override
			public void doDropped() {
			}
		});
	}
	
}
