/*
 * Draws a scrolling video timeline and turns touches into scrolling or clip trimming. The view
 * shows a window of visibleSpan ms centred on currentTime. Every draw helper maps a time to x by
 * subtracting the window start (currentTime - visibleSpan/2) and dividing by ms per pixel. onDraw
 * paints filmstrips, filter bands, the centre marker and ticks, then in TRIM mode the selected
 * clip's handles, whose touch rectangles onTouchDown hit-tests later. A gesture runs down, move,
 * up: down picks SCROLL, TRIMSTART or TRIMEND, move changes currentTime or a cut point and reports
 * clip 0's cut range, and up reports currentTime.
 */
package app.com.gradientview.custom.watereditor.editorcustomview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import app.com.gradientview.custom.watereditor.filter.FilterData;
import app.com.gradientview.custom.watereditor.media.FrameStripLoader;
import app.com.gradientview.custom.watereditor.media.Segment;
import app.filter.editor.view.listener.OnViewTouchedListener;

import java.util.ArrayList;
import java.util.List;

public class WaterVideoMaker_Editor_TimelineView extends SurfaceView {

    /**
     * Set to TRIM in the constructor. Only TRIM draws trim handles, enables handle hit-testing and
     * shows whole filmstrips with the cut-off parts shaded.
     */
    private TimelineMode mode;
    /**
     * Chosen on each ACTION_DOWN and read on every ACTION_MOVE to decide whether the drag scrolls
     * or moves a cut point.
     */
    private TouchState touchState;
    /**
     * Each move event is measured from this press point, not from the previous move, so every move
     * applies the full offset since the press.
     */
    private PointF touchDownPoint;
    /**
     * Cut point of the selected clip at press time; a trim drag adds the finger offset, converted
     * to ms, to this value.
     */
    private long dragStartTrimTime;
    private Rect trimStartRect;
    private Rect trimEndRect;
    /**
     * Centre of the visible window in ms; scrolling keeps it within 0..durationTime.
     */
    private long currentTime = 0;
    /**
     * currentTime at press time; scroll moves are applied to this snapshot.
     */
    private long scrollStartTime;
    private long durationTime = 0;
    private int viewWidth;
    private int viewHeight;
    /**
     * Static, so every instance shares one window width. With 10000 ms over a 1000 px view, one
     * pixel is 10 ms.
     */
    static public int visibleSpan = 10*1000;
    /**
     * Tick spacing; 1000 ms over a 10000 ms window gives 11 ticks, counting both edges.
     */
    private int tickStep;
    private List<Segment> filterUsedList = new ArrayList<>();
    /**
     * Index into mediaList of the clip whose handles are drawn and whose cut points trim drags
     * change. It is 0 from the constructor, and this class has no other assignment to it.
     */
    private int selectedIndex ;
    /**
     * onTouchMove reads entry 0 on every move, so the list needs at least one clip before a drag.
     */
    List<FrameStripLoader> mediaList = new ArrayList<>();
    /**
     * Drawn after filterUsedList, on top of it. drawFilters reads it without a null check, so it
     * must be set before the first draw.
     */
    private Segment currentFilter;

    /**
     * Called on every down, move and up, so it must be set before the first touch.
     */
    ScrubCallback callback;

    public enum TimelineMode {
        EFFECT(0), FILTER(1), TRIM(2), MUSIC(3);

        TimelineMode(int value) {}
    }

    public enum TouchState {
        TRIMSTART(0), TRIMEND(0), SCROLL(1);

        TouchState(int value) {}
    }

    public WaterVideoMaker_Editor_TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mediaList = new ArrayList<>();
        mode = TimelineMode.TRIM;
        tickStep = 1*1000;
        scrollStartTime = 0;
        selectedIndex = 0;

        init();

    }

    public void init() {
        this.touchState = TouchState.SCROLL;
        // SurfaceView does not draw by default; without this call onDraw would not run.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {

        for (FrameStripLoader loader : mediaList) {
            // A clip is drawn only when getTimelineStart() is before the window's right edge and
            // getCutEnd() is after its left edge.
            if (loader.getTimelineStart() < currentTime + visibleSpan/2 && loader.getCutEnd() > currentTime - visibleSpan/2) {
                drawMediaClip(canvas, loader);
            }
        }

        drawFilters(canvas);

        drawTicks(canvas);

        // Counts every clip, including off-screen ones, so counter matches the clip's index in
        // mediaList and can be compared with selectedIndex.
        int counter = 0;
        for (FrameStripLoader loader : mediaList) {
            if (loader.getTimelineStart() < currentTime + visibleSpan/2 && loader.getCutEnd() > currentTime - visibleSpan/2) {
                if (mode == TimelineMode.TRIM && selectedIndex == counter) {
                    // This sets trimStartRect and trimEndRect, which onTouchDown reads in TRIM
                    // mode; until then a touch there scrolls.
                    drawTrimHandles(canvas, loader);
                }
            }
            counter++;
        }
    }

    /**
     * Example: window start 0, 1000 px, 10000 ms span, timelineStart 1000, cutStart 2000, cutEnd
     * 8000, durationMs 10000 give x 100 for the clip start, 300 for the cut start, 900 for the cut
     * end and 1100 for the clip end. TRIM mode stretches the whole filmstrip over 100..1100 and
     * shades 100..300 and 900..1100. Other modes draw only the cropped strip over 300..900.
     */
    private void drawMediaClip(Canvas canvas, FrameStripLoader loader) {
        long startTime = currentTime - visibleSpan/2;
        long actualStart = loader.getTimelineStart() + loader.getCutStart() - startTime;
        long actualEnd = loader.getTimelineStart() - startTime;
        long maxLeftPos = loader.getTimelineStart() + loader.getCutEnd() - startTime;
        long maxRightPos = loader.getDurationMs() + actualEnd;
        float msPerPx = (float) visibleSpan / viewWidth;
        int maxLeftX = (int)(maxLeftPos / msPerPx);
        int maxRightX = (int)(maxRightPos / msPerPx);
        int actualStartX = (int)(actualStart / msPerPx);
        int actualEndX = (int)(actualEnd / msPerPx);
        // viewHeight/2 plus half the height equals viewHeight for an even height and is one less
        // for an odd one. The filmstrip rectangles are inset 10 px at the top and bottom.
        int top = viewHeight/2 + (int)(viewHeight*0.5);
        Rect maxRect = new Rect(actualStartX, 10, maxLeftX, top-10);
        Rect dstRect = new Rect(actualEndX, 10, maxRightX, top-10);
        Rect fadeRect1 = new Rect(actualEndX, 0, maxRightX, top);
        Bitmap bitmap = loader.getFilmstrip();
        if (mode == TimelineMode.TRIM) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, null);
            // Shading height comes from the bitmap, not the view, so it covers only the
            // filmstrip's pixel height measured from the top.
            Rect fadeRect2 = new Rect(actualEndX, 0, actualStartX, bitmap.getHeight());
            fillRect(canvas, fadeRect2, Color.argb(200,0,0,0));
             fadeRect2 = new Rect(maxLeftX, 0, maxRightX, bitmap.getHeight());
            fillRect(canvas, fadeRect2, Color.argb(200,0,0,0));
         } else {
            // Crops the filmstrip proportionally. With durationMs 10000, cutStart 2000, cutEnd 8000 and
            // a 500 px bitmap, the source runs from x 100 to 400.
            Rect srcRect = new Rect((int)((float)loader.getCutStart() / (float)loader.getDurationMs() * (float)bitmap.getWidth()), 0, bitmap.getWidth() - (int) ((float) (loader.getDurationMs() - loader.getCutEnd())/(float)loader.getDurationMs() * (float) bitmap.getWidth()), bitmap.getHeight());
            canvas.drawBitmap(bitmap, srcRect, maxRect, null);
            // Invalidating during a draw schedules another frame, so outside TRIM mode the view
            // keeps redrawing.
            invalidate();
        }
    }

    private void drawFilters(Canvas canvas) {
        long startTime = currentTime - visibleSpan/2;

        for (Segment filter : filterUsedList) {
            drawFilterRange(canvas, startTime, filter);
        }

        drawFilterRange(canvas, startTime, currentFilter);
    }

    /**
     * The segment's index selects its colour from FilterData.colors. fillRect resets the alpha to
     * 155, so the filmstrip shows through the band.
     */
    private void drawFilterRange(Canvas canvas, long startTime, Segment filter) {
        long filterStart = filter.getStart() - startTime;
        long filterEnd = filter.getEnd() - startTime;
        float msPerPx = (float) visibleSpan / viewWidth;
        int startX = (int)(filterStart / msPerPx);
        int endX = (int)(filterEnd / msPerPx);
        fillRect(canvas, new Rect(startX, 0, endX, viewHeight), Color.parseColor(FilterData.colors[filter.getIndex()]));
    }

    /**
     * The centre marker, 8 px wide from centerX - 3 to centerX + 5, marks currentTime.
     */
    private void drawTicks(Canvas canvas) {
        int centerX = viewWidth/2;
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#4DBAFF"));
        paint.setAlpha(255);
        canvas.drawRect(new Rect(centerX - 3, 0, centerX + 5, viewHeight), paint);
        long startTime = currentTime - visibleSpan/2;
        float msPerPx = (float) visibleSpan / viewWidth;
        // Ticks are placed relative to the window start, not aligned to whole seconds, so they
        // stay at fixed screen positions (0, 100, 200... px in a 1000 px view) while the content
        // scrolls under them.
        for (long i = startTime; i <= startTime + visibleSpan; i += tickStep) {
            int tickPos = (int)((i - startTime) / msPerPx);
            fillRect(canvas,  new Rect(tickPos, 0, tickPos + 2, (int)(viewHeight*0.2)), Color.GRAY);
        }
    }

    /**
     * Also stores trimStartRect and trimEndRect as touch targets. Each is centred on its cut
     * point's x, 2 × 20% of the view height wide and as tall as the filmstrip bitmap, so a 200 px
     * high view gives 80 px wide targets. The visible blue bars are separate, narrower shapes.
     */
    private void drawTrimHandles(Canvas canvas, FrameStripLoader loader) {
        long startTime = currentTime - visibleSpan/2;
        float msPerPx = (float) visibleSpan / viewWidth;
        int cutStartX = (int)((loader.getTimelineStart() + loader.getCutStart() - startTime) / msPerPx);
        int width = (int)(viewHeight*0.2);
        RectF startFilterRect = new RectF(cutStartX - (int)(viewHeight*0.02) - 20, 0, cutStartX + 20, viewHeight);
        trimStartRect = new Rect(cutStartX - width, 0, cutStartX + width, loader.getFilmstrip().getHeight());
        drawSolidRoundRect(canvas, startFilterRect, Color.parseColor("#4DBAFF"));

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAlpha(255);

        int cutEndX = (int)((loader.getTimelineStart() + loader.getCutEnd() - startTime) / msPerPx);
        width = (int)(viewHeight*0.2);
        RectF endFilterRect = new RectF(cutEndX - 20, 0, cutEndX + width - 10, viewHeight);
        trimEndRect = new Rect(cutEndX - width, 0, cutEndX + width, loader.getFilmstrip().getHeight());
        drawSolidRoundRect(canvas, endFilterRect, Color.parseColor("#4DBAFF"));
        int top = viewHeight;
        int left = (int)((loader.getTimelineStart() + loader.getCutStart() - startTime) / msPerPx);
        //draw top rect
        RectF handleRect = new RectF(left, 0, cutEndX + width - 35, 10);
        drawGradientRoundRect(canvas, handleRect, Color.rgb(255, 0, 0));

        //draw bottom rect
        handleRect = new RectF(left, top-10, cutEndX + width - 35, top);
        drawGradientRoundRect(canvas, handleRect, Color.rgb(255, 0, 0));
    }

    /**
     * Alpha 155 replaces whatever alpha the colour had, so argb(200, 0, 0, 0) is drawn at 155.
     */
    private void fillRect(Canvas canvas, Rect rect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(155);
        canvas.drawRect(rect, paint);
    }


    private void drawGradientRoundRect(Canvas canvas, RectF handleRect, int color) {
        // All five stops are the same parsed colour, so the gradient renders as one flat colour.
        int[] mColors = {
                Color.parseColor("#4DBAFF"),
                Color.parseColor("#4DBAFF"),
                Color.parseColor("#4DBAFF"),
                Color.parseColor("#4DBAFF"),
                Color.parseColor("#4DBAFF"),
        };
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        Shader shader = new LinearGradient(handleRect.left, 0f, handleRect.right, 0f,
                mColors, null, Shader.TileMode.REPEAT);
        paint.setShader(shader);
        canvas.drawRoundRect(handleRect, 15, 15, paint);
    }

    private void drawSolidRoundRect(Canvas canvas, RectF handleRect, int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(255);
        canvas.drawRoundRect(handleRect, 15, 15, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every ms-per-pixel conversion divides visibleSpan by viewWidth, which stays 0 until this
     * first runs. Float division then yields infinity, and every x computes to 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

    }

    /**
     * Returning true for every event keeps this view receiving the move and up events of a
     * gesture. Actions other than down, move and up trigger no callback.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(x, y);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
        }
        return true;
    }

    /**
     * The start handle is tested first, so it wins where the two targets overlap; a press outside
     * both scrolls. onScrubStart is sent for trim drags too.
     */
    public void onTouchDown(float x, float y) {
        touchDownPoint = new PointF(x,y);
        touchState = TouchState.SCROLL;
        if (mode == TimelineMode.TRIM && trimStartRect != null) {
            if (trimStartRect.contains((int) x, (int) y)) {
                touchState = TouchState.TRIMSTART;
                // A TRIMSTART drag anchors on getCutStart() and writes setCutStart(). A TRIMEND drag
                // anchors on getCutEnd() and writes setCutEnd().
                dragStartTrimTime = mediaList.get(selectedIndex).getCutStart();
            } else if (trimEndRect.contains((int) x, (int) y)) {
                touchState = TouchState.TRIMEND;
                dragStartTrimTime = mediaList.get(selectedIndex).getCutEnd();
            }
        }
        scrollStartTime = currentTime;
        callback.onScrubStart(currentTime);
    }

    public void onTouchMove(float x, float y) {
        if (touchState == TouchState.SCROLL) {
            // scroll: ms = dx/width * visiblems
            float msPerPixel = (float) visibleSpan / viewWidth;
            // Dragging right moves back in time: at 10 ms per pixel, a 50 px drag right from a
            // press at 5000 gives 5000 - 500 = 4500.
            currentTime = scrollStartTime - (long)(msPerPixel * (x - touchDownPoint.x));
            if (currentTime < 0) {
                currentTime = 0;
            }
            if (currentTime > durationTime) {
                currentTime = durationTime;
            }
        } else if (touchState == TouchState.TRIMSTART) {
            float msPerPixel = (float) visibleSpan / viewWidth;
            // The offset has the finger's sign: 30 px right at 10 ms per pixel moves the cut point
            // 300 ms later.
            long amount = (long)(msPerPixel * (x - touchDownPoint.x));
            amount = dragStartTrimTime + amount;
            // Clamped to 0..getCutEnd(), so the start never passes the end.
            if (amount < 0) {
                amount = 0;
            }
            if (amount > mediaList.get(selectedIndex).getCutEnd()) {
                amount = mediaList.get(selectedIndex).getCutEnd();
            }
            mediaList.get(selectedIndex).setCutStart(amount);
        } else if (touchState == TouchState.TRIMEND) {
            float msPerPixel = (float) visibleSpan / viewWidth;
            long amount = (long)(msPerPixel * (x - touchDownPoint.x));
            amount = dragStartTrimTime + amount;
            // Clamped to getCutStart()..getDurationMs(), so the end never passes the start.
            if (amount > mediaList.get(selectedIndex).getDurationMs()) {
                amount = mediaList.get(selectedIndex).getDurationMs();
            }
            if (amount < mediaList.get(selectedIndex).getCutStart()) {
                amount = mediaList.get(selectedIndex).getCutStart();
            }
            mediaList.get(selectedIndex).setCutEnd(amount);
        }

        Log.d("CheckTouch","setOnViewTouchedListener");
        // Reports clip 0's cut range on every move, whatever selectedIndex is and whether or not
        // the drag is a scroll.
        callback.onScrubProgress(mediaList.get(0).getCutStart(), mediaList.get(0).getCutEnd());

    }

    /**
     * Only scrolling changes currentTime, so after a trim drag the players seek to the position
     * they had at the press.
     */
    public void onTouchUp(float x, float y) {
        callback.onScrubEnd(currentTime);
    }

    public TimelineMode getMode() {
        return mode;
    }

    public void setMode(TimelineMode mode) {
        this.mode = mode;
    }

    public void setCallback(ScrubCallback callback) {
        this.callback = callback;
    }

    /**
     * The list is stored without copying, so trim drags call setCutStart and setCutEnd on the
     * caller's FrameStripLoader objects.
     */
    public void setGlitchCamEditorMediaList(List<FrameStripLoader> mediaList) {
        this.mediaList = mediaList ;
    }
    /**
     * Sets the window centre without clamping it to durationTime and without requesting a redraw.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime ;
    }
    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime ;
    }

    public void setGlitchCamEditorOnViewTouchedListener(OnViewTouchedListener listener){
        Log.d("CheckTouch","setOnViewTouchedListener");
    }

    /**
     * Stored as given; drawFilters draws each segment on every frame.
     */
    public void setGlitchCamEditorFilterUsedList(List<Segment> filterUsedList) {
        this.filterUsedList = filterUsedList;
    }

    public void setGlitchCamEditorFilterUsedTemp(Segment currentFilter) {
        this.currentFilter = currentFilter;
    }

}
