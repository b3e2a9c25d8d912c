/*
 * Collects implications and keywords for a request with coreType "en.sim.score". Every add method
 * appends to a list and returns the same instance, so calls can be chained.
 */
package com.example.libwords.entitys

class Part4Request() : BaseRequest() {
    override var coreType = "en.sim.score"
    var implications: ArrayList<String> = ArrayList()
    var keywords: ArrayList<String> = ArrayList()

    fun addImplication(implication: String): Part4Request {
        implications.add(implication)
        return this
    }

    fun addImplications(implication: List<String>): Part4Request {
        implications.addAll(implication)
        return this
    }

    /**
     * Kotlin split keeps empty pieces, so "a//b" adds an empty implication between a and b. An
     * empty string adds one empty entry.
     */
    fun addImplicationsFromString(implicationsString: String, delimiter : String = "/") : Part4Request {
        implications.addAll(implicationsString.split(delimiter))
        return this
    }

    fun addKeyword(keyword: String): Part4Request {
        keywords.add(keyword)
        return this
    }

    fun addKeywords(keyword: List<String>): Part4Request {
        keywords.addAll(keyword)
        return this
    }

    /**
     * Splits the same way as addImplicationsFromString, and the delimiter also defaults to a
     * slash.
     */
    fun addKeywordsFromString(keywordsString: String, delimiter : String = "/") : Part4Request {
        keywords.addAll(keywordsString.split(delimiter))
        return this
    }
}
