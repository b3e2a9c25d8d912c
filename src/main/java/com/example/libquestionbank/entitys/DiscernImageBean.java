/*
 * Gson maps a JSON object whose "discernInfo" array holds one DiscernInfoDTO per entry, each
 * carrying a url, an integer discern value and the recognized text; the classes only hold the
 * parsed values behind getters and setters.
 */
package com.example.libquestionbank.entitys;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscernImageBean {

    /**
     * discern : 1
     * text : 识别出来的文字
     */

    @SerializedName("discernInfo")
    private List<DiscernInfoDTO> discernInfo;

    public List<DiscernInfoDTO> getDiscernInfo() {
        return discernInfo;
    }

    public void setDiscernInfo(List<DiscernInfoDTO> discernInfo) {
        this.discernInfo = discernInfo;
    }

    public static class DiscernInfoDTO {
        @SerializedName("url")
        private String url;
        /**
         * Boxed Integer, so an entry without a "discern" key leaves this null, and unboxing it to
         * int would throw.
         */
        @SerializedName("discern")
        private Integer discern;
        @SerializedName("text")
        private String text;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getDiscern() {
            return discern;
        }

        public void setDiscern(Integer discern) {
            this.discern = discern;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
