// Stand-in for the YouTube Android Player API, which no registry serves: why a player could not
// start. The stand-in player always starts, so it names no reason.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
