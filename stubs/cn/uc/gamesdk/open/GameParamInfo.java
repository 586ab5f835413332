// Stand-in for the channel SDK's game parameters.
package cn.uc.gamesdk.open;

public class GameParamInfo {
    private int gameId;

    /**
     * Ignored in this stub; the UC SDK stores the server id.
     */
    public void setServerId(int serverId) {
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getGameId() {
        return gameId;
    }

    public void setEnablePayHistory(boolean enable) {
    }

    public void setEnableUserChange(boolean enable) {
    }

    public void setOrientation(UCOrientation orientation) {
    }
}
