/*
 * Holds one entry of the letter list (display name, optional group, pinyin form and the section
 * letter it is filed under) and a comparator that orders entries by section letter with '#' ahead
 * of every letter.
 */
package com.velbeno.gifshow.widget.letterlist;

import java.util.Comparator;

public final class LetterItem {
    int position = -1;
    String group;
    String pinyin;
    String sectionLetter;
    String mName;

    private String getName() {
        return this.mName;
    }

    private int getPosition() {
        return this.position;
    }

    private String getGroup() {
        return this.group;
    }

    /**
     * Orders by section letter only; Collections.sort is stable, so items within a section keep
     * their input order.
     */
    final static class LetterComparator implements Comparator {
        public final int compare(Object first, Object second) {
            LetterItem item1 = (LetterItem) first;
            LetterItem item2 = (LetterItem) second;
            boolean isItem1Arb = item1.sectionLetter.equals("#");
            boolean isItem2Arb = item2.sectionLetter.equals("#");
            // The XOR is true only when exactly one side is '#'; when both are, compareTo returns
            // zero and they tie.
            if (isItem1Arb ^ isItem2Arb) {
                if (isItem1Arb) return -1;
                else return 1;
            }
            return item1.sectionLetter.compareTo(item2.sectionLetter);
        }

        private static int compareItems(LetterItem item1, LetterItem item2) {
            boolean isItem1Arb = item1.sectionLetter.equals("#");
            boolean isItem2Arb = item2.sectionLetter.equals("#");
            if (isItem1Arb ^ isItem2Arb) {
                if (isItem1Arb) return -1;
                else return 1;
            }
            return item1.sectionLetter.compareTo(item2.sectionLetter);
        }
    }
}
