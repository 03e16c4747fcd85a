/*
 * Quiz header read from tag/value pairs by setModel: ModelBase handles the shared tags, each
 * remaining known tag sets one field through a PropertyHelper converter, and unknown tags are
 * ignored. Fields not named by any incoming tag stay null, because none has an initialiser.
 */
package pl.lorranix.miasto.api.models;

import pl.lorranix.miasto.xml.PropertyHelper;
import pl.lorranix.miasto.xml.TagHelper;

public class Quiz extends ModelBase {
    public String name;
    public Picture picture;
    /**
     * Both flags use ExtendedBoolean parsing, so "tak", "yes" or "1" mean true; they stay null,
     * not false, if their tag never arrives.
     */
    public ExtendedBoolean visibility;
    public ExtendedBoolean hasLimit;
    public Long time;
    public String email;
    /**
     * Filled from procodp, procodp2, procodp3 and procodp4; the first tag has no digit.
     */
    public Integer proc1;
    public Integer proc2;
    public Integer proc3;
    public Integer proc4;
    /**
     * Paired by number with proc1 to proc4 and filled from odpowiedzproc through odpowiedzproc4,
     * again with no digit on the first tag.
     */
    public String ans1;
    public String ans2;
    public String ans3;
    public String ans4;
    public String beacon;

    public void setModel(TagHelper.TagQuiz tag, String value) {
        if (setModelBase(tag, value)) {
            return;
        }
        switch (tag) {
            case nazwa:
                this.name = PropertyHelper.stringValue(value);
                break;

            case widocznosc:
                this.visibility = PropertyHelper.extendedBooleanValue(value);
                break;

            case limit:
                this.hasLimit = PropertyHelper.extendedBooleanValue(value);
                break;

            case czas:
                this.time = PropertyHelper.longValue(value);
                break;

            case email:
                this.email = PropertyHelper.stringValue(value);
                break;

            case procodp:
                this.proc1 = PropertyHelper.intValue(value);
                break;

            case procodp2:
                this.proc2 = PropertyHelper.intValue(value);
                break;

            case procodp3:
                this.proc3 = PropertyHelper.intValue(value);
                break;

            case procodp4:
                this.proc4 = PropertyHelper.intValue(value);
                break;

            case odpowiedzproc:
                this.ans1 = PropertyHelper.stringValue(value);
                break;

            case odpowiedzproc2:
                this.ans2 = PropertyHelper.stringValue(value);
                break;

            case odpowiedzproc3:
                this.ans3 = PropertyHelper.stringValue(value);
                break;

            case odpowiedzproc4:
                this.ans4 = PropertyHelper.stringValue(value);
                break;

            case beacon:
                this.beacon = PropertyHelper.stringValue(value);
                break;

            case obrazek:
                // Only the URI is known from the tag, so the caption is null.
                this.picture = new Picture(PropertyHelper.uriValue(value), null);
                break;
            default:
                ;
        }
    }
}
