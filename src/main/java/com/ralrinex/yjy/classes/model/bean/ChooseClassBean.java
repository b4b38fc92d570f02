/*
 * Wraps a list of selectable classes so it can travel in a Parcel. writeToParcel writes the list
 * with writeList, and CREATOR rebuilds the object through the protected Parcel constructor, which
 * reads the list back. Each ChooseClassItemsEntity is Serializable, and that is what lets
 * writeList store the elements.
 */
package com.ralrinex.yjy.classes.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChooseClassBean implements Parcelable {

    public List<ChooseClassItemsEntity> classItems;

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element goes through writeList, so it must be a type a Parcel can write; the
        // Serializable entities meet this.
        dest.writeList(this.classItems);
    }

    public ChooseClassBean() {

    }


    protected ChooseClassBean(Parcel in) {
        // The list has to exist before readList runs, because readList appends into the list it is
        // given rather than creating one.
        this.classItems = new ArrayList<>();
        in.readList(this.classItems, ChooseClassItemsEntity.class.getClassLoader());
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the Parcel constructor, and newArray
     * returns a typed array of the requested size.
     */
    public static final Creator<ChooseClassBean> CREATOR = new Creator<ChooseClassBean>() {
        @Override
        public ChooseClassBean createFromParcel(Parcel source) {
            return new ChooseClassBean(source);
        }

        @Override
        public ChooseClassBean[] newArray(int size) {
            return new ChooseClassBean[size];
        }
    };

    public static class ChooseClassItemsEntity implements Serializable {
        public int isUsable;
        public String subjectTeacher;
        public String masterTeacher;
        public String className;
        public int classId;
        public String classAvatar;
        public String classCustomName;
        public int classNum;
        public String subjectName;

        /**
         * The argument order differs from the field order: classCustomName comes before
         * classAvatar, so callers must pass them in that order.
         */
        public ChooseClassItemsEntity(int isUsable, String subjectTeacher, String masterTeacher, String className,
                                      int classId, String classCustomName, String classAvatar, int classNum
                                      , String subjectName) {
            this.isUsable = isUsable;
            this.subjectTeacher = subjectTeacher;
            this.masterTeacher = masterTeacher;
            this.className = className;
            this.classId = classId;
            this.classAvatar = classAvatar;
            this.classCustomName = classCustomName;
            this.classNum = classNum;
            this.subjectName = subjectName;
        }
    }

}
