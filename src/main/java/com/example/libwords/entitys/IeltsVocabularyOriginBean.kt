/*
 * Models a two-level book catalogue in which the outer object holds tagged groups and each group
 * holds its books. Each book carries counts, flags and optional select items, and every level
 * implements Serializable.
 */
package com.example.libwords.entitys

import java.io.Serializable

class IeltsVocabularyOriginBean : Serializable {
    var bookList: List<BookListBeanX>? = null

    /**
     * A nested class that is not inner, so serializing a group does not pull in the outer object.
     */
    class BookListBeanX : Serializable {
        var tag: String? = null
        var bookList: ArrayList<BookListBean>? = null

        class BookListBean : Serializable {
            var title: String? = null
            /**
             * bookId, quantity and the two is-flags default to 0 or false rather than null, so
             * absent values read as zero or false.
             */
            var bookId = 0
            var quantity = 0
            var imageUrl: String? = null
            var isHasFrequency = false
            var isPlanned = false
            var wordBookUserCount: String? = null
            var learnedBookWordCount: Int? = null
            var pronType: String? = null
            var userIeltsBookId: String? = null
            var isReview: Boolean? = null
            var selectItems: ArrayList<IeltsWordSelectTypeBean>? = null
        }
    }
}
