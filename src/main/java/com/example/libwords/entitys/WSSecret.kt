package com.example.libwords.entitys

/** The start pack's "app" part; the app sets nothing in it. */
class WSSecret
