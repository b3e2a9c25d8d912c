// Stand-in for Tencent IM's TIMGroupManager (imsdk, IM cloud service client): creating, joining and leaving
// groups all answer onSuccess (createGroup with the group's id).
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return instance;
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> callback) {
        TIMManager.post(() -> callback.onSuccess(param.groupId));
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager.post(callback::onSuccess);
    }

    public void quitGroup(String groupId, TIMCallBack callback) {
        TIMManager.post(callback::onSuccess);
    }

    public static class CreateGroupParam {
        private String groupId;

        public CreateGroupParam(String groupType, String groupName) {
        }

        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public CreateGroupParam setAddOption(TIMGroupAddOpt addOption) {
            return this;
        }
    }
}
