package com.telvito.maxplayer.activity;

/**
 * Static playback state shared across screens. Values last for the life of the process, not per
 * player instance.
 */
public class PlayerConfig {
	public static int duration;
	public static int scaleMode = 1;
	public static int videoWidth = 0;
	public static int videoHeight = 0;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int seekPosition = 0;
	public static String currentPath = "";
	public static String currentName="";
	public static String subtitleName;
	public static String subtitlePath;
	public static String appTitle="HD video Player";

}
