/*
 * Splits a class's books into its own books and other books, each grouped by subject with a count
 * and a list of entries. Each entry carries ids, name, cover, grade, subject and exercise unlock
 * progress. The two group types each nest their own BookList class with identical fields. These
 * are distinct types, so an entry from one group cannot be assigned to the other without copying.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

import java.util.List;

public class BookListInfo {

    public List<SelfBookList> selfBookList;

    public List<OtherBookList> otherBookList;

    public BookListInfo(List<SelfBookList> selfBookList, List<OtherBookList> otherBookList) {
        this.selfBookList = selfBookList;
        this.otherBookList = otherBookList;
    }

    public static class SelfBookList {

        /**
         * Only the own-books group carries this id; OtherBookList has none.
         */
        public int id;

        public String subjectName;

        /**
         * This count is stored apart from bookList, and nothing here keeps it equal to
         * bookList.size().
         */
        public int bookCount;

        public List<BookList> bookList;

        public static class BookList {

            /**
             * classBookId and bookId are separate ids, and BookSearchInfo.BookItem has only
             * bookId.
             */
            public int classBookId;

            public int bookId;

            public String bookName;

            public String cover;

            public String coverSize;

            public String bookGradeName;

            public String bookSubjectName;

            /**
             * Together with exerciseNum this gives unlock progress: for example 3 and 10 mean
             * three of ten exercises are unlocked. Nothing here checks that the first is at most
             * the second.
             */
            public int exerciseUnlockNum;

            public int exerciseNum;

            @Override
            public String toString() {
                // coverSize is printed without quotes, unlike the other strings.
                return "BookList{" +
                        "classBookId=" + classBookId +
                        ", bookId=" + bookId +
                        ", bookName='" + bookName + '\'' +
                        ", cover='" + cover + '\'' +
                        ", coverSize=" + coverSize +
                        ", bookGradeName='" + bookGradeName + '\'' +
                        ", bookSubjectName='" + bookSubjectName + '\'' +
                        ", exerciseUnlockNum=" + exerciseUnlockNum +
                        ", exerciseNum=" + exerciseNum +
                        '}';
            }
        }
    }

    public static class OtherBookList {

        public String subjectName;

        public int bookCount;

        public List<BookList> bookList;

        public static class BookList {

            public int classBookId;

            public int bookId;

            public String bookName;

            public String cover;

            public String coverSize;

            public String bookGradeName;

            public String bookSubjectName;

            public int exerciseUnlockNum;

            public int exerciseNum;

            @Override
            public String toString() {
                return "BookList{" +
                        "classBookId=" + classBookId +
                        ", bookId=" + bookId +
                        ", bookName='" + bookName + '\'' +
                        ", cover='" + cover + '\'' +
                        ", coverSize=" + coverSize +
                        ", bookGradeName='" + bookGradeName + '\'' +
                        ", bookSubjectName='" + bookSubjectName + '\'' +
                        ", exerciseUnlockNum=" + exerciseUnlockNum +
                        ", exerciseNum=" + exerciseNum +
                        '}';
            }
        }
    }
}
