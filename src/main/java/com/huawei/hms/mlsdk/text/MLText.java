package com.huawei.hms.mlsdk.text;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class of text recognition result
 *
 */
public class MLText {
    /**
     * Never null. The constructors only add to it.
     */
    private final List<Block> blocks = new ArrayList<>();

    private final String text;

    /**
     * Get text block (usually a closely connected text) recognition result.
     *
     * @return Recognition result collection
     */
    public List<Block> getBlocks() {
        // Read-only view of the list. The Block objects themselves are shared, not copied.
        return Collections.unmodifiableList(blocks);
    }


    /**
     * Get the results of this text recognition in String attribute format.
     *
     * @return Conversion result.
     */
    public String getStringValue() {
        return text;
    }

    /**
     * Construction method of no parameters, used to construct empty text results, indicating that no text results are recognized.
     */
    public MLText() {
        // Empty result: no blocks and an empty string, never null.
        text = "";
    }

    /**
     * Construction method of <code>MLText</code>.
     *
     * @param text Text contents.
     * @param blocks Text block.
     */
    public MLText(String text, SparseArray<Block> blocks) {
        // Null text is normalised to an empty string.
        if (text == null) {
            text = "";
        }
        this.text = text;

        // Iterates by index because SparseArray keys can have gaps. Blocks come out in ascending
        // key order, and null entries are dropped. blocks must not be null.
        for (int i = 0; i < blocks.size(); i++) {
            Block block = blocks.get(blocks.keyAt(i));
            if (block != null) {
                this.blocks.add(block);
            }
        }
    }

    /**
     * Construction method of <code>MLText</code>.
     *
     * @param text Text contents.
     * @param blockList Text block set.
     */
    public MLText(String text, List<Block> blockList) {
        // text is stored as given, so getStringValue can return null for this instance. blockList
        // must be non-null, and any null entries in it are kept.
        this.text = text;
        this.blocks.addAll(blockList);
    }

    /**
     * Structural elements of the text result (comparable to the text section in the XML DOM as a whole). Used to indicate &lt;Text&gt;,
     * &lt;TextBlock&gt;, &lt;TextLine&gt; and &lt;TextWord&gt; for a total of four level structures.
     *
     */
    public interface Text {
        /**
         * Get the contents of the string.
         *
         * @return contents.
         */
        String getStringValue();

        /**
         * Get the bounding rectangle of the text.
         *
         * @return Bounding rectangle.
         */
        Rect getBorder();

        /**
         * Get the original status of the deflection angle of the text block rectangle.
         *
         * @return Vertex list.
         */
        Point[] getVertexes();

        /**
         * Sublevel collection. Note that only {@link TextLine} will contain Word information.
         *
         * @return contents.
         */
        List<? extends Text> getContents();

        /**
         * Get the main language bound to the text block. The rich text can be written in many languages,
         *      using the language of the most text words as the language of the entire text block.
         *
         * @return main language.
         */
        String getLanguage();

        /**
         * The recognition accuracy rate.
         *
         * @return Accuracy rate, or null if no accuracy rate is available.
         */
        Float getPossibility();

        /**
         * Get all languages associated with the text block under the language dimension. The rich text can be
         *      written in many languages.
         *
         * @return List of languages.
         */
        List<TextLanguage> getLanguageList();
    }


    /**
     * Implement the basic implementation of <code>Text</code>.
     *
     */
    public static class Base implements Text {
        /**
         * Confidence of the recognized text.
         */
        private float possibility;

        /**
         * Original status of the deflection angle of the text block rectangle.
         */
        private Point[] vertexes;

        /**
         * Text of the structure.
         */
        private String text;

        /**
         * Rectangle containing the smallest text.
         */
        private Rect rect;

        /**
         * Languages of the text.
         */
        private List<TextLanguage> languageList;

        /**
         * Private, so only the nested Word, TextLine and Block subclasses can construct it.
         */
        private Base(String text, Rect rect, List<TextLanguage> languageList, Point[] vertices,
                     float possibility) {
            this.possibility = possibility;
            this.vertexes = vertices;
            this.text = text;
            this.rect = rect;
            this.languageList = languageList;
        }

        /**
         * Method of override directly if there is no sub-level collection.
         *
         * @return  null
         */
        @Override
        public List<? extends Base> getContents() {
            // Leaf default returns null rather than an empty list, so callers must null-check
            // getContents.
            return null;
        }

        @Override
        public String getStringValue() {
            if (text == null) {
                return "";
            }
            return text;
        }

        @Override
        public Float getPossibility() {
            // 0.0 means no confidence is available and is reported as null. A real score of
            // exactly 0 cannot be told apart from a missing one.
            if (possibility == 0.0f) {
                return null;
            }
            return possibility;
        }

        @Override
        public List<TextLanguage> getLanguageList() {
            return languageList;
        }

        @Override
        public String getLanguage() {
            // Without any language entries the result is "und".
            if (languageList == null || languageList.isEmpty()) {
                return "und";
            }

            // Counts how often each language code occurs. [en, zh, en] gives en=2 and zh=1, so en
            // wins.
            Map<String, Integer> langs = new HashMap<>();
            for (TextLanguage language : languageList) {
                String langCode = language.getLanguage();
                int count = 0;
                if (langs.containsKey(langCode)) {
                    count = langs.get(langCode);
                }
                langs.put(langCode, count + 1);
            }

            String predominantLang = "";
            int maxLangCount = 0;
            for (Map.Entry<String, Integer> entry : langs.entrySet()) {
                // Strict comparison keeps the first maximum seen. On a tie the winner depends on
                // HashMap iteration order, not on the input order.
                if (maxLangCount < entry.getValue()) {
                    predominantLang = entry.getKey();
                    maxLangCount = entry.getValue();
                }
            }

            // A null or empty winning code, which happens when the entries' getLanguage returns
            // null, also becomes "und".
            if (predominantLang == null || predominantLang.isEmpty()) {
                predominantLang = "und";
            }
            return predominantLang;
        }

        @Override
        public Rect getBorder() {
            return rect;
        }

        @Override
        public Point[] getVertexes() {
            // Returns a shallow copy, so callers cannot replace the stored array slots, but the
            // Point objects are shared. Without vertices it returns an empty array, never null.
            if (vertexes != null) {
                return Arrays.copyOf(vertexes, vertexes.length);
            }
            return new Point[0];
        }
    }

    /**
     * Single word.
     *
     */
    public static class Word extends Base {
        public Word(String text, Rect rect, List<TextLanguage> languageList, Point[] vertices, float possibility) {
            super(text, rect, languageList, vertices, possibility);
        }

        /**
         * There are no sub-level elements. This method returns null directly.
         *
         * @return No sub-level collection.
         */
        @Override
        public List<? extends Base> getContents() {
            return null;
        }
    }

    /**
     * Single line of text.
     *
     */
    public static class TextLine extends Base {
        public TextLine(String text, Rect rect, List<TextLanguage> languageList, List<Word> wordList, Point[] vertices,
                 float possibility) {
            super(text, rect, languageList, vertices, possibility);
            // The word list is stored as given and may be null.
            this.words = wordList;
        }

        private final List<Word> words;

        /**
         * Sublevel collection: {@link Word} single word set.
         * <p>Caution: This method is an optional value.</>
         *
         * @return Word set.
         */
        @Override
        public synchronized List<Word> getContents() {
            return words;
        }

        /**
         * Get the deflection angle (the angle between the text direction and the horizontal direction).
         *
         * @return Deflection angle.
         */
        public float getRotatingDegree() {
            // Angle of the edge from vertex 0 to vertex 1, in degrees within -180..180. (0,0) to
            // (10,10) gives 45. With fewer than two vertices the result is 0.
            float degree = 0.0f;
            Point[] points = getVertexes();
            if (points != null && points.length >= 2) {
                degree = (float) (Math.atan2(points[1].y - points[0].y, points[1].x - points[0].x) * 180 / Math.PI);
            }
            return degree;
        }

        public boolean isVertical() {
            return false;
        }
    }

    /**
     * Block text.
     *
     */
    public static class Block extends Base {
        /**
         * The line collection.
         */
        private final List<TextLine> textLines;

        /**
         * Constructor of <code>Block</code> method.
         *
         * @param stringValue Text content of the text block.
         * @param rect Bounding rectangle of the text block.
         * @param languageList Languages of the text block.
         * @param textLines Lines of the text block.
         * @param vertices Original vertex of the deflection angle of the text block rectangle.
         * @param possibility Text block confidence.
         */
        public Block(String stringValue, Rect rect, List<TextLanguage> languageList, List<TextLine> textLines,
                     Point[] vertices, float possibility) {
            // textLines is stored as given, not copied, and may be null.
            super(stringValue, rect, languageList, vertices, possibility);
            this.textLines = textLines;
        }

        /**
         * Sublevel collection: {@link TextLine} line set.
         *
         * @return Sublevel collection.
         */
        @Override
        public List<TextLine> getContents() {
            return textLines;
        }
    }
}
