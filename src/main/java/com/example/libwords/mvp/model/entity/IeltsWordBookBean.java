/*
 * Carries a word-book response, made of a prompt, a task-finished flag and a list of book entries,
 * across Parcels. The outer class and the nested BookInfoBean each write their fields in a fixed
 * order and read them back in that same order. The outer class delegates its list to
 * BookInfoBean.CREATOR through the typed-list calls. The outer type has only a protected
 * constructor taking a Parcel. Outside its package and subclasses, it is normally obtained through
 * CREATOR. BookInfoBean also has a public no-argument constructor for building entries directly.
 */
package com.example.libwords.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IeltsWordBookBean implements Parcelable {

    private String prompt;
    private boolean isFinishTask;
    private List<BookInfoBean> bookInfo;

    /**
     * Read order: prompt, the flag as one byte, then the typed list. This must match writeToParcel
     * exactly.
     */
    protected IeltsWordBookBean(Parcel in) {
        prompt = in.readString();
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0.
        isFinishTask = in.readByte() != 0;
        // Rebuilds each entry with BookInfoBean.CREATOR. A list written as null comes back null
        // rather than empty.
        bookInfo = in.createTypedArrayList(BookInfoBean.CREATOR);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild beans and arrays from a Parcel.
     */
    public static final Creator<IeltsWordBookBean> CREATOR = new Creator<IeltsWordBookBean>() {
        @Override
        public IeltsWordBookBean createFromParcel(Parcel in) {
            return new IeltsWordBookBean(in);
        }

        @Override
        public IeltsWordBookBean[] newArray(int size) {
            return new IeltsWordBookBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because neither this bean nor its entries hold file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prompt);
        // Parcel has no direct boolean write here, so the flag is stored as byte 1 for true and 0
        // for false.
        dest.writeByte((byte) (isFinishTask ? 1 : 0));
        // Writes the list's size and then each BookInfoBean through its own writeToParcel, which
        // the reading constructor undoes.
        dest.writeTypedList(bookInfo);
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public boolean isIsFinishTask() {
        return isFinishTask;
    }

    public void setIsFinishTask(boolean isFinishTask) {
        this.isFinishTask = isFinishTask;
    }

    public List<BookInfoBean> getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(List<BookInfoBean> bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Static nested class, so entries can be created and parceled without an outer instance.
     */
    public static class BookInfoBean implements Parcelable {

        /**
         * All counts, such as today's learned words, the target, check-in days and totals, are
         * stored as strings. The caller parses them before doing any arithmetic.
         */
        private String wordOrigin;
        private String ebookName;
        private String ebookUrl;
        private String todayLearnWordNum;
        private String targetWordNum;
        private String todayClockDayNum;
        private String wordTotal;
        private String userWordTotal;

        /**
         * Reads the eight strings in the same order writeToParcel writes them. Changing one side
         * without the other shifts every later field.
         */
        protected BookInfoBean(Parcel in) {
            wordOrigin = in.readString();
            ebookName = in.readString();
            ebookUrl = in.readString();
            todayLearnWordNum = in.readString();
            targetWordNum = in.readString();
            todayClockDayNum = in.readString();
            wordTotal = in.readString();
            userWordTotal = in.readString();
        }

        /**
         * CREATOR used both by Parcelable and by the outer class's createTypedArrayList call.
         */
        public static final Creator<BookInfoBean> CREATOR = new Creator<BookInfoBean>() {
            @Override
            public BookInfoBean createFromParcel(Parcel in) {
                return new BookInfoBean(in);
            }

            @Override
            public BookInfoBean[] newArray(int size) {
                return new BookInfoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(wordOrigin);
            dest.writeString(ebookName);
            dest.writeString(ebookUrl);
            dest.writeString(todayLearnWordNum);
            dest.writeString(targetWordNum);
            dest.writeString(todayClockDayNum);
            dest.writeString(wordTotal);
            dest.writeString(userWordTotal);
        }

        /**
         * Public no-argument constructor leaves all eight strings null until set.
         */
        public BookInfoBean() {
        }

        public String getWordOrigin() {
            return wordOrigin;
        }

        public void setWordOrigin(String wordOrigin) {
            this.wordOrigin = wordOrigin;
        }

        public String getEbookName() {
            return ebookName;
        }

        public void setEbookName(String ebookName) {
            this.ebookName = ebookName;
        }

        public String getEbookUrl() {
            return ebookUrl;
        }

        public void setEbookUrl(String ebookUrl) {
            this.ebookUrl = ebookUrl;
        }

        public String getTodayLearnWordNum() {
            return todayLearnWordNum;
        }

        public void setTodayLearnWordNum(String todayLearnWordNum) {
            this.todayLearnWordNum = todayLearnWordNum;
        }

        public String getTargetWordNum() {
            return targetWordNum;
        }

        public void setTargetWordNum(String targetWordNum) {
            this.targetWordNum = targetWordNum;
        }

        public String getTodayClockDayNum() {
            return todayClockDayNum;
        }

        public void setTodayClockDayNum(String todayClockDayNum) {
            this.todayClockDayNum = todayClockDayNum;
        }

        public String getWordTotal() {
            return wordTotal;
        }

        public void setWordTotal(String wordTotal) {
            this.wordTotal = wordTotal;
        }

        public String getUserWordTotal() {
            return userWordTotal;
        }

        public void setUserWordTotal(String userWordTotal) {
            this.userWordTotal = userWordTotal;
        }
    }
}
