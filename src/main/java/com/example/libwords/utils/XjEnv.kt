/*
 * Holds shared constants: relative directory paths rooted at a folder named after PACKAGE_NAME,
 * and string keys for cached data. Each subfolder path starts with the platform separator and ends
 * with '/', so a file name can be appended directly.
 */
package com.example.libwords.utils

import java.io.File

class XjEnv{
    companion object{
        val PACKAGE_NAME = "com.zenlatia.postgraduate"
        val BOOSTER_DIR = File.separator + PACKAGE_NAME
        val COURSE_PART = BOOSTER_DIR + "/course/"
        val COURSE_PART_MIC = COURSE_PART + "micAudio/"
        val SHARE_PICTURE = BOOSTER_DIR + "/evluation/share_pic/"
        val LISTEN_AUDIO = BOOSTER_DIR + "/listen/Audio/"
        val COMPRESS_PICTURE = BOOSTER_DIR + "/evluation/compress_pic/"

        const val IELTS_WORDS_COLLECTION_NEED_UPDATE = "ielts_words_collection_need_update"

        const val IELTS_WORDS_PLAN_CACHE = "ielts_words_plan_cache"
        const val IELTS_WORDS_PLAN_CACHE2 = "ielts_words_plan_cache2"
        const val WORDS_CACHE_DATA = "words_cache_data"
        const val HOME_CACHE_DATA = "home_cache_data"
        /**
         * Same string as HOME_CACHE_DATA, so one value serves both as a key and as a preferences
         * file name.
         */
        const val HOME_CACHE_SHAREPREFERENCES_FILE = "home_cache_data"

    }
}
