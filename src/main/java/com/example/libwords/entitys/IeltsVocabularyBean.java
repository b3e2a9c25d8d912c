/*
 * Describes one row of a vocabulary-book list for an adapter that handles several item types.
 * itemType tells WORDS rows from BOOK rows, and spanSize gives the number of grid columns the row
 * covers. The two-argument constructor sets only these two fields and leaves the rest null or
 * false. The nine-argument one fills the book details and defaults the user count to "0" and
 * pronunciation to "UK". The eleven-argument one sets every field from its arguments.
 */
package com.example.libwords.entitys;

import com.chads.library.adapter.bases.entity.MultiItemEntity;

import java.util.ArrayList;

public class IeltsVocabularyBean implements MultiItemEntity {

    /**
     * Span values from 1 to 4, stored in spanSize and returned by getSpanSize.
     */
    public static final int WORDS_SPAN_SIZE_1 = 1;
    public static final int WORDS_SPAN_SIZE_2 = 2;
    public static final int WORDS_SPAN_SIZE_3 = 3;
    public static final int WORDS_SPAN_SIZE_4 = 4;

    /**
     * Item-type codes stored in itemType. WORDS and BOOK share values with WORDS_SPAN_SIZE_1 and
     * WORDS_SPAN_SIZE_2, so only the field they are stored in tells them apart.
     */
    public static final int WORDS = 1;
    public static final int BOOK = 2;

    private int itemType;
    private int spanSize;
    private String bookId;
    private String title;
    /**
     * Kept as a string, not a number, so the caller formats and parses any count.
     */
    private String quantity;
    //词汇表图片
    private String imageUrl;
    private boolean isPlanned;
    private boolean hasFrequency;
    /**
     * Stored by reference in the constructors and in setSelectItems, so later changes to the
     * caller's list show through here.
     */
    private ArrayList<IeltsWordSelectTypeBean> selectItems;
    /**
     * A count held as a string. It is "0" when the nine-argument constructor is used.
     */
    private String wordBookUserCount;
    private String pronType;

    /**
     * Used for rows that need only a type and a span. Every other field stays null or false.
     */
    public IeltsVocabularyBean(int itemType, int spanSize){
        this.itemType = itemType;
        this.spanSize = spanSize;
    }

    public IeltsVocabularyBean(int itemType, int spanSize, String bookId, String title, String quantity, String imageUrl, boolean isPlanned, boolean hasFrequency, ArrayList<IeltsWordSelectTypeBean> selectItems) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.bookId = bookId;
        this.title = title;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.isPlanned = isPlanned;
        this.hasFrequency = hasFrequency;
        this.selectItems = selectItems;
        // Defaults applied only by this constructor. Callers needing another count or
        // pronunciation use the eleven-argument form or the setters.
        this.wordBookUserCount = "0";
        this.pronType = "UK";
    }


    public IeltsVocabularyBean(int itemType, int spanSize, String bookId, String title, String quantity, String imageUrl, boolean isPlanned, boolean hasFrequency, ArrayList<IeltsWordSelectTypeBean> selectItems, String wordBookUserCount, String pronType) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.bookId = bookId;
        this.title = title;
        this.quantity = quantity;
        this.imageUrl = imageUrl;
        this.isPlanned = isPlanned;
        this.hasFrequency = hasFrequency;
        this.selectItems = selectItems;
        this.wordBookUserCount = wordBookUserCount;
        this.pronType = pronType;
    }

    /**
     * Implements MultiItemEntity by returning the stored code, WORDS or BOOK as the callers set
     * it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isPlanned() {
        return isPlanned;
    }

    /**
     * Writes isPlanned, which isPlanned() reads back.
     */
    public void setPlanned(boolean planned) {
        isPlanned = planned;
    }

    /**
     * The getter name keeps the "is" prefix on hasFrequency, so the read and write pair is
     * isHasFrequency and setHasFrequency.
     */
    public boolean isHasFrequency() {
        return hasFrequency;
    }

    public void setHasFrequency(boolean hasFrequency) {
        this.hasFrequency = hasFrequency;
    }

    public ArrayList<IeltsWordSelectTypeBean> getSelectItems() {
        return selectItems;
    }

    public void setSelectItems(ArrayList<IeltsWordSelectTypeBean> selectItems) {
        this.selectItems = selectItems;
    }

    public String getWordBookUserCount() {
        return wordBookUserCount;
    }

    public void setWordBookUserCount(String wordBookUserCount) {
        this.wordBookUserCount = wordBookUserCount;
    }

    /**
     * 读音设置设置
     */
    public void setPronType(String wordPron) {
        pronType = wordPron;
    }
    /**
     * 读音设置
     */
    public String getPronType() {
        return pronType;
    }
}
