/*
 * Holds one optional message string, null when absent.
 */
package com.example.libquestionbank.entitys

data class MessageBean(var message: String? = null)
