// Stand-in for Tencent IM's TIMConversationType (imsdk, IM cloud service client).
package com.tencent.imsdk;

public enum TIMConversationType {
    Group
}
