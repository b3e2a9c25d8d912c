/*
 * Holds a nullable finished flag and a user data string, both null until set.
 */
package com.example.libwords.entitys

class IeltsExamUploadResultBeanData {

    var isFinished: Boolean? = null
    var userData: String? = null
}
