/*
 * Declares an empty class in the api package, with no members or behavior.
 */
package com.example.libquestionbank.api

class ApiMarker
