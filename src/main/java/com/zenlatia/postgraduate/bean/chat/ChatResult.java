/*
 * Shapes of an AI chat reply. A message result holds the input text, the response text, its status
 * and attributes, a list of content groups (content, type, URL) and a list of slot name-value
 * pairs. A separate prompt holds two descriptions and suggested questions.
 */
package com.zenlatia.postgraduate.bean.chat;

import java.util.List;

public class ChatResult {

    /**
     * These classes are inner, not static, so building one directly in Java needs an enclosing
     * ChatResult instance.
     */
    public class ChatMessageResult {
        public String BotName;
        public String DialogStatus;
        public String InputText;
        public String IntentName;
        public String RequestId;
        public String ResponseText;
        public String ResultType;
        public String SessionAttributes;
        public List<ChatMessageGroupListResult> GroupList;
        public List<ChatMessageSlotInfoResult> SlotInfoList;
    }

    public class ChatMessageGroupListResult {

        public String Content;
        public String ContentType;
        public String Url;
    }

    public class ChatMessageSlotInfoResult {

        public String SlotName;
        public String SlotValue;
    }

    public class QuestionPrompt {
        public String desc;
        public String desc2;
        public List<String> questionList;
    }
}
