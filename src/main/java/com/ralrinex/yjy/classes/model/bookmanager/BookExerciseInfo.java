/*
 * Serializable list of a book's exercises, each with a resource id, name, paper number and integer
 * unlock flag. Both levels implement Serializable, so the whole list can be serialized together.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

import java.io.Serializable;
import java.util.List;

public class BookExerciseInfo implements Serializable {

    public List<ExerciseItem> exerciseItems;

    public BookExerciseInfo(List<ExerciseItem> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    public static class ExerciseItem implements Serializable{

        public int resId;

        public String name;

        /**
         * An integer flag rather than a boolean.
         */
        public int isUnLock;

        public String paperNo;

        @Override
        public String toString() {
            // paperNo is printed before isUnLock, out of declaration order.
            return "ExerciseItem{" +
                    "resId=" + resId +
                    ", name='" + name + '\'' +
                    ", paperNo=" + paperNo +
                    ", isUnLock=" + isUnLock +
                    '}';
        }
    }


    @Override
    public String toString() {
        return "BookExerciseInfo{" +
                "exerciseItems=" + exerciseItems +
                '}';
    }
}
