package com.example.libquestionbank

/**
 * The answer card of papers other than section practice (paperType 3): the same card, extras and
 * results as the real-exam card.
 */
class FormativeTestAnswerCardActivity : RealQuestionAnswerCardActivity()
