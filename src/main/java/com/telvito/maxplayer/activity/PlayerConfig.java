/*
 * Static fields hold player settings and the current video's details for the whole process.
 * scaleMode starts at 1, the other ints at 0, and the strings start as text, empty or null.
 */
package com.telvito.maxplayer.activity;

public class PlayerConfig {
	public static int normalReducedHeight;
	public static int scaleMode = 1;
	public static int screenLocked = 0;
	public static int videoHeight = 0;
	public static int reducedHeight = 0;
	public static int userPaused = 0;
	public static int controlsShown = 0;
	public static String currentPath = "";
	public static String currentName="";
	public static String bucketName;
	public static String videoPath;
	public static String appTitle="HD video Player";

}
