package com.zaltalor.mirlook;

/**
 * The About screen that MainActivity opens when the language is Arabic: About's screen, whose
 * words come from values-ar.
 */
public class AboutArabic extends About {
}
