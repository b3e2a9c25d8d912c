/*
 * Carries share data between Android components as a Parcelable: writeToParcel flattens the fields
 * and the protected constructor, reached through CREATOR, reads them back. The two must keep the
 * same field order and types, since a Parcel holds no field names; a new field has to go at the
 * same position in both.
 */
package com.zenlatia.postgraduate.bean.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describe 分享跳转到小程序的实体类
 */
public class ShareInfo implements Parcelable {
    /**
     * The platform looks up this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
    public String des;
    public String title;
    public String image;
    public String hdImageData;
    public String miniprogramType;
    public String path;
    public String userName;
    public boolean withShareTicket;
    public String webpageUrl;
    public String banner;
    /**
     * 分享时候的标题
     */
    public String shareTitle;
    /**
     * 分享时候的链接
     */
    public String shareUrl;
    /**
     * 分享时候的图片
     */
    public String shareImageUrl;

    public String shareContent;

    /**
     * Leaves every string null and withShareTicket false for callers to fill the public fields.
     */
    public ShareInfo() {
    }

    /**
     * Reads thirteen strings and one byte in exactly the order writeToParcel writes them; reading
     * one out of order would shift every later value into the wrong field.
     */
    protected ShareInfo(Parcel in) {
        des = in.readString();
        title = in.readString();
        image = in.readString();
        hdImageData = in.readString();
        miniprogramType = in.readString();
        path = in.readString();
        userName = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        withShareTicket = in.readByte() != 0;
        webpageUrl = in.readString();
        banner = in.readString();
        shareTitle = in.readString();
        shareUrl = in.readString();
        shareImageUrl = in.readString();
        shareContent = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(des);
        dest.writeString(title);
        dest.writeString(image);
        dest.writeString(hdImageData);
        dest.writeString(miniprogramType);
        dest.writeString(path);
        dest.writeString(userName);
        dest.writeByte((byte) (withShareTicket ? 1 : 0));
        dest.writeString(webpageUrl);
        dest.writeString(banner);
        dest.writeString(shareTitle);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeString(shareContent);
    }

    @Override
    public String toString() {
        return "ShareInfo{" +
                "des='" + des + '\'' +
                ", title='" + title + '\'' +
                ", image='" + image + '\'' +
                ", hdImageData='" + hdImageData + '\'' +
                ", miniprogramType='" + miniprogramType + '\'' +
                ", path='" + path + '\'' +
                ", userName='" + userName + '\'' +
                ", withShareTicket=" + withShareTicket +
                ", webpageUrl='" + webpageUrl + '\'' +
                ", banner='" + banner + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareImageUrl='" + shareImageUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                '}';
    }

}
