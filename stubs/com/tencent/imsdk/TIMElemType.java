// Stand-in for Tencent IM's TIMElemType (imsdk, IM cloud service client): the kinds of element the app reads.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Custom
}
