/*
 * Exception type that carries only a message, with no extra fields.
 */
package com.zenlatia.baselibrary.util

class IeltsExamException(message: String) : Exception(message)
