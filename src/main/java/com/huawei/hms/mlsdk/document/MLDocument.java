/*
 * Turns the server's OCR objects into a read-only tree: a Block for each Region, holding Sections,
 * then Lines, Words and Characters. Each level gets its text, language list and border from its
 * children and its own coordinates, with every border converted through DocumentUtils using the
 * same scale. Section and block text is joined with newlines. Line text puts a space after a word
 * only when that word's last character has break type "SPACE". createDocument is the only entry
 * point, and each level's factory method calls the one below it.
 */
package com.huawei.hms.mlsdk.document;

import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.hms.mlsdk.document.internal.client.DocumentUtils;
import com.huawei.hms.mlsdk.document.internal.client.bo.Char;
import com.huawei.hms.mlsdk.document.internal.client.bo.Document;
import com.huawei.hms.mlsdk.document.internal.client.bo.Language;
import com.huawei.hms.mlsdk.document.internal.client.bo.Region;
import com.huawei.hms.mlsdk.document.internal.client.bo.Term;
import com.huawei.hms.mlsdk.text.TextLanguage;

import java.util.ArrayList;
import java.util.List;

/**
 * Document result
 *
 */
public class MLDocument {
    /**
     * Concatenation of every Document's doc text, each followed by "\n". It is independent of the
     * block texts.
     */
    private String textString;

    private List<Block> blocks;

    public List<Block> getBlocks() {
        return blocks;
    }

    /**
     * A null text reads as "", so callers never get null here.
     */
    public String getStringValue() {
        if (textString == null) {
            return "";
        } else {
            return textString;
        }
    }

    MLDocument(String textString, List<Block> blocks) {
        this.textString = textString;
        this.blocks = blocks;
    }

    /**
     * Create document
     *
     * @param documentList
     * @param scale
     * @return MLDocument
     */
    static MLDocument createDocument(List<Document> documentList, float scale) {
        List<Block> blocks = new ArrayList<>();
        StringBuilder textValueBuilder = new StringBuilder();
        // A null or empty list gives an MLDocument with text "" and no blocks.
        if (documentList != null && documentList.size() > 0) {
            for (int i = 0; i < documentList.size(); i++) {
                Document document = documentList.get(i);
                textValueBuilder.append(document.getDoc());
                textValueBuilder.append("\n");
                List<Region> regions = document.getRegions();
                for (int j = 0; j < regions.size(); j++) {
                    Region region = regions.get(j);
                    // Null regions are skipped, so the block count can be lower than the region
                    // count.
                    if (region != null) {
                        blocks.add(Block.createChapter(region, scale));
                    }
                }
            }
        }

        return new MLDocument(textValueBuilder.toString(), blocks);
    }

    /**
     * Create language list
     *
     * @param languageList
     * @return List<TextLanguage>
     */
    private static List<TextLanguage> createLanguageList(List<Language> languageList) {
        // A null or empty list gives a new empty list. Otherwise each Language is converted by
        // DocumentUtils.language, in the same order.
        if (languageList == null || languageList.size() == 0) {
            return new ArrayList<>();
        } else {
            List<TextLanguage> list = new ArrayList<>();
            for (int i = 0; i < languageList.size(); i++) {
                list.add(DocumentUtils.language(languageList.get(i)));
            }

            return list;
        }
    }

    /**
     * Built from one Region. Its text is the text of its sections joined with newlines.
     */
    public static class Block extends Base {
        private final List<Section> sections;

        public List<Section> getSections() {
            return sections;
        }

        private Block(List<TextLanguage> languages, Interval interval, Rect border, List<Section> sections,
                      String textString, float possibility) {
            super(languages, interval, border, textString, possibility);
            this.sections = sections;
        }

        private static Block createChapter(Region region, float scale) {
            ArrayList<Section> sections = new ArrayList<>();
            StringBuilder textString = new StringBuilder();
            List<TextLanguage> languages = new ArrayList<>();
            if (region.getSections() != null) {
                List<com.huawei.hms.mlsdk.document.internal.client.bo.Section> sectionList = region.getSections();
                for (int i = 0; i < sectionList.size(); i++) {
                    if (sectionList.get(i) != null) {
                        com.huawei.hms.mlsdk.document.internal.client.bo.Section section = sectionList.get(i);
                        Section curSection = Section.createSection(section, scale);
                        // A newline goes only between sections, and each section text already ends
                        // in "\n". So sections "a\n" and "b\n" give "a\n\nb\n".
                        if (textString.length() != 0) {
                            textString.append("\n");
                        }
                        textString.append(curSection.getStringValue());
                        sections.add(curSection);
                        // Removing and then adding keeps each language once, judged by
                        // TextLanguage.equals, and moves it to the end. For example, [en, zh]
                        // followed by a section with [en] becomes [zh, en].
                        languages.removeAll(curSection.getLanguageList());
                        languages.addAll(curSection.getLanguageList());
                    }
                }
            }

            // Every block, section and line gets a NEW_LINE_CHARACTER interval with isTextFollowed
            // false. Only characters carry a break type from the server.
            Interval sessionInterval = new Interval(Interval.NEW_LINE_CHARACTER, false);
            Rect border = DocumentUtils.createBorder(region.getCoords(), scale);
            return new Block(languages, sessionInterval, border, sections, textString.toString(),
                    (float) region.getConfidence());
        }
    }

    public static class Section extends Base {
        private final List<Word> words;

        private final List<Line> lines;

        public List<Line> getLineList() {
            return lines;
        }

        public List<Word> getWordList() {
            return words;
        }

        private Section(List<TextLanguage> languages, Interval interval, Rect border, List<Word> words, List<Line> lines,
                        String textString, float possibility) {
            super(languages, interval, border, textString, possibility);
            this.words = words;
            this.lines = lines;
        }

        private static Section createSection(com.huawei.hms.mlsdk.document.internal.client.bo.Section section,
                                             float scale) {
            List<Word> wordList = new ArrayList<>();
            List<Line> lines = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            List<TextLanguage> languages = new ArrayList<>();
            // A null or empty line list gives a section with empty text, no words and no
            // languages.
            if (section.getLines() != null && section.getLines().size() > 0) {
                List<com.huawei.hms.mlsdk.document.internal.client.bo.Line> lineList = section.getLines();
                for (int i = 0; i < lineList.size(); i++) {
                    Line curLine = Line.createLine(lineList.get(i), scale);
                    lines.add(curLine);
                    languages.removeAll(curLine.getLanguageList());
                    languages.addAll(curLine.getLanguageList());
                    // Every line is followed by "\n", the last one included. So lines "a" and "b"
                    // give "a\nb\n".
                    builder.append(curLine.getStringValue());
                    builder.append("\n");
                    // The section's word list flattens the words of all its lines, in line order.
                    wordList.addAll(curLine.getWordList());
                }
            }

            Interval sessionInterval = new Interval(Interval.NEW_LINE_CHARACTER, false);
            Rect border = DocumentUtils.createBorder(section.getCoords(), scale);
            return new Section(languages, sessionInterval, border, wordList, lines, builder.toString(),
                    (float) section.getConfidence());
        }
    }

    public static class Line extends Base {
        private final List<Word> words;

        private final List<Point> points;

        public List<Word> getWordList() {
            return words;
        }

        public List<Point> getPoints() {
            return points;
        }

        private Line(List<TextLanguage> languages, Interval interval, Rect border, List<Word> words, List<Point> points,
                     String textString, float possibility) {
            super(languages, interval, border, textString, possibility);
            this.words = words;
            this.points = points;
        }

        private static Line createLine(com.huawei.hms.mlsdk.document.internal.client.bo.Line line, float scale) {
            StringBuilder builder = new StringBuilder();
            List<TextLanguage> languages = new ArrayList<>();
            List<Word> words = new ArrayList<>();
            // The points come from the same line coordinates as the border, converted with the
            // same scale.
            List<Point> points = DocumentUtils.coordsToPoints(line.getCoords(), scale);
            Interval sessionInterval = new Interval(Interval.NEW_LINE_CHARACTER, false);
            if (line.getTerms() != null) {
                List<Term> terms = line.getTerms();
                for (Term term : terms) {
                    Word curWord = Word.createWord(term, scale);
                    words.add(curWord);
                    builder.append(curWord.getStringValue());
                    // A space follows a word only when its interval is SPACE. For example, "Hi"
                    // ending in a SPACE character, followed by "you" with no break type, gives "Hi
                    // you".
                    if (curWord.getInterval() != null && Interval.SPACE == curWord.getInterval().getIntervalType()) {
                        builder.append(" ");
                    }
                    // The same move-to-end deduplication as at block level, here over the word
                    // languages.
                    languages.removeAll(curWord.getLanguageList());
                    languages.addAll(curWord.getLanguageList());
                }
            }

            Rect border = DocumentUtils.createBorder(line.getCoords(), scale);
            return new Line(languages, sessionInterval, border, words, points, builder.toString(),
                    (float) line.getConfidence());
        }
    }

    public static class Word extends Base {
        private final List<Character> characters;

        public List<Character> getCharacterList() {
            return characters;
        }

        private Word(List<TextLanguage> languages, Interval interval, Rect border, List<Character> characters,
                     String textString, float possibility) {
            super(languages, interval, border, textString, possibility);
            this.characters = characters;
        }

        private static Word createWord(Term term, float scale) {
            List<Character> characterList = new ArrayList<>();
            StringBuilder word = new StringBuilder();
            // Word languages come from the term itself, not from its characters.
            List<TextLanguage> languages = createLanguageList(term.getLanguages());
            Interval wordInterval = null;
            List<Char> chars = term.getChars();
            if (chars != null && chars.size() > 0) {
                for (int i = 0; i < chars.size(); i++) {
                    Character curCharacter = Character.createCharacter(chars.get(i), scale);
                    // Overwritten for each character, so the word ends up with its last
                    // character's interval. A word with no characters keeps null.
                    wordInterval = curCharacter.getInterval();
                    word.append(curCharacter.getStringValue());
                    characterList.add(curCharacter);
                }
            }

            Rect border = DocumentUtils.createBorder(term.getCoords(), scale);
            return new Word(languages, wordInterval, border, characterList, word.toString(),
                    (float) term.getConfidence());
        }
    }

    public static class Character extends Base {
        private Character(List<TextLanguage> languages, Interval interval, Rect border, String textString,
                          float possibility) {
            super(languages, interval, border, textString, possibility);
        }

        private static Character createCharacter(Char character, float scale) {
            List<TextLanguage> languages = createLanguageList(character.getLanguages());
            // A null break type gives a null interval. That null is why createLine checks for null
            // before reading the type.
            Interval wordInterval = Interval.createInterval(character.getBreakType());
            Rect border = DocumentUtils.createBorder(character.getCoords(), scale);
            return new Character(languages, wordInterval, border, character.getValue(),
                    (float) character.getConfidence());
        }
    }

    /**
     * Shared read-only fields for every level of the tree. The lists are stored and returned as
     * given, without copies.
     */
    public static class Base {
        private final Interval interval;

        private final Rect border;

        private final String textString;

        private final List<TextLanguage> languages;

        private final float possibility;

        Base(List<TextLanguage> languages, Interval interval, Rect border, String textString, float possibility) {
            this.textString = textString;
            this.languages = languages;
            this.interval = interval;
            this.border = border;
            this.possibility = possibility;
        }

        public String getStringValue() {
            return textString;
        }

        public Rect getBorder() {
            return border;
        }

        public List<TextLanguage> getLanguageList() {
            return languages;
        }

        public Interval getInterval() {
            return interval;
        }

        /**
         * The float is boxed into a Float when returned.
         */
        public Float getPossibility() {
            return possibility;
        }
    }


    /**
     * In this file, createInterval produces only OTHER, SPACE and NEW_LINE_CHARACTER, and the
     * other constructor calls use NEW_LINE_CHARACTER. WIDE_SPACE, END_OF_LINE_HYPHEN and
     * SESSION_INTERVAL are never produced here, and isTextFollowed is always false.
     */
    public static class Interval {
        /**
         * Other interval type
         */
        public static final int OTHER = 5;

        /**
         * Space type                         */
        public static final int SPACE = 6;

        /**
         * Indicates a broad space type                          */
        public static final int WIDE_SPACE = 7;

        /**
         * Indicates a line break character                              */
        public static final int NEW_LINE_CHARACTER = 8;

        /**
         * This is indicates a hyphen
         */
        public static final int END_OF_LINE_HYPHEN = 9;

        /**
         * This word is at the end of the session
         */
        public static final int SESSION_INTERVAL = 10;

        private final int type;

        private final boolean isTextFollowed;

        public int getIntervalType() {
            return type;
        }

        public boolean isTextFollowed() {
            return isTextFollowed;
        }

        private Interval(int type, boolean isTextFollowed) {
            this.type = type;
            this.isTextFollowed = isTextFollowed;
        }

        /**
         * Maps "SPACE" to 6 and "BR" to 8. Any other non-null string becomes OTHER (5), and null
         * gives null instead of an Interval.
         */
        private static Interval createInterval(String intervalType) {
            if (intervalType == null) {
                return null;
            }
            int type;
            switch (intervalType) {
                case "SPACE":
                    type = Interval.SPACE;
                    break;
                case "BR":
                    type = Interval.NEW_LINE_CHARACTER;
                    break;
                default:
                    type = Interval.OTHER;
                    break;
            }

            return new Interval(type, false);
        }
    }
}
