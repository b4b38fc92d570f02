/*
 * Holds book search results: a total count reported separately from the list of items. Each item
 * has an id, name, cover, cover size, grade name and subject name.
 */
package com.ralrinex.yjy.classes.model.bookmanager;

import java.util.List;

public class BookSearchInfo {

    /**
     * This count is set independently of bookItems, so it need not equal the list size.
     */
    public int totalCount;

    public List<BookItem> bookItems;

    public BookSearchInfo(int totalCount, List<BookItem> bookItems) {
        this.totalCount = totalCount;
        this.bookItems = bookItems;
    }

    public static class BookItem {

        public int bookId;

        public String bookName;

        public String cover;

        public String coverSize;

        public String bookGradeName;

        public String bookSubjectName;

        @Override
        public String toString() {
            // coverSize is printed under the label cover_img here, so log searches must use that
            // label.
            return "BookItem{" +
                    "bookId=" + bookId +
                    ", bookName='" + bookName + '\'' +
                    ", bookGradeName='" + bookGradeName + '\'' +
                    ", bookSubjectName='" + bookSubjectName + '\'' +
                    ", cover='" + cover + '\'' +
                    ", cover_img='" + coverSize + '\'' +
                    '}';
        }

        /**
         * The parameter order puts grade and subject before the cover fields, unlike the field
         * declarations.
         */
        public BookItem(int bookId, String bookName, String bookGradeName, String bookSubjectName, String cover, String coverSize) {
            this.bookId = bookId;
            this.bookName = bookName;
            this.bookGradeName = bookGradeName;
            this.bookSubjectName = bookSubjectName;
            this.cover = cover;
            this.coverSize = coverSize;
        }
    }

    @Override
    public String toString() {
        return "BookSearchInfo{" +
                "totalCount=" + totalCount +
                ", bookItems=" + bookItems +
                '}';
    }
}
