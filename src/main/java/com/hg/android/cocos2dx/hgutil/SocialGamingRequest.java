/*
 * Holds one player request in final fields and passes them unchanged to
 * SocialGamingManager.createNativeRequest; in the manager's test they reach the native game
 * exactly as given.
 */
package com.hg.android.cocos2dx.hgutil;

/**
 * A request between players, as a backend receives it; createNativeRequest hands it to the game.
 */
public class SocialGamingRequest {
	private final String module;
	private final String identifier;
	private final String senderAlias;
	private final String receiverAlias;
	private final int type;
	/**
	 * The array is kept as given, not copied, so later changes to it by the caller show in what
	 * createNativeRequest sends.
	 */
	private final byte[] data;
	private final boolean isGameRequest;

	public SocialGamingRequest(String module, String identifier, String senderAlias,
			String receiverAlias, int type, byte[] data, boolean isGameRequest) {
		this.module = module;
		this.identifier = identifier;
		this.senderAlias = senderAlias;
		this.receiverAlias = receiverAlias;
		this.type = type;
		this.data = data;
		this.isGameRequest = isGameRequest;
	}

	public String getRequestIdentifier() {
		return identifier;
	}

	public void createNativeRequest() {
		SocialGamingManager.createNativeRequest(module, identifier, senderAlias, receiverAlias,
				type, data, isGameRequest);
	}
}
