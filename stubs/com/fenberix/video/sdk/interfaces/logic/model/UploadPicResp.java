// Stand-in for a voice SDK model type that the listener's signatures name; the project reads none of it.
package com.fenberix.video.sdk.interfaces.logic.model;

public class UploadPicResp {
}
