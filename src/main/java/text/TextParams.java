/*
 * Holds a text paint, text direction, break strategy and hyphenation frequency copied from a
 * PrecomputedText.Params and compares them field by field. isSameLayout checks everything except
 * direction, and equals adds a direction check on top of it. hashCode draws only on fields that
 * equals compares, so objects that are equal hash alike. toString also prints variation settings,
 * which neither comparison looks at.
 */
package text;

import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.appcompat.app.StringBuilderUtils;

import java.util.Objects;

public final class TextParams {
    private final TextPaint textPaint;
    private final TextDirectionHeuristic textDirection;
    private final int breakStrategy;
    private final int hyphenationFrequency;

    public TextParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    /**
     * other must be non-null. The integer fields are checked first, then the paint's metrics,
     * flags, locales, font feature settings and typeface, and the first difference returns false.
     */
    public boolean isSameLayout(TextParams other) {
        if (this.breakStrategy != other.breakStrategy) {
            return false;
        }
        if (this.hyphenationFrequency != other.hyphenationFrequency) {
            return false;
        }
        if (this.textPaint.getTextSize() != other.textPaint.getTextSize()) {
            return false;
        }
        if (this.textPaint.getTextScaleX() != other.textPaint.getTextScaleX()) {
            return false;
        }
        if (this.textPaint.getTextSkewX() != other.textPaint.getTextSkewX()) {
            return false;
        }
        if (this.textPaint.getLetterSpacing() != other.textPaint.getLetterSpacing()) {
            return false;
        }
        if (this.textPaint.isElegantTextHeight() != other.textPaint.isElegantTextHeight()) {
            return false;
        }
        // TextUtils.equals treats two null feature strings as equal.
        if (!TextUtils.equals(this.textPaint.getFontFeatureSettings(),
                other.textPaint.getFontFeatureSettings())) {
            return false;
        }
        if (this.textPaint.getFlags() != other.textPaint.getFlags()) {
            return false;
        }
        if (!this.textPaint.getTextLocales().equals(other.textPaint.getTextLocales())) {
            return false;
        }
        // Two null typefaces match. A null typeface on only one side is a mismatch.
        if (this.textPaint.getTypeface() == null) {
            if (other.textPaint.getTypeface() != null) {
                return false;
            }
        } else if (!this.textPaint.getTypeface().equals(other.textPaint.getTypeface())) {
            return false;
        }
        return true;
    }

    public int getBreakStrategy() {
        return this.breakStrategy;
    }

    public int getHyphenationFrequency() {
        return this.hyphenationFrequency;
    }

    public TextDirectionHeuristic getTextDirection() {
        return this.textDirection;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextParams)) {
            return false;
        }
        TextParams other = (TextParams) o;
        if (!isSameLayout(other)) {
            return false;
        }
        // Direction heuristics are compared by reference, not with equals.
        return this.textDirection == other.textDirection;
    }

    /**
     * Font feature settings are not hashed. Equal objects still get equal hashes because every
     * hashed field is one that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.textPaint.getTextSize(),
                this.textPaint.getTextScaleX(),
                this.textPaint.getTextSkewX(),
                this.textPaint.getLetterSpacing(),
                this.textPaint.getFlags(),
                this.textPaint.getTextLocales(),
                this.textPaint.getTypeface(),
                this.textPaint.isElegantTextHeight(),
                this.textDirection,
                this.breakStrategy,
                this.hyphenationFrequency);
    }

    @Override
    public String toString() {
        // Builds the output label by label, producing for example "{textSize=14.0, textScaleX=1.0,
        // …, hyphenationFrequency=0}".
        String textSize = StringBuilderUtils.newBuilder("textSize=").append(this.textPaint.getTextSize()).toString();
        StringBuilder scaleXLabel = new StringBuilder().append(", textScaleX=");
        String upToScaleX = textSize + scaleXLabel.append(this.textPaint.getTextScaleX()).toString();
        StringBuilder skewXLabel = new StringBuilder().append(", textSkewX=");
        String upToSkewX = upToScaleX + skewXLabel.append(this.textPaint.getTextSkewX()).toString();
        StringBuilder letterSpacingLabel = new StringBuilder().append(", letterSpacing=");
        String upToLetterSpacing = upToSkewX + letterSpacingLabel.append(this.textPaint.getLetterSpacing()).toString();
        StringBuilder elegantLabel = new StringBuilder().append(", elegantTextHeight=");
        String upToElegant = upToLetterSpacing + elegantLabel.append(this.textPaint.isElegantTextHeight()).toString();
        StringBuilder localeLabel = new StringBuilder().append(", textLocale=");
        String upToLocale = upToElegant + localeLabel.append(this.textPaint.getTextLocales()).toString();
        StringBuilder typefaceLabel = new StringBuilder().append(", typeface=");
        String upToTypeface = upToLocale + typefaceLabel.append(this.textPaint.getTypeface()).toString();
        StringBuilder variationLabel = new StringBuilder().append(", variationSettings=");
        String upToVariation = upToTypeface + variationLabel.append(this.textPaint.getFontVariationSettings()).toString();
        StringBuilder textDirLabel = new StringBuilder().append(", textDir=");
        String upToTextDir = upToVariation + textDirLabel.append(this.textDirection).toString();
        StringBuilder breakStrategyLabel = new StringBuilder().append(", breakStrategy=");
        String upToBreakStrategy = upToTextDir + breakStrategyLabel.append(this.breakStrategy).toString();
        StringBuilder hyphenationLabel = new StringBuilder().append(", hyphenationFrequency=");
        return "{" + (upToBreakStrategy + hyphenationLabel.append(this.hyphenationFrequency).toString()) + "}";
    }
}
