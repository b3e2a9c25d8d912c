// Stand-in for Tencent IM's TIMGroupAddOpt (imsdk, IM cloud service client): who may join a group.
package com.tencent.imsdk;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_ANY
}
