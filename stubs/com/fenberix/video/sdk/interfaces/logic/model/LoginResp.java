// Stand-in for the voice SDK's login answer.
package com.fenberix.video.sdk.interfaces.logic.model;

public class LoginResp {
    private final String result;

    public LoginResp(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
