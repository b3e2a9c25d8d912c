/*
 * Holds word-detail data as plain mutable beans with getters and setters and no other logic. The
 * outer object carries two counts kept as strings, a list of word ids kept as strings, and one
 * CurrentWordBean. CurrentWordBean in turn carries the spelling, phonetics and audio links, plus
 * nested lists of definitions, example sentences, collocations, synonyms and antonyms. Only the
 * nested types implement Serializable. Field initialisers give a fresh CurrentWordBean empty
 * strings and an empty definitions list, while its other lists stay null until set.
 */
package com.example.libwords.mvp.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IeltsWordDetailBean  {

    /**
     * Both counts are strings, so any arithmetic on them needs parsing by the caller, and a fresh
     * bean returns null for each.
     */
    private String todayLearnNum;
    private String targetWordNum;
    private CurrentWordBean currentWord;
    /**
     * These ids are strings, unlike the int wordId inside CurrentWordBean, so matching an entry
     * here against that field needs a conversion.
     */
    private List<String> wordId;

    public String getTodayLearnNum() {
        return todayLearnNum;
    }

    public void setTodayLearnNum(String todayLearnNum) {
        this.todayLearnNum = todayLearnNum;
    }

    public String getTargetWordNum() {
        return targetWordNum;
    }

    public void setTargetWordNum(String targetWordNum) {
        this.targetWordNum = targetWordNum;
    }

    public CurrentWordBean getCurrentWord() {
        return currentWord;
    }

    public void setCurrentWord(CurrentWordBean currentWord) {
        this.currentWord = currentWord;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's additions or removals
     * change this bean's contents.
     */
    public List<String> getWordId() {
        return wordId;
    }

    public void setWordId(List<String> wordId) {
        this.wordId = wordId;
    }

    /**
     * Every nested bean type below also implements Serializable, so a whole word with its lists
     * can be serialized as long as the list objects set on it are serializable; the default
     * ArrayList is.
     */
    public static class CurrentWordBean implements Serializable {
        /**
         * A fresh bean reports -1 until setWordId is called.
         */
        private int wordId=-1;
        private boolean isCollected=false;
        /**
         * Starts as "US"; the setter stores any string given without checking it against a fixed
         * set.
         */
        private String firstAudio="US";

        /**
         * Text fields default to empty strings, so a fresh bean returns "" rather than null from
         * these getters, though the setters accept and store null.
         */
        private String wordOrigin="";
        private String word="";
        private String frequency="";
        private String phoneticSymbolUK="";
        private String phoneticSymbolUS="";
        private String audioUrlUK="";
        private String audioUrlUS="";
        /**
         * Only the definitions list starts as an empty ArrayList; the four lists below start null,
         * so code looping over them must check for null first.
         */
        private List<DefinitionsBean> definitions=new ArrayList<>();
        private List<ExampleSentsBean> exampleSents;
        private List<CollocateBean> collocate;
        private List<SynonymsBean> synonyms;
        private List<AntonymsBean> antonyms;

        public int getWordId() {
            return wordId;
        }

        public void setWordId(int wordId) {
            this.wordId = wordId;
        }

        public boolean isCollected() {
            return isCollected;
        }

        public void setCollected(boolean collected) {
            isCollected = collected;
        }

        public String getFirstAudio() {
            return firstAudio;
        }

        public void setFirstAudio(String firstAudio) {
            this.firstAudio = firstAudio;
        }

        public String getWordOrigin() {
            return wordOrigin;
        }

        public void setWordOrigin(String wordOrigin) {
            this.wordOrigin = wordOrigin;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getPhoneticSymbolUK() {
            return phoneticSymbolUK;
        }

        public void setPhoneticSymbolUK(String phoneticSymbolUK) {
            this.phoneticSymbolUK = phoneticSymbolUK;
        }

        public String getPhoneticSymbolUS() {
            return phoneticSymbolUS;
        }

        public void setPhoneticSymbolUS(String phoneticSymbolUS) {
            this.phoneticSymbolUS = phoneticSymbolUS;
        }

        public String getAudioUrlUK() {
            return audioUrlUK;
        }

        public void setAudioUrlUK(String audioUrlUK) {
            this.audioUrlUK = audioUrlUK;
        }

        public String getAudioUrlUS() {
            return audioUrlUS;
        }

        public void setAudioUrlUS(String audioUrlUS) {
            this.audioUrlUS = audioUrlUS;
        }

        /**
         * Hands back the live list, so edits through the returned reference show up in this bean.
         */
        public List<DefinitionsBean> getDefinitions() {
            return definitions;
        }

        /**
         * Replaces the default empty list; passing null makes getDefinitions return null from then
         * on.
         */
        public void setDefinitions(List<DefinitionsBean> definitions) {
            this.definitions = definitions;
        }

        public List<ExampleSentsBean> getExampleSents() {
            return exampleSents;
        }

        public void setExampleSents(List<ExampleSentsBean> exampleSents) {
            this.exampleSents = exampleSents;
        }

        public List<CollocateBean> getCollocate() {
            return collocate;
        }

        public void setCollocate(List<CollocateBean> collocate) {
            this.collocate = collocate;
        }

        public List<SynonymsBean> getSynonyms() {
            return synonyms;
        }

        public void setSynonyms(List<SynonymsBean> synonyms) {
            this.synonyms = synonyms;
        }

        public List<AntonymsBean> getAntonyms() {
            return antonyms;
        }

        public void setAntonyms(List<AntonymsBean> antonyms) {
            this.antonyms = antonyms;
        }

        /**
         * One definition entry: a Chinese gloss plus a part-of-speech string, both "" by default.
         */
        public static class DefinitionsBean implements Serializable {

            private String chineseDefinition="";
            private String pos="";

            public String getChineseDefinition() {
                return chineseDefinition;
            }

            public void setChineseDefinition(String chineseDefinition) {
                this.chineseDefinition = chineseDefinition;
            }

            public String getPos() {
                return pos;
            }

            public void setPos(String pos) {
                this.pos = pos;
            }
        }

        /**
         * Holds one example sentence in three string forms; unlike the definition fields, all
         * three start null.
         */
        public static class ExampleSentsBean implements Serializable {

            public String getEnglishMarked() {
                return englishMarked;
            }

            public void setEnglishMarked(String englishMarked) {
                this.englishMarked = englishMarked;
            }

            private String englishMarked;
            private String chinese;
            private String english;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }
        }

        /**
         * An English and Chinese pair for one collocation, both null until set.
         */
        public static class CollocateBean implements Serializable {

            private String chinese;
            private String english;

            public String getChinese() {
                return chinese;
            }

            public void setChinese(String chinese) {
                this.chinese = chinese;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }
        }

        /**
         * Synonyms and antonyms have the same single-field shape but are separate types, so a list
         * of one cannot be assigned where the other is expected.
         */
        public static class SynonymsBean implements Serializable {

            private String word;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }

        /**
         * Single word string, null until setWord is called.
         */
        public static class AntonymsBean  implements Serializable {

            private String word;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }
        }
    }
}
