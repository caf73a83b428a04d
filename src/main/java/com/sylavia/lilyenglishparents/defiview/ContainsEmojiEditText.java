package com.sylavia.lilyenglishparents.defiview;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that refuses emoji: emoji in typed or pasted text are dropped, the rest of the text
 * is kept. Other input filters (such as android:maxLength) still apply.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Keeps the filters already set from XML, such as maxLength, and appends this one after
        // them.
        InputFilter[] filters = getFilters();
        InputFilter[] withEmojiFilter = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmojiFilter, 0, filters.length);
        withEmojiFilter[filters.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                int i = start;
                while (i < end) {
                    // Steps by code point, not by char, so an emoji made of a surrogate pair is
                    // seen whole. U+1F600, for example, takes 2 chars.
                    int codePoint = Character.codePointAt(source, i);
                    int length = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        dropped = true;
                    } else {
                        kept.append(source, i, i + length);
                    }
                    i += length;
                }
                // null keeps the input as it is
                return dropped ? kept.toString() : null;
            }
        };
        setFilters(withEmojiFilter);
    }

    /**
     * Emoji and pictographs, plus the joiner and variation selectors that combine them. Letters,
     * digits, punctuation and Chinese characters are not emoji.
     */
    private static boolean isEmoji(int codePoint) {
        // Code points in these ranges reach here already combined from surrogate pairs, so the
        // ranges above 0xFFFF match whole characters.
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2300 && codePoint <= 0x23FF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D
                || codePoint == 0x20E3
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F);
    }
}
