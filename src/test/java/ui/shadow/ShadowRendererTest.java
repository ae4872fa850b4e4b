/*
 * Draws ShadowRenderer shadows on a Canvas subclass that paints nothing. Instead it records into
 * drawn a copy of the bounds and then the paint's shader for each drawRect or drawArc, and the op
 * for each clipPath. The assertions index drawn by that layout: two entries per shape and one per
 * clip, accumulated across calls within a test.
 */
package ui.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Shadows in shades of one colour, the darkest at 0x44 alpha: a rectangle's grown upwards by the
 * shadow size with a vertical gradient, an arc's over its bounds grown on every side with a radial
 * one, clipped to outside the arc.
 */
@RunWith(RobolectricTestRunner.class)
public class ShadowRendererTest {
    /** What was drawn, in order: the shape's bounds and paint, and each clip. */
    private final List<Object> drawn = new ArrayList<>();
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawRect(RectF rect, Paint paint) {
            // A copy, so a later change to the caller's RectF cannot alter what was recorded.
            drawn.add(new RectF(rect));
            drawn.add(paint.getShader());
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            drawn.add(new RectF(oval));
            drawn.add(paint.getShader());
        }

        @Override
        public boolean clipPath(Path path, Region.Op op) {
            drawn.add(op);
            return true;
        }
    };

    @Test
    public void shadowsAreDrawnInTheShadesOfTheirColour() {
        ShadowRenderer renderer = new ShadowRenderer(Color.RED);
        // The colour keeps its RGB and takes alpha 0x44: red becomes argb(0x44, 0xFF, 0, 0).
        assertEquals(Color.argb(0x44, 0xFF, 0, 0), renderer.getPaint().getColor());
        renderer.setColors(Color.BLUE);
        assertEquals(Color.argb(0x44, 0, 0, 0xFF), renderer.getPaint().getColor());
        assertEquals("black by default", Color.argb(0x44, 0, 0, 0), new ShadowRenderer().getPaint().getColor());

        // A 20 shadow on a rect spanning y 20 to 80 moves the top from 20 to 0 and leaves the
        // other sides alone.
        renderer.drawRectShadow(canvas, new Matrix(), new RectF(0, 20, 100, 80), 20);
        assertEquals("grown upwards", new RectF(0, 0, 100, 80), drawn.get(0));
        assertTrue(drawn.get(1) instanceof LinearGradient);

        // Bounds 20..80 grown by 20 on every side give 0..100. The clip is recorded at index 2,
        // before the arc's bounds and shader at 3 and 4.
        renderer.drawArcShadow(canvas, new Matrix(), new RectF(20, 20, 80, 80), 20, 0, 90);
        assertEquals("only outside the arc", Region.Op.DIFFERENCE, drawn.get(2));
        assertEquals("grown on every side", new RectF(0, 0, 100, 100), drawn.get(3));
        assertTrue(drawn.get(4) instanceof RadialGradient);
    }

    @Test
    public void arcRules() {
        ShadowRenderer renderer = new ShadowRenderer();
        renderer.drawArcShadow(canvas, new Matrix(), new RectF(20, 20, 80, 80), 20, 0, -90);
        // Index 0 holds the bounds, so no clip was recorded before them.
        assertEquals("a negative sweep is neither grown nor clipped", new RectF(20, 20, 80, 80), drawn.get(0));
        renderer.drawArcShadow(canvas, new Matrix(), new RectF(50, 50, 50, 50), 0, 0, -90);
        // The zero-size oval with size 0 adds nothing; the 2 entries are those of the first call.
        assertEquals("an empty arc is not drawn", 2, drawn.size());
    }
}
