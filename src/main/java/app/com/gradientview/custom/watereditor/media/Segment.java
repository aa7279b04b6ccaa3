/*
 * Mutable record of an index plus start and end values, stored as given with no ordering check.
 * The fields are package-private, so other media classes can write them directly.
 */
package app.com.gradientview.custom.watereditor.media;

public class Segment {

    int index;
    long start, end;

    public Segment(int index, long start, long end) {
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public long getEnd() {
        return end;
    }

    public long getStart() {
        return start;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setStart(long start) {
        this.start = start;
    }

}
