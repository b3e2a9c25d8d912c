/*
 * Holds the reply for recommended and topic course lists. CourseInfoBean serves both single
 * courses and bundles: it extends ComposeCourseInfoBean for the bundle fields and reports its view
 * type from isCourse for a multi-type list adapter. CourseInfoBean, TypeInfoBean and TeachersBean
 * implement Parcelable by hand. Each writeToParcel and its matching Parcel constructor must read
 * and write the same fields in the same order. Nullable Integers and objects are preceded by a 0
 * or 1 presence byte. Bundles nest their course list by parcelling it with CourseInfoBean's own
 * CREATOR.
 */
package com.zenlatia.postgraduate.bean.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenlatia.postgraduate.bean.share.ShareInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 描  述： 课程推荐、专题班列表返回值
 */

public class HomeListResult {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public ShareInfoBean shareInfo;
        /**
         * courseInfo and unitePays hold the same element type, so the same adapter logic can read
         * both.
         */
        public List<CourseInfoBean> courseInfo;
        public List<CourseInfoBean> unitePays;
        /**
         * Fields that describe a bundle of courses; CourseInfoBean inherits them, so one object
         * can stand for a single course or a bundle.
         */
        public static class ComposeCourseInfoBean{
            public Integer allPrice;
            public Integer courseCount;
            public String createdAt;
            public Integer isCourse;
            public String name;
            public Integer payGroupId;
            public String updatedAt;
            public List<CourseInfoBean> courses;
        }
        /**
         * MultiItemEntity gives the adapter a view type per item; Parcelable lets an item be
         * passed through a Parcel.
         */
        public static class CourseInfoBean extends ComposeCourseInfoBean implements MultiItemEntity, Parcelable {

            public Integer classCount;
            public Integer id;
            public String introduce;
            public Integer price;
            public Integer bookPrice;
            public Integer origin;
            public Integer signUpCount;
            public Integer seeCount;
            public String title;
            public Integer payed;
            public TypeInfoBean typeInfo;

            public Integer courseId;
            public List<TeachersBean> teachers;
            public String courseUrl;
            public ShareInfo shareInfo;

            @Override
            public int getItemType() {
                // isCourse 1 gives type 0 and isCourse 0 gives type 1, so any non-zero value
                // counts as a course.
                return this.isCourse != 0 ? 0 : 1;
            }
            /**
             * Reads fields in exactly the order writeToParcel wrote them; adding a field needs the
             * same position on both sides or every later read shifts.
             */
            protected CourseInfoBean(Parcel in) {
                // A presence byte of 0 means the writer had null, and nothing else follows for
                // this field. Example: price 199 was written as 1 then 199, and reads back as 199.
                if (in.readByte() == 0) {
                    id = null;
                } else {
                    id = in.readInt();
                }
                if (in.readByte() == 0) {
                    courseId = null;
                } else {
                    courseId = in.readInt();
                }
                // Strings need no presence byte because Parcel.writeString and readString carry
                // null themselves.
                title = in.readString();
                introduce = in.readString();
                if (in.readByte() == 0) {
                    classCount = null;
                } else {
                    classCount = in.readInt();
                }
                if (in.readByte() == 0) {
                    price = null;
                } else {
                    price = in.readInt();
                }
                if (in.readByte() == 0) {
                    bookPrice = null;
                } else {
                    bookPrice = in.readInt();
                }
                if (in.readByte() == 0) {
                    origin = null;
                } else {
                    origin = in.readInt();
                }
                if (in.readByte() == 0) {
                    signUpCount = null;
                } else {
                    signUpCount = in.readInt();
                }
                if (in.readByte() == 0) {
                    payed = null;
                } else {
                    payed = in.readInt();
                }
                if (in.readByte() == 0) {
                    typeInfo = null;
                } else {
                    // The class loader is used to find TypeInfoBean's CREATOR when the nested
                    // parcelable is rebuilt.
                    typeInfo = in.readParcelable(CourseInfoBean.class.getClassLoader());
                }

                if (in.readByte() == 0) {
                    seeCount = null;
                } else {
                    seeCount = in.readInt();
                }

                // teachers is read only when the marker is 1; otherwise it keeps its default null,
                // so an empty list written earlier comes back as null.
                if (in.readByte() == 1) {
                    // Arrays.asList returns a fixed-size list, so adding to or removing from
                    // teachers after unparcelling throws UnsupportedOperationException.
                    teachers = Arrays.asList(in.createTypedArray(TeachersBean.CREATOR));
                }

                // From here on the inherited bundle fields follow, in the same order writeToParcel
                // uses after the course's own fields.
                if (in.readByte() == 0) {
                    payGroupId = null;
                } else {
                    payGroupId = in.readInt();
                }
                name = in.readString();
                createdAt = in.readString();
                updatedAt = in.readString();
                if (in.readByte() == 0) {
                    courseCount = null;
                } else {
                    courseCount = in.readInt();
                }
                if (in.readByte() == 0) {
                    allPrice = null;
                } else {
                    allPrice = in.readInt();
                }

                if (in.readByte() == 1) {
                    // Bundle courses are rebuilt with this class's own CREATOR, so a nested course
                    // runs this constructor recursively.
                    courses = Arrays.asList(in.createTypedArray(CREATOR));
                }

                if (in.readByte() == 0) {
                    isCourse = null;
                } else {
                    isCourse = in.readInt();
                }
            }

            /**
             * Android looks up this static CREATOR by name to rebuild a CourseInfoBean from a
             * Parcel, and also to make typed arrays for nested courses.
             */
            public static final Creator<CourseInfoBean> CREATOR = new Creator<CourseInfoBean>() {
                @Override
                public CourseInfoBean createFromParcel(Parcel in) {
                    return new CourseInfoBean(in);
                }

                @Override
                public CourseInfoBean[] newArray(int size) {
                    return new CourseInfoBean[size];
                }
            };

            /**
             * The no-argument constructor leaves every field null, which is what a JSON mapper or
             * plain Java code starts from.
             */
            public CourseInfoBean() {

            }

            /**
             * Category data for a course, parcelled by hand in the order id, type, groupId, then
             * name, url, createdAt and updatedAt.
             */
            public static class TypeInfoBean implements Parcelable {
                public String createdAt;
                public Integer groupId;
                public Integer id;
                public String name;
                public Integer type;
                public String updatedAt;
                public String url;
                public Object isDeleted;


                /**
                 * This order must match writeToParcel below; isDeleted is not part of the parcel
                 * and stays null after reading.
                 */
                protected TypeInfoBean(Parcel in) {
                    if (in.readByte() == 0) {
                        id = null;
                    } else {
                        id = in.readInt();
                    }
                    if (in.readByte() == 0) {
                        type = null;
                    } else {
                        type = in.readInt();
                    }
                    if (in.readByte() == 0) {
                        groupId = null;
                    } else {
                        groupId = in.readInt();
                    }
                    name = in.readString();
                    url = in.readString();
                    createdAt = in.readString();
                    updatedAt = in.readString();
                }

                public static final Creator<TypeInfoBean> CREATOR = new Creator<TypeInfoBean>() {
                    @Override
                    public TypeInfoBean createFromParcel(Parcel in) {
                        return new TypeInfoBean(in);
                    }

                    @Override
                    public TypeInfoBean[] newArray(int size) {
                        return new TypeInfoBean[size];
                    }
                };

                public TypeInfoBean() {

                }

                /**
                 * Each nullable Integer is written as a presence byte, followed by the int only
                 * when the value is present.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {

                    if (id == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(id);
                    }
                    if (type == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(type);
                    }
                    if (groupId == null) {
                        dest.writeByte((byte) 0);
                    } else {
                        dest.writeByte((byte) 1);
                        dest.writeInt(groupId);
                    }
                    dest.writeString(name);
                    dest.writeString(url);
                    dest.writeString(createdAt);
                    dest.writeString(updatedAt);
                }

                @Override
                public int describeContents() {
                    return 0;
                }
            }

            /**
             * 0 means these objects contain no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the course fields first, then the bundle fields inherited from
             * ComposeCourseInfoBean. courseUrl and shareInfo are not written and read back as
             * null.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {

                if (id == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(id);
                }
                if (courseId == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(courseId);
                }
                dest.writeString(title);
                dest.writeString(introduce);
                if (classCount == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(classCount);
                }
                if (price == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(price);
                }
                if (bookPrice == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(bookPrice);
                }
                if (origin == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(origin);
                }
                if (signUpCount == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(signUpCount);
                }
                if (payed == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(payed);
                }
                if (typeInfo == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    // Passing 0 as flags writes typeInfo through its own writeToParcel.
                    dest.writeParcelable(typeInfo, 0);
                }
                if (seeCount == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(seeCount);
                }
                // An empty or null list writes only the marker 0, so both read back as null.
                if (teachers != null && teachers.size() > 0) {
                    dest.writeByte((byte) 1);
                    // writeTypedArray needs an array, so the list is copied into one of the same
                    // length.
                    TeachersBean[] teachersBeans = new TeachersBean[teachers.size()];
                    for (int i = 0; i < teachers.size(); i++) {
                        teachersBeans[i] = teachers.get(i);
                    }
                    dest.writeTypedArray(teachersBeans, flags);
                } else {
                    dest.writeByte((byte) 0);
                }
                if (payGroupId == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(payGroupId);
                }
                dest.writeString(name);
                dest.writeString(createdAt);
                dest.writeString(updatedAt);
                if (courseCount == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(courseCount);
                }
                if (allPrice == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(allPrice);
                }
                // The same marker-then-array scheme as teachers, applied to the nested bundle
                // courses.
                if (courses != null && courses.size() > 0) {
                    dest.writeByte((byte) 1);
                    CourseInfoBean[] courseInfoBeans = new CourseInfoBean[courses.size()];
                    for (int i = 0; i < courses.size(); i++) {
                        courseInfoBeans[i] = courses.get(i);
                    }
                    dest.writeTypedArray(courseInfoBeans, flags);
                } else {
                    dest.writeByte((byte) 0);
                }
                if (isCourse == null) {
                    dest.writeByte((byte) 0);
                } else {
                    dest.writeByte((byte) 1);
                    dest.writeInt(isCourse);
                }
            }

            /**
             * Teacher entry parcelled as its name then its head, both strings, with no presence
             * bytes.
             */
            public static class TeachersBean implements Parcelable {

                public String name;
                public String head;

                /**
                 * Reads name before head, matching the write order below.
                 */
                protected TeachersBean(Parcel in) {
                    name = in.readString();
                    head = in.readString();
                }

                public static final Creator<TeachersBean> CREATOR = new Creator<TeachersBean>() {
                    @Override
                    public TeachersBean createFromParcel(Parcel in) {
                        return new TeachersBean(in);
                    }

                    @Override
                    public TeachersBean[] newArray(int size) {
                        return new TeachersBean[size];
                    }
                };

                public TeachersBean() {

                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                    dest.writeString(name);
                    dest.writeString(head);
                }
            }

        }


        /**
         * Share data for the list page, kept apart from the per-course ShareInfo and not
         * parcelled.
         */
        public static class ShareInfoBean {

            public String des;
            public String image;
            public String title;
            public String url;
        }
    }
}
