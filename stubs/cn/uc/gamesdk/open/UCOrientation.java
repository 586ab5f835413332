// Stand-in for the channel SDK's screen orientations.
package cn.uc.gamesdk.open;

public enum UCOrientation {
    LANDSCAPE
}
