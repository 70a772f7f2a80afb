/*
 * Holds the channel id constant that TotalDataManager returns from getChannelId.
 */
package com.calvavo.gafrindgame.constanst;

public interface IYoutubePlaylistConstants {

	public static final String CHANNEL_ID = "UCgafrindGameChannel0001";
}
