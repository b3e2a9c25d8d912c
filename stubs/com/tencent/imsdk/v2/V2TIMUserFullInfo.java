// Stand-in for Tencent IM's V2TIMUserFullInfo (imsdk v2 API, IM cloud service client): the own profile to set.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    public void setNickname(String nickname) {
    }

    public void setFaceUrl(String faceUrl) {
    }
}
