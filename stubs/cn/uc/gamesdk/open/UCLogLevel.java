// Stand-in for the channel SDK's log levels.
package cn.uc.gamesdk.open;

public enum UCLogLevel {
    DEBUG
}
