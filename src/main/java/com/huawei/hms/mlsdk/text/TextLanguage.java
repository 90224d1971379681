package com.huawei.hms.mlsdk.text;

import com.huawei.hms.mlsdk.internal.client.Objects;

/**
 * The class of language bound to the text block. The rich text can be written in many languages,
 *  and the accuracy rate of each language can be distinguished.
 *
 */
public class TextLanguage {
    private final String language;

    /**
     * Get the language label (based on BCP-47).
     *
     * @return language label.
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Any string, including null, is accepted unchecked.
     */
    public TextLanguage(String language) {
        this.language = language;
    }

    /**
     * Compare two objects.
     *
     * @param o The object that needs to be compared.
     * @return Return true if the two object parameters are the same, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLanguage)) {
            return false;
        }
        TextLanguage other = (TextLanguage) o;
        // Null-safe: two instances with a null language are equal, and a null language never
        // equals a non-null one.
        if (this.language == null) {
            return (other.language == null);
        }
        return this.language.equals(other.language);
    }

    /**
     * Return the hashcode value of the object.
     *
     * @return The hashcode value of the object.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(language);
    }
}
